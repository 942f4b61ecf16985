/*
 * Turns a list of maps into product rows for an adapter-backed list, one map per row read by keys
 * such as goods_name, goods_price, market_price, sales and goods_img. getView inflates the row
 * layout only when no recycled view is passed in. It keeps the child views in a ViewHolder stored
 * as the view's tag, then rewrites every field from the map at that position. A click on the row's
 * button area is forwarded with the row position to the listener given through setPrGvListener,
 * which must be set before rows are bound because the handler is only attached while a listener
 * exists.
 */
package com.valnofen.alliance.pagehome.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class HPTodayKindListAdapter extends BaseAdapter {
	ItemPrGvListener mListener;
	Context context;
	private LayoutInflater flater;

	/**
	 * Backing rows read by position; getCount reports their size, so this list must not be null
	 * when the adapter is attached.
	 */
	List<Map> lstImageItem;
	private int selectItem = -1;

	LinearLayout ll_today_dd_btn;

	public HPTodayKindListAdapter(Context mcontext, List<Map> lstImageItem) {
		super();
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.lstImageItem = lstImageItem;
	}

	@Override
	public int getCount() {
		return lstImageItem.size();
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
		ImageLoaderManager manager;
		// A new row is inflated and its children looked up once, while recycled rows reuse the
		// holder from the tag, so every field below has to be set on each bind or the previous
		// row's data would stay visible.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.aaigo_activity_homepage_chinashop_list_item, null);
			holder.today_dd_img = (RoundedImageView) convertView
					.findViewById(R.id.today_dd_img);
			holder.today_dd_sales = (TextView) convertView
					.findViewById(R.id.today_dd_sales);
			holder.today_dd_gprice = (TextView) convertView
					.findViewById(R.id.today_dd_gprice);
			holder.today_dd_mpirce = (TextView) convertView
					.findViewById(R.id.today_dd_mpirce);
			holder.today_dd_name = (TextView) convertView
					.findViewById(R.id.today_dd_name);
			holder.tv_nullgoods = (TextView) convertView
					.findViewById(R.id.tv_nullgoods);
			holder.ll_today_dd_btn = (LinearLayout) convertView
					.findViewById(R.id.ll_today_dd_btn);

			holder.linear_nullgoods = (LinearLayout) convertView
					.findViewById(R.id.linear_nullgoods);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_nullgoods.getBackground().setAlpha(150);//0~255透明度值
		holder.linear_nullgoods.getBackground().setAlpha(50);

		holder.today_dd_name.setText(""
				+ lstImageItem.get(position).get("goods_name"));

		// The current price goes through Html.fromHtml so the font tag colours it; a goods_price
		// of 9.9 shows as the escaped sign followed by 9.9.
		holder.today_dd_mpirce.setText(Html.fromHtml("<font color='#ff7200'>"
				+ "\uffe5" + lstImageItem.get(position).get("goods_price")
				+ "</font>"));
		holder.today_dd_gprice.setText("\uffe5"
				+ lstImageItem.get(position).get("market_price"));
		holder.today_dd_gprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.today_dd_sales.setText("已售"
				+ lstImageItem.get(position).get("sales"));

		// Concatenation turns a missing goods_img key into the text "null", which is not empty, so
		// only an explicit empty value falls to the default drawable branch; any other value goes
		// to the loader with img_default as its fallback.
		String iconUrl = ""
				+ lstImageItem.get(position).get("goods_img");

		if (!"".equals(iconUrl)) {
			manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.today_dd_img, iconUrl,
					R.drawable.img_default);
		} else {
			holder.today_dd_img.setImageResource(R.drawable.img_default);
		}

		
		// The anonymous listener captures this bind's final position, so a recycled view reports
		// the row it currently shows.
		if (mListener != null) {
			holder.ll_today_dd_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position, v);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {
		RoundedImageView today_dd_img;
		TextView today_dd_name;
		TextView today_dd_mpirce;
		TextView today_dd_gprice;
		TextView today_dd_sales;

		public TextView tv_nullgoods;
		public LinearLayout linear_nullgoods;
		public LinearLayout ll_today_dd_btn;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public void setPrGvListener(ItemPrGvListener listener) {
		this.mListener = listener;
	}

	public interface ItemPrGvListener {
		void delOnClick(int position, View v);
	}

}
