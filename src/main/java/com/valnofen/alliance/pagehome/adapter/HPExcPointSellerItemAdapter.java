/*
 * Binds a list of maps into rows that each show a name, an image, a points figure, a cash price
 * and an exchange count. getView inflates a row once and keeps its views in a ViewHolder stored as
 * the view's tag, so a recycled row only has its values rebound. Each row reads the map at its
 * position from the list given to the constructor. That list is held by reference, so the owner
 * must call notifyDataSetChanged after changing it. A click on a row reports its position through
 * the listener, which has to be set before rows are bound.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class HPExcPointSellerItemAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	ItemElementListener mListener;
	ImageLoaderManager manager;
	
	public HPExcPointSellerItemAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
		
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
					R.layout.aaigo_activity_homepage_excpoint_sellerlist_itemin, null);
			holder.exc_point_layout = (LinearLayout) convertView.findViewById(R.id.exc_point_layout);
			holder.img_exc_point_touxiang = (RoundedImageView) convertView.findViewById(R.id.img_exc_point_touxiang);
			holder.tv_exc_point_name = (TextView) convertView.findViewById(R.id.tv_exc_point_name);
			holder.tv_exc_point_ms = (TextView) convertView.findViewById(R.id.tv_exc_point_ms);
			holder.tv_exc_point_showpoints = (TextView) convertView.findViewById(R.id.tv_exc_point_showpoints);
			holder.tv_exc_point_price = (TextView) convertView.findViewById(R.id.tv_exc_point_price);
			holder.tv_exc_point_excount = (TextView) convertView.findViewById(R.id.tv_exc_point_excount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every value here is built by string concatenation, so a missing key becomes the text
		// "null" rather than an empty string.
		Map map = list.get(position);
		String goods_name = map.get("goods_name")+"";
		String exchanges = map.get("exchanges")+"";
		String img = map.get("img")+"";
		// The price text starts with the two characters "+￥", which the size span below skips.
		String showprice = "+￥" + map.get("showprice");
		String showpoints = map.get("showpoints")+"";
		
		SpannableString i_msp = new SpannableString(showpoints);
		// Enlarges the whole points figure to 1.5 times the view's text size.
		i_msp.setSpan(new RelativeSizeSpan(1.5f), 0,
				showpoints.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		holder.tv_exc_point_showpoints.setText(i_msp);
		
		SpannableString p_msp = new SpannableString(showprice);
		// Starting at index 2 leaves "+￥" at normal size: for "+￥12.50" the span covers 2..7, so
		// only "12.50" grows.
		p_msp.setSpan(new RelativeSizeSpan(1.5f), 2,
				showprice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_exc_point_price.setText(p_msp);
		
		// Hides the price row when the price parses to zero; a missing or non-numeric value keeps
		// the visibility from the recycled row.
		if (map.get("showprice") != null && !CkxTrans.isNull(map.get("showprice").toString())) {
			try {
				float price = Float.valueOf(map.get("showprice")
						.toString());
				if (price == 0.0) {
					holder.tv_exc_point_price.setVisibility(View.GONE);
				} else {
					holder.tv_exc_point_price.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {
			}
		}
		
		// The count is wrapped in an HTML font tag so it renders gray, followed by 人; for example,
		// exchanges 35 shows as "35人".
		holder.tv_exc_point_excount.setText(Html
				.fromHtml("<font color='#8c8c8c'>"
						+ exchanges + 	"人</font>"));
		holder.tv_exc_point_name.setText(goods_name);
		
		// Because of the concatenation above, a missing img yields "null", which is not empty and
		// so still goes to the loader. Only an empty string sets img_default directly, the same
		// drawable that is passed to the loader.
		if(!"".equals(img)) {
			manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.img_exc_point_touxiang, img, R.drawable.img_default);
		}else {
			holder.img_exc_point_touxiang.setImageResource(R.drawable.img_default);
		}
		
		// Rows bound before setListener is called get no click handler. Each later bind replaces
		// the handler, so a click reports this row's current position.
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
	
	private class ViewHolder {
		LinearLayout exc_point_layout;
		RoundedImageView img_exc_point_touxiang;
		TextView tv_exc_point_name;
		TextView tv_exc_point_ms;
		TextView tv_exc_point_showpoints;
		TextView tv_exc_point_price;
		TextView tv_exc_point_excount;
	}
	
	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}
	
	public interface ItemElementListener {
		void delOnClick(int position);
	}
	
}
