/*
 * Fills grid cells from a list of maps, each showing a cat_name label and an image loaded from its
 * img value, with a small placeholder when img is empty. Cells are recycled through a ViewHolder
 * in the view tag. A CatItemGvClick listener set before binding receives the tapped cell's
 * position.
 */
package com.valnofen.alliance.home.adapter;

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

public class CatThreeAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	private  List<Map> catInfoList;

	public CatThreeAdapter(Context context,List<Map> catInfoList) {
		this.context = context;
		this.catInfoList = catInfoList;
		this.flater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so getView is not called for any.
		return catInfoList == null ? 0 : catInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return catInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder=new ViewHolder();
			convertView=flater.inflate(R.layout.activity_china_gv_item, null);
			holder.cat_gv_layout=(LinearLayout)convertView.findViewById(R.id.cat_gv_layout);
			holder.gv_name=(TextView)convertView.findViewById(R.id.gv_name);
			holder.gv_icon=(ImageView)convertView.findViewById(R.id.gv_icon);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		if(catInfoList != null){
			holder.gv_name.setText(""+catInfoList.get(position).get("cat_name"));
		}
		// Only an empty string selects the placeholder. A missing img key gives null, which
		// differs from "", so the loader receives the text "null".
		if(!"".equals(catInfoList.get(position).get("img"))){
			ImageLoaderManager iml=new ImageLoaderManager(context);
			iml.setViewImage(holder.gv_icon, ""+catInfoList.get(position).get("img"), R.drawable.img_default);
		}else {
			// Set explicitly so a recycled cell does not keep the previous item's image.
			holder.gv_icon.setImageResource(R.drawable.img_small_default);
		}
		
		if(mListener!=null) {
			// Rebound on every call so a reused cell reports its current position.
			holder.cat_gv_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.OnCatGvItemClick(position);
				}
			});
		}
		return convertView;
	}
	
	public class ViewHolder {
		LinearLayout cat_gv_layout;
		TextView gv_name;
		ImageView gv_icon;
	}
	private CatItemGvClick mListener;
	public interface CatItemGvClick{
		public void OnCatGvItemClick(int position);
	}
	public void setCatItemOnclick(CatItemGvClick itemListener) {
		this.mListener=itemListener;
	}
	
}
