/*
 * Fills one-line tip rows from a list of maps. A click on each row's RelativeLayout is forwarded
 * by position to the listener set through setListener. Each row's text comes from its own map,
 * under a key equal to its position written as a string.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.Map;

public class AigoRedPackTipsAdapter extends BaseAdapter {
	ItemElementListener mListener;
	Context context;
	private LayoutInflater flater;

	ArrayList<Map<String, Object>> publiczoneItem;

	public AigoRedPackTipsAdapter(Context mcontext,
			ArrayList<Map<String, Object>> publiczonestate_list_Item) {
		super();
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.publiczoneItem = publiczonestate_list_Item;
	}

	@Override
	public int getCount() {
		return publiczoneItem.size();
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
			convertView = flater
					.inflate(
							R.layout.aaigo_activity_redpack_tips_item,
							null);
			holder.baidumap_list_search_tv = (RelativeLayout) convertView.findViewById(R.id.baidumap_list_search_tv);
			holder.baidumap_list = (TextView) convertView
					.findViewById(R.id.baidumap_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = publiczoneItem.get(position);
		// Example: row 2 shows publiczoneItem.get(2).get("2"); a map without that key yields the
		// text "null".
		holder.baidumap_list.setText(""+ map.get(position + ""));
		
		// The listener must be set before binding, since rows bound while it is null get no click
		// handler.
		if (mListener != null) {
			holder.baidumap_list_search_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}

		return convertView;
	}

	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}
	/**
	 * Receives the zero-based position of the clicked tip row.
	 */
	public interface ItemElementListener {
		void delOnClick(int position);
	}

	private class ViewHolder {
		public RelativeLayout baidumap_list_search_tv;
		public TextView baidumap_list;
	}

}
