/*
 * Binds a list of maps to list rows: getView inflates the row layout once, keeps its child views
 * in a ViewHolder stored as the row's tag, and fills the name, points text and image from that
 * row's map on every call. Two optional callbacks receive the clicked row position, one for the
 * whole row and one for the collect_sp_sc text. Set them before rows are bound, because getView
 * attaches a click handler only when its listener is already non-null.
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

public class MyCollectionSPAdapter extends BaseAdapter
{
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	ItemElementlListener mListener;
	ItemSPSCListener spListener;
	
	/**
	 * Keeps the given list by reference, so getCount and getView read whatever it holds when the
	 * list view next asks for rows.
	 */
	public MyCollectionSPAdapter(Context mcontext,List<Map> mlist)
	{
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = mlist;
	}
	
	@Override
	public int getCount() 
	{
		return list.size();
	}
	
	/**
	 * Always null, and getItemId always 0, so callers must look rows up in the list by position.
	 */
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
			convertView = flater.inflate(R.layout.activity_tabar_my_collect_sp_item, null);
			holder.collect_sp_layout = (LinearLayout) convertView.findViewById(R.id.collect_sp_layout);
			holder.collect_sp_touxiang = (ImageView) convertView.findViewById(R.id.collect_sp_touxiang);
			holder.collect_sp_name = (TextView) convertView.findViewById(R.id.collect_sp_name);
			holder.collect_sp_sc = (TextView) convertView.findViewById(R.id.collect_sp_sc);
			holder.collect_sp_jq = (TextView) convertView.findViewById(R.id.collect_sp_jq);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// Concatenating with "" turns a missing key into the text "null" rather than a null
		// reference; the showpoints check below relies on that to show an empty points field.
		String goodsId = ""+map.get("goods_id");
		String urlType = ""+map.get("url_type");
		String goods_name = ""+map.get("goods_name");	
		String showpoints = ""+map.get("showpoints");
		
		holder.collect_sp_name.setText(goods_name);
		if(showpoints==null || "null".equals(showpoints))
		{
			holder.collect_sp_jq.setText("");
		}else
		{
			holder.collect_sp_jq.setText(showpoints);
		}
		    String imageUrl = ""+map.get("img");
			// A non-empty URL goes to ImageLoaderManager with img_default as the placeholder; an
			// empty string sets img_default directly.
			if(!"".equals(imageUrl)){
				ImageLoaderManager mIageLoader = new ImageLoaderManager(context);
				mIageLoader.setViewImage(holder.collect_sp_touxiang, imageUrl, R.drawable.img_default);
			}else{
				 holder.collect_sp_touxiang.setImageResource(R.drawable.img_default);
			}
		
			// The position is captured when the row is bound, so clicking the fourth row reports
			// 3.
			if(mListener!=null){
				holder.collect_sp_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						mListener.delOnClick(position);
					}
				});
		    }
			
			if(spListener!=null){
				holder.collect_sp_sc.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						spListener.delspOnClick(position);
					}
				});
		    }

		return convertView;
	}

	private class ViewHolder
	{
		LinearLayout collect_sp_layout;
		ImageView collect_sp_touxiang;
		TextView  collect_sp_name;
		TextView  collect_sp_sc;
		TextView  collect_sp_jq;

	}
	// 删除店铺或收藏
	public interface ItemElementlListener
	{
		public void delOnClick(int position);
	}
	// 删除店铺或收藏
	public interface ItemSPSCListener
	{
		public void delspOnClick(int position);
	}

	public void setListener(ItemElementlListener listener)
	{
		mListener=listener;
	}
	
	public void setSpListener(ItemSPSCListener listener)
	{
		spListener=listener;
	}
}
