/*
 * Binds fan records from a list of maps into rows that take one of two shapes, chosen by the
 * havevcard value. Value "1" gives a vertical card with a 15sp name, a phone line, the phone icon
 * and an image loaded from icon. Any other value gives one horizontal 12sp line holding reg_time,
 * the coloured showname and the mobile in parentheses, with phone, icon and image hidden. Three
 * optional listeners, set through setListener, ItemZLListener and ItemLYListener, receive the row
 * position from clicks on the row layout, the image and the my_fensi_ly text.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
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

public class AappFansAdapter extends BaseAdapter {
	ItemElementListener mListener;
	ItemZLListener zlListener;
	ItemLYListener lyListener;
	Context context;
	private LayoutInflater flater;
	List<Map> list;

	public AappFansAdapter(Context mcontext, List<Map> list_map) {
		super();
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list_map;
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
					R.layout.activity_anew_aapp_fans_item, null);

			holder.collect_layout = (LinearLayout) convertView
					.findViewById(R.id.collect_layout);
			holder.linear_fensi_laod = (LinearLayout) convertView
					.findViewById(R.id.linear_fensi_laod);
			holder.tv_phone_icon = (TextView) convertView
					.findViewById(R.id.tv_phone_icon);
			holder.my_fensi_img = (ImageView) convertView
					.findViewById(R.id.my_fensi_img);
			holder.my_fensi_name = (TextView) convertView
					.findViewById(R.id.my_fensi_name);
			holder.my_fensi_phone = (TextView) convertView
					.findViewById(R.id.my_fensi_phone);
			holder.my_fensi_ly = (TextView) convertView
					.findViewById(R.id.my_fensi_ly);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// Each value is concatenated with an empty string, so a missing key becomes the text
		// "null" rather than null; for icon this means the loader is called with "null" unless the
		// map holds an empty string.
		String imgs_URL = "" + map.get("icon");
		String havecard_type = "" + map.get("havevcard");
		String mobile = "" + map.get("mobile");
		String showname = "" + map.get("showname");
		String vname = "" + map.get("vname");
		String reg_time = "" + map.get("reg_time");
		holder.my_fensi_name.getPaint().setFakeBoldText(true);
		// Because rows are recycled, each branch resets the visibility, text size and orientation
		// that the other branch changes, so a view last bound as a compact row shows its phone,
		// icon and image again here. Anything but exactly "1", including a missing key, takes the
		// compact branch.
		if ("1".equals(havecard_type)) {
			holder.my_fensi_phone.setText(mobile);
			holder.my_fensi_phone.setVisibility(View.VISIBLE);
			holder.my_fensi_name.setTextSize(15);
			holder.my_fensi_name.setText(showname);

			holder.my_fensi_img.setVisibility(View.VISIBLE);
			holder.my_fensi_name.setVisibility(View.VISIBLE);
			if (!"".equals(imgs_URL)) {
				ImageLoaderManager manager = new ImageLoaderManager(context);
				manager.setViewImage(holder.my_fensi_img, imgs_URL,
						R.drawable.img_default);
			} else {
				holder.my_fensi_img.setImageResource(R.drawable.img_default);
			}
			holder.linear_fensi_laod.setOrientation(LinearLayout.VERTICAL);
			holder.tv_phone_icon.setVisibility(View.VISIBLE);

			holder.my_fensi_ly.setText("留言");
		} else {
			holder.my_fensi_name.setTextSize(12);
			// With showname A and mobile B, the line reads reg_time, a space, A in the font
			// colour, then " (B)".
			holder.my_fensi_name
					.setText(Html.fromHtml(reg_time+" <font color='#B00000'>"
							+ showname + "</font> (" + mobile + ")"));
			holder.linear_fensi_laod.setOrientation(LinearLayout.HORIZONTAL);
			holder.linear_fensi_laod.setGravity(Gravity.CENTER_VERTICAL);
			holder.my_fensi_phone.setVisibility(View.GONE);
			holder.tv_phone_icon.setVisibility(View.GONE);
			holder.my_fensi_img.setVisibility(View.GONE);
			holder.my_fensi_ly.setText("留言");
		}

		// Each click handler captures the final position of this bind and is only attached when
		// its listener is already set.
		if (mListener != null) {
			holder.collect_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		if (zlListener != null) {
			holder.my_fensi_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zlListener.delzlOnClick(position);
				}
			});
		}
		if (lyListener != null) {
			holder.my_fensi_ly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lyListener.dellyOnClick(position);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {
		TextView collect_sc;
		LinearLayout collect_layout;// 收藏、
		ImageView my_fensi_img;
		TextView my_fensi_name;
		TextView my_fensi_phone;
		TextView my_fensi_ly;

		LinearLayout linear_fensi_laod;
		TextView tv_phone_icon;

	}

	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}

	/**
	 * Named after the interface it accepts; it stores the image-click listener that getView reads.
	 */
	public void ItemZLListener(ItemZLListener listener) {
		this.zlListener = listener;
	}

	public void ItemLYListener(ItemLYListener listener) {
		this.lyListener = listener;
	}

	public interface ItemElementListener {
		void delOnClick(int position);
	}

	public interface ItemZLListener {
		void delzlOnClick(int position);
	}

	public interface ItemLYListener {
		void dellyOnClick(int position);
	}

}
