/*
 * Backs a popup menu over a list of maps, one text row per map. Each row shows the map's value
 * under titleKey, and a tap reports the row's position to the listener set through setListener.
 * The public constructor fixes the key to "tradeName", and subclasses pick their own key through
 * the protected constructor.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 积分兑换列表的排序菜单：每行显示tradeName（子类可换成别的键），点一行告诉ItemElement3Listener它的位置。
 */
public class HPExcPointSortAdapter extends BaseAdapter {

	private LayoutInflater flater;
	private List<Map> list;
	private ItemElement3Listener mListener;
	/**
	 * Map key whose value becomes the text of each row; a row whose map lacks it shows "null".
	 */
	private final String titleKey;

	public HPExcPointSortAdapter(Context context, List<Map> list) {
		this(context, list, "tradeName");
	}

	protected HPExcPointSortAdapter(Context context, List<Map> list, String titleKey) {
		flater = LayoutInflater.from(context);
		this.list = list;
		this.titleKey = titleKey;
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
			// No holder is cached, so the title view is looked up again on every bind.
			convertView = flater.inflate(R.layout.popup_text_item, null);
		}
		((TextView) convertView.findViewById(R.id.popup_item_title)).setText("" + list.get(position).get(titleKey));
		// The click handler is set on every bind, because a recycled view still carries the
		// handler of the row it showed before; rebinding makes a tap report the current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before setListener has been called do nothing.
				if (mListener != null) {
					mListener.delOnClick(position);
				}
			}
		});
		return convertView;
	}

	public interface ItemElement3Listener {
		void delOnClick(int position);
	}

	public void setListener(ItemElement3Listener listener) {
		this.mListener = listener;
	}
}
