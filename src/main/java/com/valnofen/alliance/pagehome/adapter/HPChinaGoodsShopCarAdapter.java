/*
 * Shows shopping cart rows with name, attribute, price, quantity and image, lets the user raise or
 * lower a quantity or delete an item, and keeps the shared total label up to date. A quantity
 * change writes the new count back into the row map and into numList, recomputes the total over
 * every row, and then notifies the ShopCarItemOnclick callback. Deleting asks for confirmation in
 * a dialog, calls HomeRequstService through HttpUtil, and on an "ok" code removes the row,
 * recomputes the total and refreshes the list.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.TodayBigAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 中国馆 购物车
 */
public class HPChinaGoodsShopCarAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	/**
	 * Rows are held by reference; goods_number must be a String holding an integer, and
	 * goods_price must parse as a float.
	 */
	List<Map> list;
	/**
	 * Label owned by the caller; it is rewritten by updateTotal and again after a successful
	 * delete.
	 */
	TextView totalMoney;
	int Num = 0;
	Float total;
	// 大Item监听
	TodayBigAdapter.ItemOnClickTodayListener mListener;
	ShopCarItemOnclick numOnClick;
    // 数量
	private Map<Integer, String> numList;

	public HPChinaGoodsShopCarAdapter(Context mcontext, List<Map> mlist,
			TextView totalMoney, Float total, final Map<Integer, String> numList) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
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
		// Returns the position itself rather than the row map.
		return position;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.activity_home_car_item, null);
			holder.check = (CheckBox) convertView.findViewById(R.id.check_car); // 是否删除
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name); // 商品名称
			holder.atrrValue = (TextView) convertView
					.findViewById(R.id.goods_color); // 商品颜色
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_price); // 商品价钱
			holder.left_subtra = (TextView) convertView
					.findViewById(R.id.left_subtra); // 左侧减数量
			holder.goods_num = (TextView) convertView
					.findViewById(R.id.goods_num); // 商品数量
			holder.right_add = (TextView) convertView
					.findViewById(R.id.right_add); // 右侧加数量
			holder.brand_img = (ImageView) convertView
					.findViewById(R.id.recom_item_icon); // 展示图片
			holder.update_shop_car = (TextView) convertView
					.findViewById(R.id.update_shop_car); // 修改购物车
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The plus and minus buttons carry the quantity view and the current position as tags, so
		// that a recycled row's click handlers act on the row it now shows.
		holder.right_add.setTag(R.string.text_key, holder.goods_num);
		holder.left_subtra.setTag(R.string.text_key, holder.goods_num);
		holder.right_add.setTag(R.string.position_key, position);
		holder.left_subtra.setTag(R.string.position_key, position);
		holder.goodsName.setText(list.get(position).get("goods_name") + ""); // 商品名称
		holder.atrrValue.setText(list.get(position).get("goods_attr") + ""); // 商品颜色
		holder.goodsPrice.setText("￥" + list.get(position).get("goods_price")); // 商品价格
		holder.left_subtra.setText("-"); // 左侧减数量
		holder.right_add.setText("+"); // 右侧加数量
		holder.goods_num.setText(list.get(position).get("goods_number") + ""); // 商品数量
		// 右侧加数量
		holder.right_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView subtra = (TextView) v.getTag(R.string.text_key);
				int position2 = (Integer) v.getTag(R.string.position_key);
				// The stored count is cast to String and parsed, so a non-string goods_number
				// makes this click throw. For example, "2" becomes 3, the label shows 3, and the
				// map then stores "3".
				int num = Integer.valueOf((String) list.get(position2).get("goods_number"));
				num += 1;
				subtra.setText(num + "");

				Map map = list.get(position2);
				map.put("goods_number", num + "");
				list.set(position2, map);

                // The position captured at bind time is used here; it equals position2 for the row
                // bound in this pass.
                numList.put(position,num + "");
				// The total is recomputed from every row, not adjusted by this one price.
				updateTotal();
				if (numOnClick != null) {
					numOnClick.NumOnClick(position2, true, num, totalMoney);
				}
			}
		});

		// 左侧减数量
		holder.left_subtra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView subtra = (TextView) v.getTag(R.string.text_key);
				int position2 = (Integer) v.getTag(R.string.position_key);
				int num = Integer.valueOf((String) list.get(position2).get("goods_number"));
				// The count never goes below 1; at 1 only a toast is shown and nothing else
				// changes.
				if (num > 1) {
					num -= 1;
					subtra.setText(num + "");

					Map map = list.get(position2);
					map.put("goods_number", num + "");
					list.set(position2, map);

                    numList.put(position, num + "");
					updateTotal();
					if (numOnClick != null) {
						numOnClick.NumOnClick(position2, false, num, totalMoney);
					}
				} else {
					Toast.makeText(context, "受不了了，不能再少了啊主人", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 删除购物车商品
		holder.update_shop_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(context,
						R.style.myYYDialogTheme);
				dialog.setContentView(R.layout.activity_home_dialog);
				TextView title = (TextView) dialog
						.findViewById(R.id.dialog_title);
				title.setText("确定要删除这个商品吗");
				TextView sure = (TextView) dialog.findViewById(R.id.btn_left);
				sure.setText("确定");
				TextView cancel = (TextView) dialog.findViewById(R.id.btn_right);
				cancel.setText("取消");

				sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes the row at the position captured when this row was bound.
						deleteShopCar(position, dialog);
					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();

			}
		});

		// Only an empty string falls back to the launcher icon. A null value becomes the text
		// "null" and is passed to the loader, and a new loader is created on every bind.
		String HDimg = list.get(position).get("img") + "";
		if (!"".equals(HDimg)) {
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.brand_img, HDimg,R.drawable.img_default);
		} else {
			holder.brand_img.setImageResource(R.drawable.ic_launcher);
		}

		return convertView;
	}

	// 重新计算总价
	private void updateTotal() {
		// Sums price times count over every row. For example, 9.9 × 2 plus 5 × 1 shows 合计：￥24.8.
		Float newTotal = 0.0f;
		for (int i = 0; i < list.size(); i++) {
			int num = Integer.valueOf(list.get(i).get("goods_number") + ""); // 数量
			newTotal += (Float.parseFloat(list.get(i).get("goods_price") + "")) * num;
		}
		totalMoney.setText("合计：￥" + newTotal);
	}

	public void setNumOnClick(ShopCarItemOnclick numOnClick) {
		this.numOnClick = numOnClick;
	}

	private class ViewHolder {
		CheckBox check;
		TextView goodsPrice;
		TextView goodsName;
		TextView atrrValue;
		TextView left_subtra;
		TextView goods_num;
		TextView right_add;
		TextView update_shop_car;
		ImageView brand_img;
	}

	public interface ShopCarItemOnclick {
		/**
		 * chek is true after an increase and false after a decrease; number is the new count.
		 */
		void NumOnClick(int position, boolean chek, int number,
				TextView totalCount);
	}

	// 删除购物车
	private void deleteShopCar(final int position, final Dialog dialog) {
		// The request is built from the session id and the row's rec_id, read on the background
		// task.
		HttpUtil.postTask(context, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				String res = HomeRequstService.getInstance().deleteShopList(
						UserInfoContext.getSession_ID(context),
						list.get(position).get("rec_id") + "");
				return res;
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String t, Exception e) {
				try {
					if (!CkxTrans.isNull(t)) {
						Map result_map = CkxTrans.getMap(t);
						// Only a "code" of "ok" removes the row; any other code closes the dialog,
						// shows a toast and leaves the list unchanged.
						if (result_map.get("code").equals("ok")) {

							dialog.dismiss();
							// The row is removed by position, and the total is then recomputed
							// over the remaining rows in the same way as updateTotal.
							list.remove(position);

							// 重新计算总价
							Float newTotal = 0.0f;
							for (int i = 0; i < list.size(); i++) {
								int num = Integer.valueOf(list.get(i).get("goods_number") + ""); // 数量
								newTotal += (Float.parseFloat(list.get(i).get("goods_price") + ""))
										* num;
							}
							totalMoney.setText("合计：￥" + newTotal);

						} else {
							dialog.dismiss();
							Toast.makeText(context, "网络异常，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
						// Runs for both ok and non-ok codes; an empty reply skips this block, and
						// the dialog stays open.
						notifyDataSetChanged();
					}
				} catch (Exception e1) {
					// Parse errors are printed only.
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
