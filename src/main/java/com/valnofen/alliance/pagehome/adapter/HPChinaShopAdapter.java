/*
 * Binds ChinaShopEntity items to grid cells that show a category name, a second detail line and an
 * icon set from a drawable resource id. Cells are reused through a ViewHolder kept in the view
 * tag. A tap on a cell's layout sends its position to the ItemOnClickChinaListener.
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

import com.valnofen.alliance.home.entity.ChinaShopEntity;
import com.velvarix.activity.R;

import java.util.List;

/**
 * 中国馆Adapter
 */
public class HPChinaShopAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	List<ChinaShopEntity> list;
	ItemOnClickChinaListener mListener;

	public HPChinaShopAdapter(Context mcontext, List<ChinaShopEntity> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null and getItemId returns 0, so listeners resolve the tapped item from
		// their own list by position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder mview;
		if (convertView == null) {
			mview = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_chinashop_gv_item, null);
			mview.goods_name_china = (TextView) convertView.findViewById(R.id.goods_name_china);
			mview.goods_name_china_two = (TextView) convertView.findViewById(R.id.goods_name_china_two);
			mview.goods_china_icon = (ImageView) convertView.findViewById(R.id.goods_china_icon);
			mview.china_layout = (LinearLayout) convertView.findViewById(R.id.china_layout);
			convertView.setTag(mview);
		} else {
			mview = (ViewHolder) convertView.getTag();
		}
		mview.goods_name_china.setText(list.get(position).getCategoryName());
		mview.goods_name_china_two.setText(list.get(position).getCategoryDetil());
		// The icon value is cast to Integer and used as a drawable resource id. When it equals the
		// empty string, nothing is set, so a recycled cell keeps the icon of the item it showed
		// before.
		if (!"".equals(list.get(position).getCategoryIcon())) {
			mview.goods_china_icon.setBackgroundResource((Integer) list.get(position).getCategoryIcon());
		}

		// The listener is checked at bind time; it must be set before the grid draws its cells, or
		// those cells stay without a click handler until they are bound again.
		if (mListener != null) {
			mview.china_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mListener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}

	/**
	 * Replaces the listener for cells bound from now on; cells already drawn keep the handler they
	 * were given.
	 */
	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		mListener = itemListener;
	}

	public interface ItemOnClickChinaListener {
		void ItemOnClick(int position);
	}

	public class ViewHolder {
		TextView goods_name_china; // 中国馆名称
		TextView goods_name_china_two; // 中国馆名称2
		ImageView goods_china_icon; // icon
		LinearLayout china_layout; // 布局
	}
}
