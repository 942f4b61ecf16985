/*
 * Binds shake-reward records to rows of activity_tabar_my_shakedetailsl_item. A goods_id of "0"
 * marks a points or 爱国币 win, and any other goods_id marks a gift. Win rows show a fixed icon, hide
 * the address views and show a non-clickable label. Gift rows show the goods name, address and
 * image, with a claim button whose look depends on "state". Taps on an unclaimed gift's button go
 * to sListener, and taps on a gift row go to iListener, each with the row position. Both listeners
 * are read only at tap time.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ShakeDetailsAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	int isIn;
	List<Map> list;
	
	
	public ShakeDetailsAdapter(Context mcontext,List<Map> list,int isIn) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = list;
		this.isIn = isIn;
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_tabar_my_shakedetailsl_item,
					null);
			holder.img_toux = (ImageView) convertView.findViewById(R.id.img_toux);
			holder.tv_detail_name = (TextView) convertView.findViewById(R.id.tv_detail_name);
			
			holder.tv_detail_tips = (Button) convertView.findViewById(R.id.tv_detail_tips);
			
			holder.tv_detail_time = (TextView) convertView.findViewById(R.id.tv_detail_time);
			holder.tv_detail_address = (TextView) convertView.findViewById(R.id.tv_detail_address);
			holder.img_detail_address = (TextView) convertView.findViewById(R.id.img_detail_address);
			holder.linear_item_all = (LinearLayout) convertView.findViewById(R.id.linear_item_all);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every record needs non-null goods_id, points, aigo_money, add_time and state. Gift
		// records also need goods_name, address and goods_img, since each is read with toString.
		Map map = this.list.get(position);
		
		String goods_id = map.get("goods_id").toString();//商品id
		String points = map.get("points").toString();//积分
		String aigo_money = map.get("aigo_money").toString();//爱国币
		String add_time = map.get("add_time").toString();//领取时间
		String state = map.get("state").toString();//是否领取兑换  0 1
		
		if("0".equals(goods_id)){//摇中积分  爱国币
			holder.img_toux.setImageResource(R.drawable.yaoqianshu);
			holder.tv_detail_address.setVisibility(View.GONE);
			holder.img_detail_address.setVisibility(View.GONE);
			// An exact string match: "0.00" shows the 爱国币 amount, but "0" or "0.0" falls through
			// to the points text. Example: points "0.00" with aigo_money "5.00" gives 摇中5.00爱国币.
			if("0.00".equals(points)){
				holder.tv_detail_name.setText(Html.fromHtml("<font color='#444444'>摇中<b>"+aigo_money+"<b/><font/>爱国币"));
				holder.tv_detail_tips.setText(Html.fromHtml("<font color='#ff7200'><b>爱国币<b/><font/>"));
			}else{
				holder.tv_detail_name.setText(Html.fromHtml("<font color='#444444'>摇中<b>"+points+"<b/><font/>积分"));
				holder.tv_detail_tips.setText(Html.fromHtml("<font color='#ff7200'><b>爱国积分<b/><font/>"));
			}
			
			holder.tv_detail_tips.setBackgroundResource(R.drawable.jfpm_07);
			holder.tv_detail_tips.setClickable(false);
			
			// An empty handler replaces any gift-row handler left on a recycled view, so tapping a
			// win row never calls iListener.
			holder.linear_item_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
		}else{//礼品
			// Shown again here because a recycled win row may have hidden them.
			holder.tv_detail_address.setVisibility(View.VISIBLE);
			holder.img_detail_address.setVisibility(View.VISIBLE);
			
			holder.tv_detail_name.setText(map.get("goods_name").toString());//商品名称
			holder.tv_detail_address.setText(map.get("address").toString());//商户名称
			
			if(!"".equals(map.get("goods_img").toString())){
				ImageLoaderManager manager = new ImageLoaderManager(context);
				manager.setViewImage(holder.img_toux, map.get("goods_img").toString(), R.drawable.img_default);
			}else{
				holder.img_toux.setImageResource(R.drawable.img_default);
			}
			
			// Only "0" counts as unclaimed. Any other state value, including "1", gets the claimed
			// look and a non-clickable button.
			if("0".equals(state)){
				/**
				 * 0  未领取
				 * 1  已领取
				 */
				holder.tv_detail_tips.setClickable(true);
				// Color is set on the view here, unlike the win branch, which colors its text
				// through HTML font tags.
				holder.tv_detail_tips.setTextColor(Color.parseColor("#FFFFFF"));
				holder.tv_detail_tips.setText(Html.fromHtml("<font >免费领取兑换<font/>"));
				holder.tv_detail_tips.setBackgroundResource(R.drawable.jfpm_04);
				
				holder.tv_detail_tips.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// sListener is read at tap time, so it only has to be set before the user
						// taps the claim button.
						sListener.sureOnClick(position, v);
					}
				});
				
				
			}else{
				holder.tv_detail_tips.setTextColor(Color.parseColor("#FFFFFF"));
				holder.tv_detail_tips.setText(Html.fromHtml("<font >已领取<font/>"));
				holder.tv_detail_tips.setBackgroundResource(R.drawable.jfpm_06);
				holder.tv_detail_tips.setClickable(false);
			}
			
			holder.linear_item_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reached only from gift rows, because win rows install an empty handler on
					// the same layout.
					iListener.OnClick(position, v);
				}
			});
		}
		
		// Set for both kinds of record, outside the branch.
		holder.tv_detail_time.setText(add_time);
		return convertView;
	}

	public void setSureListener(ItemSureListener listener) {
		this.sListener = listener;
	}

	ItemSureListener sListener;

	public interface ItemSureListener {
		public void sureOnClick(int position, View v);
	}
	
	public void setItemListener(ItemListener listener) {
		this.iListener = listener;
	}

	ItemListener iListener;

	public interface ItemListener {
		public void OnClick(int position, View v);
	}

	// create ViewHolder class
	private class ViewHolder {
		private ImageView img_toux;
		private TextView tv_detail_name;
		private Button tv_detail_tips;
		private TextView tv_detail_time;
		private TextView tv_detail_address;
		private TextView img_detail_address;
		private LinearLayout linear_item_all;
	}
	
}
