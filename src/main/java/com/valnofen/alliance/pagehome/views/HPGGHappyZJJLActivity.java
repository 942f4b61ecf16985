/*
 * Shows a three-tab screen for the scratch-card activity. A ViewPager holds three inflated pages,
 * each with a ListView filled from its own server call, and a blue underline image slides under
 * the selected tab header. The starting tab comes from the "issele" intent extra, and onCreate
 * loads only that tab's data. Later tab changes come either from header clicks in onClick or from
 * swipes in MyOnPageChangeListener. Both move the underline by multiples of offset, record the tab
 * in currIndex, and check the three load counters so each tab's request is started at most once
 * per activity instance.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.pagehome.adapter.HPGGHppaygjjlAdapter;
import com.valnofen.alliance.pagehome.adapter.HPGGHppayjpsetAdapter;
import com.valnofen.alliance.pagehome.adapter.HPGGHppayzjmdAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HPGGHappyZJJLActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;

	private TextView tv1,tv2,tv3;
	private ImageView blue_img;//蓝色线条
	private ViewPager viewPager; 
	private ArrayList<View> views;//viewpager包含的view（页面）   
	private View view_zjjl,view_zjmd,view_jpset;
	private ListView zjjl_lv,zjmd_lv,jpset_lv;

	/**
	 * Holds the list from the most recent successful load of either the records tab or the winners
	 * tab, since both loaders reassign it before building their adapter.
	 */
	protected List<Map> data_list;
	
	/**
	 * One third of the screen width in pixels, set by initImageView. Tab i's underline sits at
	 * offset*i, so on a 1080 px wide screen each tab is 360 px.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Used as the start position of every underline animation and then set to the new tab, so it
	 * must always match where the underline was last left.
	 */
	private int currIndex = 0;// 当前页卡编号
	
	/**
	 * Index of the selected tab, 0 to 2. It starts from the intent extra and is rewritten by
	 * header clicks.
	 */
	private int issele=0;
	
	//用来判断第一次进入时加载几个listview的数据，之后的切换做缓存处理
	public int zjjlLoadCount = 0;
	public int jzmdLoadCount = 0;
	public int jpszLoadCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aaigo_activity_homepage_gghappy_main);
		mActivity = this;
		
		// A missing extra gives 0, the first tab. A value outside 0 to 2 means no initial load is
		// started below.
		issele=getIntent().getIntExtra("issele", 0);
		
		// initImageView must run before initViewPager, because the first underline animation and
		// the page listener's step size both read offset, which stays 0 until initImageView sets
		// it.
		initUI();
		initTopBar();
		initImageView();
		initViewPager();
		// The page listener is attached after setCurrentItem in initViewPager, so the starting
		// page never goes through onPageSelected. The first load is done here instead, and its
		// counter is raised so the listener and header clicks will not request it again.
		if(issele == 0){
			zjjlLoadCount++;
			initzjjlData();
		}else if(issele == 1){
			jzmdLoadCount++;
			initjzmdData();
		}else if(issele == 2){
			jpszLoadCount++;
			initjpszData();
		}
		
	}

	private void initUI() {
		tv1=(TextView) findViewById(R.id.text1);
		tv1.setOnClickListener(this);
		tv2=(TextView) findViewById(R.id.text2);
		tv2.setOnClickListener(this);
		tv3=(TextView) findViewById(R.id.text3);
		tv3.setOnClickListener(this);
		
	}
	

	
	private void initTopBar() {
		View view = findViewById(R.id.topbar);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager
				.setLeftImgOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		mTopBarManager.setChannelText("刮刮乐");
		mTopBarManager.setRightTvText("活动规则");
		mTopBarManager.setRightTvTextColor("#333333");
		// The right-hand text opens a one-button dialog that shows the fixed rules text.
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog("1、刮刮乐抽奖仅限在每个月的8号、18号、28号凌晨开始上线，活动日当日每个用户仅限有3次刮奖机会；\r\n" +
						"2、每次参与刮奖活动需要消耗1个爱国币，刮到相应奖品后，系统会自动扣除相应的爱国积分," +
						"若爱国积分余额不足视为自动放弃；\r\n" +
						"3、客服电话：400-000-0000；");				
			}
		});
	}
	/**
	 * Builds a new dialog from the one-button layout on every call. The button's listener captures
	 * the dialog only so it can dismiss it.
	 */
	private void showDialog(String msg) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View view = getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content_msg = (TextView) view
				.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(msg);

		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	private void initImageView() {
		blue_img=(ImageView) findViewById(R.id.blue_line);
		
		ViewGroup.LayoutParams para;
		para = blue_img.getLayoutParams();
		
		//获取分辨率宽度 
		DisplayMetrics dm = new DisplayMetrics(); 
		WindowManager mWm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE); 
		mWm.getDefaultDisplay().getMetrics(dm); 
		int screenW = dm.widthPixels;
		// Uses integer division: a 1080 px width gives 360, and any remainder from a width not
		// divisible by 3 is dropped.
		offset=(int) (screenW/3);
		
		// Makes the underline as wide as one tab header.
		para.width = offset;
		Matrix matrix = new Matrix(); 
	    matrix.postTranslate(offset, 0); 
	    blue_img.setImageMatrix(matrix);// 设置动画初始位置 
		blue_img.setLayoutParams(para);
	}
	/* 初始化 ViewPager */  
	private void initViewPager() {   
		viewPager = (ViewPager) findViewById(R.id.mysupport_viewpager);
		views=new ArrayList<View>();
		LayoutInflater inflater =LayoutInflater.from(mActivity);   

		view_zjjl =inflater.inflate(R.layout.aaigo_activity_homepage_gghappy_zjjl, null);   
		view_zjmd = inflater.inflate(R.layout.aaigo_activity_homepage_gghappy_zjmd, null);   
		view_jpset = inflater.inflate(R.layout.aaigo_activity_homepage_gghappy_jpset, null);  
		
		zjjl_lv=(ListView) view_zjjl.findViewById(R.id.zjjl_lv);
		zjmd_lv=(ListView) view_zjmd.findViewById(R.id.zjmd_lv);
		jpset_lv=(ListView) view_jpset.findViewById(R.id.jpset_lv);
		
		
		views.add(view_zjjl);   
		views.add(view_zjmd);
		views.add(view_jpset);
		
		// The pages are added in tab order 0, 1, 2, which is the order that issele and the header
		// ids rely on.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(issele);
		
        // Moves the underline from currIndex (still 0 here) to the starting tab, for example 0 to
        // 720 px for tab 2 on a 1080 px screen. fillAfter keeps it there, because a view animation
        // does not move the view itself.
        Animation animation = new TranslateAnimation(offset*currIndex, offset*issele, 0, 0); 
        currIndex = issele;  
        animation.setFillAfter(true);// true表示图片停在动画结束位置 
        animation.setDuration(300);  
        blue_img.startAnimation(animation);
		// MyOnPageChangeListener copies offset into its fields when it is constructed, so it has
		// to be created after offset is set.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * 中奖记录数据加载
	 */
	private void initzjjlData() {
		// Runs the records request through HttpUtil.postTask. The second callback parses the reply
		// as a map and, only when "code" equals "ok", turns "data" into a list and attaches a new
		// adapter to the first tab's list. When CkxTrans.isNull reports the result as null,
		// nothing happens. A reply without "data" throws on toString; that exception is caught and
		// shown as a toast.
		HttpUtil.postTask(mActivity, 
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return MyService.getInstance().new_guagualemy_log(UserInfoContext.getAigo_ID(mActivity));
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if(!CkxTrans.isNull(result)){
								Map result_map = CkxTrans.getMap(result);
								if("ok".equals(result_map.get("code"))){
									data_list = CkxTrans.getList(result_map.get("data").toString());
									
									HPGGHppaygjjlAdapter zjmdAdapter = new HPGGHppaygjjlAdapter(mActivity, data_list);
									zjjl_lv.setAdapter(zjmdAdapter);
								}
							}
						} catch (Exception e2) {
							e2.printStackTrace();
							Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						}

					}
				},true);
	}
	/**
	 * 中奖名单数据加载
	 */
	private void initjzmdData() {
		// Same flow as initzjjlData, but for the winners tab, with its own service call and
		// adapter.
		HttpUtil.postTask(mActivity, 
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return MyService.getInstance().new_guaguale(UserInfoContext.getAigo_ID(mActivity));
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if(!CkxTrans.isNull(result)){
								Map result_map = CkxTrans.getMap(result);
								if("ok".equals(result_map.get("code"))){
									data_list = CkxTrans.getList(result_map.get("data").toString());
									
									HPGGHppayzjmdAdapter zjmdAdapter = new HPGGHppayzjmdAdapter(mActivity, data_list);
									zjmd_lv.setAdapter(zjmdAdapter);
								}
							}
						} catch (Exception e2) {
							e2.printStackTrace();
							Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						}

					}
				},true);
	}
	/**
	 * 奖品设置加载
	 */
	private void initjpszData() {
		// Unlike the other two loaders, there is no "code" check. "data" is parsed as a map, not a
		// list, and handed to the adapter directly.
		HttpUtil.postTask(mActivity, 
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return MyService.getInstance().new_guagualeprize(UserInfoContext.getAigo_ID(mActivity));
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if(!CkxTrans.isNull(result)){
								Map result_map = CkxTrans.getMap(result);
								Map data_map = CkxTrans.getMap(result_map.get("data").toString());
								
								HPGGHppayjpsetAdapter zjmdAdapter = new HPGGHppayjpsetAdapter(mActivity, data_map);
								jpset_lv.setAdapter(zjmdAdapter);
								
							}
						} catch (Exception e2) {
							e2.printStackTrace();
							Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						}

					}
				},true);
	}
	
	/**
	 * Each header branch selects its page, slides the underline from currIndex, and starts that
	 * tab's load only if its counter is still zero. The page listener makes the same counter
	 * check, so the request is sent once, whichever handler reaches it first.
	 */
	@Override
	public void onClick(View v) {
		Animation animation;
		switch (v.getId()) {
		
		
		case R.id.text1:
			issele = 0;
			viewPager.setCurrentItem(issele);
			animation = new TranslateAnimation(offset*currIndex, offset*issele, 0, 0);
			currIndex = issele;  
	        animation.setFillAfter(true);// true表示图片停在动画结束位置 
	        animation.setDuration(300);  
	        blue_img.startAnimation(animation);
			if(zjjlLoadCount == 0){
				initzjjlData();
				zjjlLoadCount++;
			}
			break;
		case R.id.text2:
			issele = 1;
			viewPager.setCurrentItem(issele);
			animation = new TranslateAnimation(offset*currIndex, offset*issele, 0, 0);
			currIndex = issele;  
	        animation.setFillAfter(true);// true表示图片停在动画结束位置 
	        animation.setDuration(300);  
	        blue_img.startAnimation(animation);
			if(jzmdLoadCount == 0){
				initjzmdData();
				jzmdLoadCount++;
			}
			break;
		case R.id.text3:
			issele = 2;
			viewPager.setCurrentItem(issele);
			animation = new TranslateAnimation(offset*currIndex, offset*issele, 0, 0);
			currIndex = issele;  
	        animation.setFillAfter(true);// true表示图片停在动画结束位置 
	        animation.setDuration(300);  
	        blue_img.startAnimation(animation);
			if(jpszLoadCount == 0){
				initjpszData();
				jpszLoadCount++;
			}
			break;
		
		}

	}
	
	/**
	 * 
	 * 类似于BaseAdapter，是一个新的适配器，要自己写一个继承PagerAdapter的适配器来管理View。
	 *	有一点非常重要，必须覆写 isViewFromObject 方法并返回判断，否则将无法显示控件。
	 *	覆写 instantiateItem 与 destroyItem 方法。instantiateItem 可以直接在这加载个View，再添加进去，
	 *	不需要预先定义好View再在 getView 时添加
	 *
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;
		
		/**
		 * Keeps the caller's list and serves pages from it by position. The pages are inflated up
		 * front and only added to or removed from the container here.
		 */
		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
			// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {   
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡  
			// Returning the page view itself as the key lets isViewFromObject match pages by
			// identity.
			container.addView(mListViews.get(position), 0);// 添加页卡
			
			
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;// 官方提示这样写
		}
	}  

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Captured once when the listener is built, so later changes to offset are not seen.
		 */
		int one =offset;// 页卡1 -> 页卡2 偏移量
		int two =one*2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Handles swipes, and also page changes made by setCurrentItem from a header click. It
			// highlights the chosen header, greys the other two, and starts a load only for a tab
			// whose counter is zero.
			Animation animation = new TranslateAnimation(one*currIndex, one*arg0, 0, 0);
			currIndex = arg0;  
	        animation.setFillAfter(true);// true表示图片停在动画结束位置 
	        animation.setDuration(300);  
	        blue_img.startAnimation(animation);
	        if (arg0==0) {
	        	tv1.setTextColor(mActivity.getResources().getColor(R.color.ff7109));
	        	tv2.setTextColor(mActivity.getResources().getColor(R.color.all_8));
	        	tv3.setTextColor(mActivity.getResources().getColor(R.color.all_8));
	        	if(zjjlLoadCount == 0){
					initzjjlData();
					zjjlLoadCount++;
				}
			}
	        if (arg0==1) {
	        	tv2.setTextColor(mActivity.getResources().getColor(R.color.ff7109));
	        	tv1.setTextColor(mActivity.getResources().getColor(R.color.all_8));
	        	tv3.setTextColor(mActivity.getResources().getColor(R.color.all_8));
	        	if(jzmdLoadCount == 0){
					initjzmdData();
					jzmdLoadCount++;
				}
	        }
	        if (arg0==2) {
	        	tv3.setTextColor(mActivity.getResources().getColor(R.color.ff7109));
	        	tv1.setTextColor(mActivity.getResources().getColor(R.color.all_8));
	        	tv2.setTextColor(mActivity.getResources().getColor(R.color.all_8));
	        	if(jpszLoadCount == 0){
					initjpszData();
					jpszLoadCount++;
				}
	        }
		}
	}

	
	
}
