/*
 * Binds a list of goods maps to recommendation rows: icon, name, a price-plus-points line, an
 * optional limit badge, and a state button whose background is picked by the int type given at
 * construction. getView inflates a row once and caches its views in a ViewHolder stored as the
 * view tag, so recycled rows only rebind data. A tap on a row's info area reports the row position
 * to the listener set through setItemOnclick.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class N1seckLvAdapter extends BaseAdapter {

	private List<Map> mlist;
	/**
	 * Selects the state button background for every row. Values 0, 1 and 2 map to three drawables;
	 * any other value leaves the background from the layout or from the recycled view.
	 */
	private int type;
	private Context context;
	private ItemOnClickAigoRecomListener mlistener;
	private LayoutInflater minflater;

	public N1seckLvAdapter(Context context, List<Map> list, int type) {
		this.context = context;
		this.mlist = list;
		this.type = type;
		minflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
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
		ViewHolder myView;
		if (convertView == null) {
			myView = new ViewHolder();
			convertView = minflater.inflate(
					R.layout.activity_home_recom_list_item, null);
			myView.goodsIcon = (ImageView) convertView
					.findViewById(R.id.recom_item_icon);
			myView.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			myView.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_point_num);
			myView.N1_btn = (TextView) convertView.findViewById(R.id.n1_btn);
			myView.N1_btn.setVisibility(View.VISIBLE);
			myView.xianLimg = (ImageView) convertView
					.findViewById(R.id.xianliang);

			myView.recom_item_info_layout = (RelativeLayout) convertView
					.findViewById(R.id.recom_item_info_layout);
			convertView.setTag(myView);
		} else {
			myView = (ViewHolder) convertView.getTag();
		}

		if (type == 0) {
			myView.N1_btn.setBackgroundResource(R.drawable.n1_finished);
		} else if (type == 1) {
			myView.N1_btn.setBackgroundResource(R.drawable.n1_runing);
		} else if (type == 2) {
			myView.N1_btn.setBackgroundResource(R.drawable.n1_unstart);
		}

		// Only the exact string "1" under goods_number shows the badge. A missing key or any other
		// value hides it with GONE, so a recycled row does not keep an earlier badge.
		if ("1".equals(mlist.get(position).get("goods_number"))) {
			myView.xianLimg.setVisibility(View.VISIBLE);
			myView.xianLimg.setBackgroundResource(R.drawable.xianl_1);
		} else {
			myView.xianLimg.setVisibility(View.GONE);
		}
		myView.goodsName.setText(""
				+ mlist.get(position).get("goods_name"));
		// For goods_price "99" and exchange_integral "200" this shows "￥99+200积分".
		myView.goodsPrice.setText("￥"
				+ mlist.get(position).get("goods_price")
				+ "+"
				+ mlist.get(position).get("exchange_integral") + "积分");
		// A missing img becomes the text "null", which is not empty and so still goes to the
		// loader. Only an empty string shows the launcher icon.
		String url = "" + mlist.get(position).get("img");
		if (!"".equals(url)) {
			ImageLoaderManager load = new ImageLoaderManager(context);
			load.setViewImage(myView.goodsIcon, url, R.drawable.img_default);
		} else {
			myView.goodsIcon.setImageResource(R.drawable.ic_launcher);
		}
		// The click listener is attached only if one was set before this row was bound. The
		// position is captured from this getView call.
		if (mlistener != null) {
			myView.recom_item_info_layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mlistener.ItemOnClick(position);
						}
					});
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView goodsIcon;
		private TextView goodsName;
		private TextView goodsPrice;
		private TextView N1_btn;
		private ImageView xianLimg;

		RelativeLayout recom_item_info_layout;
	}

	public interface ItemOnClickAigoRecomListener {
		public void ItemOnClick(int position);
	}

	public void setItemOnclick(ItemOnClickAigoRecomListener itemListener) {
		this.mlistener = itemListener;
	}

}
