/*
 * A RecyclerView with only the code and layout constructors, adding no behavior of its own.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 首页和自媒体页横向滑动的商品条：布局里用的RecyclerView。
 */
public class MyRecyclerView extends RecyclerView {

	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
