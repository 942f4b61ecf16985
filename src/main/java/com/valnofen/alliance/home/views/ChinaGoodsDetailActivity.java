/*
 * Shows one product's detail screen for the goods id passed in the intent. LoadDate fetches the
 * detail JSON and fills the views, and it builds one radio group per attribute whose view id is
 * its list index. A selection listener recomputes the price from the checked values. The radio
 * tabs switch between basic info, an HTML description in a WebView and a comment list loaded per
 * rating filter. Add-to-cart and buy read the checked value ids from the groups by index and post
 * them with the quantity. Collect, cart, share and buy first send users with an empty user id to
 * the login screen.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.FlowRadioGroup;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.CommentAdapter;
import com.valnofen.alliance.home.entity.ListMapEntity;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChinaGoodsDetailActivity extends FragmentActivity implements
		android.view.View.OnClickListener {

	private TopBarManager mTopBarManager;
	private Activity mActivity;

	// 基本信息按钮
	private RadioButton basicInfo;
	// 商品详情按钮
	private RadioButton goodsInfo;
	// 评价按钮
	private RadioButton assessInfo;
	// 全部评论
	private TextView allCommen;
	// 有图评论
	private TextView imgCommen;
	// 基本信息背景图片
	private ImageView basicInfoImg;
	// 礼品标
	private ImageView basicinfo_gift_imgs;
	// 商品名称
	private TextView goodsName;
	// 商品价格
	private TextView goodsPrice;
	// 商品市场价格
	private TextView marketPrice;
	// 商品重量
	private TextView goodsWeight;
	// 商品数量
	private TextView goodsNum;
	// 商品库存
	private TextView stockNum;
	// 店铺信息
	private TextView shopsInfo;
	// 自定属性界面
	private LinearLayout customView;
	/**
	 * Holds the attribute row most recently inflated in LoadDate; each loop pass replaces it.
	 */
	private LinearLayout linear;

	// 基本信息界面
	private LinearLayout basic_info;
	// 评论信息界面
	private RelativeLayout commenView;
	// 加入购物车
	private TextView addtoCar;
	// 立即购买
	private TextView buyBtn;
	// 去购物车
	private LinearLayout carLayout;
	// 收藏按钮
	private LinearLayout collectLayout;
	// 收藏图标
	private ImageView collectIcon;

	/**
	 * Quantity sent with add-to-cart and buy; starts at 1 and the minus button never leaves it
	 * below 1.
	 */
	private int goods_num = 1;
	// 商品ID
	private String goodsId;
	// 商品描述
	private String goodsDesc;
	// 详情界面
	private WebView detailinfo_webview;
	// 评论listview
	private NoScrollListView commentListView;
	// 好评
	private TextView goodCommen;
	// 中评
	private TextView middleCommen;
	// 差评
	private TextView bedCommen;
	private CommentAdapter commenAdapter;
	/**
	 * Both are copied from the detail response; mobile is the number the phone row dials.
	 */
	private String mobile, dealer_id;
	private ImageLoaderManager manager;
	// 商品图片
	protected String img;
	// 自定属性
	private List<Map> attrList;
	/**
	 * Value list of the attribute group being built in the current LoadDate loop pass.
	 */
	private List<Map> colorList;
	/**
	 * Value list of the group whose selection just changed, used to restyle that group's buttons.
	 */
	private List<Map> sizeList;
	protected String goods_name, goods_price;
	private RadioButton mButton;
	protected FlowRadioGroup[] g;
	/**
	 * Attribute radio group most recently created in LoadDate; listeners read their own group
	 * argument instead.
	 */
	private FlowRadioGroup group;
	private TextView gh_tv;
	private LinearLayout businessdetial;
	private LinearLayout liear_exc_point_phone, liear_exc_point_address;
	/**
	 * The "data" object of the detail response; stays null until LoadDate succeeds, so the shop
	 * rows and the buy flow depend on it.
	 */
	private Map mapDate;
	/**
	 * Comma-separated checked value ids; addToCar rebuilds it before each request.
	 */
	private String post_str = "";
	private TextView right_add;
	private TextView left_subtra;
	private List<Map> commentList;
	private boolean isAddToCar = false;

	/**
	 * Nothing is wired when goods_id is missing or empty: only the layout shows, with no listeners
	 * and no request. initUi runs before LoadDate because the response callback writes into the
	 * views it finds.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_goods_detail);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		goodsId = getIntent().getStringExtra("goods_id");
		if (goodsId != null && !goodsId.equals("")) {
			initUi();
			initTopBar();
			LoadDate();
		}
	}

	/**
	 * The back image reports clicks to this activity, so onClick's header_title_left_img case is
	 * assumed to be that image and closes the screen. The share image has its own listener.
	 */
	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setChannelText(R.string.shangpinxiangqing);
		mTopBarManager.setLeftImgOnClickListener(this);
		mTopBarManager.setRightImgBg(R.drawable.img_share);
		mTopBarManager
				.setRightImgOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sharing requires a login; the user id is put into the shared link.
						if (CkxTrans.isNull(UserInfoContext
								.getAigo_ID(mActivity))) {
							Intent intent = new Intent();
							intent.setClass(mActivity, NewLoginActivity.class);
							startActivity(intent);
						} else {
							try {
								// img and goods_name are set only by LoadDate, so a share before
								// the detail arrives passes null for both.
								String share_url = "http://" + HttpUtil.SERVER + "/csj/aigo_mall/goods_show.php?id="
										+ goodsId
										+ "&accredit="
										+ UserInfoContext
												.getAigo_ID(mActivity);
								String img_url = img;
								String link = share_url;
								String desc = "爱国者诚信商圈品牌馆向您推荐"
										+ goods_name;
								String title = goods_name;
								ShareToSNSUtil
										.getInstance()
										.shareTextAndPhoto(
												mActivity,
												title,
												link,
												desc,
												share_url,
												img_url,
												"all");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Looks up every view once and registers this activity as the click listener for all tappable
	 * ones; onClick then tells them apart by view id.
	 */
	private void initUi() {
		basicInfo = (RadioButton) findViewById(R.id.basic_info);
		basicInfo.setOnClickListener(this);
		goodsInfo = (RadioButton) findViewById(R.id.goods_info);
		goodsInfo.setOnClickListener(this);
		assessInfo = (RadioButton) findViewById(R.id.assess);
		assessInfo.setOnClickListener(this);

		basicInfoImg = (ImageView) findViewById(R.id.basicinfo_imgs);
		basicinfo_gift_imgs = (ImageView) findViewById(R.id.basicinfo_gift_imgs);
		// Gives the main image a height equal to the screen width in pixels, so a 1080 px wide
		// screen gets a 1080 px tall image box. The existing params are copied so the margins
		// survive.
		int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.MarginLayoutParams margin9 = new ViewGroup.MarginLayoutParams(
				basicInfoImg.getLayoutParams());
		FrameLayout.LayoutParams layoutParams9 = new FrameLayout.LayoutParams(
				margin9);
		layoutParams9.height = mScreenWidth;
		basicInfoImg.setLayoutParams(layoutParams9);

		goodsName = (TextView) findViewById(R.id.gh_txt_goodname);
		goodsPrice = (TextView) findViewById(R.id.goods_price);
		marketPrice = (TextView) findViewById(R.id.market_price);
		goodsWeight = (TextView) findViewById(R.id.goods_weight);
		goodsNum = (TextView) findViewById(R.id.goods_num);
		stockNum = (TextView) findViewById(R.id.stock_num);

		shopsInfo = (TextView) findViewById(R.id.shops_info);
		customView = (LinearLayout) findViewById(R.id.gh_linear1);
		detailinfo_webview = (WebView) findViewById(R.id.detailinfo_webview);

		basic_info = (LinearLayout) findViewById(R.id.detail_info);
		commenView = (RelativeLayout) findViewById(R.id.commen_info);

		collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
		collectLayout.setOnClickListener(this);
		collectIcon = (ImageView) findViewById(R.id.collect_icon);

		addtoCar = (TextView) findViewById(R.id.btn_addtocar);
		addtoCar.setOnClickListener(this);
		buyBtn = (TextView) findViewById(R.id.btn_buy);
		buyBtn.setOnClickListener(this);
		carLayout = (LinearLayout) findViewById(R.id.car_layout);
		carLayout.setOnClickListener(this);
		left_subtra = (TextView) findViewById(R.id.left_subtra);
		left_subtra.setOnClickListener(this);
		right_add = (TextView) findViewById(R.id.right_add);
		right_add.setOnClickListener(this);
		businessdetial = (LinearLayout) findViewById(R.id.businessdetial);
		businessdetial.setOnClickListener(this);
		liear_exc_point_address = (LinearLayout) findViewById(R.id.liear_exc_point_address);
		liear_exc_point_address.setOnClickListener(this);
		liear_exc_point_phone = (LinearLayout) findViewById(R.id.liear_exc_point_phone);
		liear_exc_point_phone.setOnClickListener(this);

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
		commentListView = (NoScrollListView) findViewById(R.id.comment_list);
	}

	/**
	 * Every action that touches the user's account checks for an empty user id first and opens the
	 * login screen instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_title_left_img:
			finish();
			break;

		case R.id.collect_layout:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				goodsCollect();
			}
			break;
		case R.id.btn_addtocar:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				// goods_num starts at 1 and is never left below 1, so this branch is normally
				// taken. Type 0 means add only; type 1 means buy now.
				if (goods_num > 0) {
					addToCar(0);
				} else {
					Toast.makeText(mActivity, "请选择购买数量", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;

		case R.id.btn_buy:
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				if (goods_num > 0) {
					addToCar(1);
				} else {
					Toast.makeText(mActivity, "请选择购买数量", Toast.LENGTH_SHORT)
							.show();
				}
			}

			break;

		case R.id.left_subtra:
			// Decrements first and restores the value if it drops under 1. Going from 1 gives 0,
			// which is reset to 1, and the displayed text stays "1".
			goods_num--;
			if (goods_num >= 1) {
				goodsNum.setText(goods_num + "");
			} else {
				goods_num = 1;
			}

			break;
		case R.id.right_add:
			goods_num++;
			goodsNum.setText(goods_num + "");
			break;

		case R.id.liear_exc_point_phone:
			// Opens the dialer prefilled with the shop's number rather than placing the call.
			if (!"".equals(mobile)) {
				Intent phone_intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + mobile));
				startActivity(phone_intent);
				Contant.addActivity(mActivity);
			}
			break;
		// 店铺详情
		case R.id.liear_exc_point_address:
			// mapDate is null before the detail loads, so early taps do nothing.
			if (mapDate != null) {
				String dealer_id = mapDate.get("dealer_id") + "";
				Intent intent = new Intent(mActivity,
						ChinaShopDetailActivity.class);
				intent.putExtra("dealer_id", dealer_id);
				startActivity(intent);
				Contant.addActivity(mActivity);
			}
			break;
		case R.id.all_commen:
			// Filter codes sent to the server: "0" all, "4" with pictures, and "1", "2" and "3"
			// for the good, middle and bad buttons below.
			LoadCommenDate("0");
			break;
		case R.id.img_commen:// 有图评价
			LoadCommenDate("4");
			break;
		// 店铺详情
		case R.id.businessdetial:
			if (mapDate != null) {
				String dealer_id = mapDate.get("dealer_id") + "";
				Intent intent = new Intent(mActivity,
						ChinaShopDetailActivity.class);
				intent.putExtra("dealer_id", dealer_id);
				startActivity(intent);
				Contant.addActivity(mActivity);
			}
			break;
		case R.id.good_commen_tv:
			LoadCommenDate("1");
			break;
		case R.id.middle_commen_tv:
			LoadCommenDate("2");
			break;
		case R.id.bed_commen_tv:
			LoadCommenDate("3");
			break;
		case R.id.basic_info:
			basic_info.setVisibility(View.VISIBLE);
			commenView.setVisibility(View.INVISIBLE);
			detailinfo_webview.setVisibility(View.INVISIBLE);
			break;
		case R.id.goods_info:
			detailinfo_webview.setVisibility(View.VISIBLE);
			basic_info.setVisibility(View.INVISIBLE);
			commenView.setVisibility(View.INVISIBLE);
			// The description is raw HTML from the detail response. A wide viewport with initial
			// scale 1 opens it fully zoomed out, and it is reloaded on every tap of this tab.
			WebSettings webSettings = detailinfo_webview.getSettings();
			// 设置WebView缩放属性
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			detailinfo_webview.setInitialScale(1);// 设置缩放到最小
			detailinfo_webview.loadDataWithBaseURL("about:blank", goodsDesc,
					"text/html", "UTF-8", null);// 加载需要显示的网页
			break;
		case R.id.assess:
			// Reloads the unfiltered comment list each time the rating tab is chosen.
			LoadCommenDate("0");
			commenView.setVisibility(View.VISIBLE);
			basic_info.setVisibility(View.INVISIBLE);
			detailinfo_webview.setVisibility(View.INVISIBLE);
			break;

		case R.id.car_layout: // 跳转购物车界面
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				Intent mintent = new Intent(mActivity, ShopCarListActivity.class);
				startActivity(mintent);
				Contant.addActivity(mActivity);
				// This screen closes after opening the cart.
				finish();
			}

			break;

		default:
			break;
		}
	}

	// 按类型加载评论列表
	private void LoadCommenDate(final String sel) {
		// Fetches comments for this goods id using the filter code in sel, off the UI thread, then
		// handles the reply in the UiTask.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initCommenDate(
						UserInfoContext.getAigo_ID(mActivity), goodsId,
						sel);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if (mapJson.get("code").equals("ok")) {
							List<Map> dataList = CkxTrans.getList(mapJson.get("data") + "");
							// The adapter field is cleared right after this block, so every
							// successful load takes the first branch and sets a fresh adapter on
							// the list with the new data.
							if (commenAdapter == null) {
								commenAdapter = new CommentAdapter(mActivity,
										dataList);
								commentListView.setAdapter(commenAdapter);
							} else {
								commenAdapter.notifyDataSetChanged();
							}
							commenAdapter = null;
						} else {
							Toast.makeText(mActivity, "获取评论信息失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "服务器访问失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * type 0 adds to the cart and shows a message; type 1 adds and then opens the order screen for
	 * this single item.
	 */
	private void addToCar(final int type) {
		post_str = "";
		// Each attribute group was given its list index as view id in LoadDate, so group i is
		// found with findViewById(i).
		if (attrList != null && attrList.size() > 0) {
			for (int i = 0; i < attrList.size(); i++) {
				int gropid = i;
				RadioGroup mGroup = (RadioGroup) findViewById(gropid);
				int btnid = mGroup.getCheckedRadioButtonId();
				Log.i("GoodsDetail", "btnid" + btnid);
				// A group with no checked button reports -1, which stops the whole request with a
				// prompt naming that attribute. Checked ids 12 and 35 produce "12,35".
				if (btnid > 0) {
					post_str += String.valueOf(btnid);
					if (i < attrList.size() - 1) {
						post_str += ",";
						Log.i("GoodsDetail", post_str);
					}
				} else {
					Toast.makeText(mActivity,
							"请选择" + attrList.get(i).get("attr_name") + "："
									+ "", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}

		// The request carries the user id, session id, goods id, quantity and the joined attribute
		// ids.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().addToCar(
						UserInfoContext.getAigo_ID(mActivity),
						UserInfoContext.getSession_ID(mActivity), goodsId,
						goods_num + "", post_str);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if (mapJson.get("code").equals("ok")) {
							if (type == 0) {
								Toast.makeText(mActivity, "商品已加入购物车",
										Toast.LENGTH_SHORT).show();
							} else {
								// The price is taken from the displayed text, which includes
								// attribute surcharges. substring(1) drops the leading currency
								// sign, so "￥105.0" becomes "105.0".
								String str_price = goodsPrice.getText()
										.toString();
								List<Map> goodslist = new ArrayList<Map>();
								Map mMap = new HashMap();
								mMap.put("img", mapDate.get("img") + "");
								mMap.put("goods_name",
										mapDate.get("goods_name") + "");
								mMap.put("goods_price",
										str_price.substring(1,
												str_price.length()));
								mMap.put("goods_number", goods_num + "");
								goodslist.add(mMap);
								Intent mintent = new Intent(mActivity,
										MyOrderActivity.class);
								Bundle mbundle = new Bundle();
								// The one-item list is wrapped in a serializable entity under
								// "goodsList" so the order screen can read it from the intent
								// extras.
								ListMapEntity listMap = new ListMapEntity();
								listMap.setLisMap(goodslist);
								mbundle.putSerializable("goodsList", listMap);
								mintent.putExtras(mbundle);
								startActivity(mintent);
								Contant.addActivity(mActivity);
								finish();
							}
						} else {
							Toast.makeText(mActivity, "请检查商品信息",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "网络异常，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * Acts as a toggle: it first asks the server to collect the goods. Any reply other than "ok"
	 * is treated as already collected and leads to RequestSpData removing it.
	 */
	private void goodsCollect() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initChinaGoodsCollect(
						UserInfoContext.getAigo_ID(mActivity), goodsId, "1");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if (!mapJson.get("code").equals("ok")) {
							RequestSpData();
						} else {
							Toast.makeText(mActivity, "收藏成功",
									Toast.LENGTH_SHORT).show();
							collectIcon.setSelected(true);
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * Removes the goods from the user's collection and clears the icon on success. A null or
	 * unparsable reply lands in the catch and shows a failure message.
	 */
	private void RequestSpData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newCollectRemoveGoods(
						UserInfoContext.getAigo_ID(mActivity), goodsId);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map mmap = CkxTrans.getMap(result);
					String code = mmap.get("code") + "";
					if ("ok".equals(code)) {
						collectIcon.setSelected(false);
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

	/**
	 * Fetches the product detail, then fills the screen in order: attribute groups, price, text
	 * fields, gift badge, collect state and image.
	 */
	private void LoadDate() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initGoodsDetail(
						UserInfoContext.getAigo_ID(mActivity), goodsId);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if (mapJson.get("code").equals("ok")) {
							mapDate = CkxTrans.getMap(mapJson.get("data")
									+ "");
							/**
							 * 拨打电话相关信息
							 */
							mobile = String.valueOf(mapDate.get("mobile"));
							dealer_id = mapDate.get("dealer_id") + "";
							goods_price = String.valueOf(mapDate
									.get("goods_price"));
							// Each attr_list entry has attr_name and an attr_value list. Each
							// value carries goods_attr_id, value_name and attr_price.
							attrList = CkxTrans.getList(mapDate
									.get("attr_list")
									+ "");
							if (attrList.size() > 0) {
								// Clears earlier rows so a repeated load does not stack duplicate
								// groups.
								customView.removeAllViews();
								for (int j = 0; j < attrList.size(); j++) {
									linear = (LinearLayout) LayoutInflater.from(
											mActivity).inflate(
											R.layout.activity_anew_alinear, null);
									gh_tv = (TextView) linear
											.findViewById(R.id.gh_tv);
									group = (FlowRadioGroup) linear
											.findViewById(R.id.gh_linear);
									// 属性组以下标作为ID，下单时按此查找
									group.setId(j);
									customView.addView(linear);

									colorList = CkxTrans.getList(attrList.get(j)
											.get("attr_value")
											+ "");

									gh_tv.setText(attrList.get(j).get(
											"attr_name")
											+ "：");
									for (int i = 0; i < colorList.size(); i++) {
										mButton = new RadioButton(mActivity);
										// The button's id is the value's goods_attr_id, which must
										// parse as an integer. addToCar posts this id and the
										// price listener finds the button by it.
										mButton.setId(Integer.valueOf(colorList
												.get(i)
												.get("goods_attr_id")
												+ ""));
										mButton.setText(colorList.get(i).get(
												"value_name")
												+ "");
										mButton.setPadding(15, 5, 15, 5);
										RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
												RadioGroup.LayoutParams.WRAP_CONTENT,
												RadioGroup.LayoutParams.WRAP_CONTENT);
										lp.setMargins(10, 0, 10, 0);
										mButton.setLayoutParams(lp);
										mButton.setBackgroundResource(R.drawable.selector_home_radio_btn);
										mButton.setTextColor(getResources()
												.getColor(R.color.black));
										mButton.setGravity(Gravity.CENTER);
										mButton.setButtonDrawable(R.color.transparent);
										group.addView(mButton);
										// The first value is checked by default, which is why the
										// starting price below adds each group's first attr_price.
										if (i == 0) {
											mButton.setChecked(true);// 默认选中第一个button
											mButton.setTextColor(getResources()
													.getColor(R.color.white));
										} else {
											mButton.setChecked(false);
										}
									}
									// Any change in any group recomputes the whole price from
									// every group's checked value, not only the changed one.
									group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(
												RadioGroup group, int checkedId) {
											int gId = group.getId();
											int radioButtonId = group
													.getCheckedRadioButtonId();
											sizeList = CkxTrans
													.getList(attrList.get(gId)
															.get("attr_value")
															+ "");
											// goods_price must parse as a float here, or the
											// exception ends the listener before the price is
											// updated.
											Float f0 = Float.valueOf(goods_price);
											float temp = 0;
											for (int f = 0; f < attrList.size(); f++) {
												// Reads every group through its index id to find the
												// currently checked value.
												RadioGroup rg = (RadioGroup) findViewById(f);
												System.out.println(rg
														.getCheckedRadioButtonId());
												List<Map> temp_list = CkxTrans
														.getList(attrList.get(f)
																.get("attr_value")
																+ "");
												for (int d = 0; d < temp_list
														.size(); d++) {
													// Compares each value's goods_attr_id with the
													// group's checked id; the match contributes its
													// attr_price.
													if (Integer.valueOf(temp_list
															.get(d).get(
																	"goods_attr_id")
															+ "") == rg
															.getCheckedRadioButtonId()) {
														String str = temp_list
																.get(d)
																.get("attr_price")
																+ "";
														// An empty attr_price adds nothing. Otherwise it
														// must be a number string for Float.valueOf to
														// parse.
														if ("".equals(str)) {
															temp += 0;
														} else {
															temp += Float
																	.valueOf(temp_list
																			.get(d)
																			.get("attr_price")
																			+ "");
														}

													}
												}

											}
											// Base price plus all surcharges. Base 100 with +5 and
											// +0 selected gives 105.0, shown as "￥105.0" because a
											// Float is concatenated.
											f0 += temp;
											// Restyles only the changed group: the checked button
											// gets the top-bar background with white text, the
											// rest white with black text.
											for (int i = 0; i < sizeList.size(); i++) {
												RadioButton rb = (RadioButton) findViewById(Integer
														.valueOf(sizeList.get(i)
																.get("goods_attr_id")
																+ ""));
												if (Integer.valueOf(sizeList
														.get(i)
														.get("goods_attr_id")
														+ "") == radioButtonId) {
													rb.setBackgroundColor(getResources()
															.getColor(
																	R.color.o_topbar_bg));
													rb.setTextColor(getResources()
															.getColor(
																	R.color.white));
												} else {
													rb.setBackgroundColor(getResources()
															.getColor(
																	R.color.white));
													rb.setTextColor(getResources()
															.getColor(
																	R.color.black));
												}
											}
											goodsPrice.setText("￥" + f0);
										}
									});
								}
							} else {
								// With no attributes the selector area is hidden and addToCar
								// posts an empty attribute string.
								customView.setVisibility(View.GONE);
							}
							goodsDesc = String.valueOf(mapDate.get("goods_desc"));
							commentList = CkxTrans.getList(mapDate
									.get("comment_list")
									+ "");
							// 设置商品信息
							goods_name = String.valueOf(mapDate
									.get("goods_name"));
							goodsName.setText(goods_name);
							if (attrList.size() != 0) {
								// The starting price adds the first value's attr_price of each
								// group, matching the default selection. This uses Float parsing,
								// as does the change listener.
								Float f = Float.valueOf(goods_price);
								for (int i = 0; i < attrList.size(); i++) {
									String str = CkxTrans.getList(attrList.get(
											i).get("attr_value")
											+ "").get(0).get("attr_price")
											.toString();
									// Empty attr_price values add nothing to the starting price.
									if (!CkxTrans.isNull(str)) {
										f += Float.valueOf(str);
									}
								}
								goodsPrice.setText("￥" + f);
							} else {
								goodsPrice.setText("￥" + goods_price);
							}
							marketPrice.setText("￥"
									+ String.valueOf(mapDate
											.get("market_price")));
							// Shows the market price struck through beside the selling price.
							marketPrice.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);
							goodsWeight.setText(String.valueOf(mapDate
									.get("goods_weight"))
									+ "kg");
							goodsNum.setText(goods_num + "");
							stockNum.setText("库存"
									+ String.valueOf(mapDate.get("goods_number"))
									+ "件");
							shopsInfo
									.setText(String.valueOf(mapDate
											.get("dealer_name")));
							// The gift badge shows only when is_gift is the string "1".
							if ("1".equals(mapDate.get("is_gift"))) {
								basicinfo_gift_imgs.setVisibility(View.VISIBLE);
							} else {
								basicinfo_gift_imgs.setVisibility(View.GONE);
							}
							// Mirrors the server's collected flag so the collect toggle starts
							// from the right state.
							if ("yes".equals(mapDate.get("collected"))) {
								collectIcon.setSelected(true);
							} else {
								collectIcon.setSelected(false);
							}

							img = mapDate.get("img").toString();
							// An empty image string leaves the main image unloaded. Otherwise it
							// loads with the default drawable as placeholder.
							if (!"".equals(img)) {
								ImageLoaderManager manager = new ImageLoaderManager(
										mActivity);
								manager.setViewImage(basicInfoImg, img,
										R.drawable.img_default);
							}
						} else {
							// A reply without code "ok" leaves the screen empty except for this
							// message.
							Toast.makeText(mActivity, "该商品暂无详情信息",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
