/*
 * Inflates or reuses one row per map and writes its tradeName into the title. On every bind it
 * attaches a fresh click listener to the row's inner list_item layout.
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

/**
 * Adapter listing trade names (tradeName); clicks report the tapped row position through delOnClick.
 */
public class MediaCompanyInfoTradeAdapter extends BaseAdapter {

	private LayoutInflater flater;
	List<Map> list;
	ItemElement3Listener mListener;

	public MediaCompanyInfoTradeAdapter(Context mcontext, List<Map> list) {
		flater = LayoutInflater.from(mcontext);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = flater.inflate(R.layout.activity_tabbar_media_bj_company_trade_item, null);
		}
		LinearLayout list_item = (LinearLayout) convertView.findViewById(R.id.list_item);
		TextView list_item_title = (TextView) convertView.findViewById(R.id.list_item_title);
		list_item_title.setText("" + list.get(position).get("tradeName"));
		// The listener is set again on each bind so a recycled row reports its current position,
		// not the one it was first built for.
		list_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps do nothing. The field is read at tap time, so
				// setListener may come after binding.
				if (mListener != null) {
					mListener.delOnClick(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * The position is the row index in list. For example, tapping the third row calls
	 * delOnClick(2).
	 */
	public interface ItemElement3Listener {
		void delOnClick(int position);
	}

	public void setListener(ItemElement3Listener delListener) {
		this.mListener = delListener;
	}
}
