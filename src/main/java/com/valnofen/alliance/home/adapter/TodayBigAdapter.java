/*
 * Fills a list or grid with one logo per map, loading the logo address through ImageLoaderManager
 * with img_default as the placeholder. A tap on a cell reports its position to the listener set
 * through setItemOnclick.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 今日品牌：每格一个品牌的logo，点一格告诉ItemOnClickTodayListener它的位置。
 */
public class TodayBigAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ImageLoaderManager mLoader;
	private List<Map> mList;
	private ItemOnClickTodayListener mListener;

	public TodayBigAdapter(Context context, List<Map> list) {
		mInflater = LayoutInflater.from(context);
		// One loader per adapter. ImageLoaderManager initialises the shared ImageLoader only the
		// first time.
		mLoader = new ImageLoaderManager(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.today_big_item, null);
		}
		ImageView logo = (ImageView) convertView.findViewById(R.id.today_big_img);
		mLoader.setViewImage(logo, mList.get(position).get("logo") + "", R.drawable.img_default);
		// A new click listener is set on every bind, so a recycled convertView reports its current
		// position, not the one it was built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before setItemOnclick are ignored, because the field is read when the tap
				// happens.
				if (mListener != null) {
					mListener.ItemOnClick(position);
				}
			}
		});
		return convertView;
	}

	public void setItemOnclick(ItemOnClickTodayListener listener) {
		mListener = listener;
	}

	public interface ItemOnClickTodayListener {
		void ItemOnClick(int position);
	}
}
