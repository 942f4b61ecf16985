/*
 * Shows a list of JFExchangeEntity items as rows carrying the category name from getCat_name. Row
 * views are reused through a ViewHolder kept in the view tag. getItem returns the entity and
 * getItemId the position. A tap on the name text reports the position to the listener given to
 * setItemOnclick.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.home.entity.JFExchangeEntity;
import com.velvarix.activity.R;

import java.util.ArrayList;

public class PersonSellerScAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	private ArrayList<JFExchangeEntity> mEntities;
	private Context mContext;
	private OnItemClickNewGoods mListener;


	public PersonSellerScAdapter(Context context,ArrayList<JFExchangeEntity> list) {
			this.mContext = context;
			this.mEntities = list;
			mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The list passed to the constructor is held as given, so it must be non-null. Changes
		// made to it elsewhere appear after notifyDataSetChanged.
		return mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_sellersc_item, null);
			holder.gif_exchange_name = (TextView) convertView
					.findViewById(R.id.gif_exchange_name);
			holder.gif_exchange_icon = (ImageView) convertView
					.findViewById(R.id.gif_exchange_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JFExchangeEntity entity = mEntities.get(position);

		holder.gif_exchange_name.setText(entity.getCat_name());

		// The listener must be set before rows are bound; a row bound while it is null gets no
		// click handler from this call.
		if (mListener != null) {
			holder.gif_exchange_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mListener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView gif_exchange_name;
		ImageView gif_exchange_icon;
	}
	
	public interface OnItemClickNewGoods {
		public void ItemOnClick(int position);
	}
	public void setItemOnclick(OnItemClickNewGoods itemListener) {
		this.mListener = itemListener;
	}
	

}
