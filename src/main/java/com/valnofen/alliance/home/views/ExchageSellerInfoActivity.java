/*
 * Shows an exchange-centre dealer's details. onCreate reads dealer_id from the Intent, binds the
 * views and click handlers, then requests the dealer data. The response fills in the name,
 * address, phone, image and a grade badge, and binds two lists, the dealer's other goods and
 * nearby dealers. Fields set by the response, such as the coordinates, name, address, phone and
 * both lists, are later read by the click handlers. Tapping a nearby dealer opens this same
 * activity for that dealer. Tapping a goods item needs a logged-in user id and otherwise opens the
 * login screen.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.ExcSellerOtherGoodsAdapter;
import com.valnofen.alliance.home.adapter.ExcSellerinNearSellerAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 兑换中心商家详情页面
 */

public class ExchageSellerInfoActivity extends Activity implements View.OnClickListener {

	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private ImageLoaderManager manager;
	private Intent intent;
	private String dealer_id;// 兑换中心id
	private String address;// 兑换中心地址
	private String mobile;// 兑换中心电话
	private String dealer_name;// 兑换中心名称
	private Integer i_dealer_grade;// 兑换中心星级
	/**
	 * The grade arrives as a string and is parsed into i_dealer_grade, which picks the badge
	 * drawable.
	 */
	private String dealer_grade ;
	private List<Map> dealer_other_goods_list;// 商家其他商品列表数据
	protected List<Map> near_dealer_list;// 附近商家列表数据
	private ExcSellerOtherGoodsAdapter otherGoodsAdapter;
	private ExcSellerinNearSellerAdapter nearSellerAdapter;
	private ImageView img_bg;//兑换中心图片
	private ImageView excinfo_ratingbar;
	private TextView excinfo_txt_goodname;
	private TextView excinfo_txt_tel;
	private TextView excinfo_txt_address;
	private NoScrollListView excinfo_nolv_othergoods;//其他商品列表控件
	private NoScrollListView excinfo_nolv_nearseller;//附近商家列表控件
	private LinearLayout excinfo_linear_address;//地址所在的线性布局
	private LinearLayout linear_info;
	private LinearLayout excinfo_linear_phone;//电话所在的线性布局
	/**
	 * The longitude and latitude are kept as the raw strings from the reply and passed on
	 * unchanged to ShopMapActivity.
	 */
	protected String lng;
	protected String lat;
	@SuppressWarnings("unused")
	private String near_dealer;
	@SuppressWarnings("unused")
	private String dealer_other_goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_exc_info);
		mActivity = this;
		// The image loader used to fetch the dealer picture into img_bg.
		manager = new ImageLoaderManager(mActivity);
		intent = this.getIntent();
		// 获取所点击的商家id
		dealer_id = intent.getStringExtra("dealer_id");
		// The views have to be bound before the request starts, because the response handler
		// writes to them.
		initUI();
		initTopBar();
		// 兑换中心显示接口
		exchangedealershow();

	}

	/**
	 * 兑换中心显示接口
	 */
	private void exchangedealershow() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						// The request sends the current user id and the dealer id taken from the
						// Intent.
						return HomeRequstService.getInstance().exchangedealershow(
								UserInfoContext.getAigo_ID(mActivity), dealer_id);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map mapJson = CkxTrans.getMap(result);
								if (mapJson.get("code").equals("ok")) {
									// The reply nests its JSON: "data" holds "baseinfo",
									// "dealer_goods" and "near_dealer". Each of these is turned
									// back into a string and parsed again.
									Map data_map = CkxTrans.getMap(mapJson.get("data") + "");
									Map base_map = CkxTrans.getMap(data_map.get("baseinfo")+"");
									// toString on a missing key throws. The catch below then shows
									// the server-failure toast, and nothing after that point is
									// filled in.
									dealer_name = base_map.get("dealer_name").toString();
									address = base_map.get("address").toString();
									mobile = base_map.get("mobile").toString();
									String img = base_map.get("img").toString();
									// An empty image string shows the default drawable directly.
									// Otherwise the loader is given the URL and the same default
									// drawable.
									if (!"".equals(img)) {
										manager.setViewImage(img_bg, img, R.drawable.ghjp3_02);
									} else {
										img_bg.setImageResource(R.drawable.ghjp3_02);
									}
									lng = base_map.get("lng").toString();
									lat = base_map.get("lat").toString();
									excinfo_txt_goodname.setText(dealer_name);
									excinfo_txt_address.setText(address);
									excinfo_txt_tel.setText(mobile);

									//星级的设置
									dealer_grade = base_map.get("dealer_grade").toString();
									// Integer.valueOf throws NumberFormatException for text that
									// is not an integer, which is handled by the catch below.
									i_dealer_grade = Integer.valueOf((dealer_grade));
									// The ranges are 1–50, 51–200, 201–500, 501–1000, 1001–2000
									// and 2001–5000, each with its own badge. For example, 120
									// falls in the second range and gets jfdh1_18. A grade of 0 or
									// less, or above 5000, falls through to the final else.
									if (0 < i_dealer_grade && i_dealer_grade < 51) {
										excinfo_ratingbar.setBackgroundResource(R.drawable.jfdh1_20);
									} else if (50 < i_dealer_grade && i_dealer_grade < 201) {
										excinfo_ratingbar.setBackgroundResource(R.drawable.jfdh1_18);
									} else if (200 < i_dealer_grade && i_dealer_grade < 501) {
										excinfo_ratingbar.setBackgroundResource(R.drawable.jfdh1_16);
									} else if (500 < i_dealer_grade && i_dealer_grade < 1001) {
										excinfo_ratingbar.setBackgroundResource(R.drawable.jfdh1_06);
									} else if (1000 < i_dealer_grade && i_dealer_grade < 2001) {
										excinfo_ratingbar.setBackgroundResource(R.drawable.jfdh1_03);
									} else if (2000 < i_dealer_grade && i_dealer_grade < 5001) {
										excinfo_ratingbar.setBackgroundResource(R.drawable.huanguan22);
									} else {
										excinfo_ratingbar.setBackgroundResource(R.drawable.huanguantwo);
									}

									//商家其他商品列表
									dealer_other_goods_list = CkxTrans.getList(data_map.get("dealer_goods") + "");
									otherGoodsAdapter = new ExcSellerOtherGoodsAdapter(mActivity, dealer_other_goods_list);
									excinfo_nolv_othergoods.setAdapter(otherGoodsAdapter);
									//附近商家
									near_dealer_list = CkxTrans.getList(data_map.get("near_dealer") + "");
									nearSellerAdapter = new ExcSellerinNearSellerAdapter(mActivity, near_dealer_list);
									excinfo_nolv_nearseller.setAdapter(nearSellerAdapter);

								} else {
									// A code other than "ok" shows a failure toast and leaves all
									// views unfilled.
									Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e2) {
							Toast.makeText(mActivity, "服务器访问失败", Toast.LENGTH_SHORT).show();
							e2.printStackTrace();
						}
					}
				}, true);
	}

	/**
	 * 顶部状态栏布局管理
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_excinfo);
		mTopBarManager = new TopBarManager(view, ExchageSellerInfoActivity.this);

		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExchageSellerInfoActivity.this.finish();
			}
		});

		mTopBarManager.setRightImgBg(R.drawable.img_share);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mTopBarManager.setChannelText("商家详情");
		// The share icon set above is hidden here, so it is not shown on this screen.
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	/**获取各控件id值
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void initUI() {
		img_bg = (ImageView) findViewById(R.id.img_bg);
		excinfo_txt_goodname = (TextView) findViewById(R.id.excinfo_txt_goodname);
		excinfo_ratingbar = (ImageView) findViewById(R.id.excinfo_ratingbar);
		excinfo_txt_address = (TextView) findViewById(R.id.excinfo_txt_address);
		excinfo_txt_tel = (TextView) findViewById(R.id.excinfo_txt_tel);
		linear_info = (LinearLayout) findViewById(R.id.linear_info);
		// An alpha of 150 out of 255 makes the info strip's background partly transparent over the
		// dealer image.
		linear_info.getBackground().setAlpha(150);

		excinfo_linear_address = (LinearLayout) findViewById(R.id.excinfo_linear_address);
		excinfo_linear_address.setOnClickListener(this);//地址所在线性布局
		excinfo_linear_phone = (LinearLayout) findViewById(R.id.excinfo_linear_phone);
		excinfo_linear_phone.setOnClickListener(this);//电话号码所在线性布局
		excinfo_nolv_othergoods = (NoScrollListView) findViewById(R.id.excinfo_nolv_othergoods);//其他商品列表控件
		excinfo_nolv_nearseller = (NoScrollListView) findViewById(R.id.excinfo_nolv_nearseller);//附近商家列表控件

		//	其他商品列表点击事件
		excinfo_nolv_othergoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// With no user id stored, the tap opens the login screen instead of the goods
				// detail.
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent();
					intent.setClass(mActivity, NewLoginActivity.class);
					startActivity(intent);
				} else {
					Intent mintent = new Intent(mActivity, ExchangePointDetailActivity.class);
					// The goods id is taken from the list entry at the tapped position.
					// Concatenating with "" turns a missing value into the text "null".
					mintent.putExtra("goods_id", ""+ dealer_other_goods_list.get(position).get("goods_id"));
					startActivity(mintent);
				}
			}
		});

		// 跳到商家详情页
		excinfo_nolv_nearseller.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				// This starts another instance of this activity for the nearby dealer, stacked on
				// top of the current one.
				Intent sellerinfo_intent = new Intent(mActivity, ExchageSellerInfoActivity.class);
				sellerinfo_intent.putExtra("dealer_id", near_dealer_list.get(position).get("dealer_id") + "");
				startActivity(sellerinfo_intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.excinfo_linear_address:
			// 跳到商家地图页面
			Intent add_intent = new Intent(mActivity, ShopMapActivity.class);
			// If the details have not loaded yet, these extras are null.
			add_intent.putExtra("lng", lng);
			add_intent.putExtra("lat", lat);
			add_intent.putExtra("name", dealer_name);
			add_intent.putExtra("address", address);
			startActivity(add_intent);
			break;

		case R.id.excinfo_linear_phone:
			// 跳到拨打电话界面
			Intent phone_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
			startActivity(phone_intent);
			break;

		default:
			break;
		}
	}
}
