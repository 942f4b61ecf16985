/*
 * Binds goods maps to grid cells showing an image, a name, the shop price and a struck-through
 * market price. Cells reuse their views through a ViewHolder kept in the view tag. getItem returns
 * the row map and getItemId the position.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ShopDetailAdapter extends BaseAdapter {
	private List<Map> mList;
	private Context mcontext;
	private LayoutInflater flater;

	public ShopDetailAdapter(Context mcontext, List<Map> mList) {
		this.mcontext = mcontext;
		this.mList = mList;
		flater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mview;
		if (convertView == null) {
			mview = new ViewHolder();
			// Inflated without a parent, so the root layout parameters in the XML are not resolved
			// against the grid.
			convertView = flater.inflate(R.layout.china_shop_gv_item, null);
			mview.goodsIcon = (ImageView) convertView
					.findViewById(R.id.gv_icon);
			mview.goodsName = (TextView) convertView.findViewById(R.id.gv_name);
			mview.goodsPrice = (TextView) convertView
					.findViewById(R.id.gv_price);
			mview.marketPrice = (TextView) convertView
					.findViewById(R.id.gv_price2);
			convertView.setTag(mview);
		} else {
			mview = (ViewHolder) convertView.getTag();
		}
		// A missing "img" goes to the loader as "null". An empty value shows the default image,
		// through the loader so that a pending load for the recycled cell is dropped.
		if(!"".equals(mList.get(position).get("img"))){
			ImageLoaderManager makeImage = new ImageLoaderManager(mcontext);
			makeImage.setViewImage(mview.goodsIcon, "" + mList.get(position).get("img"), R.drawable.img_default);
		} else {
			new ImageLoaderManager(mcontext).setViewImage(mview.goodsIcon, "", R.drawable.img_default);
		}
		
		mview.goodsName
				.setText("" + mList.get(position).get("goods_name"));
		// Both prices are shown as "￥" plus the raw value, so a missing key prints as "￥null".
		mview.goodsPrice.setText("￥"
				+ mList.get(position).get("shop_price"));
		// The strike-through below is applied on every bind. setFlags replaces all paint flags
		// with just strike-through and anti-aliasing, so any other flags on this paint are
		// cleared.
		mview.marketPrice.setText("￥"
				+ mList.get(position).get("market_price"));
		// 添加中划线
		mview.marketPrice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
		return convertView;
	}

	/**
	 * Holds the four views found once per inflated cell, so recycled cells skip findViewById.
	 */
	class ViewHolder {
		ImageView goodsIcon;
		TextView goodsName;
		TextView goodsPrice;
		TextView marketPrice;
	}

}
