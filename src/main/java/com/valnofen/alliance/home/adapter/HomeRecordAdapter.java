/*
 * Builds one bid row per map and reuses convertView when the list recycles a row. It fills the
 * name, the amount with a unit suffix, and the time.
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
 * 拍品/新品详情的出价记录：每行出价人（user_name）、出价（bid_value，type "1"为积分、"3"为元、"2"为爱国币）和时间（add_time）。
 */
public class HomeRecordAdapter extends BaseAdapter {
	private LayoutInflater flater;
	private List<Map> list;
	/**
	 * The type is fixed for the whole adapter, so every row in one list shows the same unit.
	 */
	private String type;

	public HomeRecordAdapter(Context context, List<Map> list, String type) {
		flater = LayoutInflater.from(context);
		this.list = list;
		this.type = type;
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
			convertView = flater.inflate(R.layout.activity_home_record_item, null);
		}
		Map map = list.get(position);
		// Any type other than "1" or "3", null included, falls through to 爱国币. For example,
		// bid_value 50 with type "3" shows "50元".
		String unit = "1".equals(type) ? "积分" : "3".equals(type) ? "元" : "爱国币";
		((TextView) convertView.findViewById(R.id.record_name)).setText("" + map.get("user_name"));
		((TextView) convertView.findViewById(R.id.record_price)).setText(map.get("bid_value") + unit);
		((TextView) convertView.findViewById(R.id.record_time)).setText("" + map.get("add_time"));
		return convertView;
	}
}
