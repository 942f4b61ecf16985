/*
 * Feeds a ListView with region rows from a list of maps, using each map's "region_name" value as
 * the row title. getView inflates a row once and caches its views in a ViewHolder stored as the
 * view tag, then reuses it for recycled rows. The status value given at construction picks the row
 * background. A listener set through setListener receives the tapped row's position.
 */
package com.valnofen.alliance.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class RegionAddressAdapter extends BaseAdapter{
	Context context;
	List<Map> list;
	private LayoutInflater flater;
	int status;

	public RegionAddressAdapter(Context mcontext,List<Map> list,int status) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = list;
		this.status = status;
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = flater.inflate(R.layout.activity_tabbar_media_bj_company_trade_item, null);
			holder.list_item=(LinearLayout) view.findViewById(R.id.list_item);
			holder.list_item_title = (TextView)view.findViewById(R.id.list_item_title) ;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Only status 0 and 1 set a background; any other value leaves the background the inflated
		// or recycled row already has.
		if(status == 0) {
			holder.list_item.setBackgroundResource(R.drawable.listview_selector);
		} else if(status == 1) {
			holder.list_item.setBackgroundResource(R.drawable.listview_selector1);
		}
		Map map = list.get(position);
		// Concatenating with an empty string turns a missing key into the text "null" instead of a
		// null reference.
		String regionId = ""+map.get("region_id");
		String location_name = ""+map.get("region_name");
		String parentId = ""+map.get("parent_id");
		holder.list_item_title.setText(location_name);
		// The click handler is attached only if setListener was called before this row was bound;
		// rows bound earlier get it when they are bound again.
		if(mListener!=null) {
			holder.list_item.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
	        });
		}
		return view;
	}
	
	private class ViewHolder {
		LinearLayout list_item;
		TextView list_item_title;
	}
	ItemElementleListener mListener;
	public void setListener(ItemElementleListener listener){
		mListener = listener;
	}
	public interface ItemElementleListener {
		public void delOnClick(int position);
	}
	
}
