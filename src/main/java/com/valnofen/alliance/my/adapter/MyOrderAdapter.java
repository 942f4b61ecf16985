/*
 * Renders each order map as a row. It parses amounts and status codes from the map and formats the
 * price line according to mysel. It shows or hides the pay, refund, logistics and confirm-receipt
 * buttons and two status labels. It also nests a MyOrderItemAdapter over the goods list that
 * CkxTrans.getList builds from order_goods_data. The pay button opens PayUtilActivity itself,
 * while the other buttons and the row forward the position to optional listeners. Those listeners
 * must be set before binding, since getView attaches a handler only when its listener is non-null.
 */
package com.valnofen.alliance.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.views.PayUtilActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MyOrderAdapter extends BaseAdapter
{
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	ItemElementListener mListener;
	ItemTuiDanListener tdListener;
	ItemShouHuoListener shListener;
	ItemWuLiuListener wlListener;
	MyOrderItemAdapter mItemAdapter;
	int mysel;
	/**
	 * sel fixes the display mode for the whole adapter: 0 shows points pricing, any other value
	 * shows a goods summary. The value is also passed to every nested item adapter and to the pay
	 * screen.
	 */
	public MyOrderAdapter(int sel, Context mcontext, List<Map> mlist)
	{
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
		mysel = sel;

	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_anew_myorders_item, null);
			holder.order_layout = (LinearLayout) convertView.findViewById(R.id.order_layout);
			holder.tv_myorder_id = (TextView) convertView.findViewById(R.id.tv_myorder_id);
			holder.tv_myorder_time = (TextView) convertView.findViewById(R.id.tv_myorder_time);
			holder.nolv_myorderinfo_list = (NoScrollListView) convertView.findViewById(R.id.nolv_myorderinfo_list);
			holder.tv_myorders_status = (TextView) convertView.findViewById(R.id.tv_myorders_status);
			holder.tv_myorders_status1 = (TextView) convertView.findViewById(R.id.tv_myorders_status1);
			holder.tv_myorder_price = (TextView) convertView.findViewById(R.id.tv_myorder_price);
			holder.tv_myorders_ljzf = (TextView) convertView.findViewById(R.id.tv_myorders_ljzf);
			holder.tv_myorders_sqtd = (TextView) convertView.findViewById(R.id.tv_myorders_sqtd);
			holder.tv_myorders_ckwl = (TextView) convertView.findViewById(R.id.tv_myorders_ckwl);
			holder.tv_myorders_qrsh = (TextView) convertView.findViewById(R.id.tv_myorders_qrsh);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Map  map = list.get(position);
		// Each numeric field is parsed from its string form, so a missing key (read as "null") or
		// non-numeric text makes Float.valueOf or Integer.valueOf throw NumberFormatException.
		Float jif = Float.valueOf(""+ map.get("integral"));//积分
		Float jyje = Float.valueOf(""+ map.get("goods_amount"));//交易金额
		Float yunfei = Float.valueOf(""+ map.get("shipping_fee"));//运费
		Float tThour = Float.valueOf(""+ map.get("shipping_confirm_time"));//确认收货时间，0 表示未确认
		Float ddPriceOther = Float.valueOf(""+ map.get("order_amount"));//其它支付 的金额
		Float zfStatus = Float.valueOf(""+ map.get("pay_status"));//0	未付款；1 付款中；2	已付款
		String ddId = ""+ map.get("order_sn");//订单编号
		final int orderId = Integer.valueOf(""+map.get("order_id"));//订单ID
		final int orderStatus = Integer.valueOf(""+map.get("order_status"));
		Float orderShId = Float.valueOf(""+map.get("shipping_status"));//0	未发货；1 已发货；2	已收货
		
		String sFFshow = ""+ map.get("how_surplus");
		String zhuangtai = ""+map.get("allow_view_express");
		String xjuidan = ""+map.get("allow_return_order");//yes 退单
		String allowPay = ""+map.get("allow_pay");//yes 未支付
		String allowSH = ""+map.get("allow_confirm_order");//yes 确认收货
		holder.tv_myorder_id.setText(Html.fromHtml("订单号："+ddId));
		holder.tv_myorder_time.setText(""+map.get("add_time"));
		
		final List<Map> orderinfo_list = CkxTrans.getList("" +map.get("order_goods_data"));
		// Example in mode 0: integral 100 and goods_amount 25.5 give "100.0积分+￥25.5", while
		// goods_amount 0 gives only "100.0积分", since Float prints with a decimal.
		if(mysel == 0)
		{
			if(jyje  != 0.0f)
			{
				holder.tv_myorder_price.setText(jif +"积分+￥"+jyje);
			}else
			{
				holder.tv_myorder_price.setText(jif+"积分");
			}
		}else
		{
			holder.tv_myorder_price.setText(Html.fromHtml("<font color='#999999'>共"
					+orderinfo_list.size()+"件</font><font color='#333333'>   商品总金额:"
					+jyje+"</font><font color='#999999'> 运费："+"</font><font color='#333333'>￥"
					 +yunfei+"</font>"));
		}
		
		// Each button shows only when its flag is exactly "yes"; any other value, including a
		// missing key, hides it, which also resets recycled rows.
		if("yes".equals(allowPay))
		{
			holder.tv_myorders_ljzf.setVisibility(View.VISIBLE);
		}else
		{
			holder.tv_myorders_ljzf.setVisibility(View.GONE);
		}
	
		// The status label steps run in order, and later ones overwrite earlier text. Order_status
		// 4 shows "已退单", the return flag then changes only the text, and the paid block may change
		// both text and visibility again.
		if(orderStatus == 4)
		{
			holder.tv_myorders_status.setText("已退单");
			holder.tv_myorders_status.setVisibility(View.VISIBLE);
		}else
		{
			holder.tv_myorders_status.setVisibility(View.GONE);
		}

		if("yes".equals(zhuangtai))
		{
			holder.tv_myorders_ckwl.setVisibility(View.VISIBLE);
		}else
		{
			holder.tv_myorders_ckwl.setVisibility(View.GONE);
		}
		if("yes".equals(allowSH))
		{
			holder.tv_myorders_qrsh.setVisibility(View.VISIBLE);
		}else
		{
			holder.tv_myorders_qrsh.setVisibility(View.GONE);
		}
		if("yes".equals(xjuidan))
		{
			holder.tv_myorders_status.setText("已申请退单");
			holder.tv_myorders_sqtd.setVisibility(View.VISIBLE);
		}else
		{
			holder.tv_myorders_sqtd.setVisibility(View.GONE);
		}

		// 已付款的订单才显示退单申请和确认收货状态
		holder.tv_myorders_status1.setVisibility(View.GONE);
		// Only pay_status 2 enters here, and the second label was hidden just above so a recycled
		// row cannot keep it. Example: mysel 0, order_status 1, shipping_status 0 and a non-null
		// how_surplus show "已申请退单". With shipping_status 1 in mode 0, the label keeps its earlier
		// state. In mode 1, a non-zero shipping_confirm_time shows "已确认收货".
		if(zfStatus == 2)
		{
			if(orderStatus != 4)
			{
				if(mysel == 1 || orderShId == 0)
				{
					if(!CkxTrans.isNull(sFFshow))
					{
						holder.tv_myorders_status.setText("已申请退单");
						holder.tv_myorders_status.setVisibility(View.VISIBLE);
					}else
					{
						holder.tv_myorders_status.setVisibility(View.GONE);
					}
				}
			}
			if( mysel == 1 && orderStatus != 4)
			{
				if(tThour == 0)
				{
					holder.tv_myorders_status1.setVisibility(View.GONE);
				}else
				{
					holder.tv_myorders_status1.setText("已确认收货");
					holder.tv_myorders_status1.setVisibility(View.VISIBLE);
				}
			}
		}
		

			// A new item adapter is built on every bind; the field holds only the one for the row
			// bound last.
			mItemAdapter = new MyOrderItemAdapter(mysel,context, orderinfo_list,map);
			holder.nolv_myorderinfo_list.setAdapter(mItemAdapter);
		
		// Attached on every bind, whatever listeners are set. It reads goods_name and order_amount
		// from the first goods entry, so that list must be non-empty with both keys present. It
		// then finishes the host, so context must be an Activity.
		holder.tv_myorders_ljzf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PayUtilActivity.class);
				intent.putExtra("goods_name", orderinfo_list.get(0).get("goods_name").toString());
				intent.putExtra("order_amount", orderinfo_list.get(0).get("order_amount").toString());
				intent.putExtra("order_sn", ddId);
				intent.putExtra("order_id", orderId);
				// Any non-zero mysel is sent as 1.
				if(mysel == 0)
				{
					intent.putExtra("sel", 0);
				}else
				{
					intent.putExtra("sel", 1);
				}
				
				context.startActivity(intent);
				((Activity)context).finish();
			}
		});
		
		// Each handler passes the row position, not the order id, so the listener must look the
		// order up in the list.
		if(tdListener != null)
		{
			holder.tv_myorders_sqtd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tdListener.tdOnClick(position);
				}
			});
		}
		if(shListener != null)
		{
			holder.tv_myorders_qrsh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shListener.shOnClick(position);
				}
			});
		}
		
		if(wlListener != null)
		{
			holder.tv_myorders_ckwl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					wlListener.wlOnClick(position);
				}
			});
		}
		if(mListener != null)
		{
			holder.order_layout.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder
	{
		LinearLayout order_layout;
		TextView tv_myorder_id;
		TextView tv_myorder_time;
		TextView tv_myorder_price;
		TextView tv_myorders_ljzf;
		TextView tv_myorders_sqtd;
		TextView tv_myorders_ckwl;
		TextView tv_myorders_qrsh;
		TextView tv_myorders_status;
		TextView tv_myorders_status1;
		NoScrollListView nolv_myorderinfo_list;
	}

	public interface ItemElementListener
	{
		public void delOnClick(int position);
	}

	public void setListener(ItemElementListener listener)
	{
		mListener = listener;
	}
	
	// 退单
	public interface ItemTuiDanListener
	{
		public void tdOnClick(int position);
	}
	public void setTDListener(ItemTuiDanListener listener)
	{
		tdListener = listener;
	}
	
	// 收货
	public interface ItemShouHuoListener
	{
		public void shOnClick(int position);
	}
	public void setSHListener(ItemShouHuoListener listener)
	{
		shListener = listener;
	}

	// 物流查询
	public interface ItemWuLiuListener
	{
		public void wlOnClick(int position);
	}
	public void setWLListener(ItemWuLiuListener listener)
	{
		wlListener = listener;
	}
}
