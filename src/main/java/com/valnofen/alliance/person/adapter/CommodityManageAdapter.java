/*
 * Inflates a commodity manage row layout and caches its eight child views in a ViewHolder stored
 * as the view's tag. The holder is reused when the list passes back a recycled row. getView
 * returns the row without writing data into the cached views.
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

public class CommodityManageAdapter extends BaseAdapter {
	ItemOnClickTodayListener mListener;
	Context context;

	private LayoutInflater flater;
	/**
	 * Row data handed in by the caller and held by reference.
	 */
	List<Map> list;

	private ImageLoaderManager manager;

	public CommodityManageAdapter(Context mcontext, List<Map> list_map) {
		super();
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list_map;
	}

	@Override
	public int getCount() {
		return 0;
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
		// Only a null convertView triggers inflation and the eight findViewById lookups; a
		// recycled view must carry the holder set as its tag here, or the cast below fails.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.aaigo_activity_person_commodity_manage_item,
					null);

			holder.ll_commodity_manage_item = (LinearLayout) convertView
					.findViewById(R.id.ll_commodity_manage_item);
			holder.tv_commodity_manage_item_return = (TextView) convertView
					.findViewById(R.id.tv_commodity_manage_item_return);
			holder.tv_commodity_manage_item_pindui = (TextView) convertView
					.findViewById(R.id.tv_commodity_manage_item_pindui);
			holder.tv_commodity_manage_item_xiangmu = (TextView) convertView
					.findViewById(R.id.tv_commodity_manage_item_xiangmu);
			holder.tv_commodity_manage_item_address = (TextView) convertView
					.findViewById(R.id.tv_commodity_manage_item_address);
			holder.tv_commodity_manage_item_phone = (TextView) convertView
					.findViewById(R.id.tv_commodity_manage_item_phone);
			holder.tv_commodity_manage_item_look = (TextView) convertView
					.findViewById(R.id.tv_commodity_manage_item_look);
			holder.tv_commodity_manage_item_write = (TextView) convertView
					.findViewById(R.id.tv_commodity_manage_item_write);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_commodity_manage_item_phone;
		public TextView tv_commodity_manage_item_address;
		public TextView tv_commodity_manage_item_look;
		public TextView tv_commodity_manage_item_write;
		public LinearLayout ll_commodity_manage_item;
		public TextView tv_commodity_manage_item_return;
		public TextView tv_commodity_manage_item_pindui;
		public TextView tv_commodity_manage_item_xiangmu;

	}

	/**
	 * Stores the listener that takes a row position through ItemOnClick; calling it again replaces
	 * the previous one.
	 */
	public void setItemOnclick(ItemOnClickTodayListener itemListener) {
		this.mListener = itemListener;
	}

	public interface ItemOnClickTodayListener {
		void ItemOnClick(int position);
	}
}
