/*
 * Fills a grid of menu tiles from maps holding an image resource id and a caption, and forwards
 * tile taps by position through ItemPrGvListener. Tile views are recycled with a ViewHolder stored
 * in the view tag. Each bind resets the background, image and caption, so no content from an
 * earlier tile remains. The click handler is attached only if setPrGvListener was called before
 * the tile is bound.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MerchantCenterAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater flater;
	private int selectItem = -1;
	private ArrayList<HashMap<String, Object>> lstImageItem;           // 模块列表
	private ItemPrGvListener mListener;
	
	public MerchantCenterAdapter(Context context, ArrayList<HashMap<String, Object>> lstImageItem) {
		this.context = context;
		flater = LayoutInflater.from(this.context);
		this.lstImageItem = lstImageItem;
	}

	public int getCount() {
		return lstImageItem.size();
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
			convertView = flater.inflate(R.layout.pr_gv_item, null);
			holder.pr_gv_itemid = (LinearLayout) convertView.findViewById(R.id.pr_gv_itemid);
			holder.list_item_img = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.list_item_tv = (TextView) convertView.findViewById(R.id.ItemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each map needs "ItemImage" as an Integer drawable resource id and "ItemText" as the
		// caption.
		Map<String, Object> map = lstImageItem.get(position);
		// The tile background is set on every bind to the same light grey, parsed from a hex
		// string.
		holder.pr_gv_itemid.setBackgroundColor(CkxTrans.parseToColor("#F8F8F8"));
		// The cast requires an Integer. Any other type throws ClassCastException, and a missing
		// entry throws NullPointerException on unboxing.
		holder.list_item_img.setBackgroundResource((Integer) map.get("ItemImage")); // 修改ImageView背景
		holder.list_item_tv.setText(map.get("ItemText") + "");
		
		if (mListener != null) {
			// 为ViewHolder.pr_gv_itemid添加点击监听
			holder.pr_gv_itemid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
				
		return convertView;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public void setPrGvListener(ItemPrGvListener listener) {
		this.mListener = listener;
	}

	private class ViewHolder {
		LinearLayout pr_gv_itemid;
		ImageView list_item_img;
		TextView list_item_tv;
	}
	
	/**
	 * @description: 回调接口
	 */
	public interface ItemPrGvListener {
		public void delOnClick(int position);
	}

}
