/*
 * Binds a list of maps to rows built from one item layout, showing one text per row and reporting
 * row taps by position through ItemElementListener. The list is held by reference and read on
 * every bind, so the caller changes it and refreshes the adapter itself. setListener must run
 * before rows are bound, because a click handler is attached only while a listener is set.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.Map;

public class AigoMoneyTopAdapter extends BaseAdapter {
Context context;
private LayoutInflater flater;
ArrayList<Map<String, Object>> publiczoneItem;

ItemElementListener mListener;
public interface ItemElementListener {    

	public void delOnClick(int position); 
}
public AigoMoneyTopAdapter(Context mcontext,
		ArrayList<Map<String, Object>> publiczoneItem) {
	context = mcontext;
	flater = LayoutInflater.from(context);
	this.publiczoneItem = publiczoneItem;
}

public int getCount() {
	return publiczoneItem.size();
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
		convertView = flater.inflate(R.layout.baidumap_search_list_item, null);
		holder.baidumap_list_search_tv = (RelativeLayout)convertView.findViewById(R.id.baidumap_list_search_tv);
		holder.baidumap_list = (TextView)convertView.findViewById(R.id.baidumap_list);
		holder.imageView1 = (ImageView)convertView.findViewById(R.id.imageView1);
		// The icon is hidden once, when the row is inflated. Recycled rows keep it hidden because
		// no later code shows it again.
		holder.imageView1.setVisibility(View.INVISIBLE);
		convertView.setTag(holder);
	}else{
		holder = (ViewHolder) convertView.getTag();
	}
	
	Map map = publiczoneItem.get(position);
	// Each map is read under its own row index as a string key, so row 3 looks up "3". A missing
	// key shows as the text "null" because of the string concatenation.
	holder.baidumap_list.setText(""+map.get(position+""));
	if(mListener != null) {
		holder.baidumap_list_search_tv.setOnClickListener(new View.OnClickListener() {            
             @Override
             public void onClick(View v) {
                  mListener.delOnClick(position);
             }
        });
   }
	return convertView;
}
private class ViewHolder {
	RelativeLayout baidumap_list_search_tv;
	TextView baidumap_list;
	ImageView imageView1;
}
public void setListener(ItemElementListener listener) {
	this.mListener = listener;
}
}
