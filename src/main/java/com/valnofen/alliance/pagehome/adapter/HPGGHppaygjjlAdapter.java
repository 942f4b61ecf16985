/*
 * Binds the user's own scratch-card win records from a list of maps: each row shows the prize_name
 * and add_time values as text. Row views are recycled through a ViewHolder stored in the view's
 * tag. Because of the "" + concatenation, a missing key shows as "null" and never throws.
 */
package com.valnofen.alliance.pagehome.adapter;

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
 * 刮刮乐中奖记录（我的）的适配器：奖品和刮中的时间。
 */
public class HPGGHppaygjjlAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;

	public HPGGHppaygjjlAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		this.list = mlist;
		flater = LayoutInflater.from(context);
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
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_gghappy_zjjl_item, null);
			holder.zjjl_prize_name = (TextView) convertView.findViewById(R.id.zjjl_prize_name);
			holder.zjjl_add_time = (TextView) convertView.findViewById(R.id.zjjl_add_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// Values are shown as the server sent them; add_time is not reformatted here.
		holder.zjjl_prize_name.setText("" + map.get("prize_name"));
		holder.zjjl_add_time.setText("" + map.get("add_time"));
		return convertView;
	}

	private class ViewHolder {
		TextView zjjl_prize_name;
		TextView zjjl_add_time;
	}
}
