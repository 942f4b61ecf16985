/*
 * Shows recommended goods as rows with an image, a name and a figure whose form depends on the
 * type given to the constructor. With type "1", the row shows points followed by 积分 and an added
 * cash price, each number enlarged by a size span. The price is hidden when it reads exactly
 * +￥0.00. Any other type shows the map's shows value instead. Views are cached in the ViewHolder
 * tag, and clicks on the info layout report the position to the registered listener.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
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

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class HPRecomAdapter extends BaseAdapter {

	private List<Map> mlist;
	private LayoutInflater minflater;
	private Context context;
	private ItemOnClickAigoRecomListener mlistener;
	private String type;
	
	public HPRecomAdapter(Context context, List<Map> mlist, String type) {
		this.context = context;
		this.mlist = mlist;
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
					R.layout.aaigo_activity_homepage_recom_item, null);
			myView.goodsIcon = (ImageView) convertView.findViewById(R.id.recom_item_icon);
			myView.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			myView.goodsPrice = (TextView) convertView.findViewById(R.id.goods_point_num);
			myView.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
			myView.recom_item_info_layout = (LinearLayout) convertView.findViewById(R.id.recom_item_info_layout);
			convertView.setTag(myView);
		} else {
			myView = (ViewHolder) convertView.getTag();
		}
		
		Map map = mlist.get(position);
		
		myView.goodsName.setText(map.get("goods_name")+"");
		
		String goods_price = "+￥" + map.get("goods_price");
		String exchange_integral = map.get("exchange_integral") + "积分";
		if ("1".equals(type)) {
			

			SpannableString i_msp = new SpannableString(exchange_integral);
			// Ending at length-2 leaves the two-character suffix 积分 at normal size: for "300积分"
			// the span covers 0..3, so only "300" grows to 1.2 times.
			i_msp.setSpan(new RelativeSizeSpan(1.2f), 0,
					exchange_integral.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			myView.goodsPrice.setText(i_msp);
			
			SpannableString p_msp = new SpannableString(goods_price);
			// Index 2 skips "+￥", so only the number is scaled.
			p_msp.setSpan(new RelativeSizeSpan(1.2f), 2,
					goods_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			myView.goods_price.setText(p_msp);
			// This compares text, not a number: "+￥0.00" hides the view, but "+￥0" or "+￥0.0"
			// stays visible.
			if ("+￥0.00".equals(goods_price)) {
				myView.goods_price.setVisibility(View.GONE);
			} else {
				myView.goods_price.setVisibility(View.VISIBLE);
			}
		}else {
			// Only the points view is filled in this branch, and goods_price is not touched.
			myView.goodsPrice.setText("" + mlist.get(position).get("shows"));
		}
		
		String imageUrl  = "" + mlist.get(position).get("img");	
		// A missing img becomes "null" and still reaches the loader. A new loader is made for each
		// bind.
		if (!"".equals(imageUrl)) {
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(myView.goodsIcon, imageUrl, R.drawable.img_default);
		} else {
			myView.goodsIcon.setImageResource(R.drawable.img_default);
		}
		
		// The handler exists only if setItemOnclick ran before this bind, and it reports this
		// bind's position.
		if (mlistener != null) {
			myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mlistener.ItemOnClick(position);
				}
			});
		}
		
		return convertView;
	}

	public void setItemOnclick(ItemOnClickAigoRecomListener itemListener) {
		this.mlistener = itemListener;
	}
	
	public interface ItemOnClickAigoRecomListener {
		void ItemOnClick(int position);
	}

	public class ViewHolder {
		private ImageView goodsIcon;
		private TextView goodsName;
		private TextView goodsPrice;
		private TextView goods_price;
		LinearLayout recom_item_info_layout;
	}
	
}
