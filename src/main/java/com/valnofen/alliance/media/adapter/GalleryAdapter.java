/*
 * Backs a RecyclerView strip. onCreateViewHolder inflates a row and stores its image and text
 * views in the holder. onBindViewHolder fills them from each map's goods_name and goods_img,
 * loading the image through ImageLoaderManager.
 */
package com.valnofen.alliance.media.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 自媒体页的商品横条：每项一张图和商品名，点击按位置回报。
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	ImageLoaderManager manager;
	List<Map> list;

	private OnItemGClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemGClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public GalleryAdapter(Context context, List<Map> mlist) {
		mInflater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
		list = mlist;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Passing the parent with attachToRoot false gives the item proper layout params without
		// adding it, because RecyclerView adds it itself.
		View view = mInflater.inflate(R.layout.aaigo_activity_homepage_brand_item, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg = (ImageView) view.findViewById(R.id.brand_img);
		viewHolder.brand_tv = (TextView) view.findViewById(R.id.brand_tv);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		Map map = list.get(position);
		viewHolder.brand_tv.setText("" + map.get("goods_name"));
		manager.setViewImage(viewHolder.mImg, "" + map.get("goods_img"), R.drawable.img_small_default);
		// The click listener is attached at bind time only if one is already set. Call
		// setOnItemClickLitener before items bind, or earlier rows get no handler until they are
		// bound again.
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the value captured at bind time, not re-read when the tap
					// happens.
					mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
				}
			});
		}
	}

	/**
	 * Holds the views found once per inflated row, so binding does not call findViewById again.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mImg;
		TextView brand_tv;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface OnItemGClickLitener {
		void onItemClick(View view, int position);
	}
}
