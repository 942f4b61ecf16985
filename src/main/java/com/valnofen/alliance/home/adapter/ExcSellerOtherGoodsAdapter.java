/*
 * Binds a list of goods maps to rows of the activity_home_othergoods layout, showing a name, an
 * exchange-integral price line, a click count and an image. Rows reuse a ViewHolder stored in the
 * view tag, so getView inflates only when it is given no convertView. Every bind rewrites all four
 * views, so a recycled row never keeps text or an image from its previous position.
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

public class ExcSellerOtherGoodsAdapter extends BaseAdapter{

	  Context context;
	  private LayoutInflater flater;
	  /**
	   * Backing data, held by reference. Every map must hold goods_price, because getView calls
	   * toString on it. Changes to the list appear only after notifyDataSetChanged.
	   */
	  List<Map> list;
	  TodayBigAdapter.ItemOnClickTodayListener mListener;
	  
	  
	  @SuppressWarnings("unchecked")
	public ExcSellerOtherGoodsAdapter(Context mcontext, List<Map> mlist) {
		  
		  this.context=mcontext;
		  flater=LayoutInflater.from(context);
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
		// A null convertView means no row is available to recycle, so the layout is inflated and
		// its views are looked up once and cached in a new holder.
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_othergoods,null);
			holder.excinfo_othergoods_img = (ImageView) convertView.findViewById(R.id.excinfo_othergoods_img);
			holder.excinfo_othergoodsname_tv = (TextView) convertView.findViewById(R.id.excinfo_othergoodsname_tv);
			holder.excinfo_othergoodspoints_tv = (TextView) convertView.findViewById(R.id.excinfo_othergoodspoints_tv);
			holder.excinfo_othergoodscounts_tv = (TextView) convertView.findViewById(R.id.excinfo_othergoodscounts_tv);
			
			convertView.setTag(holder);	
		}else{
			holder=(ViewHolder) convertView.getTag();  
		}
		
		Map map=list.get(position);
		map.get("goods_id");
		String goods_price = map.get("goods_price").toString();
		
		holder.excinfo_othergoodsname_tv.setText(""+map.get("goods_name"));
		
		// The comparison is on the exact text 0.00. With exchange_integral 200 and goods_price
		// 15.00 the line reads 200积分 +￥15.00; with 0.00 it reads 200积分 with a trailing space. Text
		// such as 0 or 0.0 still shows the price part.
		if(!"0.00".equals(goods_price)){
			holder.excinfo_othergoodspoints_tv.setText(map.get("exchange_integral")+"积分"+" +￥"+goods_price);
		}else{
			holder.excinfo_othergoodspoints_tv.setText(map.get("exchange_integral")+"积分"+" ");
		}
		holder.excinfo_othergoodscounts_tv.setText("浏览量 "+map.get("click_count"));
		
		 String imageUrl=""+map.get("img");
		 // Only an empty img string falls back to the bundled launcher icon. Any other text goes
		 // to a new ImageLoaderManager built for this bind, with img_default passed as the default
		 // image.
		 if(!"".equals(imageUrl)){
			 ImageLoaderManager manager = new ImageLoaderManager(context);
			 manager.setViewImage(holder.excinfo_othergoods_img,imageUrl,R.drawable.img_default);
		 }else{
			 holder.excinfo_othergoods_img.setImageResource(R.drawable.ic_launcher);
		 }
		return convertView;
	}
	
	private class ViewHolder {

		ImageView excinfo_othergoods_img;
		TextView excinfo_othergoodsname_tv;
		TextView excinfo_othergoodspoints_tv;
		TextView excinfo_othergoodscounts_tv;//人气 浏览量

		}

}
