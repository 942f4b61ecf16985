/*
 * A ScrollView that reports scrolling to two optional listeners. Each onScrollChanged first passes
 * the new and old offsets to the ScrollViewListener. It then calls the ScrollBottomListener when
 * the scroll is moving down and the visible bottom has reached the end of the content. Either
 * listener may be left unset.
 */
package com.valnofen.alliance.pagehome.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView：每次滚动告诉ScrollViewListener位置，滚到底部时告诉ScrollBottomListener（去加载更多）。
 */
public class RefreshScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener;
	private ScrollBottomListener scrollBottomListener;

	public RefreshScrollView(Context context) {
		super(context);
	}

	public RefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
		this.scrollBottomListener = scrollBottomListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
		// A ScrollView holds one child, whose measured height is the full content height.
		View child = getChildAt(0);
		// Fires only while scrolling down and once the viewport bottom reaches the content end:
		// with content 2000 px and view height 800 px, it fires once y is 1200 or more. Every
		// further downward step there fires again.
		if (scrollBottomListener != null && child != null && y > oldy
				&& y + getHeight() >= child.getMeasuredHeight()) {
			scrollBottomListener.scrollBottom();
		}
	}

	public interface ScrollViewListener {
		void onScrollChanged(RefreshScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public interface ScrollBottomListener {
		void scrollBottom();
	}
}
