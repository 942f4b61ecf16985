/*
 * Binds one row per dealer selling items of the same kind: name, distance with a Km suffix,
 * address, and a non-scrolling list of that dealer's goods parsed from its goods_list text. Each
 * bind creates a new HPExcPointSellerItemAdapter for the row's goods. Tapping one of the goods
 * opens HPExchangePointDetailActivity for its goods_id. A tap on the row layout goes to the
 * ItemElementListener set through setListener.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 首页-积分兑换商品详情-(同类商品里面)  商家列表的adapter
 */
public class HPExcPointSellerAdapter extends BaseAdapter {

	Context context;
	
	/**
	 * Dealer maps; the list must not be null for getCount.
	 */
	List<Map> list;
	
	private LayoutInflater flater;
	
	ItemElementListener mListener;
	
	
	String mysel;

	public HPExcPointSellerAdapter(String sel, Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
		this.mysel = sel;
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
					R.layout.aaigo_activity_homepage_excpoint_sellerlist_item,
					null);

			holder.exc_seller_point_layout = (LinearLayout) convertView
					.findViewById(R.id.exc_seller_point_layout);
			holder.exc_seller_name=(TextView)convertView.findViewById(R.id.exc_seller_name);
			holder.exc_seller_seecounts=(TextView)convertView.findViewById(R.id.exc_seller_seecounts);
			
			holder.ratingBar_seller=(RatingBar)convertView.findViewById(R.id.ratingBar_seller);
			
			holder.exc_seller_distance=(TextView)convertView.findViewById(R.id.exc_seller_distance);
			holder.exc_seller_address=(TextView)convertView.findViewById(R.id.exc_seller_address);
			
			holder.nogrid_goods =(NoScrollListView)convertView.findViewById(R.id.nogrid_goods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click callbacks below can capture the row's map.
		final Map map = list.get(position);
      
		// Distance is shown as given, not cut to a fixed length, so "1.23456" shows as
		// "1.23456Km".
		final String distance=""+map.get("distance");
		final String dealer_name=""+map.get("dealer_name");
		final String address=""+map.get("address");
		
		holder.exc_seller_name.setText(dealer_name);
		holder.exc_seller_distance.setText(distance+"Km");
		holder.exc_seller_address.setText(address);
		
		// Concatenation passes the goods_list value to CkxTrans.getList as text, so a missing key
		// does not throw here.
		final List<Map> goods_list = CkxTrans.getList(map.get("goods_list") + "");
		HPExcPointSellerItemAdapter mAdapter=new HPExcPointSellerItemAdapter(context, goods_list);
		holder.nogrid_goods.setAdapter(mAdapter);
		// The callback's position shadows the dealer row's position and indexes goods_list. Each
		// goods map must hold goods_id, since toString on a missing key throws
		// NullPointerException.
		holder.nogrid_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				Intent intent=new Intent(context, HPExchangePointDetailActivity.class);
				intent.putExtra("goods_id", goods_list.get(position).get("goods_id").toString());
				
				context.startActivity(intent);
				
			}});


		// The row click handler is attached only when setListener ran before this row was bound.
		if (mListener != null) {

			holder.exc_seller_point_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}

		return convertView;
	}

	

	private class ViewHolder {

		LinearLayout exc_seller_point_layout;
		TextView exc_seller_name;
		public TextView exc_seller_seecounts;
		public RatingBar ratingBar_seller;
		TextView exc_seller_distance;
		TextView exc_seller_address;
		
		NoScrollListView nogrid_goods;
		

	}

	public void setListener(ItemElementListener listener) {
		mListener = listener;
	}

	public interface ItemElementListener {

		void delOnClick(int position);

	}

}
