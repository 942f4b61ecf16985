/*
 * Binds saved address maps to rows showing recipient name, phone and a one-line address, and
 * reports row taps by position through ItemElementListener. The type string, fixed in the
 * constructor, decides whether the arrow marker is shown. Rows are recycled through a ViewHolder
 * kept in the view tag, so every bind must reset each text it shows.
 */
package com.valnofen.alliance.my.adapter;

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

public class CollectAddressAdapter extends BaseAdapter {
Context context;
private LayoutInflater flater;
List<Map> list;
String type;

ItemElementListener mListener;
public interface ItemElementListener {    

	public void delOnClick(int position); 
}
public CollectAddressAdapter(Context mcontext,
		List<Map> list,String type) {
	context = mcontext;
	flater = LayoutInflater.from(context);
	this.list = list;
	this.type = type;
}

public int getCount() {
	return list.size();
}

public Object getItem(int position) {
	return null;
}

public long getItemId(int position) {
	return 0;
}

public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;

	if (convertView == null) {
		holder = new ViewHolder();
		convertView = flater.inflate(R.layout.activity_tabbar_my_collect_address_item, null);
		holder.linear_my_collect_address = (LinearLayout)convertView.findViewById(R.id.linear_my_collect_address);
		holder.tv_recv_name = (TextView)convertView.findViewById(R.id.tv_recv_name);
		holder.tv_tel = (TextView)convertView.findViewById(R.id.tv_tel);
		holder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
		holder.tv_arrows = (TextView)convertView.findViewById(R.id.tv_arrows);
		convertView.setTag(holder);
	}else{
		holder = (ViewHolder) convertView.getTag();
	}
	
	Map map = list.get(position);
	
	

	// With type "2" the arrow is hidden. Nothing makes it visible again, which holds only because
	// type stays the same for the life of the adapter.
	if("2".equals(type)){
		holder.tv_arrows.setVisibility(View.GONE);
	}
	// Each value passes through string concatenation, so a missing key shows as "null" instead of
	// throwing.
	String recv_name = ""+map.get("recv_name");
	String tel = ""+map.get("tel");
	String province = ""+map.get("province");
	String city = ""+map.get("city");
	String district= ""+map.get("district");
	String address = ""+map.get("address");
	holder.tv_recv_name.setText(recv_name);
	holder.tv_tel.setText(tel);
	// The address line joins city, a space, then district and street with no gap, so "A", "B" and
	// "C" give "A BC". Province is not shown.
	holder.tv_address.setText(city+" "+district+address);
	if(mListener != null) {
		holder.linear_my_collect_address.setOnClickListener(new View.OnClickListener() {            
             @Override
             public void onClick(View v) {
                  mListener.delOnClick(position);
             }
        });
   }
	return convertView;
}
private class ViewHolder {
	LinearLayout linear_my_collect_address;
	TextView tv_recv_name;
	TextView tv_tel;
	TextView tv_address;
	TextView tv_arrows;
}
public void setListener(ItemElementListener listener) {
	this.mListener = listener;
}
}
