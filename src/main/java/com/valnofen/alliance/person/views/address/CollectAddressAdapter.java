/*
 * Renders each address map as a row showing recipient name, phone, and city followed by the street
 * address, reusing inflated rows through a ViewHolder stored in the view tag. It keeps the list
 * object passed to the constructor rather than a copy, so the caller's removals appear after
 * notifyDataSetChanged. Row clicks and arrow clicks are forwarded with the row position to the
 * listeners set on it.
 */
package com.valnofen.alliance.person.views.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class CollectAddressAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> list;
	ItemElementListener mListener;
	PopWindListener onListener;
	String type;

	public CollectAddressAdapter(Context mcontext, List<Map> list,String type) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {

		// The row count follows the shared list.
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
		// A row is inflated only when no recycled view is offered; a recycled view already carries
		// its holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_person_set_collectaddress_item, null);
			holder.linear_my_collect_address = (LinearLayout) convertView.findViewById(R.id.linear_my_collect_address);
			holder.tv_recv_name = (TextView) convertView.findViewById(R.id.tv_recv_name);
			holder.tv_tel= (TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_arrows= (LinearLayout) convertView.findViewById(R.id.tv_arrows);
			holder.is_select= (ImageView) convertView.findViewById(R.id.is_select);
			
			convertView.setTag(holder);
			
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// Concatenating with "" turns a missing key into the text "null" instead of throwing.
		String recv_name = "" + map.get("recv_name");
		String tel = "" + map.get("tel");
		String province = "" + map.get("province");
		String city = "" + map.get("city");
		String address = "" + map.get("address");
		holder.tv_recv_name.setText(recv_name);
		holder.tv_tel.setText(tel);
		holder.tv_address.setText(city+" "+address);
		// Click listeners are rebound on every call because a recycled row may now show a
		// different position; the row click is wired only when setListener was called.
		if(mListener!=null){
			holder.linear_my_collect_address.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mListener.delOnClick(position);
				}
			});
		}
		
		// The arrow is always wired, so setItemListener must be called before any arrow is tapped,
		// or the click throws a NullPointerException.
		holder.tv_arrows.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onListener.OnClick(arg0, position);
				
			}
		});
		return convertView;

	}

	private class ViewHolder {
		LinearLayout linear_my_collect_address;
		TextView tv_recv_name;
		TextView tv_tel;
		TextView tv_address;
		LinearLayout tv_arrows;
        ImageView is_select;
	}

	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
		
	}
	public void setItemListener(PopWindListener listener) {
		this.onListener = listener;
		
	}
	public interface ItemElementListener { 
		public void delOnClick(int position); 
	}
	public interface PopWindListener { 
		public void OnClick(View view, int pos); 
	}
}
