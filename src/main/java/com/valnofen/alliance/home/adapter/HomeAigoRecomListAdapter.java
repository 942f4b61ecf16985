/*
 * Binds recommended goods maps to rows of activity_home_recom_list_item in one of two modes, fixed
 * by the type string given at construction. With type 1 a row shows an exchange-integral amount
 * and a cash add-on, each with its number enlarged by a RelativeSizeSpan. With any other type the
 * points view is hidden and the price view shows the shows entry instead. Clicks on a row's info
 * layout are forwarded by position to a listener set through setItemOnclick.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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

public class HomeAigoRecomListAdapter extends BaseAdapter {

	private Context context;
	private List<Map> mlist;
	/**
	 * Read on every getView and assigned only in the constructor, so a recycled row is always
	 * rebound in the same mode it was built in.
	 */
	private String type;
	private LayoutInflater minflater;
	private ItemOnClickAigoRecomListener mlistener;

	public HomeAigoRecomListAdapter(Context context, List<Map> list, String type) {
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
		ViewHolder myView = null;
		if (convertView == null) {
			myView = new ViewHolder();
			convertView = minflater.inflate(R.layout.activity_home_recom_list_item, null);
			myView.goodsIcon = (ImageView) convertView.findViewById(R.id.recom_item_icon);

			myView.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			myView.goodsPrice = (TextView) convertView.findViewById(R.id.goods_point_num);
			myView.goods_price = (TextView) convertView.findViewById(R.id.goods_price);

			myView.recom_item_info_layout = (RelativeLayout) convertView.findViewById(R.id.recom_item_info_layout);
			convertView.setTag(myView);
		} else {
			myView = (ViewHolder) convertView.getTag();
		}
		Map map = mlist.get(position);
		myView.goodsName.setText("" + map.get("goods_name"));
		String p_price = "+￥" + map.get("goods_price");
		String i_price = map.get("exchange_integral") + "积分";
		// Example for type 1: exchange_integral 120 gives 120积分, and the span from 0 to length
		// minus 2 enlarges only 120. goods_price 12.50 gives +￥12.50, and the span from index 2
		// enlarges 12.50.
		if ("1".equals(type)) {
			SpannableString i_msp = new SpannableString(i_price);
			i_msp.setSpan(new RelativeSizeSpan(1.5f), 0, i_price.length() - 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			myView.goodsPrice.setText(i_msp);
				SpannableString p_msp = new SpannableString(p_price);
				p_msp.setSpan(new RelativeSizeSpan(1.5f), 2, p_price.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				myView.goods_price.setText(p_msp);
				
				// A zero price hides the cash line so only points show, matching the exact text
				// +￥0.00. VISIBLE is set back in the other branch because a recycled row may have
				// been hidden by an earlier bind.
				if ("+￥0.00".equals(p_price)) {
					myView.goods_price.setVisibility(View.GONE);
				} else {
					myView.goods_price.setVisibility(View.VISIBLE);
				}
			
		} else {
			myView.goodsPrice.setVisibility(View.GONE);
			myView.goods_price.setText("" + mlist.get(position).get("shows"));
		}

		String imageUrl = "" + mlist.get(position).get("img");

		// An empty img string shows img_default directly instead of calling the loader.
		if (!"".equals(imageUrl)) {
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(myView.goodsIcon, imageUrl, R.drawable.img_default);
		} else {
			myView.goodsIcon.setImageResource(R.drawable.img_default);
		}

		// The listener is read when the row is bound. So setItemOnclick must be called before rows
		// are drawn, or followed by notifyDataSetChanged, for clicks to reach it.
		if (mlistener != null) {

			myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is the value captured for this bind. A recycled row gets a new
					// listener on its next bind, which replaces this one.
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
		private TextView goods_price;// 商品价格
		RelativeLayout recom_item_info_layout;

	}

	public interface ItemOnClickAigoRecomListener {
		public void ItemOnClick(int position);
	}

	public void setItemOnclick(ItemOnClickAigoRecomListener itemListener) {
		mlistener = itemListener;
	}

}
