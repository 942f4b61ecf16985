/*
 * Binds a list of goods maps to rows showing an image, name, current price, market price and sales
 * count. getView reuses rows through a tagged holder and loads "goods_img" through
 * ImageLoaderManager, with img_default used when that value is empty. When a listener has been
 * registered, taps on the row's button area are passed on with the row position and the tapped
 * view.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class TodayKindListAdapter extends BaseAdapter {
	Context context;
	LinearLayout ll_today_dd_btn;
	List<Map> lstImageItem;
	private LayoutInflater flater;
	ItemPrGvListener mListener;

	public TodayKindListAdapter(Context mcontext, List<Map> lstImageItem) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		this.lstImageItem = lstImageItem;
		// Logs the list size once at construction; a null list throws here before any row is
		// drawn.
		Log.e("lkl", "lstImageItem.size=" + lstImageItem.size());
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_anew_today_kind_list_item, null);
			holder.today_dd_img = (ImageView) convertView.findViewById(R.id.today_dd_img);
			holder.today_dd_sales = (TextView) convertView.findViewById(R.id.today_dd_sales);
			holder.today_dd_gprice = (TextView) convertView.findViewById(R.id.today_dd_gprice);
			holder.today_dd_mpirce = (TextView) convertView.findViewById(R.id.today_dd_mpirce);
			holder.today_dd_name = (TextView) convertView.findViewById(R.id.today_dd_name);
			holder.ll_today_dd_btn = (LinearLayout) convertView.findViewById(R.id.ll_today_dd_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.today_dd_name.setText(lstImageItem.get(position).get("goods_name") + "");
		holder.today_dd_mpirce.setText(
				Html.fromHtml("<font color='#ff7200'>" + "￥" + lstImageItem.get(position).get("goods_price") + "</font>"));
		holder.today_dd_gprice.setText("￥" + lstImageItem.get(position).get("market_price"));
		// setFlags replaces the paint's whole flag set with only the strike-through flag, which
		// stays on the recycled TextView.
		holder.today_dd_gprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.today_dd_sales.setText("已售" + lstImageItem.get(position).get("sales"));
		// Concatenation turns a missing key into "null", which is not empty, so the loader still
		// runs; only an empty string takes the default-image branch.
		String imageUrl = lstImageItem.get(position).get("goods_img") + "";
		if (!"".equals(imageUrl)) {
			// A new manager is built for each bind, with img_default passed as the fallback image.
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.today_dd_img, imageUrl, R.drawable.img_default);
		} else {
			holder.today_dd_img.setImageResource(R.drawable.img_default);
		}
		if (mListener != null) {
			holder.ll_today_dd_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the position captured at bind time plus the clicked view, so the
					// listener can tell which row's button was tapped.
					mListener.delOnClick(position, v);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		public LinearLayout ll_today_dd_btn;
		ImageView today_dd_img;
		TextView today_dd_name, today_dd_mpirce, today_dd_sales, today_dd_gprice;
	}

	private int selectItem = -1;

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public void setPrGvListener(ItemPrGvListener listener) {
		mListener = listener;
	}

	public interface ItemPrGvListener {
		public void delOnClick(int position, View v);
	}

}
