package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's MapView (a map renderer, not rebuilt here): a plain view that keeps
 * what the code sets on its BaiduMap and draws it flat on a plain ground, without map tiles: each
 * marker's icon standing on its point, a dot at the user's place, the info window's view above its
 * point. A tap on a marker goes to the map's marker click listener. Its lifecycle calls have no
 * engine to pause or free.
 */
public class MapView extends ViewGroup {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int markerSize;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFE6ECD9);
		paint.setColor(0xFF2F6FD6);
		markerSize = (int) (32 * getResources().getDisplayMetrics().density);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	void showInfoWindow(View window) {
		removeAllViews();
		if (window != null) {
			addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() > 0 && map.infoWindow != null) {
			View window = getChildAt(0);
			Point p = map.getProjection().toScreenLocation(map.infoWindow.position);
			int left = p.x - window.getMeasuredWidth() / 2;
			int bottom = p.y + map.infoWindow.yOffset;
			window.layout(left, bottom - window.getMeasuredHeight(), left + window.getMeasuredWidth(), bottom);
		}
	}

	private Rect bounds(Marker marker) {
		Point p = map.getProjection().toScreenLocation(marker.position);
		return new Rect(p.x - markerSize / 2, p.y - markerSize, p.x + markerSize / 2, p.y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : map.overlays) {
			Marker marker = (Marker) overlay;
			Drawable icon = getContext().getDrawable(marker.icon.resId);
			icon.setBounds(bounds(marker));
			icon.draw(canvas);
		}
		if (map.myLocationEnabled && map.myLocation != null) {
			Point p = map.getProjection().toScreenLocation(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
			canvas.drawCircle(p.x, p.y, markerSize / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && map.onMarkerClickListener != null) {
			for (int i = map.overlays.size() - 1; i >= 0; i--) {
				Marker marker = (Marker) map.overlays.get(i);
				if (bounds(marker).contains((int) event.getX(), (int) event.getY())) {
					return map.onMarkerClickListener.onMarkerClick(marker);
				}
			}
		}
		return true;
	}
}
