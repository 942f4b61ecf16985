/*
 * Shows shopping cart lines from goods maps, each with a name, an attribute, a price, a count with
 * minus and plus buttons, an image and a delete button. The plus and minus handlers write the new
 * count into the row map and into the shared numList. updateTotal then sums price times count into
 * the totalMoney view handed in by the caller. Delete asks for confirmation in a dialog and sends
 * the row's rec_id with the session id through HttpUtil. On an "ok" code it removes the row,
 * recomputes the total and refreshes the list.
 */
package com.valnofen.alliance.home.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ShopCarAdapter extends BaseAdapter {
	List<Map> list;
	Context context;
	private LayoutInflater flater;
	int Num = 0;
	TextView totalMoney;
	Float total;
	/**
	 * A caller-supplied map from row position, taken at click time, to the latest count as a
	 * string. It is written on each plus or minus click.
	 */
	private Map<Integer, String> numList;
	TodayBigAdapter.ItemOnClickTodayListener mListener;

	public ShopCarAdapter(Context mcontext, List<Map> mlist,
			TextView totalMoney, Float total, Map<Integer, String> numList) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
		this.totalMoney = totalMoney;
		this.total = total;
		this.numList = numList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
			convertView = flater.inflate(R.layout.activity_home_car_item, null);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.atrrValue = (TextView) convertView
					.findViewById(R.id.goods_color);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_price);
			holder.left_subtra = (TextView) convertView
					.findViewById(R.id.left_subtra);
			holder.goods_num = (TextView) convertView
					.findViewById(R.id.goods_num);
			holder.right_add = (TextView) convertView
					.findViewById(R.id.right_add);
			holder.brand_img = (ImageView) convertView
					.findViewById(R.id.recom_item_icon);
			holder.update_shop_car = (TextView) convertView
					.findViewById(R.id.update_shop_car);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The buttons carry the count view and the row position as tags, and they are re-tagged on
		// every bind. A recycled button's handler therefore reads the row it now shows, not the
		// one it was created for.
		holder.right_add.setTag(R.string.text_key, holder.goods_num);
		holder.left_subtra.setTag(R.string.text_key, holder.goods_num);
		holder.right_add.setTag(R.string.position_key, position);
		holder.left_subtra.setTag(R.string.position_key, position);

		holder.goodsName.setText(""
				+ list.get(position).get("goods_name"));
		holder.atrrValue.setText(""
				+ list.get(position).get("goods_attr"));
		holder.goodsPrice.setText("￥"
				+ list.get(position).get("goods_price"));

		// 设置数量可加减
		holder.left_subtra.setText("-");
		holder.right_add.setText("+");
		holder.goods_num.setText(""
				+ list.get(position).get("goods_number"));

		// 增加商品数量
		holder.right_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v.getTag(R.string.text_key);
				int position = (Integer) v.getTag(R.string.position_key);
				// goods_number must be stored as a String, because it is cast before parsing. The
				// handlers always write it back as a String.
				int num = Integer.valueOf((String)
						list.get(position).get("goods_number"));
				num += 1;
				// The count text changes and totalMoney is recomputed from the list.
				tv.setText(num + "");

				Map map = list.get(position);
				map.put("goods_number", "" + num);
				list.set(position, map);
				numList.put(position, "" + num);
				updateTotal();
			}
		});

		// 减少商品数量
		holder.left_subtra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v.getTag(R.string.text_key);
				int position = (Integer) v.getTag(R.string.position_key);
				int num = Integer.valueOf((String)
						list.get(position).get("goods_number"));
				// The count never goes below 1. At 1 the click only shows a toast; the map,
				// numList and the total stay as they are.
				if (num > 1) {
					num -= 1;

					tv.setText(num + "");
					Map map = list.get(position);
					map.put("goods_number", "" + num);
					list.set(position, map);
					numList.put(position, "" + num);
					updateTotal();

				} else {
					Toast.makeText(context, "受不了了，不能再少了啊主人", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// 删除此商品
		holder.update_shop_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(context,
						R.style.myYYDialogTheme);
				dialog.setContentView(R.layout.activity_home_dialog);
				TextView title = (TextView) dialog
						.findViewById(R.id.dialog_title);
				title.setText("确定要删除这个商品吗");

				TextView Btn_sure = (TextView) dialog
						.findViewById(R.id.btn_left);
				Btn_sure.setText("确定");
				TextView Btn_cancel = (TextView) dialog
						.findViewById(R.id.btn_right);
				Btn_cancel.setText("取消");

				Btn_sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes the row at the position captured when this row was bound.
						deleteShopCar(position, dialog);
					}
				});

				Btn_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();

			}
		});

		// A missing img becomes "null", which still goes to the loader. Only an empty string shows
		// the launcher icon.
		String url = "" + list.get(position).get("img");
		if (!"".equals(url)) {
			ImageLoaderManager load = new ImageLoaderManager(context);
			load.setViewImage(holder.brand_img, url, R.drawable.img_default);
		} else {
			holder.brand_img.setImageResource(R.drawable.ic_launcher);
		}

		return convertView;
	}

	public void setNumOnClick(ShopCarItemOnclick numOnClick) {

		this.numOnClick = numOnClick;
	}

	ShopCarItemOnclick numOnClick;

	private class ViewHolder {
		TextView goodsName;
		TextView atrrValue;
		TextView goodsPrice;
		TextView left_subtra;
		TextView right_add;
		ImageView brand_img;
		TextView goods_num;
		TextView update_shop_car;// 删除此商品
	}

	/**
	 * Sums price times count over every row, parsing both from their string forms. For prices
	 * "12.5" and "3" with counts 2 and 1, the text becomes "合计：￥28.0". A non-numeric value throws
	 * out of the calling click handler.
	 */
	private void updateTotal() {
		Float tg = 0F;
		for (int i = 0; i < list.size(); i++) {
			int count = Integer.valueOf("" + list.get(i).get("goods_number"));
			float floatValue = tg;
			tg = Float.parseFloat("" + list.get(i).get("goods_price"))
					* count + floatValue;
		}
		totalMoney.setText("合计：￥" + tg);
	}

	public interface ShopCarItemOnclick {
		public void NumOnClick(int position, boolean isH, int num,
				TextView totalMoney);
	}

	/**
	 * 删除购物车中的此商品，并重新计算合计金额
	 */
	private void deleteShopCar(final int positions, final Dialog dialog) {
		// The first task calls the delete service with the session id and the row's rec_id. The
		// second receives its response string or the exception.
		HttpUtil.postTask(context, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().deleteShopList(
						UserInfoContext.getSession_ID(context),
						"" + list.get(positions).get("rec_id"));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String response, Exception e) {
				try {
					// A null response leaves the dialog open and the list untouched. A map without
					// a code key throws inside the try, and the exception is only printed.
					if (!CkxTrans.isNull(response)) {
						Map map = CkxTrans.getMap(response);
						if (map.get("code").equals("ok")) {
							dialog.dismiss();
							// Removing the row shifts later rows down by one. The total is then
							// summed again over the remaining rows, using the same loop as
							// updateTotal.
							list.remove(positions);
							// 重新计算金额
							Float tg = 0F;
							for (int i = 0; i < list.size(); i++) {
								int count = Integer.valueOf(""
										+ list.get(i).get("goods_number"));
								float floatValue = tg;
								tg = Float.parseFloat(""
										+ list.get(i).get("goods_price"))
										* count + floatValue;
							}
							totalMoney.setText("合计：￥" + tg);

						} else {
							dialog.dismiss();
							Toast.makeText(context, "网络异常，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
						// Runs for ok and non-ok codes alike, so the list is redrawn whenever a
						// non-null response arrives.
						notifyDataSetChanged();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

}
