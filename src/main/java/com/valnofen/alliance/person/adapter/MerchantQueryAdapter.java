/*
 * Shows dealer records in a ListView, one map per row. The row count is the list size, and each
 * row shows the map's dealer_name, dealer_tel and dealer_city values in three of its text views. A
 * row view is inflated only when the ListView has none to recycle. Its seven child views are then
 * kept in a ViewHolder on the view's tag, so later binds skip the lookups. setItemOnclick stores a
 * row-click listener.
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

public class MerchantQueryAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater flater;
	private ImageLoaderManager manager;
	/**
	 * getCount and getView read this list directly, so it must be non-null and hold a map for
	 * every position the ListView asks for.
	 */
	List<Map> list;
	ItemOnClickTodayListener mListener;
	
	public MerchantQueryAdapter(Context mcontext,List<Map> list_map) {
		super();
		this.context = mcontext;
		this.flater=LayoutInflater.from(context);
		this.list = list_map;
	}
	
	@Override
	public int getCount() {
		// The ListView asks getView for positions 0 to size-1; for example, a list of three maps
		// gives positions 0, 1 and 2.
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
		// The layout is inflated and the seven views are looked up only for a new row; a recycled
		// row gets its holder back from the tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_person_merchant_query_item,null);
			holder.ll_merchant_query_item = (LinearLayout) convertView.findViewById(R.id.ll_merchant_query_item);
			holder.tv_merchant_query_item_return = (TextView)convertView.findViewById(R.id.tv_merchant_query_item_return);
			holder.tv_merchant_query_item_xiangmu = (TextView) convertView.findViewById(R.id.tv_merchant_query_item_xiangmu);
			holder.tv_merchant_query_item_pindui = (TextView) convertView.findViewById(R.id.tv_merchant_query_item_pindui);
			holder.tv_merchant_query_item_address = (TextView) convertView.findViewById(R.id.tv_merchant_query_item_address);
			holder.tv_merchant_query_item_phone = (TextView) convertView.findViewById(R.id.tv_merchant_query_item_phone);
			holder.tv_earnings_detail_money = (TextView) convertView.findViewById(R.id.tv_earnings_detail_money);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}		
		// Values are read again on every call, so a recycled row shows the map at its new
		// position, not the one it was first built for.
		Map map = list.get(position);
		// Calling toString() on the null returned for a missing key throws NullPointerException,
		// so each map needs dealer_name, dealer_tel and dealer_city entries.
		holder.tv_merchant_query_item_return.setText(map.get("dealer_name").toString());
		holder.tv_merchant_query_item_phone.setText(map.get("dealer_tel").toString());
		holder.tv_merchant_query_item_address.setText(map.get("dealer_city").toString());
		return convertView;
	}
	/**
	 * Per-row cache of the views found when the row was inflated.
	 */
	private class ViewHolder{
		public LinearLayout ll_merchant_query_item;
		public TextView tv_merchant_query_item_return;
		public TextView tv_merchant_query_item_xiangmu;
		public TextView tv_merchant_query_item_pindui;
		public TextView tv_merchant_query_item_address;
		public TextView tv_merchant_query_item_phone;
		public TextView tv_earnings_detail_money;
	}
	
	/**
	 * Callback for a tapped row; it receives the row's position.
	 */
	public interface ItemOnClickTodayListener{
		void ItemOnClick(int position);
    }
 public void setItemOnclick(ItemOnClickTodayListener itemListener) {
		this.mListener = itemListener;
	}
}
