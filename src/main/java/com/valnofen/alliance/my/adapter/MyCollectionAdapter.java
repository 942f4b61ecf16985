/*
 * Binds collected contacts to rows with an avatar, name and phone, plus a second tappable view
 * whose visibility depends on the status passed first to the constructor. Row taps go to
 * ItemElementListener and taps on that second view go to ItemSCListener, each with the row
 * position. Each handler is attached only if its listener was set before binding. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.valnofen.alliance.my.adapter;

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

public class MyCollectionAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> list;
	int myStatus;

	ItemElementListener mListener;

	public interface ItemElementListener {

		public void delOnClick(int position);
	}

	ItemSCListener scListener;

	public interface ItemSCListener {

		public void delscOnClick(int position);
	}

	public MyCollectionAdapter(int status, Context mcontext, List<Map> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
		myStatus = status;
	}

	public int getCount() {
		return list.size();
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
			convertView = flater.inflate(R.layout.activity_tabar_my_collect_item,null);
			holder.collect_layout = (LinearLayout) convertView.findViewById(R.id.collect_layout);
			holder.collect_touxiang = (CircleImageView) convertView.findViewById(R.id.collect_touxiang);
			holder.collect_name = (TextView) convertView.findViewById(R.id.collect_name);
			holder.collect_sc = (TextView) convertView.findViewById(R.id.collect_sc);
			holder.collect_phone = (TextView) convertView.findViewById(R.id.collect_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);

		// Status 0 shows the collect_sc view and status 1 hides it. Any other value leaves
		// whatever visibility the view already had.
		if (myStatus == 0) {
			holder.collect_sc.setVisibility(View.VISIBLE);
		} else if (myStatus == 1) {
			holder.collect_sc.setVisibility(View.GONE);
		}

		String theUserId = "" + map.get("theuserId");
		String mobile = "" + map.get("mobile");
		String vname = "" + map.get("vname");
		String company = "" + map.get("company");
		String trade = "" + map.get("trade");
		String logId = "" + map.get("logId");
		holder.collect_name.setText(vname);
		holder.collect_phone.setText(mobile);

		// A missing icon becomes the text "null", which is not empty, so the loader is still asked
		// to load it. Only an empty string goes straight to the default drawable.
		String imageUrl = "" + map.get("icon");
		if (!"".equals(imageUrl)) {
			// A new ImageLoaderManager is created for each bound row that has an icon, with
			// img_default as the placeholder.
			ImageLoaderManager loaderUtil = new ImageLoaderManager(context);
			loaderUtil.setViewImage(holder.collect_touxiang, imageUrl, R.drawable.img_default);
		} else {
			holder.collect_touxiang.setImageResource(R.drawable.img_default);
		}

		if (mListener != null) {
			holder.collect_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		// Both handlers capture the bound position, so a recycled row reports its current item
		// rather than the one it first showed.
		if (scListener != null) {
			holder.collect_sc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					scListener.delscOnClick(position);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		LinearLayout collect_layout;
		CircleImageView collect_touxiang;
		TextView collect_name;
		TextView collect_sc;
		TextView collect_phone;
	}

	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}

	public void setScListener(ItemSCListener listener) {
		this.scListener = listener;
	}
}
