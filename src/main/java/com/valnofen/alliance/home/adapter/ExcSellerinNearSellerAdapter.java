/*
 * Binds a list of nearby-dealer maps to rows of the activity_home_nearseller layout, showing the
 * dealer name, address, a distance in Km and a picture. Rows reuse a ViewHolder stored in the view
 * tag. One ImageLoaderManager is created on the first row that has a picture and is shared by all
 * later binds.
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

public class ExcSellerinNearSellerAdapter extends BaseAdapter{

	 Context context;
	  private LayoutInflater flater;
	  List<Map> list;
	  TodayBigAdapter.ItemOnClickTodayListener mListener;
	  /**
	   * Created on first need in getView rather than in the constructor, then kept for the
	   * adapter's lifetime.
	   */
	  ImageLoaderManager manager ;
	  
	  @SuppressWarnings("unchecked")
	public ExcSellerinNearSellerAdapter(Context mcontext, List<Map> mlist) {
		  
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
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_nearseller,null);
			holder.excinfo_nearseller_img = (ImageView) convertView.findViewById(R.id.excinfo_nearseller_img);
			holder.excinfo_nearsellername_tv = (TextView) convertView.findViewById(R.id.excinfo_nearsellername_tv);
			holder.excinfo_nearsellerpoints_tv = (TextView) convertView.findViewById(R.id.excinfo_nearsellerpoints_tv);
			holder.excinfo_nearsellercounts_tv = (TextView) convertView.findViewById(R.id.excinfo_nearsellercounts_tv);
			
			convertView.setTag(holder);	
		}else{
			holder=(ViewHolder) convertView.getTag();  
		}
		
		Map map=list.get(position);
		map.get("lat");
		map.get("lng");
		map.get("dealer_id");
		// An absent "distance" is treated as an empty string.
		String distance = map.get("distance")==null?"":map.get("distance").toString();
		
		holder.excinfo_nearsellername_tv.setText(""+map.get("dealer_name"));
		holder.excinfo_nearsellerpoints_tv.setText(""+map.get("address"));
		// The distance text is cut to its first four characters before the unit is added. For
		// example, 1.23456 becomes 1.23Km, 0.5 stays 0.5Km, and an absent distance leaves just Km.
		if(distance.length()>4){
			holder.excinfo_nearsellercounts_tv.setText(distance.substring(0,4)+"Km");
		}else{
			holder.excinfo_nearsellercounts_tv.setText(distance+"Km");
		}
		String imageUrl=""+map.get("business_picture");
		 // An empty business_picture string shows the launcher icon. Any other text is passed to
		 // the shared loader with img_default as the default image.
		 if(!"".equals(imageUrl)){
			 if(manager==null){
			 manager = new ImageLoaderManager(context);}
			 manager.setViewImage(holder.excinfo_nearseller_img,imageUrl,R.drawable.img_default);
		 }else{
			 holder.excinfo_nearseller_img.setImageResource(R.drawable.ic_launcher);
		 }

		
		return convertView;
	}
	
	private class ViewHolder {

		ImageView excinfo_nearseller_img;
		TextView excinfo_nearsellername_tv;//为商户名称
		TextView excinfo_nearsellerpoints_tv;
		TextView excinfo_nearsellercounts_tv;

		}

}
