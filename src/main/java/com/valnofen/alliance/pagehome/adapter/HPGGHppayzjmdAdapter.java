/*
 * Binds the public scratch-card winners list: each row shows user_name, prize_name and add_time
 * from one map. The rows follow the usual holder pattern, and all three values are concatenated
 * onto "" so that an absent key shows "null". The list is held by reference, so its size and
 * contents are read fresh on every getCount and getView.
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
 * 刮刮乐中奖名单（所有用户）的适配器：用户、奖品和时间。
 */
public class HPGGHppayzjmdAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;

	public HPGGHppayzjmdAdapter(Context mcontext, List<Map> mlist) {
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
		// A holder with all three text views is created only alongside a newly inflated row; later
		// binds reuse it from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_gghappy_zjmd_item, null);
			holder.zjmd_user_name = (TextView) convertView.findViewById(R.id.zjmd_user_name);
			holder.zjmd_prize_name = (TextView) convertView.findViewById(R.id.zjmd_prize_name);
			holder.zjmd_add_time = (TextView) convertView.findViewById(R.id.zjmd_add_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// The three fields are written on every bind, so a recycled row never keeps text from the
		// row it showed before.
		holder.zjmd_user_name.setText("" + map.get("user_name"));
		holder.zjmd_prize_name.setText("" + map.get("prize_name"));
		holder.zjmd_add_time.setText("" + map.get("add_time"));
		return convertView;
	}

	private class ViewHolder {
		TextView zjmd_user_name;
		TextView zjmd_prize_name;
		TextView zjmd_add_time;
	}
}
