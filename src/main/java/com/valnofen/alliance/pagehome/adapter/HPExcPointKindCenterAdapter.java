/*
 * Turns a list of category maps into rows that show each cat_name. A row tap is reported by
 * position to a CatCItemLvClick set with setCatItemOnclick. A null list counts as empty, and
 * getItem returns the row's map.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 首页-兑换积分第一个界面-中间
 */
public class HPExcPointKindCenterAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	CatCItemLvClick mListener;
	private List<Map> catNameList;

	public HPExcPointKindCenterAdapter(Context context, List<Map> catNameList) {

		this.context = context;
		this.catNameList = catNameList;
		flater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		// A null list gives zero rows, so the view asks for no items and getView is not reached.
		return catNameList == null ? 0 : catNameList.size();
	}

	@Override
	public Object getItem(int position) {

		return catNameList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater
					.inflate(
							R.layout.aaigo_activity_homepage_excpoint_list_centerlv_item,
							null);

			holder.cat_lv_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.cat_lv_item_layout);
			holder.cat_secconed_name = (TextView) convertView
					.findViewById(R.id.cat_secconed_name);
			holder.tv_kinds_counts = (TextView) convertView
					.findViewById(R.id.tv_kinds_counts);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with "" turns the value into text without calling toString, so a map
		// lacking cat_name does not throw.
		holder.cat_secconed_name.setText(catNameList.get(position).get(
				"cat_name")
				+ "");

		// Only rows bound after setCatItemOnclick get a click handler; rows bound earlier have
		// none until they are bound again.
		if (mListener != null) {
			holder.cat_lv_item_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mListener.OnCatItemClick(position);
				}
			});
		}

		return convertView;
	}

	public void setCatItemOnclick(CatCItemLvClick itemListener) {
		this.mListener = itemListener;
	}

	public interface CatCItemLvClick {
		public void OnCatItemClick(int position);
	}

	public class ViewHolder {

		TextView cat_secconed_name;
		RelativeLayout cat_lv_item_layout;
		public TextView tv_kinds_counts;
	}

}
