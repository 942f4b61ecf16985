/*
 * Binds a list of maps, one per branch, to list rows showing the "dealer_name", "mobile" and
 * "address" values. getView reuses rows through a cached holder, and each bind wires fresh click
 * handlers: tapping the phone text opens the dialer with that row's number. The phone and address
 * listeners registered through the setters receive the tapped row's position. They are only
 * attached inside getView, so a listener set later reaches only rows bound after that.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class SubbranchAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	/**
	 * Kept by reference, so getCount and getView read whatever the list holds at the moment the
	 * list view asks; a null list throws in getCount.
	 */
	List<Map> list;
	onPhoneListener phone_Listener;
	onAddressListener address_Listener;
	public SubbranchAdapter(Context mcontext, List<Map> mlist) {
		context = mcontext;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_tabar_home_exc_new_subbranch, null);
			holder.tv_subbranch_abh = (TextView) convertView.findViewById(R.id.tv_subbranch_abh);
			holder.tv_subbranch_phone = (TextView) convertView.findViewById(R.id.tv_subbranch_phone);
			holder.tv_subbranch_address = (TextView) convertView.findViewById(R.id.tv_subbranch_address);
			holder.linear_subbranch_phone = (LinearLayout) convertView.findViewById(R.id.linear_subbranch_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// The string concatenation turns a missing or null "mobile" into the text "null", which
		// then goes into both the label and the dial URI.
		final String mobile = "" + map.get("mobile");
		holder.tv_subbranch_abh.setText(map.get("dealer_name") + " ");
		holder.tv_subbranch_phone.setText("详细电话：" + mobile);
		// A new handler is set on every bind, replacing the one a recycled view carried from its
		// previous row, so the dialer always gets this row's number.
		holder.tv_subbranch_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
				context.startActivity(intent);
			}
		});
		holder.tv_subbranch_address.setText(map.get("address") + " ");
		// 电话监听
		if (phone_Listener != null) {
			// The position is final and captured here, so the callback reports the index this view
			// was bound to, not the one it is later recycled for.
			holder.linear_subbranch_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					phone_Listener.OnPhoneClick(position);
				}
			});
		}
		if (phone_Listener != null) {
			holder.linear_subbranch_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					phone_Listener.OnPhoneClick(position);
				}
			});
		}
		// 地址监听
		if (address_Listener != null) {
			// Same position capture as the phone handler; set only when an address listener
			// exists.
			holder.tv_subbranch_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					address_Listener.OnAddressClick(position);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row.
	 */
	private class ViewHolder {
		public TextView tv_subbranch_abh, tv_subbranch_phone, tv_subbranch_address;
		public LinearLayout linear_subbranch_phone;
	}

	/**
	 * 电话item点击事件
	 */
	public interface onPhoneListener {
		public void OnPhoneClick(int position);
	}

	/**
	 * 地址item点击事件
	 */
	public interface onAddressListener {
		public void OnAddressClick(int position);
	}

	/**
	 * Only stores the listener; it is wired to rows on their next getView.
	 */
	public void setPhoneListener(onPhoneListener listener) {
		phone_Listener = listener;
	}

	public void setAddressListener(onAddressListener listener) {
		address_Listener = listener;
	}
}
