/*
 * A plain View adding only the code and layout constructors; it draws nothing of its own.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 花朵特效的视图（摇一摇界面持有它的位置）。
 */
public class FlowerView extends View {

	public FlowerView(Context context) {
		super(context);
	}

	public FlowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
