/*
 * Binds point-gift records to rows of gold_detail_item. Each row shows the sender in the gold_1
 * color, the total points sent and the points remaining. Views are cached in each row's ViewHolder
 * tag and set again on every bind, so recycled rows show the current record.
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

public class ShareJFRecourdInfoAdapter extends BaseAdapter {
	ViewHolder holder = null;
	ItemElementListener mListener;
	private LayoutInflater flater;
	Context context;
	private List<Map> list;

	public ShareJFRecourdInfoAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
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
		// Returns the position itself as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.gold_detail_item, null);
			holder.gold_detail_num = (TextView) convertView
					.findViewById(R.id.gold_detail_num);
			holder.gold_detail_snum = (TextView) convertView
					.findViewById(R.id.gold_detail_snum);
			holder.gold_detail_time = (TextView) convertView
					.findViewById(R.id.gold_detail_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// The color is applied on every bind, not only when the row is inflated.
		holder.gold_detail_num.setTextColor(context.getResources().getColor(
				R.color.gold_1));
		// Only sender goes through toString, so it must be present and non-null. The other two
		// values are joined as strings and show "null" when missing.
		holder.gold_detail_num.setText(map.get("sender")
				.toString());

		// Example: send_points 100 and remain_points 40 give "共赠送100个积分" and "剩余40个".
		holder.gold_detail_snum.setText("共赠送" + map.get("send_points")
				+ "个积分");
		holder.gold_detail_time.setText("剩余" + map.get("remain_points")
				+ "个");

		return convertView;
	}

	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}

	public interface ItemElementListener {
		public void delOnClick(int position);
	}

	private class ViewHolder {
		private TextView gold_detail_num;
		private TextView gold_detail_snum;
		private TextView gold_detail_time;
	}
}
