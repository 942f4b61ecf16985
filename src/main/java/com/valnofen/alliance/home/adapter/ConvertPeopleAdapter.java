/*
 * Lists redemption records from a list of maps, showing for each a masked name, the number of
 * units redeemed and the add_time text. Rows are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 积分兑换
 */
public class ConvertPeopleAdapter extends BaseAdapter {
	List<Map> list;
	Context context;
	private LayoutInflater flater;

	public ConvertPeopleAdapter(Context mcontext, List<Map> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
	}

	@Override
	public int getCount() {
		// No null check, so the list passed to the constructor must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mview;
		if (convertView == null) {
			mview = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_anew_convert_people,
					null);
			mview.tv_people_name = (TextView) convertView.findViewById(R.id.tv_people_name);
			mview.tv_people_again=(TextView)convertView.findViewById(R.id.tv_people_again);
			mview.tv_people_time=(TextView)convertView.findViewById(R.id.tv_people_time);
			convertView.setTag(mview);
		} else {
			mview = (ViewHolder) convertView.getTag();
		}
		Map map=list.get(position);
		// The trailing space keeps the string at least one character long, so substring(0,1)
		// cannot throw. "abc" shows as "a***", and a missing name becomes "null " and shows as
		// "n***".
		String show_name=map.get("showname")+" ";
		mview.tv_people_name.setText(show_name.substring(0,1)+"***");
		// An orders value of 3 shows as 兑换3份.
		mview.tv_people_again.setText("兑换"+map.get("orders")+"份");
		// The appended space makes a missing add_time read "null " rather than fail.
		mview.tv_people_time.setText(map.get("add_time")+" ");
		return convertView;
	}


	private class ViewHolder {
		public TextView tv_people_name,tv_people_again,tv_people_time;
	}


	ItemRegionListener mListener;

	public void setListener(ItemRegionListener listener) {
		this.mListener = listener;
	}
	public interface ItemRegionListener {
		public void OnRegionClick(int pos);
	}
}
