/*
 * Shows the detail screen for one points-exchange goods item, chosen by the "goods_id" intent
 * extra, across three ViewPager pages: goods info, an HTML description in a WebView, and a list of
 * nearby dealers. onCreate wires the tab headers, the sliding indicator, the pages and their
 * widgets, and then calls initData. initData's server reply fills the fields that the click
 * handlers later read (dealer_id, mobile, shop_data, goods_number, data_map), and on success it
 * goes on to showGoodsInfo and LoadCommenDate. Consult, collect, share and buy open the login
 * screen when there is no user id. Consult registers a chat account and logs in before opening the
 * chat user list.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.AigoApplication;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.home.adapter.ConvertPeopleAdapter;
import com.valnofen.alliance.home.adapter.DetailCommentAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.DetailCommentActivity;
import com.valnofen.alliance.home.views.ExchageSellerInfoActivity;
import com.valnofen.alliance.home.views.ExchangePointlUserList;
import com.valnofen.alliance.home.views.OtherShopActivity;
import com.valnofen.alliance.home.views.SearchActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.pagehome.adapter.AigoPopAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointListNearSellerAdapter;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so that one switch in onClick handles every widget that initUI
 * registers with this.
 */
public class HPExchangePointDetailActivity extends Activity implements View.OnClickListener
{
	private ImageView excinfo_img_back, basicinfo_imgs, collect_icon, excinfo_blue_line;
	private TextView excinfo_tv_sp, excinfo_tv_info, excinfo_tv_circle, exc_txt_goodname, tv_exchange_max_number, exc_tv_address, exc_tv_dealer_name, exc_txt_seecounts, exc_txt_goods_number, exc_txt_sellcount, btn_buy, exc_tv_buy_memo, exc_tv_mobile, exc_tv_place, exc_tv_com_brief, exc_tv_work_time, exc_txt_expoints, exc_tv_exchangetime, exc_txt_seecount;
	private ConvertPeopleAdapter orderAdapter;
	private HPExcPointListNearSellerAdapter nearSellerAdapter;
	private RelativeLayout rel_sellerinfo, rela_allpl;
	private LinearLayout linear_sellerinfo, zixun_layout, collect_layout, lv_much_people, lv_much_othershop, share_layout, gh_linear_sellcount;
	private NoScrollListView commentListView, nsl_convert_people, excinfo_nolv_nearseller;
	private WebView detailinfo_webview;
	private ScrollView scroll_excdetail;
	private View view_sp, view_info, view_circle, linear_subbranch_phone;
	public TranslateAnimation animation;
	private ViewPager excpointinfo_viewpager;
	/**
	 * currentItem is the page the indicator sits on now, bmWidth is the indicator bitmap width in
	 * pixels, and offSet is the gap computed in initImageView; onPageSelected uses all three to
	 * work out animation start and end x.
	 */
	private int currentItem, bmWidth, offSet;
	private Bitmap cursor;
	private ArrayList<View> views;
	private ImageView exc_img_jt;
	private ImageLoaderManager manager;
	/**
	 * Whether the exchanged-people list is expanded. It starts collapsed and is flipped on each
	 * tap of lv_much_people.
	 */
	private boolean isVisi = false;
	/**
	 * Carries only the initial horizontal offset of the indicator; later moves are done by
	 * TranslateAnimation.
	 */
	private Matrix matrix = new Matrix();
	private String goods_id;
	private PopupWindow popupwindow, tpopupwindow;
	private ListView baidumap_lv;
	private ListView s_lv;
	/**
	 * Alias of this, so the anonymous listeners and callbacks can reach the activity.
	 */
	Activity mActivity;
	private AigoPopAdapter aigobzc;
	LinearLayout header_title_right_img;
	private DetailCommentAdapter commenAdapter;
	/**
	 * Holds at most one comment, the first one the server returns, as a preview.
	 */
	List<Map> t_list;
	private RatingBar ratingBar1;
	/**
	 * Filled by initData from the reply map. Values built with + "" become the text "null" when
	 * the key is absent.
	 */
	protected String count_eva, near_dealer, dealer_level, dealer_other_goods, dealer_grade, mobile,
			exchange_max_number, goods_number;
	/**
	 * Parsed nearby-dealer list. It is shared with the nearby-seller adapter, and item clicks
	 * index into it by position. It stays null until initData succeeds.
	 */
	protected List<Map> near_dealer_list;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Fixed order: initTopBar must run before initImageView, which sets the matrix on
		// excinfo_blue_line found there. initViewPager must run before initUI, which looks up
		// widgets inside the inflated page views.
		setContentView(R.layout.aaigo_activity_homepage_excpoint_list_detail);
		mActivity = this;
		// The goods id; every request and the share link depend on it.
		goods_id = getIntent().getStringExtra("goods_id");
		manager = new ImageLoaderManager(mActivity);
		initTopBar();
		initImageView();// 初始化指示条
		initViewPager();// 初始化ViewPager
		initUI();// 多页UI
		initData();// 获取基本信息
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager()
	{
		excpointinfo_viewpager = (ViewPager) findViewById(R.id.excpointinfo_viewpager);
		views = new ArrayList<View>();// 装填View的list
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Pages are inflated without a parent because MyViewPagerAdapter attaches them when the
		// pager asks.
		view_sp = inflater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_detail_sp, null);
		view_info = inflater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_detail_web, null);
		view_circle = inflater
				.inflate(R.layout.aaigo_activity_homepage_excpoint_list_detail_circle, null);

		views.add(view_sp);
		views.add(view_info);
		views.add(view_circle);
		// Page order in views sets the indices 0, 1 and 2 that the tab clicks and onPageSelected
		// use.
		excpointinfo_viewpager.setAdapter(new MyViewPagerAdapter(views));
		excpointinfo_viewpager.setCurrentItem(0);
		excpointinfo_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/** 初始化滑动指示条 */
	private void initImageView()
	{
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.blueprogress);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;
		// Splits the leftover screen width into six gaps. For example, with screenW 1080 and
		// bmWidth 120, (1080 - 480) / 6 = 100, so pages sit at x 0, 320 and 640 relative to the
		// start. Integer division truncates, and the result is negative when four bitmap widths
		// exceed the screen.
		offSet = (screenW - bmWidth * 4) / 6;
		matrix.setTranslate(offSet, 0);
		excinfo_blue_line.setImageMatrix(matrix);
		// Page 0 is the starting page, matching setCurrentItem(0) in initViewPager.
		currentItem = 0;
	}

	/** 初始化头部 */
	private void initTopBar()
	{

		// The back arrow simply finishes this activity.
		excinfo_img_back = (ImageView) findViewById(R.id.excinfo_img_back);//返回
		excinfo_img_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		excinfo_tv_sp = (TextView) findViewById(R.id.excinfo_tv_sp);//商品信息
		excinfo_tv_info = (TextView) findViewById(R.id.excinfo_tv_info);//商品介绍
		excinfo_tv_circle = (TextView) findViewById(R.id.excinfo_tv_circle);//附近商圈

		// Tapping a tab header only changes the pager page; MyOnPageChangeListener then moves the
		// indicator and recolours the tabs.
		excinfo_tv_sp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				excpointinfo_viewpager.setCurrentItem(0);
			}
		});
		excinfo_tv_info.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				excpointinfo_viewpager.setCurrentItem(1);
			}
		});
		excinfo_tv_circle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				excpointinfo_viewpager.setCurrentItem(2);
			}
		});
		// Must be assigned here because initImageView, called next, uses it at once.
		excinfo_blue_line = (ImageView) findViewById(R.id.excinfo_blue_line);
	}

	private void initUI()
	{
		//附近商圈界面
		excinfo_nolv_nearseller = (NoScrollListView) view_circle
				.findViewById(R.id.excinfo_nolv_nearseller);
		// position indexes near_dealer_list, the same list given to the adapter in initData, so
		// both stay aligned. A missing dealer_id is passed on as the text "null".
		excinfo_nolv_nearseller.setOnItemClickListener(new AdapterView.OnItemClickListener() //列表点击事件跳商家信息
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						Intent sellerinfo_intent = new Intent(mActivity,
								ExchageSellerInfoActivity.class);
						sellerinfo_intent.putExtra("dealer_id", near_dealer_list.get(position)
								.get("dealer_id") + "");
						startActivity(sellerinfo_intent);
					}
				});
		//商品信息界面

		scroll_excdetail = (ScrollView) view_sp.findViewById(R.id.scroll_excdetail);//滚动
		commentListView = (NoScrollListView) view_sp.findViewById(R.id.comment_list);//商品评论
		exc_img_jt = (ImageView) view_sp.findViewById(R.id.exc_img_jt);//已兑人列表展开图标
		ratingBar1 = (RatingBar) view_sp.findViewById(R.id.ratingBar1);//商家评价星星
		exc_txt_seecount = (TextView) view_sp.findViewById(R.id.exc_txt_seecount);//评价人数
		basicinfo_imgs = (ImageView) view_sp.findViewById(R.id.basicinfo_imgs);//商品图片
		exc_txt_goodname = (TextView) view_sp.findViewById(R.id.exc_txt_goodname);//商品名称
		// Alpha 150 out of 255 makes the name's background partly transparent over the goods
		// image.
		exc_txt_goodname.getBackground().setAlpha(150);//设置背景透明
		tv_exchange_max_number = (TextView) view_sp.findViewById(R.id.tv_exchange_max_number);//单次兑换数量
		exc_txt_seecounts = (TextView) view_sp.findViewById(R.id.exc_txt_seecounts);//浏览量

		exc_txt_goods_number = (TextView) view_sp.findViewById(R.id.exc_txt_goods_number);//商品库存
		exc_txt_sellcount = (TextView) view_sp.findViewById(R.id.exc_txt_sellcount);//商品兑换
		exc_tv_dealer_name = (TextView) view_sp.findViewById(R.id.exc_tv_dealer_name);//商家名称
		exc_tv_address = (TextView) view_sp.findViewById(R.id.exc_tv_address);//商家地址
		exc_tv_mobile = (TextView) view_sp.findViewById(R.id.exc_tv_mobile);//电话号码
		exc_tv_place = (TextView) view_sp.findViewById(R.id.exc_tv_place);//使用范围
		exc_tv_com_brief = (TextView) view_sp.findViewById(R.id.exc_tv_com_brief);//预约信息
		exc_tv_exchangetime = (TextView) view_sp.findViewById(R.id.exc_tv_exchangetime);//有效时间
		exc_tv_work_time = (TextView) view_sp.findViewById(R.id.exc_tv_work_time);//营业时间
		exc_tv_buy_memo = (TextView) view_sp.findViewById(R.id.exc_tv_buy_memo);//使用注意
		exc_txt_expoints = (TextView) view_sp.findViewById(R.id.exc_txt_expoints);//使用积分
		linear_sellerinfo = (LinearLayout) view_sp.findViewById(R.id.linear_sellerinfo);//商家信息样式
		linear_sellerinfo.setOnClickListener(this);
		rel_sellerinfo = (RelativeLayout) view_sp.findViewById(R.id.rel_sellerinfo);
		rel_sellerinfo.setOnClickListener(this);
		lv_much_people = (LinearLayout) view_sp.findViewById(R.id.lv_much_people);//已兑更多人
		lv_much_people.setOnClickListener(this);
		lv_much_othershop = (LinearLayout) view_sp.findViewById(R.id.lv_much_othershop);//他还在其他店更多
		lv_much_othershop.setOnClickListener(this);
		gh_linear_sellcount = (LinearLayout) view_sp.findViewById(R.id.gh_linear_sellcount);
		gh_linear_sellcount.setOnClickListener(this);
		linear_subbranch_phone = (LinearLayout) view_sp.findViewById(R.id.linear_subbranch_phone);
		linear_subbranch_phone.setOnClickListener(this);
		// These bottom-bar widgets are looked up in the activity's own layout, not in a page view,
		// so they stay visible on every page.
		zixun_layout = (LinearLayout) findViewById(R.id.zixun_layout);//商家咨询
		zixun_layout.setOnClickListener(this);
		collect_layout = (LinearLayout) findViewById(R.id.collect_layout);//收藏商品
		collect_layout.setOnClickListener(this);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);//分享商品
		share_layout.setOnClickListener(this);
		btn_buy = (TextView) findViewById(R.id.btn_buy);//购买
		btn_buy.setOnClickListener(this);
		nsl_convert_people = (NoScrollListView) view_sp.findViewById(R.id.nsl_convert_people);//已兑人信息
		collect_icon = (ImageView) findViewById(R.id.collect_icon);//收藏图标更新


		//商品介绍界面
		detailinfo_webview = (WebView) view_info.findViewById(R.id.detailinfo_webview);

		rela_allpl = (RelativeLayout) view_sp.findViewById(R.id.rela_allpl);//显示全部评论
		rela_allpl.setOnClickListener(this);

		// Right-hand header button that toggles the small refresh/search menu.
		header_title_right_img = (LinearLayout) findViewById(R.id.header_title_right_img);//弹出菜单
		header_title_right_img.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The popup's touch listener may already have dismissed it and set the field to
				// null, so both checks are needed before dismiss. Otherwise a fresh popup is built
				// each time.
				if (tpopupwindow != null && tpopupwindow.isShowing())
				{
					tpopupwindow.dismiss();
				}
				else
				{
					inittPopupWindowView();
					tpopupwindow.showAsDropDown(v, 0, 5);
				}
			}
		});

	}

	private void inittPopupWindowView()
	{
		// The popup width is a quarter of the display width, for example 270 pixels on a
		// 1080-pixel screen.
		View customView = getLayoutInflater().inflate(
				R.layout.aaigo_activity_redpack_popview_item, null, false);
		// 创建PopupWindow实例
		tpopupwindow = new PopupWindow(customView, getWindowManager().getDefaultDisplay().getWidth() / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		tpopupwindow.showAsDropDown(header_title_right_img, getWindowManager().getDefaultDisplay()
				.getWidth(), 0);

		// Any touch on the popup content dismisses it and clears the field. Returning false leaves
		// the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (tpopupwindow != null && tpopupwindow.isShowing())
				{
					tpopupwindow.dismiss();
					tpopupwindow = null;
				}
				return false;
			}
		});

		s_lv = (ListView) customView.findViewById(R.id.s_lv);// 弹出菜单列表
		initNameData();
	}

	/**
	 * Builds the two menu rows. Their order matters because delOnClick picks the action by
	 * position.
	 */
	private void initNameData()
	{
		ArrayList<Map<String, Object>> publiczoneItem = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("txt", "刷新");
		map.put("img", "drawable://2130838061");
		publiczoneItem.add(map);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("txt", "搜索");
		map2.put("img", "drawable://2130838060");
		publiczoneItem.add(map2);

		aigobzc = new AigoPopAdapter(mActivity, publiczoneItem, manager);
		s_lv.setAdapter(aigobzc);
		aigobzc.setListener(new AigoPopAdapter.ItemElementListener()
		{
			@Override
			public void delOnClick(int position)
			{
				// Position 0 reruns initData, which reloads every section. Any other position
				// opens the search screen with the user's aid.
				if (position == 0)
				{
					initData();
				}
				else
				{

					Intent mintents = new Intent(mActivity, SearchActivity.class);
					mintents.putExtra("aid", UserInfoContext.getAid(mActivity));
					startActivity(mintents);
				}
				// The menu is closed after either action.
				tpopupwindow.dismiss();

			}
		});
	}

	/**
	 * 创建全屏弹出框
	 */
	public void initmPopupWindowView()
	{
		// Builds a full-screen popup without showing it and resets the window alpha to fully
		// opaque.
		View customView = mActivity.getLayoutInflater().inflate(R.layout.popview_faq_item, null, false);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 点击空白处时，隐藏掉pop窗口
		customView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (popupwindow != null && popupwindow.isShowing())
				{
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		backgroundAlpha(1f);
		baidumap_lv = (ListView) customView.findViewById(R.id.baidumap_lv);

	}

	/**
	 * Sets the alpha of the whole activity window: 1f is opaque and 0f is fully transparent.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	/** 获取基本信息 */
	private void initData()
	{
		// The NetTask performs the request, and the UiTask receives its string result and any
		// exception.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				return HomeRequstService.getInstance().initExchangeShow(
						UserInfoContext.getAigo_ID(mActivity), goods_id);
			}
		}, new HttpUtil.UiTask<String>()
		{
			public void execute(String result, Exception e)
			{
				try
				{
					// An empty result shows a toast and finishes the activity. Code "ok" fills the
					// screen, and msg "nocheck" (item not reviewed) also finishes. Any other code
					// leaves the screen unfilled with no message.
					if (!CkxTrans.isNull(result))
					{
						Map map = CkxTrans.getMap(result);
						if ("ok".equals(map.get("code")))
						{
							// Only the first element of the data list is used.
							List<Map> list_map = CkxTrans.getList(map.get("data").toString());
							data_map = list_map.get(0);
							// Each .toString() throws when its key is missing. The catch below
							// then shows a toast but keeps the activity open.
							goods_name = data_map.get("goods_name").toString();
							exchange_max_number = data_map.get("exchange_max_number").toString();
							img = data_map.get("img").toString();
							goods_desc = data_map.get("goods_desc").toString();
							data_map.get("count_orders").toString();
							lat = data_map.get("lat").toString();
							lng = data_map.get("lng").toString();
							address = data_map.get("address").toString();
							dealer_id = data_map.get("dealer_id").toString();
							dealer_aigo_user = data_map.get("dealer_aigo_user").toString();
							dealer_name = data_map.get("dealer_name").toString();
							mobile = data_map.get("mobile").toString();
							collected = data_map.get("collected").toString();
							shop_data = data_map.get("shop_data") + "";
							tv_exchange_max_number.setText("单次兑换" + exchange_max_number);
							count_eva = data_map.get("count_eva") + "";
							dealer_level = data_map.get("dealer_level") + "";
							// A missing or non-numeric dealer_level makes Float.valueOf throw,
							// which also ends in the catch block.
							ratingBar1.setRating(Float.valueOf(dealer_level));
							exc_txt_seecount.setText(count_eva + " 人评价");
							dealer_other_goods = data_map.get("dealer_other_goods") + "";
							near_dealer = data_map.get("near_dealer") + "";
							dealer_grade = data_map.get("dealer_grade") + "";
							// The widgets set inside this Runnable are posted to the UI thread.
							// The ones above and below it are set directly within this callback.
							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									exc_txt_goodname.setText(goods_name);
									exc_txt_seecounts.setText("浏览量:" + data_map.get("click_count").toString());
									goods_number = data_map.get("goods_number").toString();
									exc_txt_goods_number.setText("库存 " + goods_number);
									exc_txt_sellcount.setText("已兑" + data_map.get("count_orders").toString());
									manager.setViewImage(basicinfo_imgs, img,
											R.drawable.img_default);
									exc_tv_dealer_name.setText(dealer_name);
									exc_tv_address.setText(address);
									if ("yes".equals(collected))
									{
										collect_icon.setSelected(true);
									}
									else
									{
										collect_icon.setSelected(false);
									}

									// An exact string match: "0" greys the buy button, and
									// anything else, including "0.0", shows it orange. onClick
									// repeats the same check to block buying.
									if ("0".equals(goods_number))
									{
										btn_buy.setBackgroundColor(mActivity.getResources().getColor(R.color.dadada));
									}
									else
									{
										btn_buy.setBackgroundColor(mActivity.getResources().getColor(R.color.ff9c00));
									}
									exc_tv_mobile.setText("详细电话 " + mobile);
									exc_tv_place.setText(Html.fromHtml("<font color='#ff9249'>适用范围 </font><br/>  "
											+ data_map.get("place").toString()));
									exc_tv_exchangetime.setText(Html
											.fromHtml("<font color='#ff9249'>有效期 </font><br/>  "
													+ data_map.get("exchange_start_time").toString()
													+ " 至 "
													+ data_map.get("exchange_end_time").toString()));
									exc_tv_work_time.setText(Html
											.fromHtml("<font color='#ff9249'>营业时间 </font><br/>  "
													+ data_map.get("work_time").toString()));
									exc_tv_buy_memo.setText(Html
											.fromHtml("<font color='#ff9249'>使用须知 </font><br/>  "
													+ data_map.get("buy_memo").toString()));
									// A price parsed as 0 (this includes "0.00") shows points
									// only. Otherwise both are shown; for example, 500 points with
									// price 9.9 gives "500积分+9.9元".
									if (Double.valueOf(data_map.get("exchange_price").toString()) == 0)
									{
										exc_txt_expoints.setText(Html
												.fromHtml("<font color='#ff6600'><b>"
														+ data_map.get("exchange_points").toString()
														+ "</b>积分</font>"));
									}
									else
									{
										exc_txt_expoints.setText(Html
												.fromHtml("<font color='#ff6600'><b>"
														+ data_map.get("exchange_points").toString()
														+ "积分+"
														+ data_map.get("exchange_price").toString()
														+ "元</b></font>"));
									}
									exc_tv_com_brief.setText(Html
											.fromHtml("<font color='#ff9249'>预约信息 </font><br/>  "
													+ data_map.get("com_brief").toString()));
								}
							});

							// The convert-people list gets a new adapter on every load, so a
							// refresh replaces its old contents.
							List<Map> order_data = CkxTrans.getList(data_map.get("order_data") + "");
							orderAdapter = new ConvertPeopleAdapter(mActivity, order_data);
							nsl_convert_people.setAdapter(orderAdapter);

							// Assigned before its adapter is created so that item clicks and the
							// adapter see the same list.
							near_dealer_list = CkxTrans.getList(near_dealer);
							nearSellerAdapter = new HPExcPointListNearSellerAdapter(mActivity,
									near_dealer_list);
							excinfo_nolv_nearseller.setAdapter(nearSellerAdapter);

							// Relies on goods_desc set above. Type "0" matches the type that
							// rela_allpl passes to the full comment screen.
							showGoodsInfo();// goods_desc
							LoadCommenDate("0");// 加载评论
						}
						else if ("nocheck".equals(map.get("msg")))
						{
							Toast.makeText(mActivity, "访问失败，该商品没有审核", Toast.LENGTH_LONG).show();
							finish();
						}
					}
					else
					{
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
						finish();
					}
				}
				catch (Exception e1)
				{
					// Parse or missing-key failures land here. Unlike an empty reply, they do not
					// finish the activity.
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);

	}

	/**
	 * 收藏商品
	 */
	private void newCollectGoods()
	{
		// Sends an add-to-favourites request with flag 0. Any non-"ok" code leads to
		// RequestSpData, which removes the favourite, so the collect button works as a toggle.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				return MediaService.getInstance().newCollectGoods(
						UserInfoContext.getAigo_ID(mActivity), goods_id, 0);
			}
		}, new HttpUtil.UiTask<String>()
		{
			public void execute(String result, Exception error)
			{
				try
				{
					if (!CkxTrans.isNull(result))
					{
						Map map = CkxTrans.getMap(result);
						// A reply without "code" throws here and is reported by the catch as a
						// server failure.
						String result_status = map.get("code").toString();
						if ("ok".equals(result_status))
						{
							collect_icon.setSelected(true);
							Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_LONG).show();
						}
						else
						{
							RequestSpData();
						}
					}
					else
					{
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}

	/** 收藏变为取消收藏 */
	private void RequestSpData()
	{
		// Removes the goods from favourites and clears the collect icon on success.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				return MyService.getInstance().newCollectRemoveGoods(
						UserInfoContext.getAigo_ID(mActivity), goods_id);
			}
		}, new HttpUtil.UiTask<String>()
		{
			public void execute(String result, Exception error)
			{
				try
				{
					// The result is not checked for emptiness first. "" + map.get("code") yields
					// "null" when the key is absent, so such a reply shows the failure toast.
					Map map = CkxTrans.getMap(result);
					String url_status = "" + map.get("code");
					if ("ok".equals(url_status))
					{
						collect_icon.setSelected(false);
						Toast.makeText(mActivity, "取消收藏", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(mActivity, "取消收藏失败", Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, false);
	}

	/**
	 * Only consult, collect, share and buy require a user id; the other cases work without logging
	 * in.
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.zixun_layout://咨询
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity)))
			{
				intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			}
			else
			{
				HXRegist();
			}
			break;
		case R.id.collect_layout://收藏
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity)))
			{
				intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			}
			else
			{
				newCollectGoods();// 收藏商品
			}
			break;
		case R.id.share_layout://分享
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity)))
			{
				intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			}
			else
			{
				try
				{
					// The share link carries the goods id and the user's id as the accredit
					// parameter, and the same URL serves as both link and target. Any exception is
					// only printed.
					String share_url = "http://" + HttpUtil.SERVER + "/csj/mall/exchange_show.php?id="
							+ goods_id + "&accredit=" + UserInfoContext.getAigo_ID(mActivity);
					String img_url = img;
					String link = share_url;
					String desc = "示例诚信商圈兑换区向您推荐" + goods_name;
					String title = goods_name;
					ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity, title, link, desc,
							share_url, img_url, "all");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
		case R.id.btn_buy://购买
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity)))
			{
				intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			}
			else
			{
				// The stock check comes first. Before initData succeeds, goods_number is null and
				// this check passes, so the data_map check below catches that case.
				if("0".equals(goods_number))
				{
					Toast.makeText(mActivity, "很抱歉，该商品已无库存，暂时不能提供兑换服务", Toast.LENGTH_LONG).show();
					return;
				}
				if (data_map == null)
				{
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					return;
				}
				// Hands the order screen the goods fields it needs, read from the loaded data_map.
				Intent buy_intent = new Intent(mActivity, HPExchangePointComOrder.class);
				buy_intent.putExtra("goods_id", goods_id);
				buy_intent.putExtra("goods_name", data_map.get("goods_name").toString());
				buy_intent.putExtra("exchange_points", data_map.get("exchange_points").toString());
				buy_intent.putExtra("place", data_map.get("place").toString());
				buy_intent.putExtra("collected", collected);
				buy_intent.putExtra("exchange_max_number", exchange_max_number);
				startActivity(buy_intent);
				Contant.addActivity(mActivity);
			}
			break;
		case R.id.lv_much_people://已兑人
			// Toggles the exchanged-people list and swaps the arrow icon to match.
			if (isVisi)
			{
				isVisi = false;
				nsl_convert_people.setVisibility(View.GONE);
				exc_img_jt.setBackgroundResource(R.drawable.jfdh_22);
			}
			else
			{
				isVisi = true;
				nsl_convert_people.setVisibility(View.VISIBLE);
				exc_img_jt.setBackgroundResource(R.drawable.jfdh_16);
			}
			break;
		case R.id.rel_sellerinfo://商家信息
			// Both seller views open the same screen. Before data has loaded, dealer_id is null
			// and is passed as a null extra.
			Intent r_sellerinfo_intent = new Intent(mActivity, ExchageSellerInfoActivity.class);
			r_sellerinfo_intent.putExtra("dealer_id", dealer_id);
			startActivity(r_sellerinfo_intent);
			break;
		case R.id.linear_sellerinfo://商家信息
			Intent sellerinfo_intent = new Intent(mActivity, ExchageSellerInfoActivity.class);
			sellerinfo_intent.putExtra("dealer_id", dealer_id);
			startActivity(sellerinfo_intent);
			break;
		case R.id.linear_subbranch_phone://拨打电话
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call. Before data has loaded, the number reads "tel:null".
			Intent phone_intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobile));
			startActivity(phone_intent);
			break;
		case R.id.gh_linear_sellcount://商家其他店面
			// shop_data is parsed again on each tap. The other-shops screen opens only for a
			// non-empty list and receives the raw string.
			List<Map> shop_data_list = CkxTrans.getList(shop_data);
			if (shop_data_list.size() != 0)
			{
				intent = new Intent(mActivity, OtherShopActivity.class);
				intent.putExtra("shop_data", shop_data);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(mActivity, "该家暂时没有分店信息", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rela_allpl://全部评论

			Intent intent0 = new Intent(mActivity, DetailCommentActivity.class);
			intent0.putExtra("goods_id", goods_id);
			intent0.putExtra("type", "0");//评论类型
			startActivity(intent0);

			break;
		default:
			break;
		}
	}

	/**
	 * Set true when a chat login starts and false when the user cancels its dialog. The login
	 * callbacks check it so that a cancelled login neither navigates nor saves credentials.
	 */
	protected boolean progressShow;

	/**
	 * 商品评论
	 */
	private void LoadCommenDate(final String sel)
	{
		// sel is passed as the comment type. Only the first comment is kept, as a preview; the
		// full list lives in DetailCommentActivity.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				return HomeRequstService.getInstance().initCommenDate(
						UserInfoContext.getAigo_ID(mActivity), goods_id, sel);
			}
		}, new HttpUtil.UiTask<String>()
		{
			public void execute(String result, Exception error)
			{
				try
				{
					if (!CkxTrans.isNull(result))
					{
						Map mapJson = CkxTrans.getMap(result);
						if (mapJson.get("code").equals("ok"))
						{

							List<Map> dataList = CkxTrans.getList(mapJson.get("data") + "");

							// An empty list leaves t_list as it was, which is null on the first
							// load.
							if (dataList.size() > 0)
							{
								t_list = new ArrayList<Map>();
								t_list.add(dataList.get(0));
							}

							if (commenAdapter == null)
							{

								commenAdapter = new DetailCommentAdapter(mActivity, t_list);
								commentListView.setAdapter(commenAdapter);
							}
							else
							{
								commenAdapter.notifyDataSetChanged();
							}
							// Cleared after each load, so the next successful load creates a new
							// adapter over the then-current t_list.
							commenAdapter = null;
						}
						else
						{
							Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
					Toast.makeText(mActivity, "服务器访问失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}, false);

	}

	/** 展示图文数据 */
	private void showGoodsInfo()
	{
		// Zoom support, a wide viewport and an initial scale of 1 percent together let the WebView
		// zoom out so the whole HTML page fits the view width.
		WebSettings webSettings = detailinfo_webview.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		detailinfo_webview.setInitialScale(1);// 缩放以显示全页面
		// The about:blank base URL means relative links in goods_desc do not resolve against any
		// server.
		detailinfo_webview.loadDataWithBaseURL("about:blank", goods_desc, "text/html", "UTF-8", null);
	}

	/**
	 * Serves the three prebuilt page views. Each view is its own key, so isViewFromObject can
	 * compare by identity. The pager removes and re-adds pages as they leave and enter its kept
	 * range.
	 */
	private class MyViewPagerAdapter extends PagerAdapter
	{
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews)
		{
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Inserting at index 0 is harmless because the ViewPager lays out its children by page
			// position.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount()
		{
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
	}

	/**
	 * Animates the indicator from currentItem's position to the selected page, where page k sits
	 * at k * (2 * offSet + bmWidth). With offSet 100 and bmWidth 120, moving from page 0 to page 2
	 * animates from 0 to 640.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
			switch (arg0)
			{
			case 0:
				if (currentItem == 1)
				{
					animation = new TranslateAnimation(2 * offSet + bmWidth, 0, 0, 0);
				}
				else if (currentItem == 2)
				{
					animation = new TranslateAnimation(4 * offSet + bmWidth * 2, 0, 0, 0);
				}
				break;
			case 1:
				if (currentItem == 0)
				{
					animation = new TranslateAnimation(0, 2 * offSet + bmWidth, 0, 0);
				}
				else if (currentItem == 2)
				{
					animation = new TranslateAnimation(4 * offSet + bmWidth * 2, 2 * offSet + bmWidth, 0, 0);
				}
				break;
			case 2:
				if (currentItem == 0)
				{
					animation = new TranslateAnimation(0, 4 * offSet + bmWidth * 2, 0, 0);
				}
				else if (currentItem == 1)
				{
					animation = new TranslateAnimation(2 * offSet + bmWidth, 4 * offSet + bmWidth * 2, 0, 0);
				}
				break;
			default:
				break;
			}
			// Updated only after the switch has used the old value as the start position.
			currentItem = arg0;
			animation.setDuration(300);
			// fillAfter keeps the indicator at its end position, because the animation does not
			// move the view itself.
			animation.setFillAfter(true);
			excinfo_blue_line.startAnimation(animation);
			// The selected tab turns orange, and the other two return to the neutral colour.
			if (arg0 == 0)
			{
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
			}
			if (arg0 == 1)
			{
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(R.color.th_a8));

			}
			if (arg0 == 2)
			{
				excinfo_tv_circle.setTextColor(mActivity.getResources().getColor(R.color.ff6600));
				excinfo_tv_sp.setTextColor(mActivity.getResources().getColor(R.color.th_a8));
				excinfo_tv_info.setTextColor(mActivity.getResources().getColor(R.color.th_a8));

			}
		}
	}

	/**
	 * Asks the server to register the current user for chat. On "ok" it logs in with the MD5 of
	 * the user id as username and a fixed password. Any other code does nothing.
	 */
	private void HXRegist()//聊天注册
	{
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				return ExplorService.getInstance()
				.HXRegist(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>()
		{
			public void execute(String result, Exception error)
			{
				try
				{
					if (!CkxTrans.isNull(result))
					{
						Map listMap = CkxTrans.getMap(result);
						String resuStatus = listMap.get("code").toString();
						if ("ok".equals(resuStatus))
						{
							HxLogin(Contant.getMD5String("" + UserInfoContext.getAigo_ID(mActivity)), "CHAT_PASSWORD_PLACEHOLDER");
						}
					}
					else
					{
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
					Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}, true);
	}

	/** 环信登陆 */
	private void HxLogin(final String username, final String password)
	{
		// Empty credentials return quietly without showing the dialog.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
		{
			return;
		}
		progressShow = true;
		final ProgressDialog pd = new ProgressDialog(mActivity);
		// Outside touches cannot close the dialog, but the back key still cancels it, which clears
		// progressShow.
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				progressShow = false;
			}
		});
		pd.setMessage("正在加载...");
		pd.show();
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(username, password, new EMCallBack()
		{

			@Override
			public void onSuccess()
			{
				// A cancelled login stops here, although the login request itself is not aborted.
				if (!progressShow)
				{
					return;
				}

				// 登陆成功，保存用户名密码
				AigoApplication.getInstance().setUserName(username);
				AigoApplication.getInstance().setPassword(password);
				if (!mActivity.isFinishing())
				{
					pd.dismiss();
				}
				Intent intent = new Intent(mActivity, ExchangePointlUserList.class);
				intent.putExtra("dealer_aigo_user", dealer_aigo_user);
				startActivity(intent);
			}

			@Override
			public void onProgress(int progress, String status)
			{
			}

			@Override
			public void onError(int code, final String message)
			{
				if (!progressShow)
				{
					return;
				}
				// The error toast and the dismiss are posted to the UI thread.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						pd.dismiss();
						Toast.makeText(getApplicationContext(), "登录加载: " + message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * These are set by initData and stay null until its first successful reply. The click handlers
	 * and the share action read them.
	 */
	private String collected;
	private String goods_name;
	private String img;
	private String goods_desc;
	private String lat;
	private String lng;
	private String address;
	private String dealer_id;
	protected String dealer_aigo_user;
	private String dealer_name;
	private String shop_data;
	/**
	 * The first element of the reply data. The buy action checks it for null before reading goods
	 * fields.
	 */
	private Map data_map;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears listeners held by the share utility's static controller configuration so they do
		// not outlive this activity.
		ShareToSNSUtil.mController.getConfig().cleanListeners();
	}
}
