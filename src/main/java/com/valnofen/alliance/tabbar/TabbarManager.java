/*
 * Keeps selection state for a bottom bar whose direct children are the tabs. registerListener
 * gives each current child one shared click handler, which deselects every child, selects the
 * clicked one and passes its index to the listener from setListener; selectMenu selects by index
 * without notifying. newInstance replaces the static instance on each call, and clear drops both
 * the group and that instance.
 */
package com.valnofen.alliance.tabbar;

import android.view.View;
import android.view.ViewGroup;

/**
 * 这是菜单栏的管理器。
 */
public class TabbarManager {

	private static TabbarManager INSTANCE = null;

	private ViewGroup mViewGroup;
	private BottomBarListener mListener;

	private TabbarManager(ViewGroup view) {
		mViewGroup = view;
	}

	public static TabbarManager newInstance(ViewGroup view) {
		INSTANCE = new TabbarManager(view);
		return INSTANCE;
	}

	public void registerListener() {

		int count = mViewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = mViewGroup.getChildAt(i);
			view.setOnClickListener(viewChildClickListener);
		}
	}


	public void selectMenu(int position) {
		reset();
		mViewGroup.getChildAt(position).setSelected(true);
	}

	public void IsVisibleTopbar(boolean isVisi){
		if(isVisi){
			mViewGroup.setVisibility(View.VISIBLE);
		}else{
			mViewGroup.setVisibility(View.GONE);
		}
	}
	
	public void setListener(BottomBarListener listener) {
		mListener = listener;
	}

	public void clear() {
		if (mViewGroup != null) {
			mViewGroup = null;
		}
		if (INSTANCE != null) {
			INSTANCE = null;
		}

	}

	/**
	 * Scans all children and keeps the last index whose child equals v; a view not in the group
	 * yields 0.
	 */
	private int getViewPosition(View v) {
		int p = 0;
		int count = mViewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			if (v.equals(mViewGroup.getChildAt(i))) {
				p = i;
			}
		}
		return p;
	}

	private void reset() {
		int count = mViewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			mViewGroup.getChildAt(i).setSelected(false);
		}
	}

	public interface BottomBarListener {
		public void onClick(int position);
	}

	private View.OnClickListener viewChildClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			reset();
			v.setSelected(true);
			if (mListener != null) {
				mListener.onClick(getViewPosition(v));
			}
		}
	};
}
