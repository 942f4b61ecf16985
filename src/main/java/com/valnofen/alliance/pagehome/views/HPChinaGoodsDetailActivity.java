/*
 * Shows the detail screen for one goods item, given a goods_id extra. It builds a three-page
 * ViewPager (summary, HTML description, comments) under a tab bar with a sliding underline, then
 * loads the goods detail from the server and fills the pages from the returned map. That map also
 * drives attribute radio groups: the checked options change the shown price and are sent with
 * add-to-cart and buy requests. Cart, collect, share, add-to-cart and buy first check for a
 * logged-in user ID and otherwise open the login screen. Quantity, the checked options and the
 * loaded map are shared state, read by click handlers and request callbacks, and the map is filled
 * only when the detail request succeeds.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.FlowRadioGroup;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.CommentAdapter;
import com.valnofen.alliance.home.entity.ListMapEntity;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.MyOrderActivity;
import com.valnofen.alliance.home.views.SearchActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.pagehome.adapter.AigoPopAdapter;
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

/**
 * Registered as the click listener for the header, bottom bar, quantity, dealer and comment-filter
 * views; onClick dispatches on the view ID.
 */
public class HPChinaGoodsDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	// 是否已加入购物车
	private boolean isAddToCar = false;

	/**
	 * Decoded in initImageView only so its width can be read into bmWidth; the underline view
	 * itself is moved by animations.
	 */
	private Bitmap cursor;// 动画图片
	private Matrix matrix = new Matrix();

	/**
	 * Starting x offset of the tab underline, fixed at -98 pixels in initImageView. Together with
	 * bmWidth it sets each tab's x position in onPageSelected.
	 */
	private int offSet;// 位移
	private int bmWidth;// 动画图片宽度
	/**
	 * Index (0 to 2) of the page selected last. onPageSelected reads it as the animation's start
	 * before overwriting it.
	 */
	private int currentItem;// 当前页卡编号
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private ImageView header_title_left_img;// 购物车
	private LinearLayout header_title_right_img;// 更多菜单
	private ImageView excinfo_img_back;// 返回
	// 底部菜单
	private ImageView share_icon;// 分享
	private ImageView collectIcon;// 收藏
	private LinearLayout zixun_layout, share_layout, collect_layout;
	private PopupWindow popupwindow;
	private ListView s_lv;
	private AigoPopAdapter aigobzc;

	public TextView excinfo_tv_sp, excinfo_tv_info, excinfo_tv_circle;
	private ImageView excinfo_blue_line;

	// 控件
	private ViewPager chinashopinfo_viewpager;
	private ArrayList<View> views;
	private View view_sp, view_info, view_circle;
	private ImageView shop_logo;
	private ImageView basicInfoImg;
	private ImageView basicinfo_gift_imgs;
	private TextView img_chinashop_xp, img_chinashop_mxl, img_chinashop_scd,
			tv_count;

	private LinearLayout tel_seller, liear_exc_point_address,
			liear_exc_point_phone;

	private TextView goodsName, goodsPrice, marketPrice, goodsWeight,
			goodsNum, stockNum, shopsInfo;
	private WebView detailinfo_webview;

	private Button allCommen, imgCommen;
	private NoScrollListView commentListView;

	private TextView left_subtra, right_add, addtoCar, buyBtn;

	private ImageLoaderManager manager;

	/**
	 * Data object parsed from the last successful detail response. It is null until then; the
	 * dealer-address click checks for that.
	 */
	private Map mapDate;
	private String mobile;
	private String dealer_id;
	protected String goods_price;
	protected String goods_name;
	private String goodsId;
	private String goods_desc;
	/**
	 * Purchase quantity. The minus button keeps it at 1 or more, and the refresh menu entry resets
	 * it to 1.
	 */
	private int goods_num = 1;
	/**
	 * Comma-separated goods_attr_id values of the checked option buttons. Each addToCar call
	 * rebuilds it and sends it with the cart request.
	 */
	private String post_str = "";

	private LinearLayout customView;
	protected FlowRadioGroup[] g;
	private RadioButton mButton;
	private FlowRadioGroup group;
	private LinearLayout linear;
	private TextView gh_tv;
	/**
	 * attrList holds one map per attribute, each with an attr_name and an attr_value list of
	 * options. sizeList is refilled by the selection listener with the options of the group that
	 * changed.
	 */
	private List<Map> attrList, sizeList, colorList;// 选择数据集合

	private CommentAdapter commenAdapter;

	private List<Map> commentList;
	protected String img;
	/**
	 * Rebuilt on each page change in onPageSelected. If no case there matches, the previous
	 * animation is started again.
	 */
	public TranslateAnimation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_chinashop_list_detail);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		// 商品ID
		goodsId = getIntent().getStringExtra("goods_id");
		// Views and requests are set up only when the goods id is given and not empty; otherwise the
		// screen stays as the bare layout and no request is sent.
		if (goodsId != null && !goodsId.equals("")) {
			// initViewPager must run before initUi, because initUi looks up widgets inside the
			// inflated page views. initTopBar must run before initImageView, which positions the
			// underline view that initTopBar finds.
			initViewPager();
			initUi();
			initTopBar();
			initImageView();// 设置动画
			initData();
		}

	}

	private void initImageView() {
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.blueprogress);
		// Image width in pixels, used in every tab position computed by onPageSelected.
		bmWidth = cursor.getWidth();

		offSet = -98;// 位移标尺
		// Shifts the underline image by -98 pixels through its image matrix. Later moves use a
		// TranslateAnimation on the view instead.
		matrix.setTranslate(offSet, 0);
		excinfo_blue_line.setImageMatrix(matrix);// 设置动画初始位置
		currentItem = 0;
	}

	/**
	 * 初始化viewpager数据
	 */
	private void initViewPager() {
		// The pages are inflated once and kept for the activity's life. Their order (0 summary, 1
		// HTML info, 2 comments) matches the tab indices used by the tab clicks and
		// onPageSelected.
		chinashopinfo_viewpager = (ViewPager) findViewById(R.id.chinashopinfo_viewpager);
		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		view_sp = inflater
				.inflate(
						R.layout.aaigo_activity_homepage_chinashop_list_detail_sp,
						null);
		view_info = inflater
				.inflate(
						R.layout.aaigo_activity_homepage_excpoint_list_detail_web,
						null);
		view_circle = inflater.inflate(
				R.layout.aaigo_activity_homepage_goodshop_commen, null);
		views.add(view_sp);
		views.add(view_info);
		views.add(view_circle);
		chinashopinfo_viewpager.setAdapter(new MyViewPagerAdapter(views));
		chinashopinfo_viewpager.setCurrentItem(0);
		chinashopinfo_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Serves a fixed list of prebuilt views. Pages are attached and detached as the pager needs
	 * them but are never recreated.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the page's view at child index 0 and returns the view itself as the page key;
			// isViewFromObject then matches it by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Tab k's underline x is k*(2*offSet + bmWidth). For example, with a 300-pixel image page
		 * 1 sits at 104 and page 2 at 208, so moving from page 2 to page 0 animates from 208 to 0.
		 */
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				if (currentItem == 1) {
					animation = new TranslateAnimation(offSet * 2 + bmWidth,
							0, 0, 0);

				} else if (currentItem == 2) {
					animation = new TranslateAnimation(offSet * 4 + bmWidth * 2,
							0, 0, 0);
				}
				break;
			case 1:
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, offSet * 2 + bmWidth,
							0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(offSet * 4 + bmWidth * 2,
							offSet * 2 + bmWidth, 0, 0);
				}

				break;
			case 2:
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, offSet * 4 + bmWidth
							* 2, 0, 0);
				} else if (currentItem == 1) {
					animation = new TranslateAnimation(offSet * 2 + bmWidth,
							offSet * 4 + bmWidth * 2, 0, 0);
				}

				break;
			}
			// currentItem is updated before the animation starts, so the next selection starts
			// from this page.
			currentItem = arg0;
			animation.setDuration(300);
			animation.setFillAfter(true);// True:图片停在动画结束位置
			excinfo_blue_line.startAnimation(animation);
			// The selected tab's text turns ff6600 and the other two turn th_a8.
			if (arg0 == 0) {
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(
						R.color.ff6600));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources()
						.getColor(R.color.th_a8));

			}
			if (arg0 == 1) {
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(
						R.color.ff6600));
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources()
						.getColor(R.color.th_a8));

			}
			if (arg0 == 2) {
				excinfo_tv_circle.setTextColor(mActivity.getResources()
						.getColor(R.color.ff6600));
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(
						R.color.th_a8));
			}

		}
	}

	/**
	 * 初始化 bar
	 */
	private void initTopBar() {
		excinfo_img_back = (ImageView) findViewById(R.id.excinfo_img_back);
		excinfo_img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow only closes this screen.
				finish();
			}
		});
		header_title_left_img = (ImageView) findViewById(R.id.header_title_left_img);
		header_title_left_img.setOnClickListener(this);
		header_title_right_img = (LinearLayout) findViewById(R.id.header_title_right_img);
		header_title_right_img.setOnClickListener(this);
		excinfo_tv_sp = (TextView) findViewById(R.id.excinfo_tv_sp);
		excinfo_tv_info = (TextView) findViewById(R.id.excinfo_tv_info);
		excinfo_tv_circle = (TextView) findViewById(R.id.excinfo_tv_circle);
		// Tab clicks only change the pager page; the underline and text colors then follow through
		// onPageSelected.
		excinfo_tv_sp.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chinashopinfo_viewpager.setCurrentItem(0);
			}
		});
		excinfo_tv_info
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						chinashopinfo_viewpager.setCurrentItem(1);
					}
				});
		excinfo_tv_circle
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						chinashopinfo_viewpager.setCurrentItem(2);
					}
				});
		excinfo_blue_line = (ImageView) findViewById(R.id.excinfo_blue_line);
	}

	/**
	 * 加载UI并对UI进行初始化
	 */

	private void initUi() {
		// 店铺图标
		shop_logo = (ImageView) view_sp.findViewById(R.id.shop_logo);
		basicInfoImg = (ImageView) view_sp.findViewById(R.id.basicinfo_imgs);
		basicinfo_gift_imgs = (ImageView) view_sp
				.findViewById(R.id.basicinfo_gift_imgs);
		// 宽
		int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		// The main image's height is set to the screen width. The copied params keep its existing
		// width and margins.
		ViewGroup.MarginLayoutParams params9 = new ViewGroup.MarginLayoutParams(basicInfoImg.getLayoutParams());
		FrameLayout.LayoutParams LayoutParams9 = new FrameLayout.LayoutParams(
				params9);
		LayoutParams9.height = mScreenWidth;
		basicInfoImg.setLayoutParams(LayoutParams9);
		// 浏览量、月销量、发货地、商品总数
		img_chinashop_xp = (TextView) view_sp
				.findViewById(R.id.img_chinashop_xp);
		img_chinashop_mxl = (TextView) view_sp
				.findViewById(R.id.img_chinashop_mxl);
		img_chinashop_scd = (TextView) view_sp
				.findViewById(R.id.img_chinashop_scd);
		tv_count = (TextView) view_sp.findViewById(R.id.tv_count);

		// 联系卖家
		tel_seller = (LinearLayout) view_sp.findViewById(R.id.tel_seller);
		// Most widgets below live inside the page views from initViewPager, so they are looked up
		// on view_sp, view_info or view_circle. The bottom-bar widgets are looked up on the
		// activity layout.
		tel_seller.setOnClickListener(this);

		// 商品名字
		goodsName = (TextView) view_sp.findViewById(R.id.gh_txt_goodname);
		// 价格
		goodsPrice = (TextView) view_sp.findViewById(R.id.goods_price);
		marketPrice = (TextView) view_sp.findViewById(R.id.market_price);
		// 重量
		goodsWeight = (TextView) view_sp.findViewById(R.id.goods_weight);
		// 商品数量
		goodsNum = (TextView) view_sp.findViewById(R.id.goods_num);
		// 库存
		stockNum = (TextView) view_sp.findViewById(R.id.stock_num);
		// 商家
		shopsInfo = (TextView) view_sp.findViewById(R.id.shops_info);
		customView = (LinearLayout) view_sp.findViewById(R.id.gh_linear1);
		// 商品信息
		detailinfo_webview = (WebView) view_info
				.findViewById(R.id.detailinfo_webview);
		// 咨询
		zixun_layout = (LinearLayout) findViewById(R.id.zixun_layout);
		zixun_layout.setOnClickListener(this);
		collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
		collect_layout.setOnClickListener(this);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		share_layout.setOnClickListener(this);

		share_icon = (ImageView) findViewById(R.id.share_icon);
		collectIcon = (ImageView) findViewById(R.id.collect_icon);

		addtoCar = (TextView) findViewById(R.id.btn_addtocar);
		addtoCar.setOnClickListener(this);
		buyBtn = (TextView) findViewById(R.id.btn_buy);
		buyBtn.setOnClickListener(this);

		// 数量选择
		left_subtra = (TextView) view_sp.findViewById(R.id.left_subtra);
		left_subtra.setOnClickListener(this);
		right_add = (TextView) view_sp.findViewById(R.id.right_add);
		right_add.setOnClickListener(this);

		liear_exc_point_address = (LinearLayout) view_sp
				.findViewById(R.id.liear_exc_point_address);
		liear_exc_point_address.setOnClickListener(this);
		liear_exc_point_phone = (LinearLayout) view_sp
				.findViewById(R.id.liear_exc_point_phone);
		liear_exc_point_phone.setOnClickListener(this);

		// 评论
		allCommen = (Button) view_circle.findViewById(R.id.all_commen);
		imgCommen = (Button) view_circle.findViewById(R.id.img_commen);
		allCommen.setOnClickListener(this);
		imgCommen.setOnClickListener(this);
		commentListView = (NoScrollListView) view_circle
				.findViewById(R.id.comment_list);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_title_left_img:// 购物车
			// An empty user ID, as judged by CkxTrans.isNull, means not logged in. In that case
			// the login screen opens and this screen stays.
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				Intent mintent = new Intent(mActivity,
						HPChinaGoodsShopCarListActivity.class);
				startActivity(mintent);
				// On the logged-in path the cart screen opens, and this screen is passed to
				// Contant.addActivity and then finished.
				Contant.addActivity(mActivity);
				finish();
			}
			break;
		case R.id.header_title_right_img:// 弹出PopupWindows
			// The menu button toggles: a showing popup is dismissed; otherwise a new popup is
			// built and shown below the button.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.zixun_layout:// 提问
			Toast.makeText(mActivity, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.collect_layout:// 收藏

			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				goodsCollect();

			}

			break;
		case R.id.share_layout:// 分享

			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				try {
					// The share link carries the goods ID and the user's ID. The title,
					// description and image come from goods_name and img, which hold values only
					// after initData succeeds.
					String link = "http://" + HttpUtil.SERVER + "/csj/aigo_mall/goods_show.php?id="
							+ goodsId
							+ "&accredit="
							+ UserInfoContext.getAigo_ID(mActivity);
					String title = goods_name;
					String desc = "爱国者诚信商圈品牌馆向您推荐" + goods_name;
					String imgurl = img;
					ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity,
							title, link, desc, link, imgurl, "all");

				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			break;
		case R.id.btn_addtocar:// 添加到购物车
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				if (goods_num > 0) {
					// addToCar(0) adds the item to the cart; addToCar(1) buys it at once. Both
					// first require a checked option in every attribute group.
					addToCar(0);
				} else {
					Toast.makeText(mActivity, "请选择购买数量", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.btn_buy:// 直接购买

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
			// Decrement, then clamp. From 1 the count drops to 0 and is reset to 1, and the shown
			// number stays 1.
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
		case R.id.tel_seller:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			// Nothing happens when mobile is the empty string.
			if (!"".equals(mobile)) {
				Intent phone_intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + mobile));
				startActivity(phone_intent);

			}
			break;
		case R.id.liear_exc_point_phone:
			Intent mintnet1 = new Intent(mActivity,
					HPChinaGoodsListActivity.class);
			// dealer_id is the field set from the detail response.
			mintnet1.putExtra("dealer_id", dealer_id);
			startActivity(mintnet1);
			break;
		case R.id.liear_exc_point_address:
			if (mapDate !=null) {
				// This local dealer_id is read from mapDate and shadows the field of the same
				// name.
				String dealer_id = mapDate.get("dealer_id")+"";
				 Intent intent = new Intent(mActivity,HPChinaShopDetailActivity.class);
				 intent.putExtra("dealer_id", dealer_id);
				 startActivity(intent);
				 Contant.addActivity(mActivity);
			}
			
			break;

		default:
			break;
		}

	}

	/**
	 * 加载评论数据
	 */
	private void LoadCommenDate(final String sel) {
		// sel is passed to the comment request as the filter; initData calls this with "0".
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initCommenDate(
						UserInfoContext.getAigo_ID(mActivity), goodsId, sel);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if (mapJson.get("code").equals("ok")) {
							List<Map> dataList = CkxTrans.getList(""
									+ mapJson.get("data"));
							// 解析评论
							if (commenAdapter == null) {
								commenAdapter = new CommentAdapter(mActivity,
										dataList);
								commentListView.setAdapter(commenAdapter);
							} else {
								commenAdapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(mActivity, "获取评论信息失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// An empty result is reported as a server access failure.
						Toast.makeText(mActivity, "服务器访问失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception mEx) {
					mEx.printStackTrace();
				}
			}
		}, false);
	}

	/**
	 * 加入购物车或直接购买
	 */

	private void addToCar(final int type) {
		// Reset first so that choices from an earlier call don't accumulate.
		post_str = "";
		if (attrList != null && attrList.size() > 0) {
			for (int i = 0; i < attrList.size(); i++) {
				// Group IDs equal their attrList index (set with group.setId in initData), so
				// index i finds group i.
				int j = Integer.valueOf(i);
				RadioGroup mGroup = (RadioGroup) view_sp.findViewById(j);
				int btnid = mGroup.getCheckedRadioButtonId();
				Log.i("GoodsDetail", "btnid" + btnid);
				// Checked IDs are goods_attr_id values. A result of -1 (nothing checked) or 0
				// stops the request with a prompt naming that attribute. For example, two groups
				// with 12 and 34 checked give post_str "12,34".
				if (btnid > 0) {
					post_str += (btnid + "");
					// No comma is added after the last group.
					if (i < attrList.size() - 1) {
						post_str += ",";
						Log.i("GoodsDetail", post_str);
					}
				} else {
					Toast.makeText(mActivity,
							"请选择" + attrList.get(i).get("attr_name") + "：",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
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
							// Type 0 (add to cart) only shows a toast. Type 1 (buy now) packs the
							// item into a one-entry list and opens the order screen.
							if (type == 0) {
								Toast.makeText(mActivity, "商品已加入购物车",
										Toast.LENGTH_SHORT).show();
							} else {
								String str_price = goodsPrice.getText().toString();
								List<Map> goodslist = new ArrayList<Map>();
								Map<String, String> mMap = new HashMap<String, String>();
								mMap.put("img", "" + mapDate.get("img"));
								mMap.put("goods_name",
										"" + mapDate.get("goods_name"));
								// Drops the first character of the shown price, the ￥ sign, so
								// "￥115.0" becomes "115.0". The order therefore gets the price
								// including attribute surcharges.
								mMap.put("goods_price" ,str_price.substring(1, str_price.length()));
								mMap.put("goods_number", goods_num + "");
								goodslist.add(mMap);
								Intent mintent = new Intent(mActivity,
										MyOrderActivity.class);
								Bundle mbundle = new Bundle();
								ListMapEntity listMap = new ListMapEntity();
								listMap.setLisMap(goodslist);
								mbundle.putSerializable("goodsList", listMap);
								mintent.putExtras(mbundle);
								startActivity(mintent);
								Contant.addActivity(mActivity);
								// After the order screen starts, this screen is passed to
								// Contant.addActivity and finished.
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

				} catch (Exception mEx) {
					mEx.printStackTrace();
				}
			}

		}, true);
	}

	/*
	 * 收藏
	 */
	private void goodsCollect() {
		// Sends a collect request with the fixed value "1" for the current goods and user.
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
						if (mapJson.get("code").equals("ok")) {
							Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_SHORT)
									.show();
							collectIcon.setSelected(true);
						} else {
							// Any code other than ok leads to RequestSpData, which asks the server
							// to remove this goods item from the collection.
							RequestSpData();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (Exception mEx) {
					mEx.printStackTrace();
				}
			}
		}, true);
	}

	/*
	 * 取消收藏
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
					// Errors while parsing or reading the result are caught below and shown as the
					// server-failure toast.
					Map map = CkxTrans.getMap(result);
					if ("ok".equals(map.get("code") + "")) {
						// A successful removal clears the selected state of the collect icon.
						collectIcon.setSelected(false);
						Toast.makeText(mActivity, "取消收藏", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(mActivity, "取消收藏失败", Toast.LENGTH_LONG)
								.show();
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
	 * 详情info
	 */
	private void showGoodsInfo() {
		// Called from initData once goods_desc has been set from the response.
		WebSettings webSettings = detailinfo_webview.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		webSettings.setUseWideViewPort(true); // 支持双击缩放
		// An initial scale of 1 percent with a wide viewport makes the page start at the smallest
		// zoom the WebView allows; the zoom controls let the user zoom in.
		detailinfo_webview.setInitialScale(1);
		// The description HTML is loaded as a string with an about:blank base URL.
		detailinfo_webview.loadDataWithBaseURL("about:blank", goods_desc,
				"text/html", "UTF-8", null);
	}

	/**
	 * 获取网络数据
	 */
	private void initData() {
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
						Map map = CkxTrans.getMap(result);
						// A code other than ok only shows a toast; the views keep their layout
						// defaults.
						if (!map.get("code").equals("ok")) {
							Toast.makeText(mActivity, "该商品暂无详情信息",
									Toast.LENGTH_SHORT).show();
						} else {
							// The data field is itself parsed to a map. A missing key concatenated
							// with "" becomes the string "null".
							mapDate = CkxTrans.getMap(map.get("data") + "");
							mobile = mapDate.get("mobile") + "";
							dealer_id = mapDate.get("dealer_id") + "";
							goods_price = mapDate.get("goods_price") + "";
							attrList = CkxTrans.getList(mapDate.get("attr_list")
									+ "");
							// Builds one row per attribute: a label showing attr_name and a radio
							// group with one button per option. The area is cleared first so that
							// a refresh doesn't duplicate rows.
							if (attrList.size() > 0) {
								customView.removeAllViews();
								for (int j = 0; j < attrList.size(); j++) {
									linear = (LinearLayout) LayoutInflater
											.from(mActivity)
											.inflate(
													R.layout.activity_anew_alinear,
													null);
									gh_tv = (TextView) linear
											.findViewById(R.id.gh_tv);
									group = (FlowRadioGroup) linear
											.findViewById(R.id.gh_linear);
									// 属性组的ID即为其在attrList中的下标
									group.setId(j);
									customView.addView(linear);
									colorList = CkxTrans.getList(attrList
											.get(j).get("attr_value") + "");
									gh_tv.setText(attrList.get(j).get(
											"attr_name")
											+ "：");
									for (int i = 0; i < colorList.size(); i++) {
										mButton = (RadioButton) LayoutInflater
												.from(mActivity)
												.inflate(
														R.layout.aaigo_activity_radiobtn,
														null);
										// Each button's ID is its option's goods_attr_id, which
										// addToCar sends and the listener matches against.
										mButton.setId(Integer
												.valueOf(colorList.get(i).get(
														"goods_attr_id") + ""));
										mButton.setText(colorList.get(i).get(
												"value_name") + "");
										group.addView(mButton);
										// The first option of each group starts checked, and the
										// initial price below assumes this.
										if (i == 0) {
											mButton.setChecked(true);
										} else {
											mButton.setChecked(false);
										}
									}
									// On any change the price is recomputed from scratch as the
									// base goods_price plus the attr_price of the checked option
									// in every group. For example, base 100 with checked
									// surcharges 5 and 10 shows "￥115.0".
									group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(
												RadioGroup group, int checkedId) {
											View mRadioButton;
											int gId = group.getId();
											int radioButtonId = group
													.getCheckedRadioButtonId();

											sizeList = CkxTrans
													.getList(attrList
															.get(gId).get(
																	"attr_value")
															+ "");
											Float f0 = Float
													.valueOf(goods_price);
											float temp = 0;
											for (int f = 0; f < attrList.size(); f++) {
												// The groups are found by their index IDs 0 to n-1.
												RadioGroup rg = (RadioGroup) findViewById(f);
												System.out.println(rg
														.getCheckedRadioButtonId());
												List<Map> temp_list = CkxTrans
														.getList("" + attrList.get(
																f).get(
																"attr_value"));
												for (int d = 0; d < temp_list
														.size(); d++) {
													if (Integer.valueOf(temp_list
															.get(d).get(
																	"goods_attr_id")
															+ "") == rg
															.getCheckedRadioButtonId()) {
														String str = temp_list
														.get(d)
														.get("attr_price")
														+ "";
														// An empty attr_price adds nothing.
														if (!CkxTrans.isNull(str)) {
															temp = temp
																	+ Float
																	.valueOf(str);
														}
													}
												}
											}
											f0 = f0 + temp;

											// Re-checks the changed group's buttons by ID so that
											// only the chosen one stays checked.
											for (int i = 0; i < sizeList
													.size(); i++) {
												mRadioButton = findViewById(Integer
														.valueOf(sizeList
																.get(i).get(
																		"goods_attr_id")
																+ ""));
												if (Integer
														.valueOf(sizeList
																.get(i)
																.get("goods_attr_id")
																+ "") == radioButtonId) {
													((RadioButton) mRadioButton)
															.setChecked(true);
												} else {
													((RadioButton) mRadioButton)
															.setChecked(false);
												}
											}
											goodsPrice.setText("￥" + f0);
										}
									});
								}
							} else {
								// With no attributes the options area is hidden.
								customView.setVisibility(View.GONE);
							}

							goods_desc = mapDate.get("goods_desc") + "";
							showGoodsInfo();// 底部详情
							// Comments are fetched once the detail has arrived, with filter "0".
							LoadCommenDate("0");
							commentList = CkxTrans.getList(mapDate
									.get("comment_list") + "");

							goods_name = mapDate.get("goods_name") + "";
							goodsName.setText(goods_name);
							// The initial price adds the first option's attr_price of each
							// attribute, matching the buttons checked by default. For example, 100
							// with first-option surcharges 5 and 0 gives "￥105.0".
							if (attrList.size() != 0) {
								Float f = Float.valueOf(goods_price);
								for (int i = 0; i < attrList.size(); i++) {
									String str = CkxTrans
											.getList(
													attrList.get(i).get(
															"attr_value")
															+ "").get(0)
											.get("attr_price").toString();
									if (!CkxTrans.isNull(str)) {
										f = f + Float.valueOf(str);
									}
								}
								goodsPrice.setText("￥" + f);
							} else {
								goodsPrice.setText("￥" + goods_price);
							}
							marketPrice.setText("￥"
									+ mapDate.get("market_price"));
							// The strike-through flag draws the market price crossed out.
							marketPrice.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);
							goodsWeight.setText(mapDate.get("goods_weight")
									+ "kg");
							goodsNum.setText(goods_num + "");
							stockNum.setText("库存" + mapDate.get("goods_number")
									+ "件");
							shopsInfo.setText(mapDate.get("dealer_name") + "");
							img_chinashop_xp.setText("浏览量："
									+ mapDate.get("click_count"));
							img_chinashop_mxl.setText("月销量："
									+ mapDate.get("count_sales_month"));
							img_chinashop_scd.setText(mapDate
									.get("send_goods_address")
									+ "");
							tv_count.setText("全部商品"
									+ mapDate.get("dealer_count_goods"));
							manager.setViewImage(shop_logo,
									mapDate.get("shop_logo").toString(),
									R.drawable.img_default);
							// A collected value of "yes" selects the collect icon; any other value
							// clears it.
							if ("yes".equals(mapDate.get("collected"))) {
								collectIcon.setSelected(true);
							} else {
								collectIcon.setSelected(false);
							}
							// img is also used as the share image; the main image loads only when
							// it isn't empty.
							img = mapDate.get("img").toString();
							if (!"".equals(img)) {
								manager.setViewImage(basicInfoImg, img,
										R.drawable.img_default);
							}
							
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception mEx) {
					mEx.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initmPopupWindowView() {

		// 获取弹出菜单布局的视图
		View customView = getLayoutInflater().inflate(
				R.layout.aaigo_activity_redpack_popview_item, null, false);
		// 创建PopupWindow实例，宽度为屏幕的四分之一，高度自适应
		popupwindow = new PopupWindow(customView,
				(getWindowManager().getDefaultDisplay().getWidth()) / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup is shown as soon as it is built, with an x offset of the full screen width and
		// a y offset of 29. onClick then calls showAsDropDown again with its own offsets.
		popupwindow.showAsDropDown(header_title_right_img,
				getWindowManager().getDefaultDisplay().getWidth(), 29);
		// Touching the menu content dismisses it and clears the field, so the next menu tap builds
		// a new popup.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		// 自定义布局中的控件初始化及事件处理
		s_lv = (ListView) customView.findViewById(R.id.s_lv);
		// s_lv must be found before initNameData sets its adapter.
		initNameData();

	}

	/**
	 * 填充数据
	 */
	private void initNameData() {

		// Two fixed entries: position 0 is refresh and position 1 is search. Their img strings are
		// passed with the image manager to AigoPopAdapter.
		ArrayList<Map<String, Object>> publiczoneItem = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("txt", "刷新");
		map1.put("img", "drawable://2130838061");
		publiczoneItem.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("txt", "搜索");
		map2.put("img", "drawable://2130838060");
		publiczoneItem.add(map2);
		aigobzc = new AigoPopAdapter(mActivity, publiczoneItem, manager);
		s_lv.setAdapter(aigobzc);
		aigobzc.setListener(new AigoPopAdapter.ItemElementListener() {
			@Override
			public void delOnClick(int position) {
				// Refresh resets the quantity to 1 and runs initData again, which rebuilds the
				// attribute rows and price.
				if (position == 0) {
					goods_num = 1;
					goodsNum.setText(goods_num + "");
					initData();
				} else {
					Intent mintents = new Intent(mActivity,
							SearchActivity.class);
					// Search opens with the user's aid.
					mintents.putExtra("aid", UserInfoContext.getAid(mActivity));
					startActivity(mintents);
				}
				// The popup is dismissed after either choice.
				popupwindow.dismiss();
			}
		});

	}

}
