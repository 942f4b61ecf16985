/*
 * Drives the home tab: it builds the header, category grids and banner, tracks the user's city,
 * and routes taps to other screens. onCreate finds the views, starts a Baidu location client,
 * fills the fixed points grid and, when the "remember password" flag is set, logs in again with
 * the stored account. The location callback writes a trimmed city name into the header, stores
 * latitude and longitude, stops the client and asks the server for that city's region id. The
 * region id is kept in aid, the city in select_name, and the address picker's result can overwrite
 * both; grid taps pass them on. onResume reloads server data and the shop category grid only while
 * the stored refresh_home flag is true, and LoadData sets it back to false after a parsed reply.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.BannerView;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.views.MJPaintingActivity;
import com.valnofen.alliance.home.adapter.ChinaShopAdapter;
import com.valnofen.alliance.home.adapter.HomeAigoRecomListAdapter;
import com.valnofen.alliance.home.adapter.JFExchageGridAdapter;
import com.valnofen.alliance.home.adapter.TodayBigAdapter;
import com.valnofen.alliance.home.entity.ChinaShopEntity;
import com.valnofen.alliance.home.entity.JFExchangeEntity;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

//home主页
public class HomeActivity extends Activity implements View.OnClickListener {
	/**
	 * The activity itself, used as the Context for intents, toasts, image loading and every
	 * UserInfoContext read or write.
	 */
	Activity mActivity;
	private ImageLoaderManager imageLoder;
	private  EditText titleTv1;
	private  TextView titleTv2,titleLeft,titleRight,title_hint;
	private RelativeLayout home_title_name_layout;
	private ScrollView scroll_content;
	private NoScrollGridView mPointGV;
	private ImageView specMarketImage1,specMarketImage2,specMarketImage3,specMarketImage4;
	private LinearLayout headviewpager,chaozhi_gou,new_goods;
	private JFExchageGridAdapter mAdapter;
	private ArrayList<JFExchangeEntity> mEntities;
	private NoScrollGridView mChinaBoutiGv,mTodayBigGv;
	private TodayBigAdapter mTodayBigAdapter;
	private RelativeLayout market_layout_two,linear_no_login;
	private LinearLayout market_layout_one,market_layout_three,market_layout_four,market_layout_five;
	private BannerView mbanner;
	public LocationClient mLocationClient = null;  
	protected List<Map> data_list;
	private List<Map> pic_horizontal;
	private List<Map> totalImageList,specMarketImage,todayList,aigoRecomList;
	/**
	 * Banner image views; initBanner appends one per ad, and with the isFirst guard it is filled
	 * once per activity instance.
	 */
	private List<ImageView> listImage = new ArrayList<ImageView>();
	private TextView tv_login_go;
	/**
	 * City name with its last character cut off by the location callback; sent as "nowCity" to the
	 * address picker and null until a network fix arrives.
	 */
	private String temp;
	/**
	 * Lets initBanner run only on the first load with ads, so later reloads from onResume do not
	 * add a second BannerView to headviewpager.
	 */
	private boolean isFirst = true;
	public BDLocationListener myListener ;
	/**
	 * Region id for the chosen city; the empty string means none is known, and the grid click
	 * handler tests for exactly that to send "商圈" instead.
	 */
	private String aid = "";
	/**
	 * Display name sent with aid to the category screens; set from the location fix or from the
	 * address picker's result.
	 */
	private String select_name = "";
	private List<ChinaShopEntity> chinaShopList;
	private ChinaShopAdapter mChinaShopAdapter;
    private TextView start_or_end;
    private long start_time;
	private NoScrollListView mAigoRecomLv;
	private HomeAigoRecomListAdapter aigoRecomAdapter;
	private ImageView point;
    /**
     * The set-up order matters: initTopBar must run before initLoction because the location
     * callback writes titleLeft, and initUI must run before initLoction because initNameData fills
     * mPointGV. Auto-login runs only when the stored remember flag is true.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_home);	
		mActivity = this;
		imageLoder=new ImageLoaderManager(mActivity);
		initTopBar();
		initUI();
		initLoction();
		if(UserInfoContext.GetIsRememberPsw(mActivity)){
			String username = UserInfoContext.getAccount(mActivity);// 账号
			String psw = UserInfoContext.getPassword(mActivity);
			AutoLogin(username, psw);
		}
		
	}
    /**
     * Sends the stored account and password on a background NetTask, then handles the reply in the
     * UiTask. A "code" of "ok" saves aigo_id, user_name, session_id and userId into
     * UserInfoContext; any other code shows a toast and opens the login screen.
     */
    private void AutoLogin(String account,String psw) {
    	final Map<String, Object> postValue = new HashMap<String, Object>();
    	postValue.put("account", account);
    	postValue.put("password", psw);
    	HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>(){
    		@Override
    		public String execute() throws Exception {
    			return MyService.getInstance().newUserLogin(postValue);
    		}
    	}, new HttpUtil.UiTask<String>(){
    		@Override
    		public void execute(String result, Exception e) {  
    			try {
    			// An empty or null reply ends here silently: no toast and no redirect to the login
    			// screen.
    			if(!CkxTrans.isNull(result)){
    				Map result_map = CkxTrans.getMap(result);
    				if("ok".equals(result_map.get("code").toString())){
    					Map data_map = CkxTrans.getMap(result_map.get("data").toString());
    					UserInfoContext.setUserInfoForm(mActivity,"aigo_id", data_map.get("aigo_id").toString());
    					UserInfoContext.setUserInfoForm(mActivity,"user_name", data_map.get("user_name").toString());					
    					UserInfoContext.setUserInfoForm(mActivity,"session_id", data_map.get("session_id").toString());
    					UserInfoContext.setUserInfoForm(mActivity,"userId", data_map.get("userId").toString());
    					// today_msg is optional; the toast is shown only when the reply carries
    					// it with text.
    					if(data_map.get("today_msg") != null && !CkxTrans.isNull(data_map.get("today_msg").toString()))
    						Toast.makeText(mActivity, data_map.get("today_msg").toString(), Toast.LENGTH_SHORT).show();
    				}
    				else{
    					Toast.makeText(mActivity, "自动登录失败,请手动登陆", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mActivity,NewLoginActivity.class);
						startActivity(intent);
    				}
    		    }
    			} catch (Exception e1) {
    				e1.printStackTrace();
					Toast.makeText(mActivity, "自动登录失败,请手动登陆", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mActivity,NewLoginActivity.class);
					startActivity(intent);
    			}
    		}
    	}, false);
    }		
	/**初始化ui**/
		private void initUI() {
			// Looks up the content views; the market regions and the login link use this activity
			// as their click listener, so their taps are handled by the id switch in onClick.
			scroll_content = (ScrollView) findViewById(R.id.scroll_content);
			mPointGV = (NoScrollGridView) findViewById(R.id.gift_pointchange_grid_gv);
			mChinaBoutiGv = (NoScrollGridView) findViewById(R.id.gv_china_bouti);
			// A transparent selector removes the grid's default highlight when an item is pressed.
			mChinaBoutiGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			mTodayBigGv = (NoScrollGridView) findViewById(R.id.gv_today);
			mTodayBigGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			mAigoRecomLv = (NoScrollListView) findViewById(R.id.mlistview_aigorecom);
			market_layout_one = (LinearLayout)findViewById(R.id.market_layout_one);
			market_layout_one.setOnClickListener(this);
			market_layout_two = (RelativeLayout)findViewById(R.id.market_layout_two);
			linear_no_login = (RelativeLayout)findViewById(R.id.linear_no_login);
			market_layout_two.setOnClickListener(this);
			market_layout_three = (LinearLayout)findViewById(R.id.market_layout_three);
			market_layout_three.setOnClickListener(this);
			market_layout_four = (LinearLayout)findViewById(R.id.market_layout_four);
			market_layout_four.setOnClickListener(this);
			market_layout_five = (LinearLayout)findViewById(R.id.market_layout_five);
			market_layout_five.setOnClickListener(this);
			tv_login_go = (TextView) findViewById(R.id.tv_login_go);
			tv_login_go.setOnClickListener(this);
			headviewpager = (LinearLayout)findViewById(R.id.headviewpager);
			specMarketImage1 = (ImageView) findViewById(R.id.market_layout1_img);
			specMarketImage2 = (ImageView) findViewById(R.id.market_layout2_img);
			specMarketImage3 = (ImageView) findViewById(R.id.market_layout3_img);
			specMarketImage4 = (ImageView) findViewById(R.id.market_layout4_img);
			start_or_end = (TextView) findViewById(R.id.start_or_end);
		}
		
		
		/**初始化顶部**/
		private void initTopBar() {
			// The "未定位" placeholder set below is compared against later in the points grid click
			// handler, so changing this text changes that check too.
			View view = findViewById(R.id.home_title);
			titleLeft = (TextView)view.findViewById(R.id.home_title_left);
			titleLeft.setText("未定位");
			titleTv1 = (EditText)view.findViewById(R.id.title_tv1);
			// The search field stays hidden; the whole name layout acts as a button that opens
			// SearchActivity.
			titleTv1.setVisibility(View.GONE);
			titleTv2 = (TextView)view.findViewById(R.id.title_tv2);
			titleRight = (TextView)view.findViewById(R.id.home_title_right);
			titleRight.setBackgroundResource(R.drawable.home_map);
			titleRight.setOnClickListener(this);
			home_title_name_layout = (RelativeLayout)findViewById(R.id.home_title_name_layout);
			home_title_name_layout.setOnClickListener(this);
			//跳转
			titleLeft.setOnClickListener(HomeActivity.this);
			//提示
			title_hint = (TextView) view.findViewById(R.id.title_hint);
			title_hint.setVisibility(View.VISIBLE);
		}
		/**
		 * Asks the server for the region id of nowCity together with the user's aigo id. On a
		 * "code" of "ok" it stores data.region_id into aid as a string, for example a region_id of
		 * 12 becomes "12"; any other code leaves aid unchanged, and an empty reply only shows a
		 * network toast.
		 */
		private void initLocationCityId(final String nowCity){
			HttpUtil.postTask(mActivity,new HttpUtil.NetTask<String>(){
				@Override
				public String execute() throws Exception {
					return MediaService.getInstance().newLibCommonRegionId(UserInfoContext.getAigo_ID(mActivity), nowCity);
				}
			}, new HttpUtil.UiTask<String>(){

				@Override
				public void execute(String result, Exception e) {
					try {
						if(!CkxTrans.isNull(result)){
							Map map = CkxTrans.getMap(result);
							if(map.get("code").equals("ok")){
								aid =""+CkxTrans.getMap(""+map.get("data")).get("region_id");
							}
						
						}else{
							Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					
				}}, false);
		}
		/**-----------------------网络请求数据------------------------**/
		private void LoadData() {
		// Fetches the home payload for the current aigo id, then parses the "data" object into the
		// banner list (pic_scroll), market images, horizontal pictures, brand list (today_brand)
		// and recommendation list (recommend_list). Any parsing exception is only printed, which
		// leaves the views as they were.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@SuppressWarnings("rawtypes")
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initHomeDate(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@SuppressWarnings("rawtypes")
			@Override
			public void execute(String result, Exception e){
				try {
				if(!CkxTrans.isNull(result)){
					Map map = CkxTrans.getMap(result);
					String s = ""+map.get("code");
					Map data_map = CkxTrans.getMap(""+map.get("data"));
					totalImageList = CkxTrans.getList(""+data_map.get("pic_scroll"));
					specMarketImage = CkxTrans.getList(""+data_map.get("pic_spec"));
					String time = ""+data_map.get("limit_time");
					Map dateMap = CkxTrans.getMap(time);
					pic_horizontal = CkxTrans.getList(""+data_map.get("pic_horizontal"));
					todayList = CkxTrans.getList(""+data_map.get("today_brand"));
					aigoRecomList = CkxTrans.getList(""+data_map.get("recommend_list"));
					//初始化广告图
					if(!totalImageList.isEmpty() && isFirst){
						isFirst = false;
						initBanner(totalImageList);
					}
					//推荐品牌
					mTodayBigAdapter = new TodayBigAdapter(mActivity,todayList);
					mTodayBigGv.setAdapter(mTodayBigAdapter);
					mTodayBigAdapter.setItemOnclick(new TodayBigAdapter.ItemOnClickTodayListener() {
						
						@Override
						public void ItemOnClick(int position) {
							String dealer_id = ""+todayList.get(position).get("dealer_id");
							Intent intent = new Intent(mActivity,ChinaGoodsListActivity.class);
							intent.putExtra("dealer_id", dealer_id);
							intent.putExtra("cat_id", "");
							intent.putExtra("cat_name", "");
							startActivity(intent);
						}
						
					});
					//爱go推荐
					if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
						linear_no_login.setVisibility(View.VISIBLE);
						mAigoRecomLv.setVisibility(View.GONE);
					}else{
						mAigoRecomLv.setVisibility(View.VISIBLE);
						linear_no_login.setVisibility(View.GONE);
					}
					aigoRecomAdapter = new HomeAigoRecomListAdapter(mActivity, aigoRecomList,"1");
					mAigoRecomLv.setAdapter(aigoRecomAdapter);
					aigoRecomAdapter.setItemOnclick(new HomeAigoRecomListAdapter.ItemOnClickAigoRecomListener() {
						@Override
						public void ItemOnClick(int position) {
							Intent intent = new Intent(mActivity,ExchangePointDetailActivity.class);
							intent.putExtra("goods_id", aigoRecomList.get(position).get("goods_id").toString());
							intent.putExtra("collected", aigoRecomList.get(position).get("collected").toString());
							startActivity(intent);
						}
					});
					// Once cleared, onResume skips reloading for as long as the stored flag stays
					// false.
					UserInfoContext.setUserInfoForm(mActivity, "refresh_home", false);
				}else{
					Toast.makeText(mActivity, "网络异常，请检查当前网络", Toast.LENGTH_SHORT).show();
				}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
				
				
		}
		
		/**
		 * Clears Contant on every resume, but reloads the server data and rebuilds the shop
		 * categories only while the refresh_home flag is set.
		 */
		@Override
		public void onResume() {
		super.onResume();
			Contant.clear();
		if(UserInfoContext.isRefreshHome(mActivity)){
				LoadData();
				initChinaShopData();
		}
		}
		
		/**-----------------------初始化广告图------------------------**/
		
		private void initBanner(final List<Map> totalImageList) {
			// Each ad's ad_type is parsed as an integer and used as the view id, so the click
			// handler's switch on v.getId() is really a switch on ad type; for example ad_type "3"
			// gives id 3 and opens the dealer's goods list. A non-numeric ad_type throws here and
			// is caught in LoadData.
			for (int i = 0; i < totalImageList.size(); i++) {
				ImageView view = new ImageView(mActivity);
				view.setId(Integer.valueOf(""+totalImageList.get(i).get("ad_type")));
				imageLoder.setViewImage(view, ""+totalImageList.get(i).get("ad_img"),R.drawable.img_small_default);
				// Captured as final so each click handler reads the fields of its own ad.
				final Map entity = totalImageList.get(i);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap from a logged-out user opens the login screen and also moves the
						// parent MainActivity to tab 0; the cast means this activity must be
						// hosted by MainActivity.
						if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
							Intent intent = new Intent();
							intent.setClass(mActivity, NewLoginActivity.class);
							startActivity(intent);
							MainActivity activity = (MainActivity) HomeActivity.this.getParent();
							activity.mBottomBarManager.selectMenu(0);
							activity.turnTargetView(0);
						}else{
							switch (v.getId()) {
							case 1://去网页
								String web_url = ""+String.valueOf(entity.get("ad_url"));
				                if (!StringUtils.contains(web_url,"http://") && !StringUtils.contains(web_url,"https://")) {
				                     web_url = "http://"+web_url;
									}
								Uri uri = Uri.parse(web_url);
							    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
							    startActivity(intent);
								break;
							case 2://去平台商品
								// A goods_type of "1" opens the points goods detail and "2" opens
								// the shop goods detail; any other value does nothing.
								if(entity.get("goods_type").equals("1")){
									Intent mintent = new Intent(mActivity,ExchangePointDetailActivity.class);
									mintent.putExtra("goods_id", ""+String.valueOf(entity.get("goods_id")));
									startActivity(mintent);
								}else if(entity.get("goods_type").equals("2")){
									Intent mintent = new Intent(mActivity,ChinaGoodsDetailActivity.class);
									mintent.putExtra("goods_id", ""+String.valueOf(entity.get("goods_id")));
									startActivity(mintent);
								}
								break;
							case 3:
								Intent mintnet1 = new Intent(mActivity,
										ChinaGoodsListActivity.class);
								mintnet1.putExtra("dealer_id",""+String.valueOf(entity.get("dealer_id")));
								startActivity(mintnet1);	

								break;
							case 4:
								Intent mintnet4 = new Intent(mActivity,
										TopicActivity.class);
								mintnet4.putExtra("ad_id",""+String.valueOf(entity.get("ad_id")));
								startActivity(mintnet4);

								break;
							default:
								break;
							}
							
						}
						
					}
				});
				listImage.add(view);
			}
			// The banner receives both the image views and the ad data list, and starts playing
			// right after it is added to the header container.
			mbanner = new BannerView(mActivity,listImage,totalImageList);
			headviewpager.addView(mbanner);
			mbanner.bannerStartPlay();
		}
		


		/**
		 * Routes taps by view id. The city label opens the address picker with request code 1, and
		 * the picker's reply is handled in onActivityResult by its result code.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_title_left:
				Intent select_intent = new Intent(mActivity,SelectAddressActivity.class);
				select_intent.putExtra("nowCity", temp);
				startActivityForResult(select_intent, 1);
				break;
			case R.id.home_title_name_layout:
				Intent mintents = new Intent(mActivity, SearchActivity.class);
				startActivity(mintents);
				break;
			case R.id.home_title_right:
				Intent baiduMap = new Intent(mActivity,BaiduMapActivity.class);
				startActivity(baiduMap);
				break;
			case R.id.market_layout_one:
				Intent mintent_jf = new Intent(mActivity,HomeJFAuctionActivity.class);
				startActivity(mintent_jf);
				break;
			// NewGoodsActivity serves two of the market regions; only the "type" extra differs,
			// "1" here and "2" for region four.
			case R.id.market_layout_two:
				Intent mintent1 = new Intent(mActivity,NewGoodsActivity.class);
				mintent1.putExtra("type", "1");
				startActivity(mintent1);
				break;
			case R.id.market_layout_three:
				Intent mintent_aigo = new Intent(mActivity,AigoMoneyAuctionActivity.class);
				startActivity(mintent_aigo);
				break;
			case R.id.market_layout_four:
				Intent mintent = new Intent(mActivity,NewGoodsActivity.class);
				mintent.putExtra("type", "2");
				startActivity(mintent);
				break;
			case R.id.market_layout_five:
				Intent Calligrapher = new Intent(mActivity,MJPaintingActivity.class);
				startActivity(Calligrapher);
				break;
			case R.id.tv_login_go: // 登录
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
		/**
		 * Builds eight fixed shop categories, in display order, each holding a server category id
		 * as its bean id. A tap sends that id as parent_id; for example position 4 sends the title
		 * "车品旅行" with parent_id "526". The list and adapter are rebuilt on every refreshed resume.
		 */
		private void initChinaShopData() {
			chinaShopList = new ArrayList<ChinaShopEntity>();
			ChinaShopEntity china1 = new ChinaShopEntity();
			china1.setBeanId(1);
			china1.setCategoryName("美食汇聚");
			china1.setCategoryDetil("吃货来袭");
			china1.setCategoryIcon(R.drawable.china_06);
			chinaShopList.add(china1);
			
			ChinaShopEntity china2 = new ChinaShopEntity();
			china2.setBeanId(5);
			china2.setCategoryName("鞋包服饰");
			china2.setCategoryDetil("淘不停");
			china2.setCategoryIcon(R.drawable.china_03);
			chinaShopList.add(china2);
			
			ChinaShopEntity china3 = new ChinaShopEntity();
			china3.setBeanId(6);
			china3.setCategoryName("数码产品");
			china3.setCategoryDetil("先锋科技");
			china3.setCategoryIcon(R.drawable.china_11);
			chinaShopList.add(china3);
			
			ChinaShopEntity china4 = new ChinaShopEntity();
			china4.setBeanId(2);
			china4.setCategoryName("个护美妆");
			china4.setCategoryDetil("就要一直美下去");
			china4.setCategoryIcon(R.drawable.china_10);
			chinaShopList.add(china4);
			
			ChinaShopEntity china5 = new ChinaShopEntity();
			china5.setBeanId(526);
			china5.setCategoryName("车品旅行");
			china5.setCategoryDetil("永不止步");
			china5.setCategoryIcon(R.drawable.china_14);
			chinaShopList.add(china5);
			
			ChinaShopEntity china6 = new ChinaShopEntity();
			china6.setBeanId(7);
			china6.setCategoryName("家用电器");
			china6.setCategoryDetil("丰富您的生活");
			china6.setCategoryIcon(R.drawable.china_16);
			chinaShopList.add(china6);
			
			ChinaShopEntity china7 = new ChinaShopEntity();
			china7.setBeanId(3);
			china7.setCategoryName("生活用品");
			china7.setCategoryDetil("要的就是实惠");
			china7.setCategoryIcon(R.drawable.china_20);
			chinaShopList.add(china7);
			
			ChinaShopEntity china8 = new ChinaShopEntity();
			china8.setBeanId(22);
			china8.setCategoryName("母婴好货");
			china8.setCategoryDetil("独享品质");
			china8.setCategoryIcon(R.drawable.china_21);
			chinaShopList.add(china8);
			
			mChinaShopAdapter = new ChinaShopAdapter(mActivity, chinaShopList);
			mChinaBoutiGv.setAdapter(mChinaShopAdapter);
			
			mChinaShopAdapter.setItemOnclick(new ChinaShopAdapter.ItemOnClickChinaListener() {
				
				@Override
				public void ItemOnClick(int position) {
					Intent mintent = new Intent(mActivity,ChianShopCatgDetailActivity.class);
					mintent.putExtra("title_name", chinaShopList.get(position).getCategoryName()+"");
					mintent.putExtra("parent_id", chinaShopList.get(position).getBeanId()+"");
					startActivity(mintent);
				}
			});
		}
		
		/**--------------------初始化定位-------------------**/
		private void initLoction(){
			// Each option below shapes the fix: GPS on, bd09ll coordinates and address lookup
			// enabled. The 5000 ms scan span would repeat fixes, but the listener stops the client
			// after its first callback.
			mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类

	        myListener = new MyLocationListener();
	        mLocationClient.registerLocationListener( myListener );    //注册监听函数
	        LocationClientOption locationOption = new LocationClientOption();
	        locationOption.setOpenGps(true);//打开GPS
	        locationOption.setCoorType("bd09ll");//设置百度经纬度
	        locationOption.setAddrType("all");//设置返回所有地址
	        locationOption.setProdName("AigoAlliance");
	        locationOption.setScanSpan(5000); //设置time间隔
	        locationOption.setIsNeedAddress(true);
	        mLocationClient.setLocOption(locationOption);
	        mLocationClient.start();
	        // The points grid is built here, right after the location client starts, rather than
	        // in initUI.
	        initNameData();
		}
		/**
		 * Eight fixed point categories; the last entry, "更多", has an empty cat_id and sits at
		 * position 7, which the click handler treats as the "more" entry.
		 */
		private void initNameData() {
			mEntities = new ArrayList<JFExchangeEntity>();
			JFExchangeEntity e1 = new JFExchangeEntity() ;
			
			e1.setCat_id("481");
			e1.setCat_name("美食");
			e1.setColor("");
			e1.setImages(R.drawable.inan_03);
			e1.setSort_order("1");
			mEntities.add(e1);
			
			JFExchangeEntity e2 = new JFExchangeEntity() ;
			e2.setCat_id("705");
			e2.setCat_name("酒店");
			e2.setColor("");
			e2.setImages(R.drawable.inan_05);
			e2.setSort_order("2");
			mEntities.add(e2);
			
			JFExchangeEntity e3 = new JFExchangeEntity() ;
			e3.setCat_id("487");
			e3.setCat_name("旅游");
			e3.setColor("");
			e3.setImages(R.drawable.inan_07);
			e3.setSort_order("3");
			mEntities.add(e3);
			
			JFExchangeEntity e4 = new JFExchangeEntity() ;
			e4.setCat_id("483");
			e4.setCat_name("文化");
			e4.setColor("");
			e4.setImages(R.drawable.inan_09);
			e4.setSort_order("4");
			mEntities.add(e4);
			
			JFExchangeEntity e5 = new JFExchangeEntity() ;
			e5.setCat_id("488");
			e5.setCat_name("娱乐");
			e5.setColor("");
			e5.setImages(R.drawable.inan_15);
			e5.setSort_order("5");
			mEntities.add(e5);
			
			JFExchangeEntity e6 = new JFExchangeEntity() ;
			e6.setCat_id("482");
			e6.setCat_name("生活");
			e6.setColor("");
			e6.setImages(R.drawable.inan_16);
			e6.setSort_order("6");
			mEntities.add(e6);
			
			JFExchangeEntity e7 = new JFExchangeEntity() ;
			e7.setCat_id("479");
			e7.setCat_name("丽人");
			e7.setColor("");
			e7.setImages(R.drawable.inan_17);
			e7.setSort_order("7");
			mEntities.add(e7);
			
			JFExchangeEntity e8 = new JFExchangeEntity() ;
			e8.setCat_id("");
			e8.setCat_name("更多");
			e8.setColor("");
			e8.setImages(R.drawable.inan_18);
			e8.setSort_order("8");
			mEntities.add(e8);
			
			
			mAdapter = new JFExchageGridAdapter( mActivity , mEntities);
			mPointGV.setAdapter(mAdapter);
			initGridItemClick();
			myHandler.sendEmptyMessageDelayed(1, 950);
		}
		
		/**
		 * Until a city is known, any grid tap opens the address picker instead. Otherwise
		 * positions 0 to 6 open the category screen with that entry's cat_id, and position 7 opens
		 * the "more" screen.
		 */
		private void initGridItemClick() {
			mPointGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Only the exact placeholder text blocks navigation; "商圈", set by the location
					// callback when no city is found, lets taps through.
					if (titleLeft.getText().equals("未定位")) {
						Intent select_intent = new Intent(mActivity,SelectAddressActivity.class);
						select_intent.putExtra("nowCity", titleLeft.getText());
						startActivityForResult(select_intent, 1);
						return;
					}
					// Position 7 depends on the entry order in initNameData; reordering that list
					// changes which tap opens the "more" screen.
					if(position != 7){
						Intent mintent = new Intent(mActivity,ExchangePointActivity.class);
						mintent.putExtra("type", "1");
						mintent.putExtra("cat_id", mEntities.get(position).getCat_id());
						mintent.putExtra("cat_name", mEntities.get(position).getCat_name());
						// With no region id known, the empty aid is sent along with "商圈" as the
						// display name.
						if("".equals(aid)){
							mintent.putExtra("aid", "");
							mintent.putExtra("select_name", "商圈");
						}else{
							mintent.putExtra("aid", aid);
							mintent.putExtra("select_name", select_name);
						}
						startActivity(mintent);
					}else{
						Intent mintent = new Intent(mActivity,HomExchangeMoreActivity.class);
						if("".equals(aid)){
							mintent.putExtra("aid", "");
							mintent.putExtra("select_name", "商圈");
						}else{
							mintent.putExtra("aid", aid);
							mintent.putExtra("select_name", select_name);
						}
						startActivity(mintent);
					}
				}
			});
		}
		Handler myHandler = new Handler()
		{
		    public void handleMessage(Message msg)
		    {   
		         super.handleMessage(msg);
		         int what = msg.what;
		    }
		};
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (resultCode) {
			case 2:
				try {
					select_name = data.getStringExtra("city_name");
					aid = data.getStringExtra("region_id");
					if(!CkxTrans.isNull(select_name)){
						if(select_name.length()==2){
							titleLeft.setText("　"+select_name+"　");
						}else if (select_name.length()==3) {
							titleLeft.setText(" "+select_name);
						}else if (select_name.length()>4) {
							titleLeft.setText(select_name.substring(0,select_name.length()-1));
						}else {
							titleLeft.setText(select_name);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		/**
		 * 实现定位回调监听
		 */
		public class MyLocationListener implements BDLocationListener {
			/**
			 * Ignores a null location. Only a network-type fix updates the header and stores "lat"
			 * and "log". For example, city "上海市" has length 3, so temp becomes "上海" and the header
			 * shows it; a city of 2 or fewer characters, or an empty one, shows "商圈". Among the
			 * shown branches only names longer than 4 characters lose a further character.
			 */
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null)
					return;
				try {
					if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						String city = location.getCity();
						String city2 = location.getAddrStr();
						Log.e("lkl", city+"*********"+city2);
						if(!CkxTrans.isNull(city)){
							if (city.length()>2) {
							  temp = city.substring(0,city.length()-1);
							  select_name = temp;
							 if(temp.length()==2){
								 titleLeft.setText(temp);
							 }else if (temp.length()==3) {
								 titleLeft.setText(temp);
							}else if(temp.length()>4){
								titleLeft.setText(temp.substring(0,temp.length()-1));
							}else{
								titleLeft.setText(temp);
							}
							}else {
								titleLeft.setText("商圈");
							}
							
						}else{
							titleLeft.setText("商圈");
						}
						UserInfoContext.setUserInfoForm(mActivity, "lat", ""+location.getLatitude());
						UserInfoContext.setUserInfoForm(mActivity, "log", ""+location.getLongitude());
						System.out.println("lat=" + location.getLatitude() + "long="
								+ location.getLongitude());
					}
					// Any non-null callback stops the client, so the 5000 ms scanning ends after
					// the first result. select_name is then sent for a region lookup even when no
					// network fix set it, in which case it still holds its last value, initially
					// the empty string.
					if(mLocationClient.isStarted())
					{
						mLocationClient.stop();
					}
					initLocationCityId(select_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * When this activity sits inside a parent host, it returns false so the key is not handled
		 * here and the parent can act on it; run on its own, it falls back to the default
		 * handling.
		 */
		@Override 
		public boolean onKeyDown(int keyCode, KeyEvent event) { 
		    if (this.getParent() != null) { 
		        return false; 
		    } 
		    return super.onKeyDown(keyCode, event); 
		} 

}
