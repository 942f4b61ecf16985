/*
 * Binds a list of maps to rows showing an avatar, name, time, a type badge and content text,
 * reusing row views through a ViewHolder tag. Two constructor flags shape every row: sel hides or
 * shows the edit/delete area, and status decides whether content is cut to 50 characters. Edit and
 * delete taps are passed on by position to the listeners set through editListener and delListener.
 */
package com.valnofen.alliance.media.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MediaFBAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	/**
	 * Held by reference; getCount and getView read it on each call, so the owner's changes appear
	 * after the list view refreshes.
	 */
	List<Map> list;
	private int mStatus;
	private int mSel;
	ItemEditListener eListener;
	ItemDelListener dListener;

	public MediaFBAdapter(Context mcontext, List<Map> list, int status, int sel) {
		context = mcontext;
		flater =  LayoutInflater.from(context);
		this.list = list;
		mStatus = status;
		mSel = sel;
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

			convertView = flater.inflate(R.layout.activity_tabbar_media_vp_fb_item, null);
			holder.circleImageView1 = (CircleImageView) convertView.findViewById(R.id.circleImageView1);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
			holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.zy_tv_edit = (TextView) convertView.findViewById(R.id.zy_tv_edit);
			holder.zy_tv_del = (TextView) convertView.findViewById(R.id.zy_tv_del);
			holder.linear_vi = (LinearLayout) convertView.findViewById(R.id.linear_vi);

			// Storing the holder lets a recycled view skip the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);

		// Concatenating with "" turns a missing key into the text "null" rather than an empty
		// string, so the emptiness checks below only catch values that really are empty.
		String content = "" + map.get("content");
		String time = "" + map.get("add_time");
		String name = "" + map.get("name");
		String theImgUrl = "" + map.get("theImgUrl");

		if (mSel == 0) {
			holder.linear_vi.setVisibility(View.GONE);
		} else {
			holder.linear_vi.setVisibility(View.VISIBLE);
		}

		if (!"".equals(theImgUrl)) {
			// A new ImageLoaderManager is built for every row that gets bound.
			ImageLoaderManager imageLoader = new ImageLoaderManager(context);
			imageLoader.setViewImage(holder.circleImageView1, theImgUrl, R.drawable.img_default);
		} else {
			holder.circleImageView1.setImageResource(R.drawable.img_default);
		}
		String infotype = "" + map.get("infotype");
		// infotype "1" and "2" each pick their own badge; any other value, including "null" for a
		// missing key, gets the third badge.
		if ("1".equals(infotype)) {
			holder.imageView1.setBackgroundResource(R.drawable.gong);
		} else if ("2".equals(infotype)) {
			holder.imageView1.setBackgroundResource(R.drawable.xu);
		} else {
			holder.imageView1.setBackgroundResource(R.drawable.gonggao);
		}
		holder.textView1.setText(name);
		holder.textView4.setText(time);

		if (mStatus == 1) {
			// Content of 50 characters or more is cut: 80 characters give the first 50 plus "...".
			// The cut is made on the raw markup before Html.fromHtml parses it.
			if (content.length() < 50) {
				holder.textView2.setText(Html.fromHtml(content));
			} else {
				String allcontent = content.substring(0, 50) + "...";
				holder.textView2.setText(Html.fromHtml(allcontent));
			}
		} else {
			holder.textView2.setText(Html.fromHtml(content));
		}

		// Each handler captures this row's position, so binding a recycled view replaces the
		// handler from its earlier row.
		if (eListener != null) {
			holder.zy_tv_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					eListener.editOnClick(position);
				}
			});
		}

		if (dListener != null) {
			holder.zy_tv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dListener.dOnClick(position);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {

		CircleImageView circleImageView1;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
		ImageView imageView1;
		TextView zy_tv_edit;
		TextView zy_tv_del;
		LinearLayout linear_vi;

	}

	public interface ItemDelListener {
		void dOnClick(int position);

	}

	/**
	 * getView reads the listener only at bind time, so rows bound before this call get no delete
	 * handler until they are bound again.
	 */
	public void delListener(ItemDelListener listener) {
		this.dListener = listener;
	}

	public interface ItemEditListener {
		void editOnClick(int position);
	}

	public void editListener(ItemEditListener listener) {
		this.eListener = listener;
	}

}
