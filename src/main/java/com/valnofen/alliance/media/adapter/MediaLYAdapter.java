/*
 * Binds rows with an avatar, name, time and content, reusing views through a ViewHolder tag. The q
 * flag from the constructor shows the delete and reply controls only when it equals 1. Three
 * listener types, set through overloads of setListener, receive the row position for taps on the
 * whole row, the reply control and the delete control.
 */
package com.valnofen.alliance.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MediaLYAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	List<Map> list;
	ItemALLListener mListener;
	ItemLYListener lyListener;
	ItemDELListener delListener;

	/**
	 * Only 1 shows the two action views. Any other value hides them, but their click handlers are
	 * still attached when listeners are set.
	 */
	private int mq;

	public MediaLYAdapter(Context mcontext, List<Map> list, int q) {
		context = mcontext;
		flater =  LayoutInflater.from(context);
		this.list = list;
		mq = q;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_tabbar_media_ly_item, null);
			holder.linear_media_ly = (LinearLayout) convertView.findViewById(R.id.linear_media_ly);
			holder.cimg_media_ly = (CircleImageView) convertView.findViewById(R.id.cimg_media_ly);
			holder.tv_vname = (TextView) convertView.findViewById(R.id.tv_vname);
			holder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_add_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			holder.tv_ly = (TextView) convertView.findViewById(R.id.tv_ly);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Values are read with "" + so missing keys show as "null", and a missing icon still goes
		// to the image loader.
		Map map = list.get(position);

		String icon = "" + map.get("icon");
		String vname = "" + map.get("vname");
		String add_time = "" + map.get("add_time");
		String content = "" + map.get("content");

		holder.tv_vname.setText(vname);
		holder.tv_add_time.setText(add_time);
		holder.tv_content.setText(content);

		if (mq == 1) {
			holder.tv_del.setVisibility(View.VISIBLE);
			holder.tv_ly.setVisibility(View.VISIBLE);
		} else {
			holder.tv_del.setVisibility(View.GONE);
			holder.tv_ly.setVisibility(View.GONE);
		}

		if (!"".equals(icon)) {
			ImageLoaderManager imageLoader = new ImageLoaderManager(context);
			imageLoader.setViewImage(holder.cimg_media_ly, icon, R.drawable.img_default);
		} else {
			holder.cimg_media_ly.setImageResource(R.drawable.img_default);
		}

		// Tap anywhere on the row container.
		if (mListener != null) {
			holder.linear_media_ly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.allOnClick(position);
				}
			});
		}
		if (lyListener != null) {
			holder.tv_ly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lyListener.lyOnClick(position);
				}
			});
		}

		if (delListener != null) {
			holder.tv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		LinearLayout linear_media_ly;
		CircleImageView cimg_media_ly;
		TextView tv_vname;
		TextView tv_add_time;
		TextView tv_content;
		TextView tv_del;
		TextView tv_ly;
	}

	public interface ItemALLListener {
		void allOnClick(int position);
	}

	/**
	 * setListener is overloaded three times and the argument's static type picks the field;
	 * passing a bare null needs a cast to select one overload.
	 */
	public void setListener(ItemALLListener iListener) {
		this.mListener = iListener;
	}

	public interface ItemLYListener {
		void lyOnClick(int position);
	}

	public void setListener(ItemLYListener lyListener) {
		this.lyListener = lyListener;
	}

	public interface ItemDELListener {
		void delOnClick(int position);
	}

	public void setListener(ItemDELListener delListener) {
		this.delListener = delListener;
	}

}
