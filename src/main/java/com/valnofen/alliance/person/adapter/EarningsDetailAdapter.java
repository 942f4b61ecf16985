/*
 * Fills earnings rows from a list of maps, one map per row, using the amounts and add_time values.
 * getView inflates the row once per recycled view and caches its text views in a tagged
 * ViewHolder. On every bind it rewrites the return sentence, the signed amount and the time.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class EarningsDetailAdapter extends BaseAdapter {
	ItemOnClickTodayListener mListener;
	Context context;

	private LayoutInflater flater;
	List<Map> list;

	private ImageLoaderManager manager;

	public EarningsDetailAdapter(Context mcontext, List<Map> list_map) {
		super();
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list_map;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.aaigo_activity_person_earnings_detail_item, null);

			holder.ll_earnings_detail_item = (LinearLayout) convertView
					.findViewById(R.id.ll_earnings_detail_item);
			holder.tv_earnings_detail_return = (TextView) convertView
					.findViewById(R.id.tv_earnings_detail_return);
			holder.tv_earnings_detail_pindui = (TextView) convertView
					.findViewById(R.id.tv_earnings_detail_pindui);
			holder.tv_earnings_detail_money = (TextView) convertView
					.findViewById(R.id.tv_earnings_detail_money);
			holder.tv_earnings_detail_time = (TextView) convertView
					.findViewById(R.id.tv_earnings_detail_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The amount is read twice from the same map, once inside the fixed sentence and once
		// after a leading plus, so amounts 12.5 gives "+12.5" in the money view.
		Map map = list.get(position);
		holder.tv_earnings_detail_return
				.setText("爱国者商家销售返还您" + map.get("amounts") + "元");
		holder.tv_earnings_detail_money.setText("+" + map.get("amounts"));
		// Appending an empty string turns a missing add_time into the text "null" instead of
		// passing null to setText.
		holder.tv_earnings_detail_time.setText(map.get("add_time") + "");
		return convertView;
	}

	private class ViewHolder {
		public LinearLayout ll_earnings_detail_item;
		public TextView tv_earnings_detail_return;
		public TextView tv_earnings_detail_pindui;
		public TextView tv_earnings_detail_money;
		public TextView tv_earnings_detail_time;

	}

	/**
	 * Stores a row-click listener of ItemOnClickTodayListener type, replacing any earlier one.
	 */
	public void setItemOnclick(ItemOnClickTodayListener itemListener) {
		this.mListener = itemListener;
	}

	public interface ItemOnClickTodayListener {
		void ItemOnClick(int position);
	}
}
