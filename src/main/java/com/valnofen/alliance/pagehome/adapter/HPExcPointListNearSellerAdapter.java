/*
 * Binds rows for dealers near an exchange item, showing name, address, a distance cut to four
 * characters with a Km suffix, and the dealer image. getView reads each map as text. The image
 * loader is created once, on the first row that has an image, and reused after that. Rows carry no
 * click handling of their own.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.home.adapter.TodayBigAdapter;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 积分兑换-商品详情-周边商圈列表适配器
 */
public class HPExcPointListNearSellerAdapter extends BaseAdapter{
	
    Context context;

    /**
     * Dealer maps; the list must not be null for getCount.
     */
    List<Map> list;

    private LayoutInflater flater;
    TodayBigAdapter.ItemOnClickTodayListener mListener;
    ImageLoaderManager manager;
    
    public HPExcPointListNearSellerAdapter(Context mcontext,List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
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
					R.layout.aaigo_activity_homepage_excpoint_list_detail_circleitem, null);
			
			holder.excinfo_nearseller_img=(RoundedImageView)convertView.findViewById(R.id.excinfo_nearseller_img);
			holder.excinfo_nearsellername_tv=(TextView)convertView.findViewById(R.id.excinfo_nearsellername_tv);
			holder.excinfo_nearsellerpoints_tv=(TextView)convertView.findViewById(R.id.excinfo_nearsellerpoints_tv);
			holder.excinfo_nearsellercounts_tv=(TextView)convertView.findViewById(R.id.excinfo_nearsellercounts_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);
		
		final String lat = map.get("lat")+"";
        final String lng = map.get("lng")+"";
        final String dealer_id = map.get("dealer_id")+"";
        // An absent "distance" is treated as an empty string.
        final String distance=map.get("distance")==null?"":map.get("distance").toString();
        
		holder.excinfo_nearsellername_tv.setText(""+map.get("dealer_name"));
		
		holder.excinfo_nearsellerpoints_tv.setText(""+map.get("address"));
		
		// Distance text longer than four characters is cut to its first four, so "12.3456" becomes
		// "12.3Km" and "0.5" stays "0.5Km"; an empty distance shows just "Km".
		if (distance.length()>4) { 
			holder.excinfo_nearsellercounts_tv.setText(distance.substring(0, 4)+"Km");
		}else{
			holder.excinfo_nearsellercounts_tv.setText(distance+"Km");
		}
		
		String imageUrl=""+map.get("dealer_img");
		if (!"".equals(imageUrl)) {
			// Created lazily and kept in the field, so every later row reuses one loader.
			if (manager==null) {
				manager=new ImageLoaderManager(context);
			}
			 manager.setViewImage(holder.excinfo_nearseller_img, imageUrl,
			 R.drawable.img_default);	
		}else{
			// Rows without an image URL show the launcher icon, not the img_default placeholder
			// used by the loader.
			holder.excinfo_nearseller_img.setImageResource(R.drawable.ic_launcher);
		}
		
		return convertView;
	}
    
    private class ViewHolder {

	       RoundedImageView excinfo_nearseller_img;  //商圈图片
           TextView  excinfo_nearsellername_tv;      //商圈名字
           TextView  excinfo_nearsellerpoints_tv;    //商圈地址
           TextView  excinfo_nearsellercounts_tv;	 //商圈距离 
	 }

}
