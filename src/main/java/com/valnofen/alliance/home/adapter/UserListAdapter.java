/*
 * Shows one text row per map with its aigo_name value, reusing recycled rows. getItem returns the
 * whole map, so a click handler can read the tapped entry's other fields.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 商家的客服列表：每行显示一位客服的aigo_name；点击由ListView的OnItemClickListener处理。
 */
public class UserListAdapter extends BaseAdapter {

	private LayoutInflater flater;
	/**
	 * Kept by reference, so changes appear after notifyDataSetChanged.
	 */
	private List<Map> list;

	public UserListAdapter(Context context, List<Map> list) {
		flater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = flater.inflate(R.layout.popup_text_item, null);
		}
		((TextView) convertView.findViewById(R.id.popup_item_title)).setText("" + list.get(position).get("aigo_name"));
		return convertView;
	}
}
