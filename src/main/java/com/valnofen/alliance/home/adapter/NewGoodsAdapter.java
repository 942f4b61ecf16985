/*
 * Binds goods maps to list rows in three modes chosen by the type string. "1" shows the last price
 * in points and a bid count, "2" shows a try price and a participant count, and "3" shows a
 * current price and a bid count with a fixed button. For types "1" and "2", the state key decides
 * the button's color and label; for "1", end_time also counts. Rows reuse views through a
 * ViewHolder kept in the view tag, and a tap on the state button reports the row position to the
 * listener set with setItemOnclick.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.velvarix.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 新品发布的适配器 (适应积分竞拍 抢鲜 砍价竞拍)
 */
public class NewGoodsAdapter extends BaseAdapter {
	/**
	 * Must be non-null, because getView calls equals on it. Values other than "1", "2" and "3"
	 * bind only the icon and the name.
	 */
	private String type;
	private LayoutInflater flater;
	Context context;
	List<Map> lstImageItem;
	private OnItemClickNewGoods mListener;

	private SimpleDateFormat df;
	/**
	 * The current time, formatted once in the constructor. Every later bind compares end times
	 * against this moment, not against the time of the bind.
	 */
	private String s2;

	public NewGoodsAdapter(Context mcontext, List<Map> lstImgText, String type) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		lstImageItem = lstImgText;
		this.type = type;

		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		s2 = df.format(new Date());

	}

	@Override
	public int getCount() {
		return lstImageItem.size();
	}

	@Override
	public Object getItem(int arg0) {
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
			convertView = flater.inflate(R.layout.activity_new_goods_lv_item,
					null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_price);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.btn_state = (TextView) convertView
					.findViewById(R.id.btn_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each map must hold an img value, because equals is called on it directly. An empty
		// string skips the loader call.
		if (!lstImageItem.get(position).get("img").equals("")) {
			ImageLoaderManager imageload = new ImageLoaderManager(context);
			imageload.setViewImage(holder.icon, ""
					+ lstImageItem.get(position).get("img"),
					R.drawable.img_default);
		}

		holder.goodsName.setText(""
				+ lstImageItem.get(position).get("goods_name"));
		if (type.equals("1")) {// 积分竞拍
			holder.goodsPrice.setText(lstImageItem.get(position).get(
					"last_price")
					+ "积分");
			holder.count.setText(lstImageItem.get(position).get(
					"counts") + "次出价");

			// 根据状态显示不同颜色
			if (lstImageItem.get(position).get("state")
					.equals("0")) {

				// With state "0", compareTo > 0 means the construction moment is after end_time,
				// so the row gets the grey detail button. Equal or earlier gives the orange bid
				// button. Any other state goes straight to the grey detail button.
				String end_time = ""
						+ lstImageItem.get(position).get(
								"end_time");
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				// A parse failure is printed and leaves that Calendar at the moment getInstance
				// returned it. The comparison still runs.
				try {
					c1.setTime(df.parse(s2));
					c2.setTime(df.parse(end_time));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				int result = c1.compareTo(c2);
				if (result > 0) {
					// 已过期
					holder.btn_state.setBackgroundResource(R.color.baihui);
					holder.btn_state.setText("查看详情");
				} else {
					// 未过期
					holder.btn_state.setBackgroundResource(R.color.orangehome);
					holder.btn_state.setText("我要竞拍");
				}

			} else {
				holder.btn_state.setBackgroundResource(R.color.baihui);
				holder.btn_state.setText("查看详情");
			}

		} else if (type.equals("2")) {// 抢鲜
			holder.goodsPrice.setText("抢鲜价￥"
					+ lstImageItem.get(position).get("try_price"));
			holder.count.setText(lstImageItem.get(position).get(
					"counts")
					+ "人参与");
			// 根据状态显示不同颜色
			if (lstImageItem.get(position).get("state")
					.equals("0")) {
				holder.btn_state.setBackgroundResource(R.color.orangehome);
				holder.btn_state.setText("我要抢用");
			} else {
				// 已结束
				holder.btn_state.setBackgroundResource(R.color.shenhui);
				holder.btn_state.setText("查看详情");
			}

		} else if (type.equals("3")) {// 砍价竞拍
			holder.count.setText(lstImageItem.get(position).get(
					"cur_counts")
					+ "次出价");
			holder.goodsPrice.setText("当前价￥"
					+ lstImageItem.get(position).get(
							"start_points"));
			// Type "3" has no state check, so every row gets the same orange button.
			holder.btn_state.setBackgroundResource(R.color.orangehome);
			holder.btn_state.setText("正在竞拍");

		}

		// Attached only when a listener was set before binding. The position is captured from this
		// getView call.
		if (mListener != null) {
			holder.btn_state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.ItemOnClick(position);
				}
			});
		}

		return convertView;
	}

	public interface OnItemClickNewGoods {
		public void ItemOnClick(int position);
	}

	public void setItemOnclick(OnItemClickNewGoods itemListener) {
		this.mListener = itemListener;
	}

	private class ViewHolder {
		ImageView icon;
		TextView goodsName;
		TextView goodsPrice;
		TextView count;
		TextView btn_state;
	}
}
