/*
 * Binds a list of order maps to the rows of activity_seller_order_item, and each row shows one
 * order's number, points, consignee, refund reason, phone and time. Each row also fills a nested
 * NoScrollListView with a new SellerOrderItemAdapter built from that order's "order_goods_list"
 * string. The status passed to the constructor picks the action button's text, background and
 * enabled state for every row. The code string mSc, checked against the first goods item's "code"
 * and "state", decides whether the confirm button shows. Taps on either button are passed to the
 * listeners with the row position.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class SellerOrderAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	/**
	 * Each map must hold non-null values for order_sn, integral, consignee, return_apply, tel,
	 * add_time, pay_status and order_goods_list, because getView calls toString on every one.
	 */
	List<Map> lstImageItem;
	/**
	 * Fixed for the adapter's lifetime. With any value other than 0, 1 or 2, the action button
	 * keeps the text, background and enabled state of the inflated or recycled view.
	 */
	int mStatus;
	/**
	 * Passed on to every nested goods adapter, and compared with the first goods item's code to
	 * show the confirm button.
	 */
	private String mSc;

	public SellerOrderAdapter(Context mcontext, List<Map> lstImageItem,int stasus,String sc) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.lstImageItem = lstImageItem;
		this.mStatus=stasus;
		this.mSc = sc;

	}

	@Override
	public int getCount() {
		return lstImageItem.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from lstImageItem by position, since this returns null and
		// getItemId returns 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row's views are looked up only once and kept in the ViewHolder tag. A recycled row
		// reuses them, so every view state set below must be set again on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_seller_order_item,
					null);
			holder.seller_dd_sure = (TextView) convertView
					.findViewById(R.id.seller_dd_sure);
			holder.seller_dd_dhbtn = (TextView) convertView
					.findViewById(R.id.seller_dd_dhbtn);
			holder.seller_dd_ddh = (TextView) convertView
					.findViewById(R.id.seller_dd_ddh);
			holder.seller_dd_dhjf = (TextView) convertView
					.findViewById(R.id.seller_dd_dhjf);
			holder.seller_dd_dhr = (TextView) convertView
					.findViewById(R.id.seller_dd_dhr);
			holder.seller_dd_dhsq = (TextView) convertView
					.findViewById(R.id.seller_dd_dhsq);
			holder.linear_dhsq = (LinearLayout) convertView
					.findViewById(R.id.linear_dhsq);
			holder.seller_dd_dhphone = (TextView) convertView
					.findViewById(R.id.seller_dd_dhphone);
			holder.seller_dd_dhtime = (TextView) convertView
					.findViewById(R.id.seller_dd_dhtime);
			holder.nolv_seller_order = (NoScrollListView) convertView
					.findViewById(R.id.nolv_seller_order);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map map = lstImageItem.get(position);
		//订单号
		holder.seller_dd_ddh.setText(map.get("order_sn").toString());
		//积分
		holder.seller_dd_dhjf.setText(map.get("integral").toString());
		//下单人
		holder.seller_dd_dhr.setText(map.get("consignee").toString());
		String return_apply = map.get("return_apply").toString();//退款原因
		// Both branches set the text, so the hidden block never keeps the reason from a previous
		// order. Only an exactly empty string hides it.
		if("".equals(return_apply)){
			holder.linear_dhsq.setVisibility(View.GONE);
			holder.seller_dd_dhsq.setText(return_apply);
		}else{
			holder.linear_dhsq.setVisibility(View.VISIBLE);
			holder.seller_dd_dhsq.setText(return_apply);
		}
		
		//手机号
		holder.seller_dd_dhphone.setText(map.get("tel").toString());
		//下单时间
		holder.seller_dd_dhtime.setText(map.get("add_time").toString());
		
		String pay_status = map.get("pay_status").toString();
		// A new nested adapter is built on every bind, so the goods list always matches the order
		// now in the row.
		List<Map> goods_list = CkxTrans.getList(map.get("order_goods_list").toString());
		SellerOrderItemAdapter goods_adapter = new SellerOrderItemAdapter(context,goods_list,mSc);
		holder.nolv_seller_order.setAdapter(goods_adapter);
		
		// Only the first goods item is checked, so the order's goods list needs at least one
		// entry. Example: with state "0", code "A1" and mSc "A1", the button shows; with mSc "" it
		// stays hidden.
		String code = goods_list.get(0).get("code").toString();
		String state = goods_list.get(0).get("state").toString();
		
		if("0".equals(state) && code.equals(mSc)){
			holder.seller_dd_sure.setVisibility(View.VISIBLE);
		}else{
			holder.seller_dd_sure.setVisibility(View.GONE);
		}
		
		//0未使用 1已使用 2已退单
		if(mStatus == 0 ){// 未使用
			// A pay_status other than "0" or "2" hides the button, so a recycled row never keeps
			// the previous order's visibility.
			if("0".equals(pay_status)){
				holder.seller_dd_dhbtn.setVisibility(View.GONE);
			}else if("2".equals(pay_status)){//退单
				holder.seller_dd_dhbtn.setVisibility(View.VISIBLE);
			}else{
				holder.seller_dd_dhbtn.setVisibility(View.GONE);
			}
			// Set on every bind in this status, whatever pay_status is. For example, pay_status
			// "2" gives a visible, enabled button that reads 退单.
			holder.seller_dd_dhbtn.setEnabled(true);
			holder.seller_dd_dhbtn.setText(Html.fromHtml("<font color='white'>  退单  </font>"));
			holder.seller_dd_dhbtn.setBackgroundResource(R.drawable.shzx02);
		}else if(mStatus == 1){//已使用
			holder.seller_dd_dhbtn.setEnabled(false);
			holder.seller_dd_dhbtn.setText(Html.fromHtml("<font color='white'> 已使用 </font>"));
			holder.seller_dd_dhbtn.setBackgroundResource(R.drawable.shzx01);
		}else if(mStatus == 2){//已退单
			holder.seller_dd_dhbtn.setEnabled(false);
			holder.seller_dd_dhbtn.setText(Html.fromHtml("<font color='white'> 已退单 </font>"));
			holder.seller_dd_dhbtn.setBackgroundResource(R.drawable.shzx12);
		}
		


		// The delete listener is attached only if one was set before the row binds. One set later
		// reaches only rows bound after it.
		if (mListener != null) {
			holder.seller_dd_dhbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position, v);
				}
			});
		}
		
		// sListener is read when the button is tapped, not at bind time. It only has to be set
		// before the user taps.
		holder.seller_dd_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sListener.sureOnClick(position, v);
			}
		});

		return convertView;
	}

	public void setPrGvListener(ItemPrGvListener listener) {
		this.mListener = listener;
	}

	ItemPrGvListener mListener;

	public interface ItemPrGvListener {
		public void delOnClick(int position, View v);
	}
	
	ItemSureListener sListener;
	
	public void setSureListener(ItemSureListener listener) {
		this.sListener = listener;
	}
	
	public interface ItemSureListener {
		public void sureOnClick(int position, View v);
	}

	// create ViewHolder class
	private class ViewHolder {
		private TextView seller_dd_ddh;
		private TextView seller_dd_dhbtn;
		private TextView seller_dd_sure;
		private TextView seller_dd_dhjf;
		private TextView seller_dd_dhr;
		private TextView seller_dd_dhsq;
		private LinearLayout linear_dhsq;
		private TextView seller_dd_dhphone;
		private TextView seller_dd_dhtime;
		private NoScrollListView nolv_seller_order;
	}
}
