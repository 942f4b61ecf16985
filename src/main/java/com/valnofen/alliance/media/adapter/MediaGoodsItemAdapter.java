/*
 * Shows goods rows with an image, a name and a price line built from points and cash, reusing
 * views through a ViewHolder tag. Taps on the image are passed by position to the listener set
 * with setItemOnclick.
 */
package com.valnofen.alliance.media.adapter;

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

public class MediaGoodsItemAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	List<Map> list;
	ItemOnClickTodayListener mListener;

	public MediaGoodsItemAdapter(Context mcontext, List<Map> mlist) {
		context = mcontext;
		flater =  LayoutInflater.from(context);
		this.list = mlist;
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
			convertView = flater.inflate(R.layout.activity_mediagoods_item, null);
			holder.brand_img = (ImageView) convertView.findViewById(R.id.brand_img);
			holder.tv_media_goods_name = (TextView) convertView.findViewById(R.id.tv_media_goods_name);
			holder.tv_media_goods_price = (TextView) convertView.findViewById(R.id.tv_media_goods_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);

		String imageUrl = "" + map.get("goods_img");
		String goods_name = "" + map.get("goods_name");
		String goods_price = "" + map.get("goods_price");
		String goods_points = "" + map.get("goods_points");

		holder.tv_media_goods_name.setText(goods_name);
		// Only the exact text "0.00" counts as points-only. With points 100, price "0.00" gives
		// "100积分" and price "12.50" gives "100积分 + ￥12.50". "0" or "0.0" would still show the cash
		// part.
		if ("0.00".equals(goods_price)) {
			holder.tv_media_goods_price.setText(goods_points + "积分");
		} else {
			holder.tv_media_goods_price.setText(goods_points + "积分" + " + ￥" + goods_price);
		}

		// A missing key becomes "null", which is not empty and goes to the loader; only a really
		// empty URL shows the launcher icon.
		if (!"".equals(imageUrl)) {
			ImageLoaderManager imageLoader = new ImageLoaderManager(context);
			imageLoader.setViewImage(holder.brand_img, imageUrl, R.drawable.img_default);
		} else {
			holder.brand_img.setImageResource(R.drawable.ic_launcher);
		}

		// The handler captures position at bind time, so a recycled view reports the row it was
		// last bound to.
		if (mListener != null) {
			holder.brand_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView brand_img;
		TextView tv_media_goods_name;
		TextView tv_media_goods_price;
	}

	public interface ItemOnClickTodayListener {
		void ItemOnClick(int position);
	}

	public void setItemOnclick(ItemOnClickTodayListener iListener) {
		this.mListener = iListener;
	}

}
