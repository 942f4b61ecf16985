/*
 * Shows a ranking of goods, one map per row, with a rank badge, an image, the goods name and a
 * points line in orange. Rows reuse cached view holders, and the image is fetched through the
 * project's image loader. A row tap reports its position to an optional listener.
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

public class painterRankAdapter extends BaseAdapter {
	List<Map> list;
	Context context;
	private LayoutInflater flater;
	ItemElementListener mListener;

	public painterRankAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = mlist;
	}
	/**
	 * Cached child views for one row, stored as that row's tag.
	 */
	private class ViewHolder{
		LinearLayout aigo_ranking_layout;
		TextView aigo_ranking_pos;
		ImageView aigo_ranking_img;
		TextView aigo_ranking_tv1;
		TextView aigo_ranking_tv2;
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_aigo_ranking_pitem,
					null);
			viewHolder.aigo_ranking_layout = (LinearLayout) convertView.findViewById(R.id.aigo_ranking_layout);
			viewHolder.aigo_ranking_pos = (TextView) convertView.findViewById(R.id.aigo_ranking_pos);
			viewHolder.aigo_ranking_img = (ImageView) convertView.findViewById(R.id.aigo_ranking_img);
			viewHolder.aigo_ranking_tv1 = (TextView) convertView.findViewById(R.id.aigo_ranking_tv1);
			viewHolder.aigo_ranking_tv2 = (TextView) convertView.findViewById(R.id.aigo_ranking_tv2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		Map sys = (Map) this.list.get(position);

		// The top three positions get medal backgrounds with blank text, and later rows show the
		// 1-based rank, so position 9 shows "10". Both properties are set in every branch, so a
		// recycled row never keeps the previous style.
		if (position == 0) {
			viewHolder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_03);
			viewHolder.aigo_ranking_pos.setText("");
		} else if (1 == position) {
			viewHolder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_06);
			viewHolder.aigo_ranking_pos.setText("");
		} else if (2 == position) {
			viewHolder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_12);
			viewHolder.aigo_ranking_pos.setText("");
		} else {
			viewHolder.aigo_ranking_pos.setText(String.valueOf(position + 1));
			viewHolder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_15);
		}
		String goods_id = sys.get("goods_id") + "";
		String goods_name = sys.get("goods_name") + "";
		String points = sys.get("points") + "";
		String dealer_name = sys.get("dealer_name") + "";
		// A missing goods_name key shows as the text "null".
		viewHolder.aigo_ranking_tv1.setText(goods_name);
		// The points value sits inside an orange font tag after a fixed label and is rendered
		// through Html.fromHtml.
		viewHolder.aigo_ranking_tv2.setText(Html
				.fromHtml("积分量：<font color='#ff7200'>" + points
						+ "</font>"));
		// Forced visible on every bind, whatever state the inflated layout or an earlier binding
		// left it in.
		viewHolder.aigo_ranking_tv2.setVisibility(View.VISIBLE);
		String imgurl = sys.get("img") + "";
		// An empty image string shows the default image directly. Any other value, including
		// "null" from a missing key, goes to a loader created for this bind, with the default
		// image supplied.
		if (!"".equals(imgurl)) {
			ImageLoaderManager mImageLoaderManager = new ImageLoaderManager(
					context);
			mImageLoaderManager.setViewImage(viewHolder.aigo_ranking_img, imgurl,
					R.drawable.img_default);
		} else {
			viewHolder.aigo_ranking_img.setImageResource(R.drawable.img_default);
		}
		// Attached only while a listener is set; the tap passes the position captured at bind
		// time.
		if (mListener != null) {
			viewHolder.aigo_ranking_layout.setOnClickListener(new OnClickListener() {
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
