/*
 * Lists items showing a name, an image, a shop price, a struck-through market price and a sold
 * percentage that also drives a progress bar. Rows are inflated once and their views cached in a
 * ViewHolder tag, and each bind reads the map at the position and rewrites those views. The
 * ImageLoaderManager comes from the caller and is shared by all rows. Two listeners can be set:
 * one fires when the row layout is clicked and the other when the row's button is clicked, and
 * each receives the row position.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class HPNinePricesAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	ItemElement3Listener mListener;
	ItemElementlayListener lListener;
	private ImageLoaderManager manager;
	
	public HPNinePricesAdapter(Context mcontext, List<Map> mlist,ImageLoaderManager manager) {
		this.context = mcontext;
		this.list = mlist;
		this.manager = manager;
		flater = LayoutInflater.from(context);
		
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.aaigo_activity_homepage_nineprice_item, null);
			holder.newlist_lv_item_layout = (LinearLayout) convertView.findViewById(R.id.newlist_lv_item_layout);
			holder.img_newlist_touxiang = (RoundedImageView) convertView.findViewById(R.id.img_newlist_touxiang);
			holder.newlist_name = (TextView) convertView.findViewById(R.id.newlist_name);
			holder.newlist_shop_price = (TextView) convertView.findViewById(R.id.newlist_shop_price);
			holder.newlist_market_price = (TextView) convertView.findViewById(R.id.newlist_market_price);
			holder.newlist_tv_finished = (TextView) convertView.findViewById(R.id.newlist_tv_finished);
			holder.allchip_limit_item_btn = (Button) convertView.findViewById(R.id.allchip_limit_item_btn);
			holder.newlist_item_pro = (ProgressBar) convertView.findViewById(R.id.newlist_item_pro);
			holder.allchip_limit_item_btn = (Button) convertView.findViewById(R.id.allchip_limit_item_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenation turns a missing key into "null", which is what the views then show.
		Map map = list.get(position);
		String img = map.get("img")+"";
		String goods_name = map.get("goods_name")+"";
		String shop_price = map.get("shop_price")+"";
		String market_price = map.get("market_price")+"";
		String saled = map.get("saled")+"";
		
		holder.newlist_name.setText(goods_name);
		holder.newlist_shop_price.setText(shop_price);
		holder.newlist_market_price.setText(market_price);
		// setFlags replaces the paint's existing flags with strike-through plus anti-aliasing, so
		// the market price is drawn crossed out.
		holder.newlist_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// The label puts 已售 before the value and % after it, so saled 40 shows as "已售40%".
		holder.newlist_tv_finished.setText("已售"+saled+"%");
		
		// No empty check is made here: the URL goes to the loader as it is, with img_default
		// passed alongside.
		manager.setViewImage(holder.img_newlist_touxiang, img, R.drawable.img_default);
		// A missing saled becomes "null", which passes this check but cannot be parsed, so the
		// progress shows 0; a decimal such as "40.5" is cut to its whole part.
		if (!"".equals(saled)) {
			try {
				holder.newlist_item_pro.setProgress((int) Double.parseDouble(saled));
			} catch (NumberFormatException e) {
				holder.newlist_item_pro.setProgress(0);
			}
		}
		
		// A handler is attached only if its listener was set before binding. Each bind replaces
		// the previous handler, so a click reports the current position.
		if (mListener != null) {
			holder.newlist_lv_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		
		// The button has its own listener, separate from the row click above, and reports the same
		// position.
		if(lListener != null) {
			holder.allchip_limit_item_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lListener.layOnClick(position);
				}
			});
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		public LinearLayout newlist_lv_item_layout;
		public Button allchip_limit_item_btn;
		public RoundedImageView img_newlist_touxiang;
		public TextView newlist_name;
		
		public TextView newlist_shop_price;
		public TextView newlist_market_price;
		public TextView newlist_tv_finished;
		public ProgressBar newlist_item_pro;
		
	}
	
	public void setListener(ItemElement3Listener listener) {
		this.mListener = listener;
	}
	public void setlayListener(ItemElementlayListener listener) {
		this.lListener = listener;
	}
	
	public interface ItemElement3Listener {
		void delOnClick(int position);
	}
	
	public interface ItemElementlayListener {
		void layOnClick(int position);
	}
	
}
