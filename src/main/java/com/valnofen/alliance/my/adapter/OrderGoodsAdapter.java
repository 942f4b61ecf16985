/*
 * Lists the goods of one order from OrderGoodsDetailEntity objects and lets each item open the
 * comment screen; MyOrderItemAdapter fills this entity type from order_goods_data in its order
 * branch. getView inflates the item layout only for a fresh view and keeps the children in a
 * ViewHolder tag. It rebinds text, image and click listener on every call.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.home.adapter.TodayBigAdapter;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.my.views.MyOrderPLNewActivity;
import com.velvarix.activity.R;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater flater;
	List<OrderGoodsDetailEntity> list;

	public OrderGoodsAdapter(Context mcontext,List<OrderGoodsDetailEntity> mlist) {
		super();
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
		
	}
	
	TodayBigAdapter.ItemOnClickTodayListener mListener;
	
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_orderlist_item, null);
			holder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
			holder.order_con = (TextView) convertView.findViewById(R.id.order_con);
			holder.order_shu = (TextView) convertView.findViewById(R.id.order_shu);
			holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderGoodsDetailEntity map = list.get(position);
		holder.order_con.setText(map.getGoodsName());
		// Example: goods number 3 and price 12.5 show "共3件" and "￥:12.5".
		holder.order_shu.setText("共"+ map.getGoodsNum() +"件");
		holder.order_price.setText("￥:"+map.getGoodsPrice());
		
		/* 商品图片展示 */
		String url = map.getGoodsImg();
		// An empty image string shows the launcher icon, while a loaded image uses img_default as
		// its placeholder, so the two fallbacks differ.
		if (!"".equals(url)) {// 加载网络上的图片
			ImageLoaderManager loaderManager = new ImageLoaderManager(context);
			loaderManager.setViewImage(holder.goods_icon, url,
					R.drawable.img_default);
		} else { // 加载本地图片
			holder.goods_icon.setImageResource(R.drawable.ic_launcher);
		}
		// The listener is replaced on every bind so it captures this position's entity; goods_type
		// is always "1" here, as in the order branch of MyOrderItemAdapter.
		holder.textView1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,MyOrderPLNewActivity.class);
				intent.putExtra("goods_id",map.getGoodsId());
				intent.putExtra("goods_img",map.getGoodsImg());
				intent.putExtra("goods_name",map.getGoodsName());
                intent.putExtra("goods_type","1");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the item's child views, found once when the view is first inflated and reused through
	 * the tag afterwards.
	 */
	private class ViewHolder {
		ImageView goods_icon;
		TextView order_con;
		TextView order_shu;
		TextView order_price;
		TextView textView1;
	}
	
}
