/*
 * Binds category maps to grid cells of activity_home_more_gv_item, showing each cat_name and a
 * badge image chosen from the flag entry. Cells reuse a ViewHolder stored in the view tag. Clicks
 * on a cell's layout are passed by position to the CatItemMoreGvClick set through
 * setCatItemOnclick.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class HomeMoreAdpter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	private List<Map> catInfoList;
	private CatItemMoreGvClick mListener;

	public HomeMoreAdpter(Context context, List<Map> catInfoList) {
		this.context = context;
		this.catInfoList = catInfoList;
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero cells, so getView is not asked to bind any.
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

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_more_gv_item,null);
			holder.more_gv_item_layout = (RelativeLayout)convertView.findViewById(R.id.more_gv_item_layout);
			holder.mrore_gv_name = (TextView) convertView.findViewById(R.id.mrore_gv_name);
			holder.ishot = (ImageView)convertView.findViewById(R.id.ishot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (catInfoList != null) {
			holder.mrore_gv_name.setText(""+ catInfoList.get(position).get("cat_name"));
			// Built by string concatenation, so a missing entry becomes the text null and reaches
			// the branch that hides the badge.
			String flag = ""+ catInfoList.get(position).get("flag");
			
			if(flag==null){
				holder.ishot.setVisibility(View.GONE);
			}else{
				
				// Only "new" and "hot" set and show a badge background here; any other value hides
				// the badge.
				if("new".equals(flag)){
					holder.ishot.setBackgroundResource(R.drawable.jfdh_05);
					holder.ishot.setVisibility(View.VISIBLE);
				}else if("hot".equals(flag)){
					holder.ishot.setBackgroundResource(R.drawable.jfdh_03);
					holder.ishot.setVisibility(View.VISIBLE);
				}else{
					holder.ishot.setVisibility(View.GONE);
				}
			}
			
		}

		// Wired at bind time, so setCatItemOnclick has to be called before the cells are drawn for
		// their clicks to be delivered.
		if (mListener != null) {
			holder.more_gv_item_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.OnCatGvItemClick(position);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {
		RelativeLayout more_gv_item_layout;
		TextView mrore_gv_name;
		ImageView ishot;
	}

	public interface CatItemMoreGvClick {
		public void OnCatGvItemClick(int position);
	}

	/**
	 * Replaces any earlier listener; only cells bound afterwards use it.
	 */
	public void setCatItemOnclick(CatItemMoreGvClick itemListener) {
		mListener = itemListener;
	}
}
