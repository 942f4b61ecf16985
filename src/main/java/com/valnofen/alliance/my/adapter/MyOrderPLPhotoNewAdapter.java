/*
 * Shows one image per map, taking a Bitmap from item_small_img. The list holds decoded bitmaps,
 * not image addresses.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 评价的图片格子：每格显示item_small_img（第0格是“添加”图）。
 */
public class MyOrderPLPhotoNewAdapter extends BaseAdapter {

	private LayoutInflater flater;
	/**
	 * Held by reference, so a bitmap added to this list shows only after notifyDataSetChanged.
	 */
	private List<Map> list;

	public MyOrderPLPhotoNewAdapter(Context context, List<Map> list) {
		flater = LayoutInflater.from(context);
		this.list = list;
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

	/**
	 * Each item_small_img value must be a Bitmap or null. Null clears the image, and any other
	 * type fails the cast with a ClassCastException.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = flater.inflate(R.layout.order_pl_photo_item, null);
		}
		((ImageView) convertView.findViewById(R.id.order_pl_photo)).setImageBitmap((Bitmap) list.get(position).get("item_small_img"));
		return convertView;
	}
}
