/*
 * Fills a grid from JFExchangeEntity items, one cell each, with the entity's drawable id as the
 * icon and its category name as the label. Cells are recycled through convertView.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.home.entity.JFExchangeEntity;
import com.velvarix.activity.R;

import java.util.ArrayList;

/**
 * 积分兑换分类的格子：每格是分类的图标和名称；点击由GridView的OnItemClickListener处理。
 */
public class JFExchageGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference, so entities added or removed appear only after notifyDataSetChanged.
	 */
	private ArrayList<JFExchangeEntity> mEntities;

	public JFExchageGridAdapter(Context context, ArrayList<JFExchangeEntity> list) {
		mInflater = LayoutInflater.from(context);
		mEntities = list;
	}

	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.jfexchange_grid_item, null);
		}
		// getImages goes straight to setImageResource, so it must be a valid drawable resource id.
		JFExchangeEntity entity = mEntities.get(position);
		((ImageView) convertView.findViewById(R.id.jfexchange_icon)).setImageResource(entity.getImages());
		((TextView) convertView.findViewById(R.id.jfexchange_name)).setText(entity.getCat_name());
		return convertView;
	}
}
