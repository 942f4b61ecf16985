/*
 * Minimal RecyclerView that binds every adapter item at the next measure after setAdapter,
 * setLayoutManager or notifyDataSetChanged. It lays the items out in one line, across or down, and
 * scrolls that line by touch. The support library's RecyclerView creates and binds only the items
 * that fit on screen and recycles their views. This one makes a new view for every item at each
 * rebind and never recycles.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's RecyclerView (recyclerview-v7 is not served here): a view
 * group that shows every item of its adapter in one line, across or down as its
 * LinearLayoutManager says, and scrolls along that line under a finger. The items are made and
 * bound at the next layout after setAdapter or notifyDataSetChanged; views are not recycled.
 */
public class RecyclerView extends ViewGroup {

	private Adapter adapter;
	private LayoutManager layout;
	private boolean stale;
	private int contentLength;
	private final int touchSlop;
	private float lastPos;
	private boolean dragging;

	public RecyclerView(Context context) {
		this(context, null);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLayoutManager(LayoutManager layout) {
		this.layout = layout;
		dataChanged();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.observer = null;
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.observer = this;
		}
		scrollTo(0, 0);
		dataChanged();
	}

	void dataChanged() {
		stale = true;
		requestLayout();
	}

	private boolean across() {
		return layout instanceof LinearLayoutManager
				&& ((LinearLayoutManager) layout).getOrientation() == LinearLayoutManager.HORIZONTAL;
	}

	@SuppressWarnings("unchecked")
	private void bindItems() {
		removeAllViewsInLayout();
		if (adapter == null || layout == null) {
			return;
		}
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// The view type passed here is always 0. The support library passes
			// getItemViewType(position), which this Adapter does not have.
			ViewHolder holder = adapter.onCreateViewHolder(this, 0);
			adapter.onBindViewHolder(holder, i);
			ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
			addViewInLayout(holder.itemView, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
	}

	/** The measure spec along the line: a wrapping item takes what it needs. */
	private static int alongSpec(int parentSpec, int padding, int size) {
		if (size >= 0) {
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		}
		if (size == LayoutParams.MATCH_PARENT) {
			return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - padding), MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (stale) {
			stale = false;
			bindItems();
		}
		boolean across = across();
		int padW = getPaddingLeft() + getPaddingRight();
		int padH = getPaddingTop() + getPaddingBottom();
		int along = 0;
		int thick = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int mW = lp.leftMargin + lp.rightMargin;
			int mH = lp.topMargin + lp.bottomMargin;
			if (across) {
				child.measure(alongSpec(widthMeasureSpec, padW + mW, lp.width),
						getChildMeasureSpec(heightMeasureSpec, padH + mH, lp.height));
				along += child.getMeasuredWidth() + mW;
				thick = Math.max(thick, child.getMeasuredHeight() + mH);
			} else {
				child.measure(getChildMeasureSpec(widthMeasureSpec, padW + mW, lp.width),
						alongSpec(heightMeasureSpec, padH + mH, lp.height));
				along += child.getMeasuredHeight() + mH;
				thick = Math.max(thick, child.getMeasuredWidth() + mW);
			}
		}
		contentLength = along + (across ? padW : padH);
		if (across) {
			setMeasuredDimension(resolveSize(along + padW, widthMeasureSpec), resolveSize(thick + padH, heightMeasureSpec));
		} else {
			setMeasuredDimension(resolveSize(thick + padW, widthMeasureSpec), resolveSize(along + padH, heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		boolean across = across();
		int pos = across ? getPaddingLeft() : getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (across) {
				int left = pos + lp.leftMargin;
				int top = getPaddingTop() + lp.topMargin;
				child.layout(left, top, left + w, top + h);
				pos = left + w + lp.rightMargin;
			} else {
				int left = getPaddingLeft() + lp.leftMargin;
				int top = pos + lp.topMargin;
				child.layout(left, top, left + w, top + h);
				pos = top + h + lp.bottomMargin;
			}
		}
		scrollAlong(0);
	}

	/** Scrolls by delta pixels along the line, kept between its start and its end. */
	private void scrollAlong(int delta) {
		boolean across = across();
		int max = Math.max(0, contentLength - (across ? getWidth() : getHeight()));
		int to = Math.max(0, Math.min(max, (across ? getScrollX() : getScrollY()) + delta));
		scrollTo(across ? to : 0, across ? 0 : to);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		float pos = across() ? event.getX() : event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastPos = pos;
			dragging = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(pos - lastPos) > touchSlop) {
			dragging = true;
			lastPos = pos;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float pos = across() ? event.getX() : event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			scrollAlong((int) (lastPos - pos));
		}
		lastPos = pos;
		return true;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	public static abstract class Adapter<VH extends ViewHolder> {
		private RecyclerView observer;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			if (observer != null) {
				observer.dataChanged();
			}
		}
	}

	public static abstract class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	/** Says how the items line up: see LinearLayoutManager. */
	public static abstract class LayoutManager {
	}
}
