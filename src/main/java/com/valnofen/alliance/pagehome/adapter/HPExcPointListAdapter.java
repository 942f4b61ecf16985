/*
 * Binds exchange-item rows from maps: dealer name, item name, points cost, an optional cash top-up
 * price, exchange count, a sold-out marker, a verified badge and the dealer picture. getView reads
 * each field as text, enlarges the numeric parts with RelativeSizeSpan, and shows or hides the
 * marker, badge and price according to the values read. Taps on the row layout go to the
 * ItemElementListener set through setListener. A helper turns a Drawable into a thumbnail sized by
 * the thumnail_default dimensions.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 首页-积分兑换部分-商家列表
 */
public class HPExcPointListAdapter extends BaseAdapter {

	Context context;

	/**
	 * Row maps; the list must not be null for getCount, and most values are turned into text by
	 * concatenation rather than toString.
	 */
	List<Map> list;

	private LayoutInflater flater;

	ItemElementListener mListener;

	ImageLoaderManager manager;

	String mysel;

	public HPExcPointListAdapter(String sel, Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
		this.mysel = sel;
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
					R.layout.aaigo_activity_homepage_excpoint_item, null);

			holder.exc_point_layout = (LinearLayout) convertView
					.findViewById(R.id.exc_point_layout);
			holder.img_exc_point_touxiang = (RoundedImageView) convertView
					.findViewById(R.id.img_exc_point_touxiang);
			holder.img_c = (TextView) convertView.findViewById(R.id.img_c);

			holder.img_exc_icon_tips = (ImageView) convertView
					.findViewById(R.id.img_exc_icon_tips);

			holder.tv_exc_point_name = (TextView) convertView
					.findViewById(R.id.tv_exc_point_name);
			holder.tv_exc_point_ms = (TextView) convertView
					.findViewById(R.id.tv_exc_point_ms);
			holder.tv_exc_point_collect = (TextView) convertView
					.findViewById(R.id.tv_exc_point_collect);
			holder.tv_exc_point_showpoints = (TextView) convertView
					.findViewById(R.id.tv_exc_point_showpoints);
			holder.tv_exc_point_price = (TextView) convertView
					.findViewById(R.id.tv_exc_point_price);
			holder.tv_exc_point_number = (TextView) convertView
					.findViewById(R.id.tv_exc_point_number);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);

		String dealer_name = map.get("dealer_name") + "";
		String goods_name_1 = map.get("goods_name_1") + "";
		String cat_id = map.get("cat_id") + "";
		String goods_number = map.get("goods_number") + "";
		String img = map.get("img") + "";
		// The price text always starts with the two characters +￥; for example, a value of 12.50
		// gives "+￥12.50".
		String goods_price = "+￥" + map.get("goods_price");
		String exchange_integral = map.get("exchange_integral") + "";
		String isv = map.get("isv") + ""; // 是否认证
		String click_count = map.get("click_count") + ""; // 兑换人数

		// A stock of 0 shows the sold-out marker and any other number hides it; Integer.valueOf
		// throws NumberFormatException for stock text that is not a whole number, such as "2.0".
		if (!CkxTrans.isNull(goods_number)) // 该商品没库存了就显示已售罄图标，否则隐藏
		{
			if (Integer.valueOf(goods_number) == 0) {
				holder.img_exc_icon_tips.setVisibility(View.VISIBLE);
			} else {
				holder.img_exc_icon_tips.setVisibility(View.GONE);
			}
		}

		// Only the exact text "true" shows the verified badge; a missing key yields "null" and
		// hides it.
		if ("true".equals(isv)) {
			holder.img_c.setVisibility(View.VISIBLE);
		} else {
			holder.img_c.setVisibility(View.GONE);
		}

		SpannableString i_msp = new SpannableString(exchange_integral);

		// The whole points figure is drawn 1.5 times larger; an empty value gives a zero-length
		// span.
		i_msp.setSpan(new RelativeSizeSpan(1.5f), 0, exchange_integral.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.tv_exc_point_showpoints.setText(i_msp);

		SpannableString p_msp = new SpannableString(goods_price);

		// The span starts at index 2 to skip the +￥ prefix, so in "+￥12.50" only "12.50" is
		// enlarged.
		p_msp.setSpan(new RelativeSizeSpan(1.5f), 2, goods_price.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.tv_exc_point_price.setText(p_msp);
		// Only the exact text "+￥0.00" hides the price; "+￥0" or "+￥0.0" would still be shown.
		if ("+￥0.00".equals(goods_price)) {
			holder.tv_exc_point_price.setVisibility(View.GONE);
		} else {
			holder.tv_exc_point_price.setVisibility(View.VISIBLE);
		}

		holder.tv_exc_point_number.setText(click_count + "人");

		holder.tv_exc_point_name.setText(dealer_name);
		holder.tv_exc_point_ms.setText(goods_name_1);

		if (!"".equals(img)) {
			// A new loader is created and stored in the field on each bind that has an image.
			manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.img_exc_point_touxiang, img,
					R.drawable.img_default);
		} else {
			holder.img_exc_point_touxiang.setImageResource(R.drawable.img_default);
		}

		// Rows get a click handler only when a listener was set before they are bound.
		if (mListener != null) {

			holder.exc_point_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);

				}
			});
		}

		return convertView;
	}

	

	/**
	 * 将 Drawable 转换为 Bitmap 并按默认尺寸生成缩略图。
	 * 
	 * @param drawable
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Bitmap getPropThumnail(Drawable drawable) {

		// Converts the drawable with CkxTrans, reads the target width and height from dimension
		// resources, and lets ThumbnailUtils.extractThumbnail scale and centre-crop the bitmap to
		// that size.
		Bitmap bitmap = CkxTrans.drawableToBitmap(drawable);
		// Width uses getDimensionPixelOffset, which truncates, while height uses
		// getDimensionPixelSize, which rounds and keeps at least one pixel for a nonzero size.
		int width = context.getResources().getDimensionPixelOffset(
				R.dimen.thumnail_default_width);
		int height = context.getResources().getDimensionPixelSize(
				R.dimen.thumnail_default_height);
		Bitmap thumBitmap = ThumbnailUtils.extractThumbnail(bitmap, width,
				height);
		return thumBitmap;
	}

	private class ViewHolder {

		// --------------------组件-------------------------------
		LinearLayout exc_point_layout;
		RoundedImageView img_exc_point_touxiang;
		TextView img_c;
		TextView tv_exc_point_name;
		ImageView img_exc_icon_tips;
		TextView tv_exc_point_ms;
		TextView tv_exc_point_collect;
		TextView tv_exc_point_showpoints;
		TextView tv_exc_point_price;
		TextView tv_exc_point_number;
	}

	public void setListener(ItemElementListener listener) {
		mListener = listener;
	}

	public interface ItemElementListener {
		void delOnClick(int position);
	}

}
