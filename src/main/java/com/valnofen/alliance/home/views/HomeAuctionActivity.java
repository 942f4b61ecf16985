/*
 * Lets the user place a bid on one auction item described by intent extras: id, current price, bid
 * count, auction type, display type and bid increment. The first suggested bid is current price
 * plus increment. Tapping it opens a popup with ten candidates, from one to ten increments above
 * the price. Confirming shows HomeHintDialog for a result, and a result code of 1 submits the bid
 * through comitMyPrice. When auc_type is "1", the delivery fields are also sent. getUserInfo fills
 * in the user's balance and a hint built from their mobile number when the screen starts.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.my.adapter.AigoMoneyTopAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeAuctionActivity extends Activity implements View.OnClickListener {
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * All are raw intent strings; now_price and add_fd are also parsed into the Integer fields
	 * below.
	 */
	private String now_price, counts, add_fd, auc_type, type, auc_id;
	private EditText adress_name, adress_tel, adress_con;
	private RelativeLayout aigo_adress;
	private TextView now_value, btn_sure, btn_cancel, counts_value, jf_value,
			now_name, user_now, hint_value, my_edit, my_tv_tips;
	/**
	 * Both stay null if parsing in onCreate fails, because the exception is only printed; initUI
	 * and initNameData add them, so both extras must be whole-number strings.
	 */
	private Integer i_now_price, i_add_fd;
	private PopupWindow popupwindow;
	ListView s_lv;
	private AigoMoneyTopAdapter aigobzc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_auction);
		mActivity = this;
		Intent mintent = getIntent();
		auc_id = mintent.getStringExtra("auc_id");
		now_price = mintent.getStringExtra("now_price");
		counts = mintent.getStringExtra("counts");
		auc_type = mintent.getStringExtra("auc_type");
		type = mintent.getStringExtra("type");
		add_fd = mintent.getStringExtra("add_fd");

		try {
			i_now_price = Integer.valueOf(now_price);
			i_add_fd = Integer.valueOf(add_fd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initUI ends by calling getUserInfo, whose callback writes to jf_value and hint_value, so
		// those views are bound before the request starts.
		initTopBar();
		initUI();

	}

	private void initUI() {
		now_value = (TextView) findViewById(R.id.now_value);
		now_value.setText(now_price);
		counts_value = (TextView) findViewById(R.id.counts_value);
		counts_value.setText(counts);
		jf_value = (TextView) findViewById(R.id.jf_value);
		my_tv_tips = (TextView) findViewById(R.id.my_tv_tips);
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		hint_value = (TextView) findViewById(R.id.hint_value);
		my_edit = (TextView) findViewById(R.id.my_edit);
		// For example, now_price "100" and add_fd "10" show "110" as the starting bid.
		my_edit.setText((i_now_price + i_add_fd) + "");
		my_edit.setOnClickListener(this);
		now_name = (TextView) findViewById(R.id.now_name);
		user_now = (TextView) findViewById(R.id.user_now);
		my_edit.setOnClickListener(this);
		now_name = (TextView) findViewById(R.id.now_name);
		user_now = (TextView) findViewById(R.id.user_now);
		aigo_adress = (RelativeLayout) findViewById(R.id.aigo_adress);
		adress_name = (EditText) findViewById(R.id.adress_name);
		adress_tel = (EditText) findViewById(R.id.adress_tel);
		adress_con = (EditText) findViewById(R.id.adress_con);
		// The delivery-address form is shown only for auc_type "1", the only case where
		// onActivityResult sends its contents.
		if ("1".equals(auc_type)) {
			aigo_adress.setVisibility(View.VISIBLE);
		}
		// type "3" switches the labels to the coin balance; getUserInfo then shows aigo_money
		// instead of points, and type must not be null here.
		if (type.equals("3")) {
			now_name.setText("当前竞拍价：");
			user_now.setText("我的爱国币余额：");
			my_tv_tips.setText("爱国币");
		}
		getUserInfo();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(android.view.View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightTvVisibile(android.view.View.VISIBLE);
		mTopBarManager.setRightTvText("");
		mTopBarManager.setRightTvTextColor("#FFFFFF");

		mTopBarManager.setChannelText(R.string.woyaojingpai);
		// The back image's clicks go to this activity's onClick, where the header_title_left_img
		// case finishes the screen.
		mTopBarManager.setLeftImgOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_title_left_img:
			finish();
			break;

		
		// Tapping the bid field toggles the popup of suggested prices; a dismissed or never-built
		// popup is rebuilt before showing.
		case R.id.my_edit:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.btn_sure:
			if (my_edit.getText().toString().trim().equals("")) {
				Toast.makeText(mActivity, "请先填写价格", Toast.LENGTH_SHORT).show();
			} else {
				// auc_type "0" and "1" open the same confirmation dialog with request code 11 and
				// differ only in the text; any other auc_type does nothing.
				if ("0".equals(auc_type)) {
					Intent mintent = new Intent(this, HomeHintDialog.class);
					mintent.putExtra("hintCon",
							"参与竞拍将会扣除相应的爱国积分，如未竞拍成功会自动返还，确定要参加吗？");
					mintent.putExtra("btn1", "确定");
					mintent.putExtra("btn2", "取消");
					startActivityForResult(mintent, 11);
				} else if ("1".equals(auc_type)) {
					Intent mintent = new Intent(this, HomeHintDialog.class);
					mintent.putExtra("hintCon",
							"参与竞拍将会扣除相应的爱国币，如未竞拍成功会自动返还，确定要参加吗？");
					mintent.putExtra("btn1", "确定");
					mintent.putExtra("btn2", "取消");
					startActivityForResult(mintent, 11);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the chosen bid and, for auc_type "1", the delivery details. A response with code "ok"
	 * closes the screen. A response with code "fail" maps msg to a specific toast, and an unlisted
	 * msg shows nothing.
	 */
	private void comitMyPrice(final String try_price, final String consignee,
			final String tel, final String address) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				String aigoid = UserInfoContext
						.getAigo_ID(HomeAuctionActivity.this.mActivity);
				return HomeRequstService.getInstance().submitGoodsListDetail(
						aigoid, auc_id, auc_type, try_price, consignee, tel,
						address);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A response without a code entry throws here; the catch below only prints
						// it.
						if (map.get("code").equals("ok")) {
							Toast.makeText(mActivity, "提交成功，感谢参与", Toast.LENGTH_SHORT)
									.show();
							finish();
						} else if (map.get("code").equals("fail")) {
							// 状态码异常
							if (map.get("msg").equals("nopoints")) {
								Toast.makeText(mActivity, "余额不足，请先充值", Toast.LENGTH_SHORT)
										.show();

							} else if (map.get("msg").equals("nomax")) {
								Toast.makeText(mActivity, "抱歉，您出的不是当前最高价", Toast.LENGTH_SHORT)
										.show();

							} else if (map.get("msg").equals("noaigomoney")) {
								Toast.makeText(mActivity, "抱歉，您的爱国币不足，请先充值",
										Toast.LENGTH_SHORT).show();

							} else if (map.get("msg").equals("norecvinfo")) {
								Toast.makeText(mActivity, "抱歉，收货信息不全", Toast.LENGTH_SHORT)
										.show();

							} else if (map.get("msg").equals("notime")) {
								Toast.makeText(mActivity, "抱歉，该商品不在有效期内", Toast.LENGTH_SHORT)
										.show();

							} else if (map.get("msg").equals("noauction")) {
								Toast.makeText(mActivity, "抱歉，该商品不存在", Toast.LENGTH_SHORT).show();

							}
						}
					} else {
						Toast.makeText(mActivity, "服务器连接超时，请稍后再试", Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}, true);

	}

	/**
	 * Loads the current user's account data to show the balance that matches type and the mobile
	 * number used in the hint text.
	 */
	private void getUserInfo() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().getUserInfo(
						UserInfoContext.getAigo_ID(HomeAuctionActivity.this.mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {

				try {
					if (!CkxTrans.isNull(result)) {
						Map mapjson = CkxTrans.getMap(result);
						if (mapjson.get("code").equals("ok")) {
							Map mapData = CkxTrans.getMap(""
									+ mapjson.get("data"));
							// Picks the balance field by display type, matching the labels set in
							// initUI.
							if (type.equals("3")) {
								jf_value.setText(mapData.get("aigo_money") + "");
							} else {
								jf_value.setText(mapData.get("points") + "");
							}
							// The hint is the R.string.hint text followed by the account's mobile
							// number and a fixed suffix.
							hint_value.setText(mActivity.getResources()
									.getString(R.string.hint)
									+ mapData.get("mobile") + ",请注意查收");
						}
					} else {
						Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, true);
	}

	/**
	 * Builds the suggestion popup a quarter of the display width wide and fills its list through
	 * initNameData.
	 */
	private void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(
				R.layout.aigomoneytop_popview_item, null, false);
		// 创建PopupWindow实例，宽度为屏幕的四分之一，高度自适应
		popupwindow = new PopupWindow(customView, getWindowManager()
				.getDefaultDisplay().getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.showAsDropDown(my_edit, 20, 0); // 相对于控件的位置，正左，左下，正中，右上等等
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 触摸时关闭弹窗
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					// Clearing the field lets onClick see no popup and build a new one on the next
					// tap of the bid field.
					popupwindow = null;
				}
				return false;
			}
		});
		s_lv = (ListView) customView.findViewById(R.id.s_lv);
		initNameData();
	}

	/**
	 * Builds ten one-entry maps whose key is the entry's own index as text and whose value is now
	 * price plus increment times (index + 1). With price 100 and increment 10, key "0" holds 110
	 * and key "9" holds 200.
	 */
	private void initNameData() {

		ArrayList<Map<String, Object>> publiczoneItem = new ArrayList<Map<String, Object>>();

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("0", i_now_price + i_add_fd * 1);
		publiczoneItem.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("1", i_now_price + i_add_fd * 2);
		publiczoneItem.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("2", i_now_price + i_add_fd * 3);
		publiczoneItem.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("3", i_now_price + i_add_fd * 4);
		publiczoneItem.add(map4);

		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("4", i_now_price + i_add_fd * 5);
		publiczoneItem.add(map5);

		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("5", i_now_price + i_add_fd * 6);
		publiczoneItem.add(map6);

		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("6", i_now_price + i_add_fd * 7);
		publiczoneItem.add(map7);

		Map<String, Object> map8 = new HashMap<String, Object>();
		map8.put("7", i_now_price + i_add_fd * 8);
		publiczoneItem.add(map8);

		Map<String, Object> map9 = new HashMap<String, Object>();
		map9.put("8", i_now_price + i_add_fd * 9);
		publiczoneItem.add(map9);

		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("9", i_now_price + i_add_fd * 10);
		publiczoneItem.add(map0);

		aigobzc = new AigoMoneyTopAdapter(mActivity, publiczoneItem);
		s_lv.setAdapter(aigobzc);
		aigobzc.setListener(new AigoMoneyTopAdapter.ItemElementListener() {

			@Override
			public void delOnClick(int position) {
				// position + "" is the key initNameData stored in that same entry, so the chosen
				// price is copied into the bid field.
				my_edit.setText(publiczoneItem.get(position).get(position + "")
						+ "");
				popupwindow.dismiss();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1 submits the bid; the request code is not checked.
		if (resultCode == 1) {
			if ("1".equals(auc_type)) {
				// The bid is read from the field at the time of submission, so a price chosen from
				// the popup after confirming is not included.
				comitMyPrice(my_edit.getText() + "", adress_name.getText()
						.toString(), adress_tel.getText().toString(), adress_con
						.getText().toString());
			} else {
				comitMyPrice(my_edit.getText() + "", "", "", "");
			}
		}
	}

}
