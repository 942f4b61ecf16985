/*
 * Binds each row of an order or voucher list to a recycled item view and sends taps to other
 * screens. getView inflates the row layout once and keeps its child views in a ViewHolder tag. On
 * every call it reads the row's map by string keys and sets the code line, name, status text,
 * image and comment button visibility. myStatus is fixed at construction and picks voucher
 * handling (0) or order handling (any other value), both for the status text and for taps. A row
 * tap builds an OrderDetailEntity from mapDate, the order-level map, not from the row, and passes
 * it serialized to a detail screen; a tap on the comment button sends this row's goods id, image
 * and name.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.entity.OrderDetailEntity;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.my.views.MyOrderPLNewActivity;
import com.valnofen.alliance.my.views.OrderDetailActivity;
import com.valnofen.alliance.my.views.OrderExchangeDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderItemAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater flater;
	/**
	 * Row maps read by getView; only the reference to the caller's list is stored, so getCount
	 * follows that list's current size.
	 */
	List<Map> list;
	/**
	 * 0 selects the voucher status text and voucher detail on tap; any other value selects the
	 * price and quantity text and order detail.
	 */
	int myStatus;
	/**
	 * Order-level data shared by every row: whichever row is tapped, the detail screen is filled
	 * from this map, including its nested order_goods_data list.
	 */
	private Map mapDate;
	
	public MyOrderItemAdapter(int myStatus,Context mcontext,List<Map> mlist, Map mapDate) {
		super();
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
		this.myStatus = myStatus;
		this.mapDate = mapDate;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Only a fresh view is inflated and has its children looked up; a recycled one brings its
		// ViewHolder back through the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_anew_myordersinfo_item, null);
			holder.orderinfo_layout = (LinearLayout) convertView.findViewById(R.id.orderinfo_layout);
			holder.orderinfo_touxiang = (ImageView) convertView.findViewById(R.id.orderinfo_touxiang);
			holder.orderinfo_name = (TextView) convertView.findViewById(R.id.orderinfo_name);
			holder.orderinfo_id = (TextView) convertView.findViewById(R.id.orderinfo_id);
			holder.orderinfo_status = (TextView) convertView.findViewById(R.id.orderinfo_status);
			holder.tv_myorders_jjpj = (TextView) convertView.findViewById(R.id.tv_myorders_jjpj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each value becomes a string by concatenation, so a missing key yields the text "null"
		// rather than a null reference.
		final Map map = list.get(position);
		final String goods_id = ""+map.get("goods_id");
		final String cat_id = ""+map.get("cat_id");
		final String goods_source = ""+map.get("goods_source");
		String linkto =  "" + map.get("linkto");
		String express_no = ""+map.get("express_no");
		String rec_id = ""+map.get("rec_id");
		String code = ""+map.get("code");
		// Float.valueOf throws NumberFormatException when the key is missing or not numeric, so
		// every row map needs numeric pay_status, order_status and state; the comparisons below
		// unbox, so "2" and "2.0" both equal 2.
		final Float float_status = Float.valueOf(""+(map.get("pay_status")));
		final Float order_status = Float.valueOf(""+(map.get("order_status")));
		final String goods_name = ""+(map.get("goods_name")); // 商品名称
		final String goods_price = ""+(map.get("goods_price"));// 商品单价
		final String goods_number = ""+(map.get("goods_number"));// 商品数量
		final Float state = Float.valueOf(""+(map.get("state")));
		final String order_amount = ""+(map.get("order_amount")); //  商品金额
		final String shipping_fee = ""+(map.get("shipping_fee")); //  运费
		final String integral = ""+(map.get("integral"));
		final String allow_comment = ""+(map.get("allow_comment"));
		
		// Only local goods get a code, and only when pay_status is 2 and order_status is 1. The
		// row view is recycled, so orderinfo_id is cleared first and stays empty in every other
		// case.
		holder.orderinfo_id.setText("");
		if("local".equals(goods_source)){
			if(!CkxTrans.isNull(code)){
				if(float_status==2&&order_status==1){
					holder.orderinfo_id.setText("验证码："+code);
				}
			}
		} else if("shenghuotianxia.com".equals(goods_source)){
			holder.orderinfo_id.setText("来自[生活天下]");
		} else if("ticketworld".equals(goods_source)){
			holder.orderinfo_id.setText("来自[票务世界]");
		}
		
		// Visibility is set in both branches because a recycled row may still carry the other
		// state from an earlier position.
		if("yes".equals(allow_comment)){
			holder.tv_myorders_jjpj.setVisibility(View.VISIBLE);
		}else{
			holder.tv_myorders_jjpj.setVisibility(View.GONE);
		}
		
		holder.orderinfo_name.setText(goods_name); // 商品名称展示
		if(myStatus==0){ //抵用券
			// Only state 0 counts as unused; any other number, such as 1, shows the grey used
			// label.
			if(state==0){
				holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#ff7200"));
				holder.orderinfo_status.setText("未用");
				holder.orderinfo_status.setTextSize(16);
			}else{
				holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#666666"));
				holder.orderinfo_status.setText("已用");
				holder.orderinfo_status.setTextSize(16);
			}
		}else{ // 订单
			holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#333333"));
			// Example: goods_price 9.9 and goods_number 2 give "￥9.9" on one line and "X2" below
			// it.
			holder.orderinfo_status.setText("￥"+ goods_price + "\n" + "X" + goods_number);
		}
		
		/* 商品图片展示 */
		String url = "" + map.get("goods_img");
		// An empty goods_img falls back to the default drawable; any other string goes to the
		// image loader, with the same drawable as its placeholder.
		if (!"".equals(url)) {// 加载网络上的图片
			ImageLoaderManager loaderManager = new ImageLoaderManager(context);
			loaderManager.setViewImage(holder.orderinfo_touxiang, url,
					R.drawable.img_default);
		} else { // 加载本地图片
			holder.orderinfo_touxiang.setImageResource(R.drawable.img_default);
		}
		
		// Both listeners are set again on every bind, so a recycled view's click handlers capture
		// this position's map instead of an earlier one.
		holder.tv_myorders_jjpj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(context,MyOrderPLNewActivity.class);
				intent.putExtra("goods_id",""+map.get("goods_id"));
				intent.putExtra("goods_img",""+map.get("goods_img"));
				intent.putExtra("goods_name",""+map.get("goods_name"));
				// goods_type is "0" when the item comes from the voucher list and "1" when it
				// comes from the order list.
				if(myStatus==0){
					intent.putExtra("goods_type","0");
				}else{
					intent.putExtra("goods_type","1");
				}
				context.startActivity(intent);
			}
		});
		
		holder.orderinfo_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(myStatus==0){ // 抵用券点击
					// The voucher detail carries fewer header fields than the order branch (no
					// status, recipient name, address, fee or note) and takes its dealer data as a
					// map built from order_dealer_data.
					OrderDetailEntity detailEntity = new OrderDetailEntity();
					detailEntity.setOrderId(""+mapDate.get("order_id"));
					
					detailEntity.setOrderNum(""+mapDate.get("order_sn"));
					detailEntity.setOrderTime(""+mapDate.get("add_time"));
					detailEntity.setRecvTel(""+mapDate.get("recv_tel"));
					detailEntity.setGoodsAmount(""+mapDate.get("order_amount"));
					
					detailEntity.setAddressInfo(CkxTrans.getMap(""+mapDate.get("order_dealer_data")));
					
					List<Map> setGoodList = CkxTrans.getList(""+mapDate.get("order_goods_data"));
					List<OrderGoodsDetailEntity> detailGoodList = new ArrayList<OrderGoodsDetailEntity>();
					// Voucher goods copy state, integral, code and pay_status for each item, where
					// order goods copy price, quantity, express number, comment flag and id.
					for(int i=0;i<setGoodList.size();i++){
						OrderGoodsDetailEntity orderGoodsDetailEntity = new OrderGoodsDetailEntity();
						orderGoodsDetailEntity.setGoodsImg(""+setGoodList.get(i).get("goods_img"));
						orderGoodsDetailEntity.setGoodsName(""+setGoodList.get(i).get("goods_name"));
						orderGoodsDetailEntity.setState(""+setGoodList.get(i).get("state"));
						orderGoodsDetailEntity.setIntegral(""+setGoodList.get(i).get("integral"));
						orderGoodsDetailEntity.setCode(""+setGoodList.get(i).get("code"));
						orderGoodsDetailEntity.setPayStatus(""+setGoodList.get(i).get("pay_status"));
						detailGoodList.add(orderGoodsDetailEntity);
					}
					detailEntity.setGoodsList(detailGoodList);
					Intent intent = new Intent(context, OrderExchangeDetailActivity.class);
					Bundle mbundle = new Bundle();
					// putSerializable needs OrderDetailEntity, including its goods list, to be
					// Serializable; the entity travels under the key "data".
					mbundle.putSerializable("data", detailEntity);
					intent.putExtras(mbundle);
					context.startActivity(intent);
				}else{ // 订单点击
					OrderDetailEntity detailEntity = new OrderDetailEntity();
					detailEntity.setOrderId(""+mapDate.get("order_id"));
					detailEntity.setOrderStatus(""+mapDate.get("order_status_name"));
					detailEntity.setOrderNum(""+mapDate.get("order_sn"));
					detailEntity.setOrderTime(""+mapDate.get("add_time"));
					detailEntity.setRecvName(""+mapDate.get("recv_name"));
					detailEntity.setRecvTel(""+mapDate.get("recv_tel"));
					detailEntity.setRecvAddress(""+mapDate.get("recv_address"));
					detailEntity.setGoodsAmount(""+mapDate.get("order_amount"));
					detailEntity.setShippingFee(""+mapDate.get("shipping_fee"));
					detailEntity.setPostscript(""+mapDate.get("postscript"));
					
					List<Map> setGoodList = CkxTrans.getList(""+mapDate.get("order_goods_data"));
					List<OrderGoodsDetailEntity> detailGoodList = new ArrayList<OrderGoodsDetailEntity>();
					// OrderGoodsAdapter reads these same fields (name, number, price, image, id)
					// back through the entity's getters.
					for(int i=0;i<setGoodList.size();i++){
						OrderGoodsDetailEntity orderGoodsDetailEntity = new OrderGoodsDetailEntity();
						orderGoodsDetailEntity.setGoodsImg(""+setGoodList.get(i).get("goods_img"));
						orderGoodsDetailEntity.setGoodsName(""+setGoodList.get(i).get("goods_name"));
						orderGoodsDetailEntity.setGoodsNum(""+setGoodList.get(i).get("goods_number"));
						orderGoodsDetailEntity.setGoodsPrice(""+setGoodList.get(i).get("goods_price"));
						orderGoodsDetailEntity.setExpressNo(""+setGoodList.get(i).get("express_no"));
						orderGoodsDetailEntity.setAllowComment(""+setGoodList.get(i).get("allow_comment"));
						orderGoodsDetailEntity.setGoodsId(""+setGoodList.get(i).get("goods_id"));
						detailGoodList.add(orderGoodsDetailEntity);
					}
					detailEntity.setGoodsList(detailGoodList);
					Intent mintent = new Intent(context, OrderDetailActivity.class);
					Bundle mbundle = new Bundle();
					mbundle.putSerializable("data", detailEntity);
					mintent.putExtras(mbundle);
					context.startActivity(mintent);
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views, so a recycled row is rebound without repeating the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		LinearLayout orderinfo_layout;
		ImageView orderinfo_touxiang;
		TextView orderinfo_name;
		TextView orderinfo_id;
		TextView orderinfo_status;
		TextView tv_myorders_jjpj;
	}
	
}
