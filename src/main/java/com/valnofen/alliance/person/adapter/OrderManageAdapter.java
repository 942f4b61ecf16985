/*
 * Adapter for order-management rows backed by a list of maps. A row view is inflated from the
 * order item layout only when no recycled view is passed in. Its linear layout and seven text
 * views are then stored in a ViewHolder on the view's tag, and a recycled row reads them back from
 * there. setItemOnclick only keeps the given listener in mListener.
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

public class OrderManageAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater flater;
	private ImageLoaderManager manager;
	/**
	 * The caller's list is kept by reference, not copied.
	 */
	List<Map> list;
	ItemOnClickTodayListener mListener;
	
	public OrderManageAdapter(Context mcontext,List<Map> list_map) {
		super();
		this.context = mcontext;
		// LayoutInflater.from needs a non-null context, so the constructor does too.
		this.flater=LayoutInflater.from(context);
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
		// A new row view is built here; otherwise the holder saved on the recycled view is reused,
		// so findViewById runs once per row view.
		if (convertView == null) {
			holder=new ViewHolder();
			// With a null parent, the root's XML layout_width and layout_height are not applied as
			// layout params.
			convertView = flater.inflate(R.layout.aaigo_activity_person_order_manage_item,null);
			holder.ll_order_manage_item = (LinearLayout) convertView.findViewById(R.id.ll_order_manage_item);
			holder.tv_order_manage_item_return = (TextView)convertView.findViewById(R.id.tv_commodity_manage_item_return);
			holder.tv_order_manage_item_pindui = (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_pindui);
			holder.tv_order_manage_item_xiangmu = (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_xiangmu);
			holder.tv_order_manage_item_address = (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_address);
			holder.tv_order_manage_item_phone = (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_phone);
			holder.tv_order_manage_item_look = (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_look);
			holder.tv_order_manage_item_write = (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_write);
			// The tag is the link between a row view and its holder; the else branch depends on
			// it.
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}		
		
		return convertView;
	}
	/**
	 * Holds the views of one inflated row so that rebinding a recycled row skips the lookups.
	 */
	private class ViewHolder{
		public LinearLayout ll_order_manage_item;
		public TextView tv_order_manage_item_return;
		public TextView tv_order_manage_item_phone;
		public TextView tv_order_manage_item_xiangmu;
		public TextView tv_order_manage_item_pindui;
		public TextView tv_order_manage_item_address;
		public TextView tv_order_manage_item_look;
		public TextView tv_order_manage_item_write;
	}
	
	/**
	 * Row-click callback; it receives the position of the tapped row.
	 */
	public interface ItemOnClickTodayListener{
		void ItemOnClick(int position);
    }
 public void setItemOnclick(ItemOnClickTodayListener itemListener) {
		this.mListener = itemListener;
	}
}
