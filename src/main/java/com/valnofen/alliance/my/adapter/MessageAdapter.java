/*
 * Shows system messages as rows of content text and add time, and passes a row tap to
 * ItemElement1Listener with the row position. The message list is held by reference and read on
 * each bind, so the caller updates it and refreshes the adapter. setListener must come before rows
 * are bound, since no handler is attached while the listener is null.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> list;

	ItemElement1Listener mListener;

	public interface ItemElement1Listener {

		public void delOnClick(int position);
	}

	public MessageAdapter(Context mcontext, List<Map> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_anew_mysysmsg_item,
					null);
			holder.my_sys_msg_layout = (LinearLayout) convertView
					.findViewById(R.id.my_sys_msg_layout);
			holder.my_sys_msg_tv1 = (TextView) convertView
					.findViewById(R.id.my_sys_msg_tv1);
			holder.my_sys_msg_tv2 = (TextView) convertView
					.findViewById(R.id.my_sys_msg_tv2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);
		// Concatenation turns each value into text, so an absent key shows as the word "null"
		// rather than failing.
		String isread = "" + map.get("isread");
		String add_time = "" + map.get("add_time");
		String content = "" + map.get("content");
		holder.my_sys_msg_tv1.setText(content);
		holder.my_sys_msg_tv2.setText(add_time);
		// The handler captures this row's position. Rebinding a recycled view replaces the old
		// handler with one for the new position.
		if (mListener != null) {
			holder.my_sys_msg_layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mListener.delOnClick(position);
						}
					});
		}
		return convertView;
	}

	private class ViewHolder {
		public LinearLayout my_sys_msg_layout;
		public TextView my_sys_msg_tv1;
		public TextView my_sys_msg_tv2;
	}

	public void setListener(ItemElement1Listener listener) {
		this.mListener = listener;
	}
}
