/*
 * Builds a home screen that fills a scroll view with a banner carousel, two hard-coded category
 * grids, a horizontal goods strip, a four-slot brand carousel and a recommendation footer, and
 * routes taps to detail, list, login and search activities. onCreate inflates and wires the views,
 * starts the main home-data request, starts Baidu location, asks for the region id of a default
 * city, and logs in silently when credentials are remembered. Each network call goes through
 * HttpUtil.postTask: a NetTask returns the raw response string, and a UiTask parses it with
 * CkxTrans into maps and lists. The region id aid and city name select_name are shared state.
 * Location, the region lookup and the address picker write them, and several click handlers copy
 * them into intent extras. A Handler applies scroll-driven UI changes through message codes 0 to
 * 3.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.BannerView;
import com.valnofen.alliance.custom.views.MyRecyclerView;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.home.adapter.JFExchageGridAdapter;
import com.valnofen.alliance.home.entity.ChinaShopEntity;
import com.valnofen.alliance.home.entity.JFExchangeEntity;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.SearchActivity;
import com.valnofen.alliance.home.views.SelectAddressActivity;
import com.valnofen.alliance.home.views.TopicActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.pagehome.adapter.HPChinaShopAdapter;
import com.valnofen.alliance.pagehome.adapter.HPGalleryAdapter;
import com.valnofen.alliance.pagehome.adapter.HPRecomAdapter;
import com.valnofen.alliance.pagehome.adapter.HPTodayBigAdapter;
import com.valnofen.alliance.sale.service.SaleService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * One onClick serves every view registered with setOnClickListener(this) and branches on the view
 * id. The list, banner and grid taps use their own listeners.
 */
public class HomePageActivity extends Activity implements View.OnClickListener {
    /**
     * Holds this activity. It is used as the Context for requests, image loading, toasts and
     * intents, including inside anonymous callbacks.
     */
    Activity mActivity;
    private LinearLayout headviewpager;
    private NoScrollGridView gift_pointchange_grid_gv;
    private ImageView img_turnleft, img_turnright;
    private MyRecyclerView gv_china_goods;
    private NoScrollGridView gv_china_bouti;
    private TextView tv_more,homepage_tv_tuijian,tv_9to9prices;
    private ImageView img_ad1;
    private ImageButton img_btn_scroll;
    private ImageView today_img1,today_img2,today_img3,today_img4;
    private ImageView market_layout1_img,market_layout3_img,market_layout4_img;
    private NoScrollGridView mgview_aigorecom;
    private RefreshScrollView homepage_scroll;
    private LinearLayout homepage_linear_all,progressbar_underline_bar;

    private BannerView mbanner;
    private List<ImageView> listImage = new ArrayList<ImageView>();
    private JFExchageGridAdapter mAdapter;
    private HPChinaShopAdapter mChinaShopAdapter;
    private HPGalleryAdapter gAdapter;
    private HPRecomAdapter aigoRecomAdapter;
    private HPTodayBigAdapter mTodayBigAdapter;

    private ArrayList<JFExchangeEntity> mEntities;
    private List<ChinaShopEntity> chinaShopList;

    /**
     * These lists come from the home-data response and stay null until LoadData succeeds. ad1list
     * is read again when img_ad1 is tapped, which is why that branch checks it for null and empty.
     */
    protected List<Map> totalImageList,ad1list;
    /**
     * todayList holds the brand entries shown in the four today slots. The turn handlers check it
     * for null because a tap can come before the data arrives.
     */
    private List<Map> aigoRecomList,todayList;
    private ImageLoaderManager imageLoder;
    /**
     * Cleared once the banner is built, so the banner views are created at most once even if
     * LoadData runs again.
     */
    private boolean isFirst = true;

    /**
     * Indices into todayList for the four brand slots. They start as consecutive positions 0 to 3,
     * and each one wraps on its own when the carousel turns.
     */
    private int currentImg1=0,currentImg2=1,currentImg3=2,currentImg4=3;
    /**
     * Inflated once in initUI and attached only when handler message 0 runs. It contains the
     * recommendation grid mgview_aigorecom.
     */
    private View footerView;//底部视图
    private TopBarManager mTopBarManager;
    private TextView 	titleLeft;
    private EditText 	titleTv1;
    private TextView    titleTv2,titleRight;
    /**
     * temp is the located city name with its last character removed. It is passed to
     * SelectAddressActivity as nowCity and stays null until a location result arrives. select_name
     * starts as an empty string.
     */
    private String temp,select_name = "";

    /**
     * Created and started in initLoction. MyLocationListener stops it after the first non-null
     * result.
     */
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener ;
    RelativeLayout home_title_name_layout;
    /**
     * An empty aid means no region is known. Click handlers then send an empty aid and the label
     * 全部商圈 (all business districts) instead of select_name.
     */
    private String aid="";
    private TextView title_hint;


    /**
     * Runs on the main thread, so scroll callbacks and delayed work can change views through it.
     * Code 0 finishes a pull to the bottom, 1 and 2 hide and show the back-to-top button, and 3
     * scrolls to the top.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Prefixes the current HH:mm time to the text 为你推荐已更新 (recommendations
                    // updated), for example 14:05为你推荐已更新.
                    homepage_tv_tuijian.setText(getSysTime()+"为你推荐已更新");
                    progressbar_underline_bar.setVisibility(View.GONE);
                    //刷新完成之后添加底部视图
                    if(footerView!=null){
                        // The same footerView instance is re-added every time the bottom is
                        // reached. Removing it first matters because addView throws when the child
                        // already has a parent.
                        homepage_linear_all.removeView(footerView);
                    }
                    homepage_linear_all.addView(footerView);
                    break;
                case 1:
                    img_btn_scroll.setVisibility(View.GONE);
                    break;
                case 2:
                    img_btn_scroll.setVisibility(View.VISIBLE);
                    break;
                // Scrolls to the top and hides the button straight away instead of waiting for the
                // scroll listener to send code 1.
                case 3:
                    homepage_scroll.fullScroll(View.FOCUS_UP);
                    img_btn_scroll.setVisibility(View.GONE);
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. initUI must run before LoadData, because its callback fills img_ad1,
        // mgview_aigorecom and the today slots. initTopBar must run before location starts,
        // because the listener writes titleLeft.
        setContentView(R.layout.aaigo_activity_homepage);
        mActivity = this;
        imageLoder = new ImageLoaderManager(mActivity);
        initUI();
        initTopBar();
        LoadData();
        initLoction();//初始化定位
        // Sets a default region (北京, Beijing) up front. A later location result calls
        // initLocationCityId again with the detected city, and whichever response arrives last
        // overwrites aid.
        initLocationCityId("北京");//初始化城市的id
        // Silent login runs only when the remember-password flag is set. It uses the account and
        // password stored in UserInfoContext.
        if(UserInfoContext.GetIsRememberPsw(mActivity)){
            String username = UserInfoContext.getAccount(mActivity);
            String psw = UserInfoContext.getPassword(mActivity);
            AutoLogin(username, psw);
        }
    }

    /**
     * 获取城市的id
     */
    private void initLocationCityId(final String nowCity){
        // Looks up the region id for nowCity. On code "ok" it takes data.region_id into aid and
        // saves both aid and nowCity as select_name in UserInfoContext.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return MediaService.getInstance().newLibCommonRegionId(UserInfoContext.getAigo_ID(mActivity),nowCity);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if(!CkxTrans.isNull(result)){
                        Map map = CkxTrans.getMap(result);
                        // A response without "code" makes this equals call throw. The catch below
                        // only prints the stack trace, so aid keeps its previous value.
                        if(map.get("code").equals("ok")){
                            aid = CkxTrans.getMap(map.get("data")+"").get("region_id")+"";//获取当前城市的id
                            UserInfoContext.setUserInfoForm(mActivity, "aid", aid);
                            UserInfoContext.setUserInfoForm(mActivity, "select_name", nowCity);
                        }
                    }else{
                        // Only an empty or null response shows the network-error toast. A non-ok
                        // code is ignored without any message.
                        Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }, false);
    }

    /**
     * 自动登录
     */
    private void AutoLogin(final String account, final String psw) {
        // Sends the stored account and password. On code "ok" it saves aigo_id, user_name,
        // session_id and userId from data into UserInfoContext, one key at a time.
        final Map<String, Object> postValue = new HashMap<String, Object>();
        postValue.put("account", account);
        postValue.put("password", psw);
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return MyService.getInstance().newUserLogin(postValue);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // Calling toString on the values means a missing code, data or user key
                        // throws into the catch. Keys saved before the failing one stay stored.
                        if ("ok".equals(result_map.get("code").toString())) {
                            Map data_map = CkxTrans.getMap(result_map.get("data").toString());
                            UserInfoContext.setUserInfoForm(mActivity, "aigo_id", data_map.get("aigo_id").toString());
                            UserInfoContext.setUserInfoForm(mActivity, "user_name", data_map.get("user_name").toString());
                            UserInfoContext.setUserInfoForm(mActivity, "session_id", data_map.get("session_id").toString());
                            UserInfoContext.setUserInfoForm(mActivity, "userId", data_map.get("userId").toString());
                            // today_msg is optional. It is shown as a toast only when it is
                            // present and not empty.
                            if (data_map.get("today_msg") != null && !CkxTrans.isNull(data_map.get("today_msg").toString())) {
                                Toast.makeText(mActivity, data_map.get("today_msg").toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, false);

    }

    /**
     * 初始化头部
     */
    private void initTopBar() {
        // The title views live inside the included home_title layout, so they are looked up
        // through v. home_title_name_layout is looked up on the activity instead.
        View v = findViewById(R.id.home_title);
        titleLeft 	  = (TextView) v.findViewById(R.id.home_title_left);
        // 未定位 (not located) stays as the label until MyLocationListener receives a usable city or
        // the address picker returns one.
        titleLeft.setText("未定位");
        titleTv1      = (EditText) v.findViewById(R.id.title_tv1);
        // The edit field is hidden. The name layout and hint act as a tap target that opens
        // SearchActivity in onClick.
        titleTv1.setVisibility(View.GONE);
        titleTv2      = (TextView) v.findViewById(R.id.title_tv2);

        titleRight = (TextView)v.findViewById(R.id.home_title_right);
        titleRight.setBackgroundResource(R.drawable.home_map);
        titleRight.setOnClickListener(this);
        home_title_name_layout = (RelativeLayout)findViewById(R.id.home_title_name_layout);
        home_title_name_layout.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        title_hint=(TextView)v.findViewById(R.id.title_hint);
        title_hint.setVisibility(View.VISIBLE);
    }



    /**
     * Configures Baidu location for GPS, bd09ll coordinates and address details, with a 5000 ms
     * scan span. Because the listener stops the client on its first non-null result, usually only
     * one fix is used.
     */
    private void initLoction() {
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener( myListener );    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll"); //设置坐标类型
        option.setAddrType("all");
        option.setProdName("AigoAlliance");//设置产品线名称
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);//返回地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 获取后台数据
     */
    private void LoadData() {
        // Fetches the home data for the current user. An empty result only shows a toast. A
        // non-empty result builds the fixed grids and then fills the ad, banner, recommendation
        // and brand sections.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().initHomeDate(UserInfoContext.getAigo_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        // Both fixed grids are built here, not in initUI, so they appear only
                        // after the home request returns something.
                        getExchagePointData();//加载jf兑换/积分
                        getChinaShopData();//加载国货精品
                        Map map = CkxTrans.getMap(result);
                        String code = map.get("code")+"";
                        // Each value is turned into a string with +"" before CkxTrans parses it.
                        // This turns the nested JSON fields into a Map and then into lists of
                        // maps.
                        Map data_map = CkxTrans.getMap(map.get("data")+"");
                        totalImageList = CkxTrans.getList(data_map.get("pic_scroll")+"");
                        aigoRecomList = CkxTrans.getList(data_map.get("recommend_list")+"");
                        todayList = CkxTrans.getList(data_map.get("today_brand")+"");

                        ad1list = CkxTrans.getList(data_map.get("ad_1")+"");
                        if (!ad1list.isEmpty()) {
                            imageLoder.setViewImage(img_ad1, ad1list.get(0).get("ad_img").toString(), R.drawable.img_default);
                        }

                        // The banner is built only on the first non-empty pic_scroll. initBanner
                        // appends to listImage, so running it again would add the views a second
                        // time.
                        if (!totalImageList.isEmpty() && isFirst) {//初始化轮播图，头部图片
                            isFirst = false;
                            initBanner(totalImageList);
                        }
                        // A new adapter replaces the previous one on every load. Its click
                        // listener reads goods_id from aigoRecomList at the tapped position.
                        aigoRecomAdapter=new HPRecomAdapter(mActivity,aigoRecomList,"1");
                        mgview_aigorecom.setAdapter(aigoRecomAdapter);//设置数据适配器
                        aigoRecomAdapter.setItemOnclick(new HPRecomAdapter.ItemOnClickAigoRecomListener() {
                            @Override
                            public void ItemOnClick(int position) {
                                Intent intent=new Intent(mActivity, HPExchangePointDetailActivity.class);
                                intent.putExtra("goods_id",aigoRecomList.get(position).get("goods_id").toString());
                                startActivity(intent);
                            }
                        });

                        // The four slots start at indices 0 to 3. With fewer than four brands this
                        // block is skipped, and the slots keep whatever image they already had.
                        if(todayList.size()>=4){
                            imageLoder.setViewImage(today_img1, todayList.get(currentImg1).get("logo").toString(), R.drawable.img_default);
                            imageLoder.setViewImage(today_img2, todayList.get(currentImg2).get("logo").toString(), R.drawable.img_default);
                            imageLoder.setViewImage(today_img3, todayList.get(currentImg3).get("logo").toString(), R.drawable.img_default);
                            imageLoder.setViewImage(today_img4, todayList.get(currentImg4).get("logo").toString(), R.drawable.img_default);
                        }

                        getSysTime();
                    } else {
                        Toast.makeText(mActivity, "网络异常，请检查当前网络", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);

    }


    /**
     * Builds a fixed list of eight point-exchange categories, each with a cat_id, a name, an icon
     * and a sort order. The eighth entry has an empty cat_id and the name 全部分类 (all categories).
     */
    private void getExchagePointData() {
        mEntities= new ArrayList<JFExchangeEntity>();

        JFExchangeEntity entityBean1 =new JFExchangeEntity();
        entityBean1.setCat_id("481");
        entityBean1.setCat_name("美食");
        entityBean1.setColor("");
        entityBean1.setImages(R.drawable.nindex_17);
        entityBean1.setSort_order("1");
        mEntities.add(entityBean1);

        JFExchangeEntity entityBean2 =new JFExchangeEntity();
        entityBean2.setCat_id("705");
        entityBean2.setCat_name("酒店");
        entityBean2.setColor("");
        entityBean2.setImages(R.drawable.nindex_18);
        entityBean2.setSort_order("2");
        mEntities.add(entityBean2);

        JFExchangeEntity entityBean3 =new JFExchangeEntity();
        entityBean3.setCat_id("487");
        entityBean3.setCat_name("旅游");
        entityBean3.setColor("");
        entityBean3.setImages(R.drawable.nindex_19);
        entityBean3.setSort_order("3");
        mEntities.add(entityBean3);

        JFExchangeEntity entityBean4 =new JFExchangeEntity();
        entityBean4.setCat_id("483");
        entityBean4.setCat_name("文化");
        entityBean4.setColor("");
        entityBean4.setImages(R.drawable.nindex_20);
        entityBean4.setSort_order("4");
        mEntities.add(entityBean4);

        JFExchangeEntity entityBean5 =new JFExchangeEntity();
        entityBean5.setCat_id("488");
        entityBean5.setCat_name("娱乐");
        entityBean5.setColor("");
        entityBean5.setImages(R.drawable.nindex_21);
        entityBean5.setSort_order("5");
        mEntities.add(entityBean5);

        JFExchangeEntity entityBean6 =new JFExchangeEntity();
        entityBean6.setCat_id("482");
        entityBean6.setCat_name("生活");
        entityBean6.setColor("");
        entityBean6.setImages(R.drawable.nindex_22);
        entityBean6.setSort_order("6");
        mEntities.add(entityBean6);

        JFExchangeEntity entityBean7 =new JFExchangeEntity();
        entityBean7.setCat_id("479");
        entityBean7.setCat_name("丽人");
        entityBean7.setColor("");
        entityBean7.setImages(R.drawable.nindex_23);
        entityBean7.setSort_order("7");
        mEntities.add(entityBean7);

        JFExchangeEntity entityBean8 =new JFExchangeEntity();
        // An empty cat_id marks the all-categories entry. initExcItemClick sends taps on it to a
        // different screen instead of passing the empty id on.
        entityBean8.setCat_id("");
        entityBean8.setCat_name("全部分类");
        entityBean8.setColor("");
        entityBean8.setImages(R.drawable.nindex_24);
        entityBean8.setSort_order("8");
        mEntities.add(entityBean8);

        mAdapter= new JFExchageGridAdapter(mActivity, mEntities);
        gift_pointchange_grid_gv.setAdapter(mAdapter);
        initExcItemClick();
    }

    /**
     * Position 7 is the eighth, all-categories entry, which opens HPExchangeMoreActivity.
     * Positions 0 to 6 open HPExchangePointListActivity with type "1", the entry's cat_id and
     * name, and isBoomLoad true. Both paths attach the region taken from aid.
     */
    private void initExcItemClick() {
        gift_pointchange_grid_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if(position!=7){
                    Intent intent=new Intent(mActivity, HPExchangePointListActivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("cat_id", mEntities.get(position).getCat_id());
                    intent.putExtra("cat_name", mEntities.get(position).getCat_name());
                    intent.putExtra("isBoomLoad", true);
                    if("".equals(aid)){//判断是否当前城市为null;
                        intent.putExtra("aid", "");
                        intent.putExtra("select_name", "全部商圈");
                    }else{
                        intent.putExtra("aid", aid);
                        intent.putExtra("select_name", select_name);
                    }
                    startActivity(intent);
                }else{
                    Intent mintent=new Intent(mActivity, HPExchangeMoreActivity.class);
                    if("".equals(aid)){//判断是否当前城市为null;
                        mintent.putExtra("aid", "");
                        mintent.putExtra("select_name", "全部商圈");
                    }else{
                        mintent.putExtra("aid", aid);
                        mintent.putExtra("select_name", select_name);
                    }
                    startActivity(mintent);
                }
            }
        });
    }

    /**
     * Builds a fixed list of nine goods categories, each with a numeric bean id, a name, a promo
     * line and an icon. A tap opens the category detail screen with the name as title_name and the
     * bean id as the parent_id string.
     */
    private void getChinaShopData() {
        chinaShopList= new ArrayList<ChinaShopEntity>();

        ChinaShopEntity entityBean1 =new ChinaShopEntity();
        entityBean1.setBeanId(3);
        entityBean1.setCategoryName("家居家装");
        entityBean1.setCategoryDetil("好货低至9.9元");
        entityBean1.setCategoryIcon(R.drawable.nindex_25);
        chinaShopList.add(entityBean1);

        ChinaShopEntity entityBean2 =new ChinaShopEntity();
        entityBean2.setBeanId(2);
        entityBean2.setCategoryName("个护美妆");
        entityBean2.setCategoryDetil("自营大黑瓶699元");
        entityBean2.setCategoryIcon(R.drawable.nindex_26);
        chinaShopList.add(entityBean2);

        ChinaShopEntity entityBean3 =new ChinaShopEntity();
        entityBean3.setBeanId(83);
        entityBean3.setCategoryName("电脑数码");
        entityBean3.setCategoryDetil("天天抢新品好货");
        entityBean3.setCategoryIcon(R.drawable.nindex_27);
        chinaShopList.add(entityBean3);

        ChinaShopEntity entityBean4 =new ChinaShopEntity();
        entityBean4.setBeanId(6);
        entityBean4.setCategoryName("手机通讯");
        entityBean4.setCategoryDetil("荣耀7i 0元预约");
        entityBean4.setCategoryIcon(R.drawable.nindex_28);
        chinaShopList.add(entityBean4);

        ChinaShopEntity entityBean5 =new ChinaShopEntity();
        entityBean5.setBeanId(22);
        entityBean5.setCategoryName("母婴馆");
        entityBean5.setCategoryDetil("低至9.9元");
        entityBean5.setCategoryIcon(R.drawable.nindex_29);
        chinaShopList.add(entityBean5);

        ChinaShopEntity entityBean6 =new ChinaShopEntity();
        entityBean6.setBeanId(7);
        entityBean6.setCategoryName("电器城");
        entityBean6.setCategoryDetil("清凉电器清仓");
        entityBean6.setCategoryIcon(R.drawable.nindex_30);
        chinaShopList.add(entityBean6);

        ChinaShopEntity entityBean7 =new ChinaShopEntity();
        entityBean7.setBeanId(1);
        entityBean7.setCategoryName("美食城");
        entityBean7.setCategoryDetil("粮油199减50");
        entityBean7.setCategoryIcon(R.drawable.nindex_31);
        chinaShopList.add(entityBean7);

        ChinaShopEntity entityBean8 =new ChinaShopEntity();
        entityBean8.setBeanId(5);
        entityBean8.setCategoryName("箱包皮具");
        entityBean8.setCategoryDetil("拥包开学39元起");
        entityBean8.setCategoryIcon(R.drawable.nindex_32);
        chinaShopList.add(entityBean8);

        ChinaShopEntity entityBean9 =new ChinaShopEntity();
        entityBean9.setBeanId(1010);
        entityBean9.setCategoryName("运动户外");
        entityBean9.setCategoryDetil("盛夏清仓9.9起");
        entityBean9.setCategoryIcon(R.drawable.nindex_33);
        chinaShopList.add(entityBean9);

        mChinaShopAdapter= new HPChinaShopAdapter(mActivity, chinaShopList);
        gv_china_bouti.setAdapter(mChinaShopAdapter);
        mChinaShopAdapter.setItemOnclick(new HPChinaShopAdapter.ItemOnClickChinaListener() {
            @Override
            public void ItemOnClick(int position) {
                Intent mintent=new Intent(mActivity, HPChianGoodsCatgDetailActivity.class);
                mintent.putExtra("title_name", chinaShopList.get(position).getCategoryName()+"");
                mintent.putExtra("parent_id",chinaShopList.get(position).getBeanId()+"");
                startActivity(mintent);
            }
        });
    }

    /**
     * Creates one ImageView per pic_scroll entry, hands the views and the entries to a BannerView,
     * adds it to headviewpager and starts autoplay.
     */
    private void initBanner(final List<Map> totalImageList) {
        for (int i = 0; i < totalImageList.size(); i++) {
            ImageView view = new ImageView(mActivity);
            // The view id stores ad_type as an int, and the click switch later reads it back to
            // pick a target. Several views can share an id. A non-numeric ad_type throws
            // NumberFormatException, which LoadData's catch receives.
            view.setId(Integer.valueOf(totalImageList.get(i).get("ad_type")+""));
            imageLoder.setViewImage(view, totalImageList.get(i).get("ad_img")+"", R.drawable.img_small_default);
            // Captured per iteration, so each listener reads the entry for its own image.
            final Map entity = totalImageList.get(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no aigo_id the tap opens login instead of the ad target. It then
                    // switches the parent MainActivity's bottom bar and view to index 0, which
                    // requires this activity to be hosted as a child of MainActivity.
                    if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, NewLoginActivity.class);
                        startActivity(intent);
                        MainActivity activity = (MainActivity) getParent();
                        activity.mBottomBarManager.selectMenu(0);
                        activity.turnTargetView(0);
                    } else {
                        switch (v.getId()) {
                            case 1:
//                                1代表url(外链，跳到指定的浏览器里面)
                                String link=""+entity.get("ad_url");
                                if(!StringUtils.contains(link, "http://") && !StringUtils.contains(link, "https://")){
                                    link="http://"+link;
                                }
                                Uri uri = Uri.parse(link);
                                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                startActivity(intent);
                                break;
                            case 2:
//    			        2代表 商品(跳转到商品详情页)
                                if(entity.get("goods_type").equals("1")){
                                    Intent mintent=new Intent(mActivity, HPExchangePointDetailActivity.class);
                                    mintent.putExtra("goods_id", ""+entity.get("goods_id"));
                                    startActivity(mintent);
                                }else if(entity.get("goods_type").equals("2")){
                                    Intent mintent=new Intent(mActivity, HPChinaGoodsDetailActivity.class);
                                    mintent.putExtra("goods_id", ""+entity.get("goods_id"));
                                    startActivity(mintent);
                                }
                                break;
                            case 3:
//        			   3代表商家(跳转到商家详情页面)
                                Intent mintnet1=new Intent(mActivity, HPChinaGoodsListActivity.class);
                                mintnet1.putExtra("dealer_id", ""+entity.get("dealer_id"));
                                startActivity(mintnet1);
                                break;
                            case 4:
//        		 	   4代表专题
                                Intent mintnet4=new Intent(mActivity, TopicActivity.class);
                                mintnet4.putExtra("ad_id", ""+entity.get("ad_id"));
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
        // BannerView receives the views together with the source entries, in the same order as
        // listImage.
        mbanner = new BannerView(mActivity, listImage,totalImageList);
        headviewpager.addView(mbanner);
        mbanner.bannerStartPlay();
    }

    /**
     * Formats the current time as hours and minutes in the default time zone. For example, 9:05 in
     * the evening gives 21:05.
     */
    private String getSysTime() {
        DateFormat df=null;
        if(true){
            df = new SimpleDateFormat("HH:mm");
        }
        return df.format(new Date()).toString();
    }

    private void initUI() {
        // The body is inflated with no parent and added to the scroll view first. The findViewById
        // calls below find the body's views only because they are now part of the activity's
        // hierarchy.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_homepage_bodyview, null);
        homepage_scroll = (RefreshScrollView) findViewById(R.id.homepage_scroll);
        homepage_scroll.addView(view);

        img_btn_scroll = (ImageButton) findViewById(R.id.img_btn_scroll);
        img_btn_scroll.setOnClickListener(this);

        tv_9to9prices=(TextView) findViewById(R.id.tv_9to9prices);
        tv_9to9prices.setOnClickListener(this);

        headviewpager=(LinearLayout)findViewById(R.id.headviewpager);
        gift_pointchange_grid_gv=(NoScrollGridView)findViewById(R.id.gift_pointchange_grid_gv);
        gv_china_bouti=(NoScrollGridView)findViewById(R.id.gv_china_bouti);
        tv_more=(TextView)findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);

        img_ad1=(ImageView)findViewById(R.id.img_ad1);
        img_ad1.setOnClickListener(this);

        today_img1=(ImageView)findViewById(R.id.today_img1);
        today_img1.setOnClickListener(this);

        today_img2=(ImageView)findViewById(R.id.today_img2);
        today_img2.setOnClickListener(this);

        today_img3=(ImageView)findViewById(R.id.today_img3);
        today_img3.setOnClickListener(this);

        today_img4=(ImageView)findViewById(R.id.today_img4);
        today_img4.setOnClickListener(this);

        img_turnleft=(ImageView)findViewById(R.id.img_turnleft);
        img_turnleft.setOnClickListener(this);

        img_turnright=(ImageView)findViewById(R.id.img_turnright);
        img_turnright.setOnClickListener(this);


        market_layout1_img = (ImageView)findViewById(R.id.market_layout1_img);
        market_layout1_img.setOnClickListener(this);
        market_layout3_img = (ImageView)findViewById(R.id.market_layout3_img);
        market_layout3_img.setOnClickListener(this);
        market_layout4_img = (ImageView)findViewById(R.id.market_layout4_img);
        market_layout4_img.setOnClickListener(this);

        // The goods strip scrolls horizontally through a LinearLayoutManager. initNineData fills
        // it on its own, separately from LoadData.
        gv_china_goods=(MyRecyclerView)findViewById(R.id.gv_china_goods);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_china_goods.setLayoutManager(linearLayoutManager);
        initNineData();



        homepage_linear_all=(LinearLayout)findViewById(R.id.homepage_linear_all);
        progressbar_underline_bar=(LinearLayout)findViewById(R.id.progressbar_underline_bar);
        homepage_tv_tuijian=(TextView)findViewById(R.id.homepage_tv_tuijian);


        homepage_scroll.setFillViewport(true);
        // Inflated with no parent and kept detached until the scroll reaches the bottom. LoadData
        // can still set an adapter on mgview_aigorecom before that happens.
        footerView = getLayoutInflater().inflate(R.layout.aaigo_activity_homepage_footview, null);
        mgview_aigorecom=(NoScrollGridView)footerView.findViewById(R.id.mgview_aigorecom);

        homepage_scroll.setScrollBottomListener(new RefreshScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                // Each time the bottom is reached, a message 0 is queued for 2000 ms later. Until
                // then the progress bar stays visible, and reaching the bottom several times
                // queues several messages.
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });

        homepage_scroll.setScrollViewListener(new RefreshScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(RefreshScrollView scrollView, int x, int y, int oldx, int oldy) {
                // A message is sent on every scroll change. Above 600 the top button is shown and
                // below 600 it is hidden. At exactly 600 nothing is sent, so the button keeps its
                // previous state.
                if(y>600){
                    handler.sendEmptyMessage(2);
                }
                if(y<600){
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void initNineData() {
        // 147 is the same id that onClick sends for the 9.9 zone.
        final String market_id="147";
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return SaleService.getInstance().new_home_99(UserInfoContext.getAigo_ID(mActivity),market_id);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // Putting the literal first makes a missing code simply fail the check
                        // instead of throwing.
                        if("ok".equals(result_map.get("code"))){
                            Map data_map=CkxTrans.getMap(result_map.get("data")+"");
                            final List<Map> newlist_list=CkxTrans.getList(data_map.get("datalist")+"");

                            // The adapter is created only on the first success. Later calls only
                            // notify it, and the click listener reads goods_id from the list
                            // captured when the adapter was created.
                            if(gAdapter==null){
                                gAdapter= new HPGalleryAdapter(mActivity, newlist_list);
                                gv_china_goods.setAdapter(gAdapter);
                                gAdapter.setOnItemClickLitener(new HPGalleryAdapter.OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent mintent=new Intent(mActivity, HPChinaGoodsDetailActivity.class);
                                        mintent.putExtra("goods_id",""+newlist_list.get(position).get("goods_id"));
                                        startActivity(mintent);
                                    }
                                });
                            }else{
                                gAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_scroll://滑动到头部视图
                handler.sendEmptyMessage(3);
                break;
            case R.id.tv_9to9prices://9.9专区
                Intent prices_intent=new Intent(mActivity, HPNinePiecesActivity.class);
                // The existing comment marks 147 as the 9.9 zone. market_layout1_img opens the
                // same activity with ad_id 234.
                prices_intent.putExtra("ad_id", "147");//147代表9.9专区
                startActivity(prices_intent);
                break;
            case R.id.market_layout1_img:
                Intent nl_intent=new Intent(mActivity, HPNinePiecesActivity.class);
                nl_intent.putExtra("ad_id", "234");
                startActivity(nl_intent);
                break;
            case R.id.market_layout3_img:
                Intent n3_intent=new Intent(mActivity, HPGGHappyActivity.class);
                startActivity(n3_intent);
                break;
            case R.id.market_layout4_img:
                Toast.makeText(mActivity, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
                break;

            case R.id.today_img1:
                TurnTodayGoodsd(currentImg1);
                break;
            case R.id.today_img2:
                TurnTodayGoodsd(currentImg2);
                break;
            case R.id.today_img3:
                TurnTodayGoodsd(currentImg3);
                break;
            case R.id.today_img4:
                TurnTodayGoodsd(currentImg4);
                break;
            // Steps every slot back by one and wraps each one separately to the last index. With 6
            // brands, indices 0,1,2,3 become 5,0,1,2, and then all four images reload.
            case R.id.img_turnleft://今日品牌左转
                if(todayList!=null){
                    currentImg1--;
                    currentImg2--;
                    currentImg3--;
                    currentImg4--;
                    if(currentImg1<0){
                        currentImg1=todayList.size()-1;
                    }
                    if(currentImg2<0){
                        currentImg2=todayList.size()-1;
                    }
                    if(currentImg3<0){
                        currentImg3=todayList.size()-1;
                    }
                    if(currentImg4<0){
                        currentImg4=todayList.size()-1;
                    }
                    imageLoder.setViewImage(today_img1, todayList.get(currentImg1).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img2, todayList.get(currentImg2).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img3, todayList.get(currentImg3).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img4, todayList.get(currentImg4).get("logo").toString(), R.drawable.img_default);
                }
                break;
            // Steps every slot forward by one and wraps each one past the end to 0. With 6 brands,
            // 2,3,4,5 become 3,4,5,0, and pressing again gives 4,5,0,1.
            case R.id.img_turnright://今日品牌右转
                if(todayList!=null){
                    currentImg1++;
                    currentImg2++;
                    currentImg3++;
                    currentImg4++;
                    if(currentImg1>todayList.size()-1){
                        currentImg1=0;
                    }
                    if(currentImg2>todayList.size()-1){
                        currentImg2=0;
                    }
                    if(currentImg3>todayList.size()-1){
                        currentImg3=0;
                    }
                    if(currentImg4>todayList.size()-1){
                        currentImg4=0;
                    }
                    imageLoder.setViewImage(today_img1, todayList.get(currentImg1).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img2, todayList.get(currentImg2).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img3, todayList.get(currentImg3).get("logo").toString(), R.drawable.img_default);
                    imageLoder.setViewImage(today_img4, todayList.get(currentImg4).get("logo").toString(), R.drawable.img_default);
                }
                break;

            // Uses the same login gate and the same ad_type targets as the banner, applied to the
            // first ad_1 entry. Here ad_type is compared as a string, not as a view id.
            case R.id.img_ad1://爱国者广告位
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewLoginActivity.class);
                    startActivity(intent);
                    MainActivity activity = (MainActivity) getParent();
                    activity.mBottomBarManager.selectMenu(0);
                    activity.turnTargetView(0);
                } else if (ad1list != null && !ad1list.isEmpty()) {
//                    1代表url
//								2代表商品(跳转到商品详情页)
//								3代表商家(跳转到商家详情页面)
//								4代表专题
                    if("1".equals(ad1list.get(0).get("ad_type"))){
                        String link=""+ad1list.get(0).get("ad_url");
                        if(!StringUtils.contains(link, "http://") && !StringUtils.contains(link, "https://")){
                            link="http://"+link;
                        }
                        Uri uri = Uri.parse(link);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }else if("2".equals(ad1list.get(0).get("ad_type"))){
                        if(ad1list.get(0).get("goods_type").equals("1")){
                            Intent mintent=new Intent(mActivity, HPExchangePointDetailActivity.class);
                            mintent.putExtra("goods_id", ""+ad1list.get(0).get("goods_id"));
                            startActivity(mintent);
                        }else if(ad1list.get(0).get("goods_type").equals("2")){
                            Intent mintent=new Intent(mActivity, HPChinaGoodsDetailActivity.class);
                            mintent.putExtra("goods_id", ""+ad1list.get(0).get("goods_id"));
                            startActivity(mintent);
                        }
                    }else if("3".equals(ad1list.get(0).get("ad_type"))){
                        Intent mintnet1=new Intent(mActivity, HPChinaGoodsListActivity.class);
                        mintnet1.putExtra("dealer_id", ""+ad1list.get(0).get("dealer_id"));
                        startActivity(mintnet1);
                    }else if("4".equals(ad1list.get(0).get("ad_type"))){
                        Intent mintnet4=new Intent(mActivity, TopicActivity.class);
                        mintnet4.putExtra("ad_id", ""+ad1list.get(0).get("ad_id"));
                        startActivity(mintnet4);
                    }
                }
                break;
            case R.id.home_title_left://定位
                Intent select_intent=new Intent(mActivity, SelectAddressActivity.class);
                select_intent.putExtra("nowCity", temp);
                // Request code 1 is sent, but onActivityResult switches only on resultCode 2.
                // nowCity is null when no location result has arrived yet.
                startActivityForResult(select_intent, 1);
                break;
            case R.id.home_title_right:
                Intent intent=new Intent(mActivity, HPExchangePointListActivity.class);
                intent.putExtra("type", "1");
                // Opens the first exchange category with isBoomLoad false. mEntities is built only
                // by a successful LoadData, so this tap depends on that call having finished
                // first.
                intent.putExtra("cat_id", mEntities.get(0).getCat_id());
                intent.putExtra("cat_name", mEntities.get(0).getCat_name());
                intent.putExtra("isBoomLoad", false);
                if("".equals(aid)){//判断是否当前城市为null;
                    intent.putExtra("aid", "");
                    intent.putExtra("select_name", "全部商圈");
                }else{
                    intent.putExtra("aid", aid);
                    intent.putExtra("select_name", select_name);
                }
                startActivity(intent);
                break;
            case R.id.home_title_name_layout://搜索框
                    Intent mintents=new Intent(mActivity, SearchActivity.class);
                // Only the region id is passed to search. The search text is entered on the next
                // screen.
                mintents.putExtra("aid",aid);
                startActivity(mintents);
            default:
                break;
        }
    }

    /**
     * Opens the goods list of the brand's dealer at the given todayList index, with an empty
     * category id and name.
     */
    private void TurnTodayGoodsd(int position) {
        String dealer_id=todayList.get(position).get("dealer_id")+"";
        Intent intent = new Intent(mActivity, HPChinaGoodsListActivity.class);
        intent.putExtra("dealer_id", dealer_id);
        intent.putExtra("cat_id","");
        intent.putExtra("cat_name","");
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode. Code 2 carries city_name and region_id.
        // A null data intent throws inside the try, and the catch only prints it.
        switch (resultCode) {
            case 2:
                try {
                    select_name=data.getStringExtra("city_name");
                    // aid is replaced even when city_name is empty. The values are saved and the
                    // title updated only when a city name comes back.
                    aid=data.getStringExtra("region_id");
                    if(!CkxTrans.isNull(select_name)){
                        UserInfoContext.setUserInfoForm(mActivity, "aid", aid);
                        UserInfoContext.setUserInfoForm(mActivity, "select_name", select_name);
                        titleLeft.setText(select_name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this activity is hosted inside a parent, it reports keys as unhandled so the parent
        // can deal with them, Back included.
        if(getParent() != null){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    ///定位监听器
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location)
            {
                try {
                    if (location.getLocType() == 161)// 网络定位结果
                    {
                        String city = location.getCity();
                        if(!CkxTrans.isNull(city)){
                            // Drops the last character of cities longer than two characters. For
                            // example, 北京市 becomes 北京, which is stored as temp and select_name.
                            // Names of two characters or fewer show 全部商圈 and leave temp unchanged.
                            if(city.length()>2){
                                temp = city.substring(0, city.length() - 1);	//去掉城市名的最后一个字
                                select_name=temp;
                                if(temp.length()==2){
                                    titleLeft.setText(temp);
                                }else if(temp.length()==3){
                                    titleLeft.setText(temp);
                                }else if(temp.length()>4){
                                    titleLeft.setText(temp.substring(0, temp.length()-1));
                                }else{
                                    titleLeft.setText(temp);
                                }
                            }else{
                                titleLeft.setText("全部商圈");
                            }
                        }else{
                            titleLeft.setText("全部商圈") ;
                        }
                        // Latitude and longitude are saved as strings under the keys lat and log.
                        UserInfoContext.setUserInfoForm(mActivity, "lat", location.getLatitude()+"");
                        UserInfoContext.setUserInfoForm(mActivity, "log", location.getLongitude()+"");
                        System.out.println("lat="+location.getLatitude() + "long="+location.getLongitude());
                    }
                    // Stops the client after the first non-null result, so the 5000 ms scan span
                    // does not keep producing callbacks.
                    if(mLocationClient.isStarted()){
                        mLocationClient.stop();
                    }
                    // Runs even when no city was found. In that case select_name is still empty,
                    // or holds a value from an earlier pick, and the lookup uses that value.
                    initLocationCityId(select_name);//获取城市的id
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
