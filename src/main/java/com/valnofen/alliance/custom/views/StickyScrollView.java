/*
 * A ScrollView with only the code and layout constructors; it adds no behavior, so it scrolls like
 * its base class.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自媒体页的滚动容器（布局里用它代替ScrollView）。
 */
public class StickyScrollView extends ScrollView {

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
