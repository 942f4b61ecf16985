/*
 * Feeds a ViewPager from a list of ready-made page views. Each page is added to the container when
 * shown and removed when the pager drops it.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 轮播图的ViewPager适配器：每页是一个已经做好的View。
 */
public class DKBannerAdapter extends PagerAdapter {

	private ArrayList<View> mViews;

	/**
	 * The context is not kept. The list is held as given, so later changes need
	 * notifyDataSetChanged.
	 */
	public DKBannerAdapter(Context context, ArrayList<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by the View itself, because instantiateItem returns the view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
