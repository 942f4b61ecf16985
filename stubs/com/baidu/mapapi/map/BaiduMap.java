package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's BaiduMap: keeps what the code sets on the map (overlays, the shown
 * info window, the status, the user's place) for its MapView to draw. Without a renderer, an
 * animated status change takes effect at once.
 */
public class BaiduMap {

	final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	MapStatus status = new MapStatus(new LatLng(0, 0), 12);
	InfoWindow infoWindow;
	MyLocationData myLocation;
	boolean myLocationEnabled;
	OnMarkerClickListener onMarkerClickListener;
	private final Projection projection = new Projection(this);

	BaiduMap(MapView view) {
		this.view = view;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	/** Takes every overlay and the info window off the map. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
		view.showInfoWindow(null);
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		view.showInfoWindow(infoWindow.view);
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		view.requestLayout();
		view.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.invalidate();
	}

	public Projection getProjection() {
		return projection;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}
}
