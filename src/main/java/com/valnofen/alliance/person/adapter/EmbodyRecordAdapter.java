/*
 * Supplies rows for a ListView from a list of maps. Each new row view is inflated from the record
 * item layout, and its linear layout and three text views are cached in a ViewHolder stored on the
 * view's tag. setItemOnclick only stores the given listener in mListener.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class EmbodyRecordAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater flater;
	private ImageLoaderManager manager;
	/**
	 * The caller's list is held by reference, not copied.
	 */
	List<Map> list;
	ItemOnClickTodayListener mListener;
	
	public EmbodyRecordAdapter(Context mcontext,List<Map> list_map) {
		super();
		this.context = mcontext;
		// The inflater comes from the context passed in, so the constructor needs a non-null
		// context.
		this.flater=LayoutInflater.from(context);
		this.list = list_map;
	}
	
	@Override
	public int getCount() {
		return 0;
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
		// A null convertView means there is no recycled row to reuse, so a new row is inflated and
		// its children are looked up once; otherwise the holder saved on the recycled view is read
		// back.
		if (convertView == null) {
			holder=new ViewHolder();
			// With a null parent the inflated root gets no layout params from a parent, so the
			// root's layout_width and layout_height from the XML are not applied.
			convertView = flater.inflate(R.layout.aaigo_activity_person_embody_record_item,null);
			holder.ll_embody_record_item = (LinearLayout) convertView.findViewById(R.id.ll_embody_record_item);
			holder.tv_embody_record_item_return = (TextView)convertView.findViewById(R.id.tv_embody_record_item_return);
			holder.tv_embody_record_item_money = (TextView) convertView.findViewById(R.id.tv_embody_record_item_money);
			holder.tv_embody_record_item_time = (TextView) convertView.findViewById(R.id.tv_embody_record_item_time);
			// Storing the holder on the tag is what lets the else branch get the same child views
			// back from a recycled row.
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}		
		
		return convertView;
	}
	/**
	 * Per-row cache of child views, filled once when a row is inflated.
	 */
	private class ViewHolder{
		public LinearLayout ll_embody_record_item;
		public TextView tv_embody_record_item_return;
		public TextView tv_embody_record_item_money;
		public TextView tv_embody_record_item_time;
	}
	
	/**
	 * Callback for a tapped row; it receives the row's position in the list.
	 */
	public interface ItemOnClickTodayListener{
		void ItemOnClick(int position);
    }
 public void setItemOnclick(ItemOnClickTodayListener itemListener) {
		this.mListener = itemListener;
	}
}
