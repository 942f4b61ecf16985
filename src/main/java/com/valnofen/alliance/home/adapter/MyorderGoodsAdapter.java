/*
 * Binds ordered goods maps to rows of activity_home_orderlist_item, showing the name, quantity,
 * price and a picture. Rows reuse a ViewHolder stored in the view tag. A single ImageLoaderManager
 * built in the constructor serves every row.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MyorderGoodsAdapter extends BaseAdapter{

	Context context;
	  private LayoutInflater flater;
	  List<Map> list;

 private ImageLoaderManager manager;
	  
	  @SuppressWarnings("unchecked")
	public MyorderGoodsAdapter(Context mcontext, List<Map> mlist) {
		  
		  this.context=mcontext;
		  flater=LayoutInflater.from(context);
		  manager = new ImageLoaderManager(context);
		  
		  this.list=mlist;
		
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
		ViewHolder holder = null;
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_orderlist_item,null);
			holder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
			holder.order_con = (TextView) convertView.findViewById(R.id.order_con);
			holder.order_shu = (TextView) convertView.findViewById(R.id.order_shu);
			holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
			
			convertView.setTag(holder);	
		}else{
			holder=(ViewHolder) convertView.getTag();  
		}
		Map map=list.get(position);
		// Every map must hold both goods_price and img, because toString on a missing value throws
		// NullPointerException and stops the bind.
		String goods_price = map.get("goods_price").toString();
		String imageUrl=map.get("img").toString();
			holder.order_con.setText(""+map.get("goods_name"));
		// Example: goods_number 3 and goods_price 25.00 show 共3件 and ￥25.00.
		holder.order_shu.setText("共"+map.get("goods_number")+"件");
		holder.order_price.setText("￥"+goods_price);
		System.out.println("￥"+goods_price);
		 // An empty img shows the launcher icon instead of calling the loader.
		 if(!"".equals(imageUrl)){
			 manager.setViewImage(holder.goods_icon,imageUrl,R.drawable.img_default);
		 }else{
			 holder.goods_icon.setImageResource(R.drawable.ic_launcher);
		 }
		return convertView;
	}
	
	private class ViewHolder {

		ImageView goods_icon;
		TextView order_con;
		TextView order_shu;
		TextView order_price;

		}

}
