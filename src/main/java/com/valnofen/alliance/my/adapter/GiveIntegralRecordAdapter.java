/*
 * Fills one recycled row per map with a name field, the points value followed by 积分, and add_time.
 * The key read for the first field is fixed at construction.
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
 * 赠送积分记录：一行一次赠送，受赠人、积分数和时间（send_points_log 的 list）。
 */
public class GiveIntegralRecordAdapter extends BaseAdapter {
	private LayoutInflater flater;
	private List<Map> list;
	/**
	 * The public constructor uses user_name. Subclasses pass their own key through the protected
	 * constructor, as AllotJFRecourdInfoAdapter does with showcontent.
	 */
	private final String nameKey;

	public GiveIntegralRecordAdapter(Context context, List<Map> list) {
		this(context, list, "user_name");
	}

	/**
	 * Protected, so only subclasses and this package can choose which key fills the first text.
	 */
	protected GiveIntegralRecordAdapter(Context context, List<Map> list, String nameKey) {
		flater = LayoutInflater.from(context);
		this.list = list;
		this.nameKey = nameKey;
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
			convertView = flater.inflate(R.layout.activity_give_integral_record_item, null);
		}
		// For example, points 200 shows as "200积分".
		Map map = list.get(position);
		((TextView) convertView.findViewById(R.id.integral_record_num)).setText("" + map.get(nameKey));
		((TextView) convertView.findViewById(R.id.integral_record_jifen)).setText(map.get("points") + "积分");
		((TextView) convertView.findViewById(R.id.integral_record_time)).setText("" + map.get("add_time"));
		return convertView;
	}
}
