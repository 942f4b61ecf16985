/*
 * Shows the signed-in user's profile tab: avatar, name, phone, points, currency, fan count and a
 * status line. Its entries open the order, cart, collection, turntable, QR code, message, seller,
 * shake, detail and fans screens. Profile data comes from MyService.newMyShow in initData, which
 * runs from onResume only while UserInfoContext reports a refresh is needed. The parsed values
 * stay in fields and are handed to child screens as intent extras. The consult entry registers the
 * user with the chat service through ExplorService, then logs in through EMChatManager behind a
 * cancellable progress dialog and opens ChatAllHistoryActivity on success.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.AigoApplication;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.explor.views.FansActivity;
import com.valnofen.alliance.home.views.ShopCarListActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.Map;

/**
 * 我tabBar的1个界面
 * 
 */
public class MyActivity extends Activity implements OnClickListener {
	
	Activity mActivity;
	
	private TopBarManager mTopBarManager;
	private ImageLoaderManager mImageLoader;
	LinearLayout ll_digo_integral;// id=ll_digo_integral 积分明细
	LinearLayout ll_my_patriotic_currency;// id=ll_my_patriotic_currency 爱国币明细
	LinearLayout ll_my_fans_number;// id=ll_my_fans_number 粉丝数量，点击进入粉丝界面
	
	RelativeLayout ll_my_aigobag;// id=ll_my_aigobag 我的麦购(AigoBag)-点击进入爱锅袋界面
	RelativeLayout ll_my_order_form;// id=ll_my_order_form 我的订单(Order Form)-点击进入订单界面
	RelativeLayout ll_my_shoppingcat;// id=ll_my_shoppingcat 购物车（Shopping cart)-点击进入购物车界面
	RelativeLayout ll_my_collect;// id=ll_my_collect 收藏（Collect）-点击进入收藏界面
	RelativeLayout ll_my_big_turntable;// id=ll_my_big_turntable 大转盘 (Big turntable)
	RelativeLayout ll_my_two_dimension;// id=ll_my_two_dimension 我的二维码 (MyTwoDimensionCode)-点击进入我的二维码界面
	RelativeLayout ll_my_message;// id=ll_my_message 消息中心 (MessageCenter)-点击进入消息中心界面
	RelativeLayout ll_my_seller_center;// id=ll_my_seller_center 我的商家服务管理中心(MySellerCenter)-点击进入商家服务中心界面
	RelativeLayout ll_my_oneshake;//点击摇一摇 
	CircleImageView my_img_touxiang;// id=my_img_touxiang 头像
	TextView tv_my_name;// id=tv_my_name 姓名
	TextView tv_my_phone;// id=tv_my_phone 电话号码
	TextView tv_aigojf;// id=tv_aigojf 麦购积分
	TextView tv_gigobi;// id=tv_gigobi 麦购币
	TextView tv_fans_number;// id=tv_fans_number 粉丝数量
	private TextView tv_media_tips;
	private LinearLayout linear_allbg;
	private RelativeLayout ll_my_zixun;
	
	/**
	 * Last parsed profile map; it stays null until initData succeeds, which the aigobag case in
	 * onClick has to tolerate.
	 */
	private Map data_map;
	/**
	 * These values are kept after loading and forwarded as extras to MyMessageActivity and
	 * ShakeActivity; they are null before the first successful load and the text "null" when the
	 * server omits a key.
	 */
	private String icon;
	protected String user_name;
	protected String mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tabbar_my);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		initTopBar();
		initUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The profile is fetched only while the flag is set, so coming back to this tab does not
		// request it each time; ModificationUserNameActivity sets the flag after a rename, and
		// initData clears it after a successful load.
		if(UserInfoContext.isRefreshMy(mActivity)) {
			initData();
		}
	}
	
	private void initUI() {
		linear_allbg = (LinearLayout)findViewById(R.id.linear_allbg);
		// 50 out of 255 gives a background of roughly 20 percent opacity.
		linear_allbg.getBackground().setAlpha(50);//"阿拉法"值0透明	255-不透明
		my_img_touxiang = (CircleImageView) findViewById(R.id.my_img_touxiang);
		tv_media_tips=(TextView)findViewById(R.id.tv_media_tips);
		my_img_touxiang.setOnClickListener(this);
		tv_my_name = (TextView) findViewById(R.id.tv_my_name);
		Typeface face = Typeface.createFromAsset(getAssets(),
		        "fonts/STHeiti-Light.ttc");
		
		tv_my_name.setTypeface(face);
		tv_my_phone = (TextView) findViewById(R.id.tv_my_phone);
		tv_aigojf = (TextView) findViewById(R.id.tv_aigojf);
		tv_gigobi = (TextView) findViewById(R.id.tv_gigobi);
		tv_fans_number = (TextView) findViewById(R.id.tv_fans_number);
		ll_my_aigobag = (RelativeLayout) findViewById(R.id.ll_my_aigobag);
		ll_my_aigobag.setOnClickListener(this);
		ll_my_shoppingcat = (RelativeLayout) findViewById(R.id.ll_my_shoppingcat);
		ll_my_shoppingcat.setOnClickListener(this);
		ll_my_order_form = (RelativeLayout) findViewById(R.id.ll_my_order_form);
		ll_my_order_form.setOnClickListener(this);
		ll_my_collect = (RelativeLayout) findViewById(R.id.ll_my_collect);
		ll_my_collect.setOnClickListener(this);
		ll_my_big_turntable = (RelativeLayout) findViewById(R.id.ll_my_big_turntable);
		ll_my_big_turntable.setOnClickListener(this);//大转盘
		ll_my_two_dimension = (RelativeLayout)findViewById(R.id.ll_my_two_dimension);//我的二维码
		ll_my_two_dimension.setOnClickListener(this);
		ll_my_message = (RelativeLayout)findViewById(R.id.ll_my_message);//消息中心
		ll_my_message.setOnClickListener(this);
		ll_my_seller_center = (RelativeLayout)findViewById(R.id.ll_my_seller_center);//商家服务中心
		ll_my_seller_center.setOnClickListener(this);
		ll_my_oneshake=(RelativeLayout)findViewById(R.id.ll_my_oneshake);//摇一摇
		ll_my_oneshake.setOnClickListener(this);
		ll_digo_integral=(LinearLayout)findViewById(R.id.ll_digo_integral);//麦豆积分明细
		ll_digo_integral.setOnClickListener(this);
		ll_my_patriotic_currency=(LinearLayout)findViewById(R.id.ll_my_patriotic_currency);//麦豆币明细
		ll_my_patriotic_currency.setOnClickListener(this);
		ll_my_fans_number=(LinearLayout)findViewById(R.id.ll_my_fans_number);//粉丝数量
		ll_my_fans_number.setOnClickListener(this);
		ll_my_zixun=(RelativeLayout)findViewById(R.id.ll_my_zixun);
		ll_my_zixun.setOnClickListener(this);
	}

	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newMyShow(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
						if (!CkxTrans.isNull(result)) {
							Map all_map = CkxTrans.getMap(result);
							// Appending "" turns each value into text, so an absent key shows as
							// "null" instead of throwing.
							data_map = CkxTrans.getMap(all_map.get("data")+"");
							icon = data_map.get("icon")+"";
							mImageLoader.setViewImage(my_img_touxiang, icon, R.drawable.img_default);
							user_name = data_map.get("user_name")+"";
						    tv_my_name.setText(user_name);
						    mobile = data_map.get("mobile")+"";
							tv_my_phone.setText(mobile);
							tv_aigojf.setText(data_map.get("points")+"");//麦豆积分
							tv_gigobi.setText(data_map.get("aigo_money")+"");//麦豆币
							tv_fans_number.setText(data_map.get("fans")+"");//粉丝（数据）
							tv_media_tips.setText(data_map.get("status_name")+"");//媒体宣传语
							// The flag is cleared only after every field is set; a null reply or a
							// parse error leaves it set, so the next onResume tries again.
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my", false);
						}
						
					} catch (Exception e1) {
						e1.printStackTrace();
						// On failure the header is blanked and the default avatar is set as
						// background, but tv_media_tips keeps its previous text.
						tv_my_name.setText("");
						tv_my_phone.setText("");
						tv_aigojf.setText("");
						tv_gigobi.setText("");
						tv_fans_number.setText("");
						my_img_touxiang.setBackgroundResource(R.drawable.img_default);
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				}
				}, true);
	
	}
	
	// 标题栏初始化
	private void initTopBar() {
		View view = findViewById(R.id.topbar_my);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setRightImgBg(R.drawable.options);
		mTopBarManager.setRightImgOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyActivity.this, SetActivity.class);
				startActivity(intent);
			}
		});
		mTopBarManager.setChannelText(R.string.my);		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_order_form:// id=ll_my_order_form 我的订单
			Intent intent2 = new Intent(this, MyOrderListActivity.class);
			intent2.putExtra("sel", 0);
			startActivity(intent2);
			break;
		case R.id.my_img_touxiang:// id=my_img_touxiang 头像
			Intent intent8 = new Intent(this,
					MyMessageActivity.class);
			intent8.putExtra("icon", icon);
			intent8.putExtra("user_name", user_name);
			intent8.putExtra("mobile", mobile);
			startActivity(intent8);
			break;					
		case R.id.ll_my_aigobag:// id=ll_my_aigobag 我的麦购
			Intent intent = new Intent(this, MyAigoBagActivity.class);
			try {
				// Before the profile has loaded, data_map is null; the exception is only logged
				// and the screen still opens, just without the two balances.
				intent.putExtra("points", data_map.get("points")+"");//麦豆积分
				intent.putExtra("aigo_money", data_map.get("aigo_money")+"");//麦豆币
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivity(intent);
			break;
		case R.id.ll_digo_integral://积分明细
			Intent jfmx_intent=new Intent(this,DetailPointAMoneyActivity.class);
			// stype selects the list in DetailPointAMoneyActivity: 0 here for points and 1 in the
			// next case for currency, matching the layout comments.
			jfmx_intent.putExtra("stype", 0);
			startActivity(jfmx_intent);
			break;
		case R.id.ll_my_patriotic_currency://爱国币明细
			Intent aigommx_intent=new Intent(this,DetailPointAMoneyActivity.class);
			aigommx_intent.putExtra("stype", 1);
			startActivity(aigommx_intent);
			break;
		case R.id.ll_my_fans_number://粉丝数量
			Intent intent11=new Intent(this,FansActivity.class);
			startActivity(intent11);
			break;
		case R.id.ll_my_shoppingcat:// id=ll_my_shoppingcat 购物车
			Intent intent1 = new Intent(this, ShopCarListActivity.class);
			// Cart and collection both use request code 1, and onActivityResult looks only at the
			// result code, so either screen can trigger the tab switch.
			startActivityForResult(intent1,1);
			break;
		case R.id.ll_my_collect:// id=ll_my_collect 收藏
			Intent intent3 = new Intent(this, MyCollectActivity.class);
			intent3.putExtra("col", "0");
			startActivityForResult(intent3,1);
			break;
		case R.id.ll_my_zixun:
			HXRegist();
			break;
		case R.id.ll_my_big_turntable:
			Intent intent4 = new Intent(this, BigTurntableActivity.class);
			startActivity(intent4);
			break;
		case R.id.ll_my_oneshake:// 摇一摇
			Intent s_intent=new Intent(this,ShakeActivity.class);
			s_intent.putExtra("user_name", user_name);
			startActivity(s_intent);
			break;
		case R.id.ll_my_two_dimension:// 我的二维码
			Intent intent5 = new Intent(this, MyTwoDimensionCodeActivity.class);
			startActivity(intent5);
			break;
		case R.id.ll_my_message:// 消息中心
			Intent intent6 = new Intent(this, MessageActivity.class);
			startActivity(intent6);
			break;
		case R.id.ll_my_seller_center:// 商家服务中心
			Intent intent7= new Intent(this, SellerCenterActivity.class);
			startActivity(intent7);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("------------");
		// Result code 3 switches the parent MainActivity to its first bottom menu and view. This
		// needs the activity to be hosted as a child of MainActivity, because getParent is cast
		// directly.
		switch (resultCode) {
		case 3:
			MainActivity activity = (MainActivity)getParent();
			activity.mBottomBarManager.selectMenu(0);
			activity.turnTargetView(0);
			break;

		default:
			break;
		}
	}
	
	//消息中心(环信资讯)
	private void HXRegist() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return ExplorService.getInstance().HXRegist(UserInfoContext.getAigo_ID(mActivity));//注册环信用户
			}
		}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								// Only a code of "ok" goes on to login; any other code does
								// nothing visible, and a missing code throws and shows the failure
								// toast.
								if("ok".equals(map.get("code").toString())){
									// The chat account name is built from the Aigo ID through
									// Contant.getMD5String and paired with a fixed password
									// string.
									HxLogin(Contant.getMD5String(UserInfoContext.getAigo_ID(mActivity)+""), "CHAT_PASSWORD_PLACEHOLDER");//自动登录环信
								}
							}else{
								Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e1) {
							Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
							e1.printStackTrace();
						}
					}
				}, true);
	}
	//自动登录环信
	private boolean progressShow;
	private void HxLogin(final String username,final String password){
		// 登陆逻辑
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
					progressShow = true;
					final ProgressDialog pd = new ProgressDialog(mActivity);
					// Touching outside does not close the dialog, but the back key can still
					// cancel it and fire the listener below.
					pd.setCanceledOnTouchOutside(false);
					pd.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							progressShow = false;
						}
					});
					pd.setMessage("正在加载...");
					pd.show();
					// 调用sdk登陆方法登陆聊天服务器
					EMChatManager.getInstance().login(username, password,
							new EMCallBack() {
								@Override
								public void onSuccess() {
									if (!progressShow) {
										return;
									}
									// 登陆成功，保存用户名密码
									AigoApplication.getInstance().setUserName(username);
									AigoApplication.getInstance().setPassword(password);
									// The dismiss is skipped when the activity is already
									// finishing.
									if (!mActivity.isFinishing()) {
										pd.dismiss();
									}
									//跳转到消息中心的列表界面
									Intent zx_intent=new Intent(MyActivity.this,ChatAllHistoryActivity.class);
									startActivity(zx_intent);
								}

								@Override
								public void onProgress(int progress, String status) {
								}

								@Override
								public void onError(int code, final String message) {
									if (!progressShow) {
										return;
									}
									//弹出提示，登录失败
									runOnUiThread(new Runnable() {
										// onError hands the dismiss and the toast to the UI thread
										// through runOnUiThread.
										public void run() {
											pd.dismiss();
											Toast.makeText(getApplicationContext(),
													"登录加载: " + message,
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							});
				}
	}
	
}
