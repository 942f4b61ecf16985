/*
 * Fills a list of goods rows, one map per row, each showing an image, a name and a points value in
 * red. Row views are cached in a holder on first inflation and then reused. A row tap reports its
 * position to an optional listener.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class WroksConcertAdapter extends BaseAdapter {
	List<Map> list;
	Context context;
	ItemElementListener mListener;
	int myStatus;
	private LayoutInflater flater;

	public WroksConcertAdapter(int status, Context mcontext, List<Map> mlist) {
		myStatus = status;
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
	}

	/**
	 * Caches a row's child views so that recycled rows skip the view lookups.
	 */
	private class ViewHolder {
		LinearLayout work_layout;
		ImageView work_img;
		TextView work_tv1;
		TextView work_tv2;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// A recycled row arrives with its holder already set as the tag by the first-inflation
		// branch.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_anew_work_item, null);
			viewHolder.work_layout = (LinearLayout) convertView.findViewById(R.id.work_layout);
			viewHolder.work_img = (ImageView) convertView.findViewById(R.id.work_img);
			viewHolder.work_tv1 = (TextView) convertView.findViewById(R.id.work_tv1);
			viewHolder.work_tv2 = (TextView) convertView.findViewById(R.id.work_tv2);
			convertView.setTag(viewHolder);// 缓存一行布局
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map sys = (Map) this.list.get(position);
		String goods_id = sys.get("goods_id") + "";
		String cat_id = sys.get("cat_id") + "";
		String goods_name = sys.get("goods_name") + "";
		String show_points = sys.get("show_points") + "";
		viewHolder.work_tv1.setText(goods_name);
		// The points value is wrapped in a red font tag and rendered through Html.fromHtml, so any
		// markup inside the value is also interpreted.
		viewHolder.work_tv2.setText(Html
				.fromHtml("<font color='red'>" + show_points + "</font>"));
		String imgurl = sys.get("img") + "";
		// Only an empty string skips the loader; a missing key gives "null", which is passed on as
		// the URL, with the default image supplied to the loader.
		if (!"".equals(imgurl)) {
			ImageLoaderManager mImageLoaderManager = new ImageLoaderManager(context);
			mImageLoaderManager.setViewImage(viewHolder.work_img, imgurl,
					R.drawable.img_default);
		} else {
			viewHolder.work_img.setImageResource(R.drawable.img_default);
		}

		// Attached only while a listener is set; the handler reads mListener at tap time and
		// reports the position captured for this binding.
		if (mListener != null) {
			viewHolder.work_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}

	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}

	/**
	 * Called with the list position of the tapped row.
	 */
	public interface ItemElementListener {
		public void delOnClick(int position);
	}

}
