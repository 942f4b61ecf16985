/*
 * Shows the detail screen of an item bought with points and links it to favorites, sharing,
 * ordering, calling, comments and chat. onCreate reads goods_id from the Intent, binds the views,
 * then asks HomeRequstService for the detail record and fills the screen from its first entry.
 * Fields copied from that record, such as dealer_id, mobile, shop_data, goods_number, collected,
 * img and goods_desc, are read later by the click handlers, so those actions see null values until
 * the detail request has succeeded. The favorite button first tries to add the item and falls back
 * to removing it. The consult button registers the user with the chat service and logs in before
 * it opens the chat user list.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.AigoApplication;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.home.adapter.ConvertPeopleAdapter;
import com.valnofen.alliance.home.adapter.DetailCommentAdapter;
import com.valnofen.alliance.home.adapter.ExcSellerNearSellerAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener: every view given `this` in initUI is handled by one switch in
 * onClick, which is keyed on the view id.
 */
public class ExchangePointDetailActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout zixun_layout;
	private LinearLayout collect_layout;
	private LinearLayout share_layout;
	private TextView btn_buy;

	/**
	 * First record of the detail response's data list; it stays null until initData succeeds, and
	 * the buy branch of onClick checks it.
	 */
	private Map data_map;
	private String dealer_id;
	private String goods_id;
	private String goods_name;
	private String img;
	private String goods_desc;
	private String lat;
	private String lng;
	private String address;
	/**
	 * Holds "yes" when the item is already a favorite; any other value leaves collect_icon
	 * unselected.
	 */
	private String collected;
	/**
	 * Raw text of the branch-store list, built with + "" so that a missing key becomes the string
	 * "null" and not a null reference.
	 */
	private String shop_data;
	private String dealer_name;
	protected String mobile;
	protected String dealer_other_goods;
	protected String near_dealer;
	/**
	 * Parsed from near_dealer and given to the nearby-seller adapter; the item click listener
	 * indexes it by list position, so it must match what the adapter shows.
	 */
	protected List<Map> near_dealer_list;
	private ExcSellerNearSellerAdapter nearSellerAdapter;
	private DetailCommentAdapter commenAdapter;
	/**
	 * Holds at most one comment, the first one returned, as a preview for commentListView.
	 */
	List<Map> t_list;
	private NoScrollListView commentListView;
	private TextView allCommen;
	private TextView imgCommen;
	private TextView goodCommen;
	private TextView middleCommen;
	private TextView bedCommen;
	private LinearLayout basic_info;
	private RelativeLayout commenView;
	private RadioButton basicInfo;
	private RadioButton goodsInfo;
	private RadioButton assessInfo;
	private ImageLoaderManager manager;
	private ImageView exc_img_jt;
	private NoScrollListView excinfo_nolv_nearseller;
	private ImageView basicinfo_imgs;
	private TextView exc_txt_goodname;
	private TextView exc_txt_count_orders;
	private TextView exc_txt_goods_number;
	private TextView exc_txt_sellcount;
	private TextView exc_tv_dealer_name;
	private TextView exc_tv_address;
	private TextView exc_tv_mobile;
	private TextView exc_tv_place;
	private TextView exc_tv_com_brief;
	private TextView exc_tv_exchangetime;
	private TextView exc_tv_work_time;
	private TextView exc_tv_buy_memo;
	private TextView exc_txt_expoints;
	private LinearLayout lv_much_people;
	private LinearLayout lv_much_othershop;
	private LinearLayout gh_linear_sellcount;
	private View linear_subbranch_phone;
	private NoScrollListView nsl_convert_people;
	private ConvertPeopleAdapter orderAdapter;
	private LinearLayout linear_sellerinfo;
	private RelativeLayout rel_sellerinfo;
	/**
	 * True while the chat login dialog is showing; cancelling the dialog clears it so that the
	 * login callbacks neither navigate nor toast.
	 */
	protected boolean progressShow;
	protected String dealer_grade;
	protected String dealer_aigo_user;

	private TopBarManager mTopBarManager;
	Activity mActivity;
	private WebView detailinfo_webview;
	/**
	 * Tracks whether the list of people who redeemed the item is expanded; it starts collapsed.
	 */
	private boolean isVisi = false;
	private ImageView collect_icon;
	/**
	 * Stock count as text; the value "0" blocks the buy action.
	 */
	protected String goods_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_home_exc_detail);
		mActivity = this;
		// goods_id is sent with every request this screen makes, so it is null throughout if the
		// extra is absent.
		goods_id = getIntent().getStringExtra("goods_id");
		manager = new ImageLoaderManager(mActivity);

		// initUI must run before initData, because the response handler writes into the views that
		// initUI looks up.
		initUI();
		initData();
		initTopBar();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText(R.string.exc_info);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	private void initUI() {
		excinfo_nolv_nearseller = (NoScrollListView) findViewById(R.id.excinfo_nolv_nearseller);// 附近的卖家

		excinfo_nolv_nearseller
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes near_dealer_list, which is filled in the same step that
						// sets this list's adapter, so a click can only come after the list
						// exists.
						Intent sellerinfo_intent = new Intent(mActivity,
								ExchageSellerInfoActivity.class);
						// Concatenating with "" turns the id into a String; a missing key gives
						// "null".
						sellerinfo_intent.putExtra("dealer_id",
								""
										+ near_dealer_list.get(position).get(
												"dealer_id"));
						startActivity(sellerinfo_intent);
					}
				});
		commentListView = (NoScrollListView) findViewById(R.id.comment_list);
		allCommen = (TextView) findViewById(R.id.all_commen);
		allCommen.setOnClickListener(this);
		imgCommen = (TextView) findViewById(R.id.img_commen);
		imgCommen.setOnClickListener(this);
		goodCommen = (TextView) findViewById(R.id.good_commen_tv);
		goodCommen.setOnClickListener(this);
		middleCommen = (TextView) findViewById(R.id.middle_commen_tv);
		middleCommen.setOnClickListener(this);
		bedCommen = (TextView) findViewById(R.id.bed_commen_tv);
		bedCommen.setOnClickListener(this);
		basic_info = (LinearLayout) findViewById(R.id.detail_info);
		commenView = (RelativeLayout) findViewById(R.id.commen_info);
		basicInfo = (RadioButton) findViewById(R.id.basic_info);
		basicInfo.setOnClickListener(this);
		goodsInfo = (RadioButton) findViewById(R.id.goods_info);
		goodsInfo.setOnClickListener(this);
		assessInfo = (RadioButton) findViewById(R.id.assess);
		assessInfo.setOnClickListener(this);

		// 新界面的控件
		exc_img_jt = (ImageView) findViewById(R.id.exc_img_jt);
		basicinfo_imgs = (ImageView) findViewById(R.id.basicinfo_imgs);
		exc_txt_goodname = (TextView) findViewById(R.id.exc_txt_goodname);
		// Alpha runs from 0 to 255, so 150 is about 59% opaque, which lets the image show through
		// behind the title.
		exc_txt_goodname.getBackground().setAlpha(150);// 0~255透明度值
		exc_txt_count_orders = (TextView) findViewById(R.id.exc_txt_count_orders);
		exc_txt_goods_number = (TextView) findViewById(R.id.exc_txt_goods_number);
		exc_txt_sellcount = (TextView) findViewById(R.id.exc_txt_sellcount);
		exc_tv_dealer_name = (TextView) findViewById(R.id.exc_tv_dealer_name);
		exc_tv_address = (TextView) findViewById(R.id.exc_tv_address);
		exc_tv_mobile = (TextView) findViewById(R.id.exc_tv_mobile);
		exc_tv_place = (TextView) findViewById(R.id.exc_tv_place);
		exc_tv_com_brief = (TextView) findViewById(R.id.exc_tv_com_brief);
		exc_tv_exchangetime = (TextView) findViewById(R.id.exc_tv_exchangetime);
		exc_tv_work_time = (TextView) findViewById(R.id.exc_tv_work_time);
		exc_tv_buy_memo = (TextView) findViewById(R.id.exc_tv_buy_memo);
		exc_txt_expoints = (TextView) findViewById(R.id.exc_txt_expoints);

		linear_sellerinfo = (LinearLayout) findViewById(R.id.linear_sellerinfo);
		linear_sellerinfo.setOnClickListener(this);
		rel_sellerinfo = (RelativeLayout) findViewById(R.id.rel_sellerinfo);
		rel_sellerinfo.setOnClickListener(this);

		lv_much_people = (LinearLayout) findViewById(R.id.lv_much_people);
		lv_much_people.setOnClickListener(this);
		lv_much_othershop = (LinearLayout) findViewById(R.id.lv_much_othershop);
		lv_much_othershop.setOnClickListener(this);
		gh_linear_sellcount = (LinearLayout) findViewById(R.id.gh_linear_sellcount);
		gh_linear_sellcount.setOnClickListener(this);
		linear_subbranch_phone = (LinearLayout) findViewById(R.id.linear_subbranch_phone);
		linear_subbranch_phone.setOnClickListener(this);

		zixun_layout = (LinearLayout) findViewById(R.id.zixun_layout);
		zixun_layout.setOnClickListener(this);
		collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
		collect_layout.setOnClickListener(this);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		share_layout.setOnClickListener(this);
		btn_buy = (TextView) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		nsl_convert_people = (NoScrollListView) findViewById(R.id.nsl_convert_people);
		collect_icon = (ImageView) findViewById(R.id.collect_icon);
		detailinfo_webview = (WebView) findViewById(R.id.detailinfo_webview);
	}

	private void initData() {
		// postTask gets a NetTask that fetches the detail JSON and a UiTask that parses it and
		// fills the screen.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = HomeRequstService.getInstance()
						.initExchangeShow(
								UserInfoContext.getAigo_ID(mActivity), goods_id);
				return result;

			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty or null response shows a toast and closes the screen.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("ok".equals(map.get("code"))) {
							List<Map> list_map = CkxTrans.getList(map
									.get("data").toString());
							// Only the first entry is used; an empty list throws, and the catch
							// below shows a toast but leaves the screen open.
							data_map = list_map.get(0);
							// toString() on a missing key throws here, so the keys read this way
							// must be present; the keys read with + "" below may be absent.
							goods_name = data_map.get("goods_name").toString();
							img = data_map.get("img").toString();
							goods_desc = data_map.get("goods_desc").toString();
							data_map.get("count_orders").toString();
							lat = data_map.get("lat").toString();
							lng = data_map.get("lng").toString();
							address = data_map.get("address").toString();
							dealer_id = data_map.get("dealer_id").toString();
							dealer_aigo_user = data_map.get("dealer_aigo_user")
									.toString();
							dealer_name = data_map.get("dealer_name")
									.toString();
							mobile = data_map.get("mobile").toString();
							collected = data_map.get("collected").toString();
							// These four values are kept as raw strings and parsed only when
							// needed.
							shop_data = data_map.get("shop_data") + "";
							dealer_other_goods = data_map
									.get("dealer_other_goods") + "";
							near_dealer = data_map.get("near_dealer") + "";
							dealer_grade = data_map.get("dealer_grade") + "";
							// All view updates from the record are grouped in one Runnable posted
							// with runOnUiThread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									exc_txt_goodname.setText(goods_name);// 标题
									exc_txt_count_orders
											.setText("已售 "
													+ data_map.get(
															"count_orders")
															.toString());
									goods_number = data_map
											.get("goods_number").toString();
									exc_txt_goods_number.setText("库存 "
											+ goods_number);
									exc_txt_sellcount.setText(data_map.get(
											"count_orders").toString()
											+ "人兑换此服务 ");
									manager.setViewImage(basicinfo_imgs, img,
											R.drawable.img_default);
									exc_tv_dealer_name.setText(dealer_name);
									exc_tv_address.setText(address);
									// Restores the favorite state so that the icon matches the
									// server.
									if ("yes".equals(collected)) {
										collect_icon.setSelected(true);
									} else {
										collect_icon.setSelected(false);
									}
									exc_tv_mobile.setText("详细电话：" + mobile);

									// Each info block is rendered as HTML: a grey label, a line
									// break, a bullet and then the server value.
									exc_tv_place.setText(Html
											.fromHtml("<font color='#676767'>适用范围："
													+ "</font>"
													+ "<br/>"
													+ "● "
													+ data_map.get("place")
															.toString()));
									exc_tv_exchangetime
											.setText(Html
													.fromHtml("<font color='#676767'>有效期："
															+ "</font>"
															+ "<br/>"
															+ "● "
															+ data_map
																	.get("exchange_start_time")
																	.toString()
															+ " 至 "
															+ data_map
																	.get("exchange_end_time")
																	.toString()));
									exc_tv_work_time
											.setText(Html
													.fromHtml("<font color='#676767'>营业时间："
															+ "</font>"
															+ "<br/>"
															+ "● "
															+ data_map
																	.get("work_time")
																	.toString()));
									exc_tv_buy_memo
											.setText(Html
													.fromHtml("<font color='#676767'>使用须知："
															+ "</font>"
															+ "<br/>"
															+ "● "
															+ data_map
																	.get("buy_memo")
																	.toString()));

									// A zero cash price shows points only. Otherwise points and
									// cash are joined: exchange_points 500 with exchange_price
									// 12.5 shows "500积分+12.5元".
									if (Double
											.valueOf(data_map.get(
													"exchange_price")
													.toString()) == 0) {

										exc_txt_expoints
												.setText(Html
														.fromHtml("<font color='#ff7200'><b>"
																+ data_map
																		.get("exchange_points")
																		.toString()
																+ "积分" + "</b></font>"));
									} else {
										exc_txt_expoints
												.setText(Html
														.fromHtml("<font color='#ff7200'><b>"
																+ data_map
																		.get("exchange_points")
																		.toString()
																+ "积分"
																+ "+"
																+ data_map
																		.get("exchange_price")
																		.toString()
																+ "元"
																+ "</b></font>"));
									}

									exc_tv_com_brief
											.setText(Html
													.fromHtml("<font color='#676767'>预约信息："
															+ "</font>"
															+ "<br/>"
															+ "● "
															+ data_map
																	.get("com_brief")
																	.toString()));
								}
							});

							// Feeds the expandable list of people who redeemed the item; that list
							// is only made visible by tapping lv_much_people.
							List<Map> order_data = CkxTrans.getList(data_map
									.get("order_data") + "");
							orderAdapter = new ConvertPeopleAdapter(mActivity,
									order_data);
							nsl_convert_people.setAdapter(orderAdapter);

							// 附近卖家列表
							near_dealer_list = CkxTrans.getList(near_dealer);
							nearSellerAdapter = new ExcSellerNearSellerAdapter(
									mActivity, near_dealer_list);
							excinfo_nolv_nearseller
									.setAdapter(nearSellerAdapter);
							// Loads the comment preview with selector "0", the same type code that
							// the "all comments" button passes on.
							LoadCommenDate("0");
						} else if ("nocheck".equals(map.get("msg"))) {
							Toast.makeText(mActivity, "访问失败，该商品没有审核",
									Toast.LENGTH_LONG).show();
							finish();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败",
								Toast.LENGTH_LONG).show();
						finish();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG)
							.show();
				}
			}

		}, true);
	}

	/**
	 * 收藏产品
	 */
	private void newCollectGoods() {
		// Asks MediaService to add goods_id to the user's favorites, passing a fixed 0 as the
		// third argument.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = MediaService.getInstance().newCollectGoods(
						UserInfoContext.getAigo_ID(mActivity), goods_id, 0);
				return result;
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						String code = map.get("code").toString();
						if ("ok".equals(code)) {
							collect_icon.setSelected(true);
							Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_LONG)
									.show();
						} else {
							// Any reply other than ok is taken to mean the item is already a
							// favorite, so the button toggles: a second tap removes it.
							RequestSpData();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG)
							.show();
				}
			}
		}, true);
	}

	// 从收藏簿取消收藏
	private void RequestSpData() {
		// Removes the item from the user's favorites and clears the icon on success.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = MyService.getInstance()
						.newCollectRemoveGoods(
								UserInfoContext.getAigo_ID(mActivity),
								goods_id);
				return result;
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// This handler does not test the result for null first; any exception from
					// parsing falls into the catch and shows the server-failure toast.
					Map map = CkxTrans.getMap(result);
					// With + "" a missing code becomes "null", which fails the ok test and shows
					// the removal-failed toast.
					String code = "" + map.get("code");
					if ("ok".equals(code)) {
						collect_icon.setSelected(false);
						Toast.makeText(mActivity, "取消收藏", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(mActivity, "取消收藏失败",
								Toast.LENGTH_LONG).show();
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG)
							.show();
				}
			}
		}, false);
	}

	@Override
	public void onClick(View v) {
		// Each case that needs a signed-in user sends the user to NewLoginActivity when no user ID
		// is stored.
		switch (v.getId()) {
		case R.id.zixun_layout:// 信息
			// A null or empty user ID counts as not signed in.
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				HXRegist();
			}
			break;
		case R.id.collect_layout:// 收藏
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				// Toggles the favorite: adds it, or removes it if the add is refused.
				newCollectGoods();
			}
			break;
		case R.id.share_layout:// 分享
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				try {
					// Share link: with goods_id 42 and user ID 7 it ends in
					// exchange_show.php?id=42&accredit=7. The same URL is passed both as the link
					// and as the url argument.
					String url = "http://" + HttpUtil.SERVER + "/csj/mall/exchange_show.php?id="
							+ goods_id
							+ "&accredit="
							+ UserInfoContext.getAigo_ID(mActivity);
					String img_url = img;
					String link = url;
					String desc = "星海诚信商圈兑换区向您推荐" + goods_name;
					String title = goods_name;
					ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity,
							title, link, desc, url, img_url, "all");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btn_buy:// 购买
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else if ("0".equals(goods_number)) {
				Toast.makeText(mActivity, "很抱歉，该商品已无库存，暂时不能提供兑换服务",
						Toast.LENGTH_LONG).show();
			} else if (data_map != null) {
				// Hands the order screen the item fields it needs, including the favorite state.
				Intent buy_intent = new Intent(mActivity,
						ExchangePointComOrder.class);
				buy_intent.putExtra("img", img);
				buy_intent.putExtra("goods_id", goods_id);
				buy_intent.putExtra("goods_name", data_map.get("goods_name")
						.toString());
				buy_intent.putExtra("exchange_points",
						data_map.get("exchange_points").toString());
				buy_intent.putExtra("place", data_map.get("place").toString());
				buy_intent.putExtra("collected", collected);
				startActivity(buy_intent);
				// Registers this activity with Contant after the order screen has been started.
				Contant.addActivity(mActivity);
			}
			break;
		case R.id.lv_much_people: // 展开/收起兑换人列表
			// Toggles the redeemers list and swaps the arrow image to match its state.
			if (isVisi) {
				isVisi = false;
				nsl_convert_people.setVisibility(View.GONE);
				exc_img_jt.setBackgroundResource(R.drawable.jfdh_22);
			} else {
				isVisi = true;
				nsl_convert_people.setVisibility(View.VISIBLE);
				exc_img_jt.setBackgroundResource(R.drawable.jfdh_16);
			}
			break;
		// This view and linear_sellerinfo both open the seller screen for the same dealer_id.
		case R.id.rel_sellerinfo: // 卖家信息
			Intent r_sellerinfo_intent = new Intent(mActivity,
					ExchageSellerInfoActivity.class);
			r_sellerinfo_intent.putExtra("dealer_id", dealer_id);
			startActivity(r_sellerinfo_intent);
			break;
		case R.id.linear_sellerinfo: // 卖家信息
			Intent sellerinfo_intent = new Intent(mActivity,
					ExchageSellerInfoActivity.class);
			sellerinfo_intent.putExtra("dealer_id", dealer_id);
			startActivity(sellerinfo_intent);
			break;
		case R.id.linear_subbranch_phone: // 打电话
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call;
			// before the detail loads the number is "tel:null".
			Intent phone_intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + mobile));
			startActivity(phone_intent);
			break;
		case R.id.gh_linear_sellcount:// 卖家更多门店
			// Parsed here only to test for an empty list; the raw string is what is passed on for
			// the next screen to parse.
			List<Map> shop_data_list = CkxTrans.getList(shop_data);
			if (shop_data_list.size() == 0) {
				Toast.makeText(mActivity, "该家暂时没有分店信息", Toast.LENGTH_LONG)
						.show();
			} else {
				Intent intent = new Intent(mActivity, OtherShopActivity.class);
				intent.putExtra("shop_data", shop_data);
				startActivity(intent);
			}
			break;
		case R.id.all_commen:// 全部评论
			// Comment filter codes sent as "type": 0 all, 4 with pictures, 1 good, 2 neutral, 3
			// bad.
			Intent intent0 = new Intent(mActivity, DetailCommentActivity.class);
			intent0.putExtra("goods_id", goods_id);
			intent0.putExtra("type", "0");
			startActivity(intent0);
			break;
		case R.id.img_commen:// 有图
			Intent intent4 = new Intent(mActivity, DetailCommentActivity.class);
			intent4.putExtra("goods_id", goods_id);
			intent4.putExtra("type", "4");
			startActivity(intent4);
			break;
		case R.id.good_commen_tv:// 好评
			Intent intent1 = new Intent(mActivity, DetailCommentActivity.class);
			intent1.putExtra("goods_id", goods_id);
			intent1.putExtra("type", "1");
			startActivity(intent1);
			break;
		case R.id.middle_commen_tv:// 中评
			Intent intent2 = new Intent(mActivity, DetailCommentActivity.class);
			intent2.putExtra("goods_id", goods_id);
			intent2.putExtra("type", "2");
			startActivity(intent2);
			break;
		case R.id.bed_commen_tv:// 差评
			Intent intent3 = new Intent(mActivity, DetailCommentActivity.class);
			intent3.putExtra("goods_id", goods_id);
			intent3.putExtra("type", "3");
			startActivity(intent3);
			break;
		case R.id.basic_info:// 点击基本信息
			// The three tabs share one area: basic info, comments and the web description. Each
			// tab shows one of them and hides the other two with INVISIBLE, so they keep their
			// layout space.
			basic_info.setVisibility(View.VISIBLE);
			commenView.setVisibility(View.INVISIBLE);
			detailinfo_webview.setVisibility(View.INVISIBLE);
			break;
		case R.id.goods_info:// 点击产品信息
			showGoodsInfo();
			break;
		case R.id.assess:// 点击评价信息
			commenView.setVisibility(View.VISIBLE);
			basic_info.setVisibility(View.INVISIBLE);
			detailinfo_webview.setVisibility(View.INVISIBLE);
			break;
		}

	}

	// 商家评价
	private void LoadCommenDate(final String sel) {
		// Fetches comments for goods_id filtered by sel, using the same type codes as the comment
		// buttons, and shows only the first one.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = HomeRequstService
						.getInstance()
						.initCommenDate(
								UserInfoContext.getAigo_ID(mActivity),
								goods_id, sel);
				return result;

			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						// A missing code throws here and is reported by the catch as a server
						// failure.
						if (mapJson.get("code").equals("ok")) {
							List<Map> dataList = CkxTrans.getList(""
									+ mapJson.get("data"));
							// When the list is empty t_list keeps its previous value, which is
							// null on the first load.
							if (dataList.size() > 0) {
								t_list = new ArrayList<Map>();
								t_list.add(dataList.get(0));
							}
							// Because commenAdapter is set to null right after this block, every
							// call takes the first branch and binds a new adapter.
							if (commenAdapter == null) {
								commenAdapter = new DetailCommentAdapter(
										mActivity, t_list);
								commentListView.setAdapter(commenAdapter);
							} else {
								commenAdapter.notifyDataSetChanged();
							}
							commenAdapter = null;
						} else {
							Toast.makeText(mActivity, "获取评论信息失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "获取评论信息失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					Toast.makeText(mActivity, "服务器访问失败",
							Toast.LENGTH_SHORT).show();
					e1.printStackTrace();
				}
			}
		}, false);
	}

	/**
	 * Shows the goods tab and renders goods_desc as HTML in the WebView; goods_desc is null until
	 * the detail request succeeds.
	 */
	private void showGoodsInfo() { // 加载详细界面的webview
		goodsInfo.setChecked(true);
		detailinfo_webview.setVisibility(View.VISIBLE);
		basic_info.setVisibility(View.INVISIBLE);
		commenView.setVisibility(View.INVISIBLE);
		WebSettings webSettings = detailinfo_webview.getSettings();
		// 设置具备缩放
		webSettings.setSupportZoom(true);
		// 设置显示缩放按钮
		webSettings.setBuiltInZoomControls(true);
		// The wide viewport, together with an initial scale of 1 percent, starts the page zoomed
		// out as far as the WebView allows, so wide content fits the screen width.
		webSettings.setUseWideViewPort(true);
		detailinfo_webview.setInitialScale(1);
		// The about:blank base URL gives the HTML no base for relative links, so only absolute
		// resource URLs in goods_desc load.
		detailinfo_webview.loadDataWithBaseURL("about:blank", goods_desc,
				"text/html", "UTF-8", null);

	}

	// 在线咨询，环信对接注册
	private void HXRegist() {
		// Registers the current user with the chat service through ExplorService; only an ok reply
		// goes on to the chat login.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = ExplorService.getInstance().HXRegist(
						UserInfoContext.getAigo_ID(mActivity));
				return result;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map resultMap = CkxTrans.getMap(result);
						String code = resultMap.get("code").toString();
						if ("ok".equals(code)) {
							// The chat username is the string that Contant.getMD5String returns
							// for the user ID, and the password is a fixed string. A reply other
							// than ok ends here with no message.
							HxLogin(
									Contant.getMD5String(UserInfoContext.getAigo_ID(mActivity)
											+ ""), "CHAT_PASSWORD_PLACEHOLDER");
						}
					} else {
						Toast.makeText(mActivity, "访问服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT)
							.show();
					e1.printStackTrace();
				}
			}
		}, true);
	}

	// 以下是对接环信服务器的代码

	/**
	 * 登陆
	 */
	private void HxLogin(final String username, final String password) {
		// An empty username or password returns silently without showing the dialog.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			progressShow = true;
			final ProgressDialog pd = new ProgressDialog(mActivity);
			// The dialog can still be cancelled with Back; this clears progressShow, but the login
			// request itself keeps running.
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
				}
			});
			pd.setMessage("正在加载...");
			pd.show();
			// login
			EMChatManager.getInstance().login(username, password, new EMCallBack() {

						@Override
						public void onSuccess() {
							// On success the credentials are stored on the application, the dialog
							// is dismissed unless the activity is finishing, and the chat user
							// list opens for this dealer's user.
							if (progressShow) {
								AigoApplication.getInstance().setUserName(
										username);
								AigoApplication.getInstance().setPassword(
										password);
								if (!mActivity.isFinishing()) {
									pd.dismiss();
								}
								Intent intent = new Intent(mActivity,
										ExchangePointlUserList.class);
								intent.putExtra("dealer_aigo_user",
										dealer_aigo_user);
								startActivity(intent);
							}
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(final int code, final String message) {
							// Errors are shown only while the dialog is up; the toast appends the
							// message returned by the chat library.
							if (progressShow) {
								runOnUiThread(new Runnable() {
									public void run() {
										pd.dismiss();
										Toast.makeText(
														getApplicationContext(),
														"登录加载: "
																+ message,
														Toast.LENGTH_SHORT)
												.show();
									}
								});
							}
						}
					});
		}
	}

}
