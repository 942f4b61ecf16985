/*
 * Binds a list of maps to tip rows, each showing the "txt" value as text and the "img" value as an
 * image loaded through the ImageLoaderManager it is given. Rows are reused through a ViewHolder
 * stored in the view tag. A click on a row's layout is passed to the ItemElementListener together
 * with the row position.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * @ClassName: AigoPopAdapter
 * @Description: 附近搜索 tips
 */
public class AigoPopAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	/**
	 * The list is held by reference; getCount reads its size each time, so changes made by the
	 * owner appear after notifyDataSetChanged.
	 */
	ArrayList<Map<String, Object>> publiczoneItem;
	ItemElementListener mListener;
	ImageLoaderManager manager;

	public AigoPopAdapter(Context mcontext, ArrayList<Map<String, Object>> list,ImageLoaderManager manager) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		publiczoneItem = list;
		this.manager = manager;
	}

	@Override
	public int getCount() {
		return publiczoneItem.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null and getItemId returns 0, so callers must look rows up in their own
		// list by position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder in its tag, so the child views are looked
		// up only when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_pop_tips_item, null);
			holder.baidumap_list_search_tv = (LinearLayout) convertView.findViewById(R.id.baidumap_list_search_tv);
			holder.baidumap_list = (TextView) convertView.findViewById(R.id.baidumap_list);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> data = publiczoneItem.get(position);
		// Concatenating with "" turns a missing "txt" key into the text "null" instead of
		// throwing.
		holder.baidumap_list.setText("" + data.get("txt"));
		manager.setViewImage(holder.imageView1, "" + data.get("img"), R.drawable.img_small_default);
		// The listener is checked at bind time, so rows drawn before setListener has been called
		// get no click handler until they are bound again.
		if (mListener != null) {
			holder.baidumap_list_search_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mListener.delOnClick(position);
				}
			});
		}

		return convertView;
	}

	public void setListener(ItemElementListener mListener) {
		this.mListener = mListener;
	}

	public interface ItemElementListener {
		void delOnClick(int position);
	}

	private class ViewHolder {
		TextView baidumap_list;
		LinearLayout baidumap_list_search_tv;
		ImageView imageView1;

	}

}
