/*
 * Fills one recycled row per map with realname, the points followed by 积分, and add_time. Each
 * value is turned into text by string concatenation.
 */
package com.valnofen.alliance.my.adapter;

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
 * 红包详情里的领取记录：领取人、领到的积分和时间（红包详情的 data_list）。
 */
public class RedDetialListAdapter extends BaseAdapter {
	private LayoutInflater flater;
	/**
	 * Used as given, so rows reflect later changes only after notifyDataSetChanged.
	 */
	private List<Map> list;

	public RedDetialListAdapter(Context context, List<Map> list) {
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
			convertView = flater.inflate(R.layout.activity_red_detail_tiem, null);
		}
		// For example, a map with points 15 shows "15积分" in jf_num.
		Map map = list.get(position);
		((TextView) convertView.findViewById(R.id.user_name)).setText("" + map.get("realname"));
		((TextView) convertView.findViewById(R.id.jf_num)).setText(map.get("points") + "积分");
		((TextView) convertView.findViewById(R.id.redtime)).setText("" + map.get("add_time"));
		return convertView;
	}
}
