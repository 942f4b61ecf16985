/*
 * Shows an exchange order form for one goods item whose details arrive as intent extras, prefills
 * the consignee name and phone from the server, and submits the order when the buy button is
 * tapped. onCreate reads the extras, builds the top bar and views from them, then starts the
 * user-info request. Every server call goes through HttpUtil.postTask: a NetTask makes the request
 * and a UiTask handles the string reply. A successful submit either fetches the order and opens
 * PayUtilActivity or opens ExchangePointComOrderTips; a failed submit shows a toast chosen by the
 * reply's msg value.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ExchangePointComOrder extends Activity implements View.OnClickListener {
	private LinearLayout collect_layout;
	private ImageView collect_icon, cimg_order_tx;
	private TextView tv_order_name, tv_order_point, tv_exchange_points,
			tv_order_tips, btn_buy;
	/**
	 * Filled from intent extras in onCreate; any extra the caller omits stays null, and initUI's
	 * string concatenation then shows the word "null".
	 */
	private String img, goods_id, goods_name, exchange_points, collected, place;

	private EditText edit_order_name, edit_order_phone, edit_order_bz;
	private Intent intent;
	private TopBarManager mTopBarManager;
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_home_exc_point_comorder);
		mActivity = this;
		// The extras must be read before initUI, because initUI renders them into the views.
		intent = getIntent();
		img = intent.getStringExtra("img");
		goods_id = intent.getStringExtra("goods_id");
		goods_name = intent.getStringExtra("goods_name");
		exchange_points = intent.getStringExtra("exchange_points");
		place = intent.getStringExtra("place");
		collected = getIntent().getStringExtra("collected");
		initTopBar();
		initUI();
		getUserInfo();

	}

	private void initTopBar() {
		View layout = findViewById(R.id.topbar_home_comorder);
		mTopBarManager = new TopBarManager(layout, this);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager
				.setLeftImgOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ExchangePointComOrder.this.finish();
					}
				});
		mTopBarManager.setChannelText(R.string.order_info);
	}

	private void initUI() {
		cimg_order_tx = (ImageView) findViewById(R.id.cimg_order_tx);
		tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		btn_buy = (TextView) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		tv_order_point = (TextView) findViewById(R.id.tv_order_point);
		tv_exchange_points = (TextView) findViewById(R.id.tv_exchange_points);
		tv_order_tips = (TextView) findViewById(R.id.tv_order_tips);

		edit_order_name = (EditText) findViewById(R.id.edit_order_name);
		edit_order_phone = (EditText) findViewById(R.id.edit_order_phone);
		edit_order_bz = (EditText) findViewById(R.id.edit_order_bz);

		// Loads the image named by the img extra into the order thumbnail, passing img_default to
		// setViewImage along with it.
		ImageLoaderManager mImageLoadManager = new ImageLoaderManager(mActivity);
		mImageLoadManager.setViewImage(cimg_order_tx, img,
				R.drawable.img_default);

		tv_order_name.setText(goods_name);
		// For example, exchange_points "200" is shown as "200积分".
		tv_order_point.setText(exchange_points + "积分");
		tv_exchange_points.setText(Html
				.fromHtml("所需积分：<font color='#FFFFFF'><b>" + exchange_points
						+ "</font>积分</b>"));
		tv_order_tips
				.setText(Html
						.fromHtml("温馨提示：提交前请再次确认本服务在 <font color='#ed0101'><b>"
								+ place + "</b></font>使用,以免因为地域问题无法兑换"));

	}

	/**
	 * Fetches the current user's profile by the id from UserInfoContext. The reply is parsed
	 * twice: its "data" entry is itself a string parsed into a second map, whose user_name and
	 * mobile prefill the consignee fields so the user can submit without typing them.
	 */
	private void getUserInfo() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().getUserInfo(
						UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String data, Exception exception) {
				try {
					// An empty or null reply leaves both fields blank; only data is checked here,
					// not the exception argument.
					if (!CkxTrans.isNull(data)) {
						Map result_map = CkxTrans.getMap(data);
						Map data_map = CkxTrans.getMap(result_map.get("data")
								.toString());

						edit_order_name.setText(data_map.get("user_name")
								.toString());
						edit_order_phone
								.setText(data_map.get("mobile").toString());

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, true);
	}

	/**
	 * 兑换订单提交
	 * 
	 * @param consignee
	 * @param tel
	 * @param postscript
	 */
	private void exchangeOrderSubmit(final String consignee,
			final String tel, final String postscript) {
		// Sends the user id, the form values, goods_id and the fixed string "1" to the exchange
		// endpoint.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().exchangeOrderSubmit(
						UserInfoContext.getAigo_ID(mActivity), consignee, tel,
						postscript, goods_id, "1");
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String data, Exception exception) {
				try {
					if (!CkxTrans.isNull(data)) {
						Map reuslt_map = CkxTrans.getMap(data);
						// With code "ok", the nested data map's msg picks the next screen:
						// "should_pay" goes on to fetch the order for payment and "finish" opens
						// the success screen; any other msg does nothing.
						if ("ok".equals(reuslt_map.get("code").toString())) {
							Map map_data = CkxTrans.getMap(reuslt_map
									.get("data").toString());

							if ("should_pay".equals(map_data.get("msg")
									.toString())) {
								System.out.println(map_data.get("order_id")
										.toString());
								// 跳转到支付页面
								showOrderDetails(map_data.get("order_id")
										.toString());
							} else if ("finish".equals(map_data.get("msg")
									.toString())) {
								Intent tips_intent = new Intent(mActivity,
										ExchangePointComOrderTips.class);
								ExchangePointComOrder.this
										.startActivity(tips_intent);
								// Registers this screen with Contant; the success screen's
								// exchange button later calls Contant.exit().
								Contant.addActivity(mActivity);
							}

						} else if ("fail"
								.equals(reuslt_map.get("code").toString())) {
							if ("nogoods".equals(reuslt_map.get("msg")
									.toString())) {
								Toast.makeText(mActivity, "产品不存在",
										Toast.LENGTH_LONG).show();
							} else if ("haveexchanged".equals(reuslt_map.get(
									"msg").toString())) {
								Toast.makeText(mActivity, "产品超过兑换的次数",
										Toast.LENGTH_LONG).show();
							} else if ("notime".equals(reuslt_map.get("msg")
									.toString())) {
								Toast.makeText(mActivity, "不在有效的兑换时间范围内",
										Toast.LENGTH_LONG).show();
							} else if ("nocheck".equals(reuslt_map.get("msg")
									.toString())) {
								Toast.makeText(mActivity, " 没有审核",
										Toast.LENGTH_LONG).show();
							} else if ("nosale".equals(reuslt_map
									.get("msg").toString())) {
								Toast.makeText(mActivity, "没有上架",
										Toast.LENGTH_LONG).show();
							} else if ("nostock".equals(reuslt_map
									.get("msg").toString())) {
								Toast.makeText(mActivity, "没有库存",
										Toast.LENGTH_LONG).show();
							} else if ("nopoints".equals(reuslt_map
									.get("msg").toString())) {
								Toast.makeText(mActivity, "积分不足",
										Toast.LENGTH_LONG).show();
							} else if ("orderfail".equals(reuslt_map.get("msg")
									.toString())) {
								Toast.makeText(mActivity, "订单提交失败",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * 收藏
	 */
	private void newCollectGoods() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newCollectGoods(
						UserInfoContext.getAigo_ID(mActivity), goods_id, 0);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String data, Exception exception) {
				try {
					if (!CkxTrans.isNull(data)) {
						Map result_map = CkxTrans.getMap(data);
						if ("ok".equals(result_map.get("code").toString())) {
							collect_icon.setSelected(true);
							Toast.makeText(mActivity, "收藏成功",
									Toast.LENGTH_LONG).show();
						} else {
							collect_icon.setSelected(true);
							Toast.makeText(mActivity, "已收藏", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG)
							.show();
				}
			}
		}, true);
	}

	/**
	 * 显示订单信息
	 */
	private void showOrderDetails(final String order_id) {
		// Loads the order just created and forwards it to PayUtilActivity. Only the first entry of
		// order_goods_data supplies the goods name, so an empty list throws and ends in the
		// failure toast. This activity finishes right after starting the payment screen, so it
		// does not stay on the back stack.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().showOrderDetails(
						UserInfoContext.getAigo_ID(mActivity), order_id);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String data, Exception exception) {
				try {
					if (!CkxTrans.isNull(data)) {
						Map result_map = CkxTrans.getMap(data);
						if ("ok".equals(result_map.get("code").toString())) {
							Map map_data = CkxTrans.getMap(result_map
									.get("data").toString());
							List list = CkxTrans.getList(map_data.get(
									"order_goods_data").toString());
							Map good_map = (Map) list.get(0);
							// 跳转到支付页面
							Intent intent = new Intent(mActivity,
									PayUtilActivity.class);
							intent.putExtra("goods_name",
									good_map.get("goods_name").toString());
							intent.putExtra("order_amount", map_data
									.get("order_amount").toString());
							intent.putExtra("order_sn", map_data
									.get("order_sn").toString());
							// Integer.valueOf throws NumberFormatException for a non-numeric
							// order_id, which the catch below turns into the failure toast.
							intent.putExtra("order_id", Integer
									.valueOf(order_id));
							intent.putExtra("sel", 0);
							startActivityForResult(intent, 1);
							ExchangePointComOrder.this.finish();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG)
							.show();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_buy:
			// Consignee and phone are required and each empty value stops submission with its own
			// toast; the remark is optional.
			String consignee = edit_order_name.getText().toString();
			CkxTrans.replaceBlank(consignee);
			if (CkxTrans.isNull(consignee)) {
				Toast.makeText(mActivity, "请填写兑换人", Toast.LENGTH_LONG).show();
				return;
			}
			String tel = edit_order_phone.getText().toString();
			CkxTrans.replaceBlank(tel);
			if (CkxTrans.isNull(tel)) {
				Toast.makeText(mActivity, "请填写兑换人电话", Toast.LENGTH_LONG)
						.show();
				return;
			}
			
			// The remark may be empty and is sent as it is.
			String postscript =edit_order_bz.getText().toString();
			CkxTrans.replaceBlank(postscript);
			exchangeOrderSubmit(consignee, tel, postscript);
			
			break;

		}
	}
}
