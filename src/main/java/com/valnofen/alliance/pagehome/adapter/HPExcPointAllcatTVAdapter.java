/*
 * Binds the second-level category cells inside each grid of HPExcPointAllcatAdapter and shows only
 * each map's cat_name; taps on the grid are handled by the parent adapter.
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
 * 首页-积分兑换部分-商家列表--全部分类的列表的适配器
 */
public class HPExcPointAllcatTVAdapter extends BaseAdapter {

	Context context;

	/**
	 * Sub-category maps parsed by the parent adapter; the list must not be null for getCount, and
	 * every map needs cat_name, because getView calls toString on it.
	 */
	List<Map> list;

	private LayoutInflater flater;

	public HPExcPointAllcatTVAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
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
		ViewHolder mview;
		if (convertView == null) {
			mview = new ViewHolder();
			convertView = flater
					.inflate(
							R.layout.aaigo_activity_homepage_excpoint_allcat_item_tv,
							null);
			mview.tv_item_catname = (TextView) convertView
					.findViewById(R.id.tv_item_catname);
			convertView.setTag(mview);
		} else {
			mview = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);

		mview.tv_item_catname.setText(map.get("cat_name").toString());

		return convertView;

	}

	public class ViewHolder {

		public TextView tv_item_catname;

	}

}
