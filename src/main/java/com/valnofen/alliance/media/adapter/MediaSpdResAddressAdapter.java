/*
 * Lists location names as tappable rows, reusing views through a ViewHolder tag, and reports the
 * tapped position to the listener set with setListener. Status 0 gives rows the list selector
 * background.
 */
package com.valnofen.alliance.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MediaSpdResAddressAdapter extends BaseAdapter {

	Context context;
	int status;
	private LayoutInflater flater;
	List<Map> list;
	ItemElementListener mListener;

	public MediaSpdResAddressAdapter(Context mcontext, List<Map> list, int status) {
		context = mcontext;
		flater =  LayoutInflater.from(context);
		this.list = list;
		this.status = status;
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
			convertView = flater.inflate(R.layout.activity_tabbar_media_bj_company_trade_item, null);
			holder.list_item = (LinearLayout) convertView.findViewById(R.id.list_item);
			holder.list_item_title = (TextView) convertView.findViewById(R.id.list_item_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set only for status 0 and never reset, so with any other status rows keep the layout's
		// own background.
		if (status == 0) {
			holder.list_item.setBackgroundResource(R.drawable.listview_selector);
		}

		Map map = list.get(position);
		// id and parent_id are read here, but only location_name is shown.
		String id = "" + map.get("id");
		String location_name = "" + map.get("location_name");
		String parentId = "" + map.get("parent_id");

		holder.list_item_title.setText(location_name);

		if (mListener != null) {
			holder.list_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Fires on any tap on the row, with that row's position.
					mListener.delOnClick(position);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {
		LinearLayout list_item;
		TextView list_item_title;
	}

	public interface ItemElementListener {
		void delOnClick(int position);
	}

	public void setListener(ItemElementListener delListener) {
		this.mListener = delListener;
	}

}
