/*
 * Binds the new-arrivals list from maps with the keys img, name, dz and days. It has the same
 * structure as the flash-sale adapter but uses its own row layout and view ids. Each bind writes
 * all four fields through a ViewHolder kept in the view's tag, and the ImageLoaderManager built in
 * the constructor loads each image. Values are turned into text by concatenating them onto "", so
 * an absent key shows "null" instead of throwing.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 新品上市列表的适配器：每行一张图片、名称、折扣（dz）和剩余天数（days）。
 */
public class HPNewListingAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	private ImageLoaderManager manager;

	public HPNewListingAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		this.list = mlist;
		flater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row pays for the four findViewById calls; recycled rows get their
		// holder back from getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_newlisting_item, null);
			holder.newlisting_img = (ImageView) convertView.findViewById(R.id.newlisting_img);
			holder.newlisting_name = (TextView) convertView.findViewById(R.id.newlisting_name);
			holder.newlisting_dz = (TextView) convertView.findViewById(R.id.newlisting_dz);
			holder.newlisting_days = (TextView) convertView.findViewById(R.id.newlisting_days);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// Every bind sets the image again, so a recycled row does not keep the previous row's
		// picture; a null "img" reaches the loader as the text "null".
		manager.setViewImage(holder.newlisting_img, "" + map.get("img"), R.drawable.img_default);
		holder.newlisting_name.setText("" + map.get("name"));
		holder.newlisting_dz.setText("" + map.get("dz"));
		// dz and days are shown as they come from the server, with no number formatting.
		holder.newlisting_days.setText("" + map.get("days"));
		return convertView;
	}

	private class ViewHolder {
		ImageView newlisting_img;
		TextView newlisting_name;
		TextView newlisting_dz;
		TextView newlisting_days;
	}
}
