/*
 * Shows the logged-in user's profile summary: avatar, name, phone, status, points, coin balance
 * and fan count. The screen also has a grid of rows that open order lists, wallet, bank-card,
 * circle, merchant and feedback screens. onCreate binds the views. onResume then either shows the
 * logged-out layout or loads the summary over HTTP with initData, and it does so only when
 * UserInfoContext reports that a refresh is due. A successful load fills shared fields such as
 * icon, user_name and data_map, which onClick later forwards as intent extras. Almost every click
 * is gated on a non-empty aigo ID, and the user is sent to the login screen otherwise.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.views.NoVPMediaActivity;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.my.views.MessageActivity;
import com.valnofen.alliance.my.views.MyActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

/** 
 * @Description: 个人中心
 */
public class PersonActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate and used as the Context for the image loader, intents,
	 * toasts and UserInfoContext, including inside the anonymous listeners and HTTP callbacks.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager; // 标题管理器
	/**
	 * Built once in onCreate. onResume uses it for the logged-out avatar and initData uses it for
	 * the downloaded icon.
	 */
	private ImageLoaderManager manger;
	/**
	 * The parsed "data" object of the last successful response. It stays null until an initData
	 * callback succeeds, which is why the coin and points cases in onClick test it for null.
	 */
	private Map data_map;// 所有数据
	
	/* 个人信息展示*/
	CircleImageView person_img_touxiang;
	TextView tv_person_name;
	TextView tv_person_tips;
	TextView tv_person_phone;
	TextView tv_person_aigojf;
	TextView tv_person_gigobi;
	TextView tv_person_fans_number; // 粉丝数
	/**
	 * These three hold the values last shown so onClick can forward them as extras. icon is also
	 * set in the logged-out branch, but user_name and mobile stay null until a load succeeds.
	 */
	private String icon;
	protected String user_name;
	protected String mobile;

	/* 个人中心 */
	LinearLayout ll_person_mp;
	RelativeLayout rl_person_dhqorder; // 点货圈订单
	LinearLayout ll_person_dfk;
	LinearLayout ll_person_dty;
	LinearLayout ll_person_dpj;
	LinearLayout ll_person_tksh;
	RelativeLayout rl_person_ppgorder;
	LinearLayout ll_person_ppgdfk;
	LinearLayout ll_person_ppgdfh;
	LinearLayout ll_person_ppgdsh;
	LinearLayout ll_person_ppgdpj;
	LinearLayout ll_person_ppgtksh;
	LinearLayout ll_person_yqs;
	LinearLayout ll_person_aigobi;
	LinearLayout ll_person_aigojf;
	LinearLayout ll_person_yhk;
	RelativeLayout rl_person_wdqz;
	RelativeLayout rl_person_rmgc;
	RelativeLayout rl_person_shzx;
	RelativeLayout rl_person_yjfk;
	LinearLayout ll_person_digo_integral;
	LinearLayout ll_person_digobi;
	LinearLayout ll_person_fans_number;

	/**
	 * onResume toggles these three views: unlogin is visible only when no aigo ID exists, and
	 * linear3 and linear_allbg are visible only when one does.
	 */
	private Button unlogin;
	private LinearLayout linear3;
	private LinearLayout linear_allbg;
	private TextView tv_media_tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTopBar and initUI call findViewById. All views and the
		// loader exist before onResume because Android calls onResume after onCreate.
		setContentView(R.layout.aaigo_activity_person);

		mActivity = this;
		manger = new ImageLoaderManager(mActivity);
		initTopBar();

		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When no refresh is due, nothing is touched, so the screen keeps whatever it showed last,
		// including after returning from a child screen.
		if (UserInfoContext.isRefreshMy(mActivity)) {// 判断是否需要刷新，需要时从后台拿数据

			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {// 判断aigo_id是否为空没登陆为空登陆取为对应数据
				// In the logged-out path, the loader receives a fixed drawable address with
				// img_default as the fallback resource. Name, phone and counters are not cleared
				// here; the containers holding them are hidden instead.
				icon = "drawable://2130838071";

				manger.setViewImage(person_img_touxiang, icon,
						R.drawable.img_default);
				linear_allbg.setVisibility(View.GONE);
				linear3.setVisibility(View.GONE);
				unlogin.setVisibility(View.VISIBLE);

			} else {
				// The containers are revealed before the request finishes, so until the callback
				// runs they show the previous values or the layout's defaults.
				unlogin.setVisibility(View.GONE);
				linear3.setVisibility(View.VISIBLE);
				linear_allbg.setVisibility(View.VISIBLE);
				initData();

			}

		}

	}

	/**
	 * Runs in two steps. The first callback calls newMyShow with the aigo ID and returns the raw
	 * response string. The second receives that string and an exception argument. If the result is
	 * empty, nothing on screen changes and refresh_my is not written.
	 */
	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newMyShow(
						UserInfoContext.getAigo_ID(mActivity));

			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {

				try {
					if (!CkxTrans.isNull(result)) {

						// The response is parsed twice. The top-level map's "data" value is turned
						// back into text with +"" and parsed again into data_map.
						Map map_my = CkxTrans.getMap(result);
						data_map = CkxTrans.getMap(map_my.get("data") + "");
						// Because of string concatenation, any key missing from data_map yields
						// the text "null"; for example, an absent "fans" value shows "null" as the
						// fan count.
						icon = data_map.get("icon") + "";// 头像

						manger.setViewImage(person_img_touxiang, icon,
								R.drawable.img_default);// 往头像框填图片

						user_name = data_map.get("user_name") + "";// 用户名
						tv_person_name.setText(user_name);
						mobile = data_map.get("mobile") + "";// 手机号
						tv_person_phone.setText(mobile);

						tv_person_aigojf.setText(data_map.get("points") + "");// 积分
						tv_person_gigobi.setText(data_map.get("aigo_money")
								+ "");// 金币
						tv_person_fans_number.setText(data_map.get("fans") + "");// 粉丝数
						tv_person_tips.setText(data_map.get("status_name")+"");
						// This write happens only after every field has been filled, so an
						// exception partway through skips it, and the refresh_my entry keeps its
						// previous value.
						UserInfoContext.setUserInfoForm(mActivity, "refresh_my", false);

					}
				} catch (Exception e1) {
					// If parsing or display fails, five text views are blanked and the avatar
					// background is reset to img_default directly, not through the loader. The
					// status text tv_person_tips keeps its old value.
					e1.printStackTrace();

					tv_person_name.setText("");
					tv_person_phone.setText("");
					tv_person_aigojf.setText("");
					tv_person_gigobi.setText("");
					tv_person_fans_number.setText("");
					person_img_touxiang
							.setBackgroundResource(R.drawable.img_default);
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
							.show();

				}

			}

		}, true);

	}

	/**
	 * 创建标题管理器
	 */
	private void initTopBar() {
		// Wraps the included top bar. The right image opens settings and the left image opens
		// messages, and both send a user without an aigo ID to login instead.
		View view = findViewById(R.id.topbar_person);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setRightImgBg(R.drawable.ngrzx_03);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 设置

				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {

					isLogin();// 判断是否登陆

				} else {
					Intent intent = new Intent(mActivity, ASetActivity.class);
					startActivity(intent);
				}

			}
		});

		mTopBarManager.setLeftImgBg(R.drawable.ngrzx_04);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 消息

				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {

					isLogin();// 判断是否登陆

				} else {
					Intent intent = new Intent(mActivity, MessageActivity.class);
					startActivity(intent);
				}

			}
		});

	}

	private void initUI() {
		// Each clickable row uses this activity as its listener, so every tap ends in onClick's
		// switch on view id. linear3 and linear_allbg only have their visibility toggled and get
		// no listener.
		person_img_touxiang = (CircleImageView) findViewById(R.id.person_img_touxiang);
		person_img_touxiang.setOnClickListener(this);
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		tv_person_tips = (TextView) findViewById(R.id.tv_person_tips);
		tv_person_phone = (TextView) findViewById(R.id.tv_person_phone);
		tv_person_aigojf = (TextView) findViewById(R.id.tv_person_aigojf);
		tv_person_gigobi = (TextView) findViewById(R.id.tv_person_gigobi);
		tv_person_fans_number = (TextView) findViewById(R.id.tv_person_fans_number); // 粉丝数
		ll_person_mp = (LinearLayout) findViewById(R.id.ll_person_mp);
		ll_person_mp.setOnClickListener(this);
		rl_person_dhqorder = (RelativeLayout) findViewById(R.id.rl_person_dhqorder);
		rl_person_dhqorder.setOnClickListener(this);
		ll_person_dfk = (LinearLayout) findViewById(R.id.ll_person_dfk);
		ll_person_dfk.setOnClickListener(this);
		ll_person_dty = (LinearLayout) findViewById(R.id.ll_person_dty);
		ll_person_dty.setOnClickListener(this);
		ll_person_dpj = (LinearLayout) findViewById(R.id.ll_person_dpj);
		ll_person_dpj.setOnClickListener(this);
		ll_person_tksh = (LinearLayout) findViewById(R.id.ll_person_tksh);
		ll_person_tksh.setOnClickListener(this);
		rl_person_ppgorder = (RelativeLayout) findViewById(R.id.rl_person_ppgorder);
		rl_person_ppgorder.setOnClickListener(this);
		ll_person_ppgdfk = (LinearLayout) findViewById(R.id.ll_person_ppgdfk);
		ll_person_ppgdfk.setOnClickListener(this);
		ll_person_ppgdfh = (LinearLayout) findViewById(R.id.ll_person_ppgdfh);
		ll_person_ppgdfh.setOnClickListener(this);
		ll_person_ppgdsh = (LinearLayout) findViewById(R.id.ll_person_ppgdsh);
		ll_person_ppgdsh.setOnClickListener(this);
		ll_person_ppgdpj = (LinearLayout) findViewById(R.id.ll_person_ppgdpj);
		ll_person_ppgdpj.setOnClickListener(this);
		ll_person_ppgtksh = (LinearLayout) findViewById(R.id.ll_person_ppgtksh);
		ll_person_ppgtksh.setOnClickListener(this);
		ll_person_yqs = (LinearLayout) findViewById(R.id.ll_person_yqs);
		ll_person_yqs.setOnClickListener(this);
		ll_person_aigobi = (LinearLayout) findViewById(R.id.ll_person_aigobi);
		ll_person_aigobi.setOnClickListener(this);
		ll_person_aigojf = (LinearLayout) findViewById(R.id.ll_person_aigojf);
		ll_person_aigojf.setOnClickListener(this);
		ll_person_yhk = (LinearLayout) findViewById(R.id.ll_person_yhk);
		ll_person_yhk.setOnClickListener(this);
		rl_person_wdqz = (RelativeLayout) findViewById(R.id.rl_person_wdqz);
		rl_person_wdqz.setOnClickListener(this);
		rl_person_rmgc = (RelativeLayout) findViewById(R.id.rl_person_rmgc);
		rl_person_rmgc.setOnClickListener(this);
		rl_person_shzx = (RelativeLayout) findViewById(R.id.rl_person_shzx);
		rl_person_shzx.setOnClickListener(this);
		rl_person_yjfk = (RelativeLayout) findViewById(R.id.rl_person_yjfk);
		rl_person_yjfk.setOnClickListener(this);
		ll_person_digo_integral = (LinearLayout) findViewById(R.id.ll_person_digo_integral);
		ll_person_digo_integral.setOnClickListener(this);
		ll_person_digobi = (LinearLayout) findViewById(R.id.ll_person_digobi);
		ll_person_digobi.setOnClickListener(this);
		ll_person_fans_number = (LinearLayout) findViewById(R.id.ll_person_fans_number);
		ll_person_fans_number.setOnClickListener(this);

		unlogin = (Button) findViewById(R.id.unlogin);
		unlogin.setOnClickListener(this);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear_allbg = (LinearLayout) findViewById(R.id.linear_allbg);

	}

	/*
	 * 跳转到登陆页面
	 */
	private void isLogin() {
		// Despite its name, this performs no check and always opens NewLoginActivity. Every caller
		// tests the aigo ID before calling it, except the unlogin button.
		Intent intent = new Intent(mActivity, NewLoginActivity.class);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		// Every case except unlogin and ll_person_mp first checks for an empty aigo ID and diverts
		// to login, so a new case should repeat that test if it needs a logged-in user.
		switch (v.getId()) {
		case R.id.person_img_touxiang:// 编辑个人资料
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();//跳到登陆页面
			} else {
				// The forwarded extras come from the cached fields, so before the first successful
				// load the user_name and mobile extras are null.
				Intent intent = new Intent(mActivity,PersonalInformationActivity.class);
				intent.putExtra("icon", icon);
				intent.putExtra("user_name", user_name);
				intent.putExtra("mobile", mobile);
				
				startActivity(intent);
			}
			break;
		case R.id.unlogin:// 登陆
			isLogin();
			break;

		case R.id.ll_person_digo_integral:// 积分
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent jfmx_intent = new Intent(mActivity,PersonDetailPointAMoneyActivity.class);
				// Both the points row and the coin row open this same activity, and the stype
				// value decides which detail it shows: 0 for points here, 1 for the coin case
				// below.
				jfmx_intent.putExtra("stype", 0);
				startActivity(jfmx_intent);
				
			}
			break;
		case R.id.ll_person_digobi:// digo币
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent aigommx_intent = new Intent(mActivity,PersonDetailPointAMoneyActivity.class);
				aigommx_intent.putExtra("stype", 1);
				startActivity(aigommx_intent);
			}
			break;
		case R.id.ll_person_fans_number:// 粉丝数字
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent_fans = new Intent(mActivity,AappFansActivity.class);
				startActivity(intent_fans);
			}
			break;
		case R.id.ll_person_mp:// 移动
			// This row has no login check, so logged-out users can reach the media screen.
			Intent intent2 = new Intent(mActivity, NoVPMediaActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_person_dhqorder:// 点货圈订单
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				// In MyNewOrderListActivity, sel picks the order group: 0 for the 点货圈 rows, 1 for
				// the 拼拼购 rows. sel_tab picks the tab, and 0 is used by the group's header row.
				Intent intent3 = new Intent(mActivity,MyNewOrderListActivity.class);
				intent3.putExtra("sel", 0);
				intent3.putExtra("sel_tab", 0);
				startActivity(intent3);
			}
			break;
		case R.id.ll_person_dfk:// 待付款
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent4 = new Intent(mActivity,MyNewOrderListActivity.class);
				intent4.putExtra("sel", 0);
				intent4.putExtra("sel_tab", 1);
				startActivity(intent4);
			}
			break;
		case R.id.ll_person_dty:// 待提油
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent5 = new Intent(mActivity,MyNewOrderListActivity.class);
				intent5.putExtra("sel", 0);
				intent5.putExtra("sel_tab", 2);
				startActivity(intent5);
			}
			break;
		case R.id.ll_person_dpj:// 待评价
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent6 = new Intent(mActivity,
						MyNewOrderListActivity.class);
				intent6.putExtra("sel", 0);
				intent6.putExtra("sel_tab", 3);
				startActivity(intent6);
			}
			break;
		case R.id.ll_person_tksh:// 退款/售后
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent7 = new Intent(mActivity,MyNewOrderListActivity.class);
				intent7.putExtra("sel", 0);
				// Tab numbers follow the target screen, not the order of the rows here.
				// Refund/after-sale is 5 in both groups, and tab 4 is sent only with sel 1.
				intent7.putExtra("sel_tab", 5);
				startActivity(intent7);
			}
			break;
		case R.id.rl_person_ppgorder:// 拼拼购订单
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent8 = new Intent(mActivity,MyNewOrderListActivity.class);
				intent8.putExtra("sel", 1);
				intent8.putExtra("sel_tab", 0);
				startActivity(intent8);
			}
			break;
		case R.id.ll_person_ppgdfk:// ppg待付款
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent9 = new Intent(mActivity, MyNewOrderListActivity.class);
				intent9.putExtra("sel", 1);
				intent9.putExtra("sel_tab", 1);
				startActivity(intent9);
			}
			break;
		case R.id.ll_person_ppgdfh:// ppg待发货
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent10 = new Intent(mActivity,
						MyNewOrderListActivity.class);
				intent10.putExtra("sel", 1);
				// Worked example: ppg awaiting shipment sends sel 1, sel_tab 4, while the next
				// row, awaiting receipt, sends sel_tab 2. Swapping either value opens the wrong
				// tab.
				intent10.putExtra("sel_tab", 4);
				startActivity(intent10);
			}
			break;
		case R.id.ll_person_ppgdsh:// ppg待收货
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent11 = new Intent(mActivity,
						MyNewOrderListActivity.class);
				intent11.putExtra("sel", 1);
				intent11.putExtra("sel_tab", 2);
				startActivity(intent11);
			}
			break;
		case R.id.ll_person_ppgdpj: // ppg待评价
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent12 = new Intent(mActivity, MyNewOrderListActivity.class);
				intent12.putExtra("sel", 1);
				intent12.putExtra("sel_tab", 3);
				startActivity(intent12);
			}
			break;
		case R.id.ll_person_ppgtksh: // ppg退款/售后
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent13 = new Intent(mActivity,MyNewOrderListActivity.class);
				intent13.putExtra("sel", 1);
				intent13.putExtra("sel_tab", 5);
				startActivity(intent13);
			}
			break;
		case R.id.ll_person_yqs:// 我的优惠券
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent14 = new Intent(mActivity, RedpacketActivity.class);
				startActivity(intent14);
			}
			break;
		case R.id.ll_person_aigobi:// aigo币
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				// The balance is read from data_map, which is filled by initData. Before a
				// successful load the text "null" is passed instead.
				Intent intent15 = new Intent(mActivity, AigoMoneyActivity.class);
				intent15.putExtra("user_name", user_name);
				intent15.putExtra("icon", icon);
				intent15.putExtra("aigo_money", (data_map == null ? null : data_map.get("aigo_money"))+"");
				startActivity(intent15);
			}
			
			break;
		case R.id.ll_person_aigojf:// aigo积分
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent16 = new Intent(mActivity, AigoIntegralActivity.class);
				intent16.putExtra("user_name", user_name);
				intent16.putExtra("icon", icon);
				// Same pattern as the coin case: without a loaded data_map, the points extra is
				// the text "null".
				intent16.putExtra("points", (data_map == null ? null : data_map.get("points"))+"");
				startActivity(intent16);
			}
			
			break;
		case R.id.ll_person_yhk:// 银行卡
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent17 = new Intent(mActivity, MyBankCardActivity.class);
				// Bank card, my circle, MyActivity and feedback all use request code 1, so that
				// code alone does not tell their results apart.
				startActivityForResult(intent17, 1);
			}
			break;
		case R.id.rl_person_wdqz:// 我的圈子
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {

				Intent intent18 = new Intent(mActivity, MyCircleActivity.class);
				startActivityForResult(intent18, 1);
				
			}
			break;
		case R.id.rl_person_rmgc: // 人脉关系
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent19 = new Intent(mActivity,MyActivity.class);
				startActivityForResult(intent19, 1);
			}
			break;
		case R.id.rl_person_shzx: // 商户中心
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				// The merchant centre opens with a plain startActivity, unlike the request-code
				// screens around it.
				Intent intent_shzx = new Intent(mActivity,PersonSellerCenterActivity.class);
				startActivity(intent_shzx);
			}
			break;
		case R.id.rl_person_yjfk: // 意见反馈
			
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				isLogin();
			}else {
				Intent intent21 = new Intent(mActivity, PersonFaqAskActivity.class);
				startActivityForResult(intent21, 1);
			}
			break;
		}

	}
}
