/*
 * Binds one order's goods maps to rows of activity_seller_order_goods_item, showing each item's
 * name, image, a price-and-points line and a code line. The price line depends on whether
 * goods_price parses to zero. The code is shown only when the adapter was given a non-empty mSc,
 * and is masked otherwise. The image is loaded from goods_img through ImageLoaderManager, or a
 * default drawable is used when the URL string is empty.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class SellerOrderItemAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	
	public SellerOrderItemAdapter(Context mcontext,List<Map> mlist,String sc) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
		this.mSc = sc;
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
		final ViewHolder holder;
		// Views are found once per inflated row and cached in the tag. Every field below is set
		// again on each bind so recycled rows show the current item.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_seller_order_goods_item,
					null);
			holder.orderinfo_layout = (LinearLayout) convertView.findViewById(R.id.orderinfo_layout);
			holder.seller_dd_dhimg = (ImageView) convertView.findViewById(R.id.seller_dd_dhimg);
			holder.seller_dd_dhname = (TextView) convertView.findViewById(R.id.seller_dd_dhname);
			holder.seller_dd_point = (TextView) convertView.findViewById(R.id.seller_dd_point);
			holder.seller_dd_yzm = (TextView) convertView.findViewById(R.id.seller_dd_yzm);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Map map = list.get(position);
		
		// Joining with "" turns a missing key into the text "null" instead of throwing. So an
		// absent goods_img gives a non-empty URL, and an absent goods_price fails to parse.
		String goods_name = ""+map.get("goods_name");
		String integral = ""+map.get("integral");
		String goods_price = ""+map.get("goods_price");
		String code = ""+map.get("code");
		
		holder.seller_dd_dhname.setText(goods_name);
		try{
			// Example: goods_price "12.50" and integral "30" give "12.50+30积分". goods_price "0.00"
			// parses to 0 and gives just "30积分".
			float price = Float.valueOf(goods_price);
			if(price == 0){
				holder.seller_dd_point.setText(integral+"积分");
			}else{
				holder.seller_dd_point.setText(goods_price+"+"+integral+"积分");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		//验证码
		if(!"".equals(mSc)){
			holder.seller_dd_yzm.setText("【验证码："+code+"】");
		}else{
			holder.seller_dd_yzm.setText("【验证码：******】");
		}
		
		String imageUrl = ""+map.get("goods_img");
		
		if(!"".equals(imageUrl)){
			// A new manager is created for each bind that has an image URL.
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.seller_dd_dhimg, imageUrl, R.drawable.img_default);
		}else{
			holder.seller_dd_dhimg.setImageResource(R.drawable.img_default);
		}
		
		return convertView;
	}
	
	private String mSc;
	// create ViewHolder class
	private class ViewHolder {
		private LinearLayout orderinfo_layout;
		private ImageView seller_dd_dhimg;
		private TextView seller_dd_dhname;
		private TextView seller_dd_point;
		private TextView seller_dd_yzm;
	}
}
