/*
 * Runs a shake-for-reward screen. onCreate inflates the layout, starts a looping wobble on the
 * tree images and registers a shake callback. On a shake, the callback pauses detection, plays a
 * sound and vibrates, queues a message so mHandler runs goAnim one second later, and after two
 * seconds calls initData, stops the sound and vibration, and resumes detection unless mDestroyed
 * is set. initData's server reply opens either the fans dialog or up to three reward dialogs.
 * Closing either kind of dialog stops the listener and runs onCreate again, which rebuilds the
 * screen, sound player and listener from scratch.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.FlowerView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.AudioMgr;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ShakeListener;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ShakeActivity extends Activity implements View.OnClickListener{
	/**
	 * imageView1 to imageView9 wobble in startAnim and drop in goAnim.
	 */
	ImageView imageView1,imageView2,imageView3,imageView4,imageView5;
	ImageView imageView6,imageView7,imageView8,imageView9;
	
	/**
	 * imageView10 to imageView12 only drop in goAnim and get no wobble; imageView13 to imageView16
	 * get both.
	 */
	ImageView imageView10,imageView11,imageView12,imageView13;
	ImageView imageView14,imageView15,imageView16;
	
	private AudioMgr audioMgr; // 音频管理类
	/**
	 * Id returned once by loadMusic in onCreate and passed to playMusic on every shake.
	 */
	private int mpSoundId; // 控件音效
	/**
	 * Holds the stream of the latest playMusic call so the two-second runnable can stop that exact
	 * playback.
	 */
	private int streamId; // 音效播放ID
	private FlowerView mFlowerView; //花朵特效
	private Activity mActivity;
	private ImageLoaderManager mImageLoader; // 图片加载类
	/**
	 * Set as msg.what when queuing the drop animation, but mHandler runs goAnim for every message
	 * without reading this value.
	 */
	private static final int SNOW_BLOCK = 1;
	Vibrator mVibrator; 
	private String user_name;
	private TextView tv_anew_share,btn_new_china;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * ImageView01 to ImageView04 wobble and drop; ImageView05 to ImageView08 only drop.
	 */
	private ImageView ImageView01,ImageView02,ImageView03,ImageView04,ImageView05,ImageView06,ImageView07,ImageView08;
	private TopBarManager mTopBarManager;
	/**
	 * Set only in onDestroy and read by the delayed runnable in the shake callback, so a shake
	 * that began before destruction does not restart the listener.
	 */
	private boolean mDestroyed;
	
	/**
	 * Replaced with a new instance each time onCreate runs, including the reruns triggered from
	 * the dialogs.
	 */
	ShakeListener mShakeListener = null;        

	/**
	 * The order matters: setContentView must come before initUI and TopBarManager because both
	 * look views up by id, and initUI must come before startAnim, which animates those views. The
	 * dialogs' confirm buttons also call this method with a null bundle, so everything here,
	 * including the image loader, the sound player and the listener, is created again on each
	 * call.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_activity);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		// 初始化音效播放器
		audioMgr = new AudioMgr(mActivity);
		// Loads the shake sound once per onCreate call; the returned id is reused on every shake.
		mpSoundId = audioMgr.loadMusic(R.raw.shake1);
		// 获取系统震动服务
		mVibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		//获取传递过来的user_name
		user_name = getIntent().getStringExtra("user_name");
		initUI();
		TopBarManager();
		startAnim();
		mShakeListener = new ShakeListener(mActivity);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				// Detection is paused first so that shakes during the two-second sound, vibration
				// and request sequence cannot start a second round.
				mShakeListener.stop();
				// 播放音效
				streamId = audioMgr.playMusic(mpSoundId);
				// 开始震动
				startVibrato();
				// Queued with a 1000 ms delay, so the images start falling one second after the
				// shake.
				Message msg = new Message();
				msg.what = SNOW_BLOCK;
				mHandler.sendMessageDelayed(msg, 1000);
				// Runs 2000 ms after the shake. That is when the 1000 ms drop that began at the
				// one-second mark finishes, so the server request is sent only after the images
				// have landed.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						//请求服务器--------------------------------------------------
						initData();
						audioMgr.stopMusic(streamId);
						mVibrator.cancel();
						// Skips restarting when onDestroy has already run during the two-second
						// wait.
						if (!mDestroyed)
							mShakeListener.start();
					}
				}, 2000);
			}
		});
	}
	
	/**
	 * 头部内容控件赋值
	 */
	private void TopBarManager() {
		// The top bar is a view inside this activity's layout; TopBarManager wraps it to set the
		// back image, the right-hand text and the title.
		View view = (View) findViewById(R.id.topbar_shake);
		// Resolves the color resource to its ARGB value before applying it.
		view.setBackgroundColor(getResources().getColor(R.color.transparent1));
		// Each onCreate call builds a new wrapper over the freshly inflated top bar.
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		//left_img 监听事件
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back image closes this screen.
				ShakeActivity.this.finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		// The right-hand text opens the rules dialog built by showDialog.
		mTopBarManager.setRightTvText("规则说明");
		//规则说明监听事件
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//摇钱树规则说明
				showDialog();
			}
		});
		//设置文本
		mTopBarManager.setChannelText("摇钱树");
	}

	/**
	 * DialogTXShow 对话框
	 */
	private void showDialog() {
		// Builds a one-off dialog from an inflated layout; only its confirm button closes it, and
		// nothing else on the screen changes.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_tabar_my_aigom_tx_dialog, null);
		TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
		edit_msg.setText("摇钱树规则");
		TextView edit_msg_al = (TextView) layout.findViewById(R.id.edit_msg_al);
		// Html.fromHtml is used so the br tags become line breaks between the numbered rules.
		edit_msg_al.setText(Html.fromHtml("1、每天第一次可无条件摇动摇钱树，以后每增加1个粉丝多一次摇动机会<br/>"
						+ "2、摇出的结果可能是周边的兑换服务，也可能是积分或爱国币<br/>"
						+ "3、当日粉丝数达到1、6、26时摇动将出现爱国币<br/>"
						+ "4、两次摇动期间增加的粉丝数如果大于1，也只能算一次摇动机会"));
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**
	 * DialogShow 对话框
	 */
	private void TipsDialog(int i,Map goods_info_map,String points,String aigo_money) {
		// The i argument picks the variant: 0 shows the product panel from goods_info_map, 1 shows
		// points and any other value shows aigo_money. goods_info_map is read only when i is 0, so
		// initData passes null for the other two.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_tabar_my_shake_dialog, null);
		TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
		LinearLayout linear_goods = (LinearLayout) layout.findViewById(R.id.linear_goods);
		ImageView img_goods = (ImageView) layout.findViewById(R.id.img_goods);
		TextView tv_goods_name = (TextView) layout.findViewById(R.id.tv_goods_name);
		TextView tv_goods_address = (TextView) layout.findViewById(R.id.tv_goods_address);
		TextView edit_msg_al = (TextView) layout.findViewById(R.id.edit_msg_al);
		if(i == 0){
			//goods_id 不等于零则 展实物商品信息弹框
			linear_goods.setVisibility(View.VISIBLE);
			edit_msg_al.setVisibility(View.GONE);
			edit_msg.setText("摇钱树提示您摇到一个产品");
			// A missing key makes toString throw outside the local try; the exception reaches the
			// catch in initData's result handler, which shows a toast.
			String goods_name = goods_info_map.get("goods_name").toString();
			try {
				// Names longer than 30 characters are cut: a 35-character name shows its first 30
				// characters followed by "...".
				if(goods_name.length()>30){
					tv_goods_name.setText(goods_name.substring(0, 30)+"...");
				}else{
					tv_goods_name.setText(goods_name);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			String distance = goods_info_map.get("distance").toString();
			try {
				// Values longer than 5 characters keep only their first 3: "1.23456" shows as
				// "1.2km", while "0.82" is shown whole.
				if(distance.length()>5){
					tv_goods_address.setText("距离 "+distance.substring(0, 3)+"km");
				}else{
					tv_goods_address.setText("距离 "+distance+"km");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty goods_img shows the default drawable directly; otherwise a new local loader
			// fetches the image, using the same drawable as its placeholder.
			if(!"".equals(goods_info_map.get("goods_img").toString())){
				ImageLoaderManager mImageLoader = new ImageLoaderManager(mActivity);
				mImageLoader.setViewImage(img_goods, goods_info_map.get("goods_img").toString(), R.drawable.img_default);
			}else{
				img_goods.setImageResource(R.drawable.img_default);
			}
		}else if(i == 1){
			edit_msg.setText("摇钱树提示");
			linear_goods.setVisibility(View.GONE);
			edit_msg_al.setVisibility(View.VISIBLE);
			edit_msg_al.setText(Html.fromHtml("恭喜您摇到 "+points+" 积分"));
		}else{
			edit_msg.setText("摇钱树提示");
			linear_goods.setVisibility(View.GONE);
			edit_msg_al.setVisibility(View.VISIBLE);
			edit_msg_al.setText(Html.fromHtml("恭喜您摇到 "+aigo_money+" 爱国币"));
		}
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Stopping the old listener before onCreate creates a new one keeps the old
				// instance from firing alongside its replacement.
				if (mShakeListener != null)
					mShakeListener.stop();
				// Rerunning onCreate inflates a new layout, which resets the images moved by
				// goAnim and restarts the wobble.
				onCreate(null);
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	/**
	 *获取二维码加载
	 */
	private void initDate(final ImageView view) {
		// Passes a request task and a result handler to HttpUtil.postTask. The request asks
		// MyService for the user's barcode using the stored id, and the handler loads the barcode
		// image into the given view.
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						//获取二维码   images path
						String response = MyService.getInstance().newBarcodeShow(UserInfoContext.getAigo_ID(mActivity));
						return response;
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							// A null or empty result skips the update, and the view keeps whatever
							// it already shows.
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								List list = CkxTrans.getList("" + map.get("data"));
								// An empty data list throws here; the catch below only prints the
								// stack trace, so the image stays unset.
								Map temp_map = (Map)list.get(0);
								mImageLoader.setViewImage(view,"" + temp_map.get("barcode") , R.drawable.img_default);  
							}

						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, false);
	}
	
	/**
	 * 粉丝不足时的弹框
	 */
	private void fansDialog() {
		// Shown when the shake reply is "nofans". It displays the user's barcode and, on confirm,
		// rebuilds the screen the same way the reward dialogs do.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_tabar_my_shakefans_dialog, null);
		ImageView img_erweima = (ImageView) layout.findViewById(R.id.img_erweima);
		/**
		 *获取二维码加载
		 */
		initDate(img_erweima);
		
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mShakeListener != null)
					mShakeListener.stop();
				onCreate(null);
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**
	 * Both text views send their clicks to this activity's onClick, which picks the action by view
	 * id.
	 */
	private void initUI() {
		btn_new_china = (TextView)findViewById(R.id.btn_new_china);
		btn_new_china.setOnClickListener(this);
		tv_anew_share = (TextView)findViewById(R.id.tv_anew_share);
		tv_anew_share.setOnClickListener(this);
		//摇一摇动画
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		ImageView01 = (ImageView) findViewById(R.id.ImageView01);
		ImageView02 = (ImageView) findViewById(R.id.ImageView02);
		ImageView03 = (ImageView) findViewById(R.id.ImageView03);
		ImageView04 = (ImageView) findViewById(R.id.ImageView04);
		ImageView05 = (ImageView) findViewById(R.id.ImageView05);
		ImageView06 = (ImageView) findViewById(R.id.ImageView06);
		ImageView07 = (ImageView) findViewById(R.id.ImageView07);
		ImageView08 = (ImageView) findViewById(R.id.ImageView08);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		imageView6 = (ImageView) findViewById(R.id.imageView6);
		imageView7 = (ImageView) findViewById(R.id.imageView7);
		imageView8 = (ImageView) findViewById(R.id.imageView8);
		imageView9 = (ImageView) findViewById(R.id.imageView9);
		imageView10 = (ImageView) findViewById(R.id.imageView10);
		imageView11 = (ImageView) findViewById(R.id.imageView11);
		imageView12 = (ImageView) findViewById(R.id.imageView12);
		imageView13 = (ImageView) findViewById(R.id.imageView13);
		imageView14 = (ImageView) findViewById(R.id.imageView14);
		imageView15 = (ImageView) findViewById(R.id.imageView15);
		imageView16 = (ImageView) findViewById(R.id.imageView16);
		
	}
	
	/**
	 *摇动开始动画，旋转
	 */
	public void startAnim() {
		// Swings from -10 to 10 degrees around each view's centre (0.5 of its own width and
		// height). Each pass takes 200 ms, and with INFINITE repeats in REVERSE mode it rocks back
		// and forth until goAnim replaces it.
		RotateAnimation rotateAnimation = new RotateAnimation(-10f, 10f
				, Animation.RELATIVE_TO_SELF, 0.5f
				, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.REVERSE);
		// The same animation object is attached to all 17 views, so they all rock in step.
		imageView1.setAnimation(rotateAnimation);
		imageView2.setAnimation(rotateAnimation);
		imageView3.setAnimation(rotateAnimation);
		imageView4.setAnimation(rotateAnimation);
		imageView5.setAnimation(rotateAnimation);
		imageView6.setAnimation(rotateAnimation);
		imageView7.setAnimation(rotateAnimation);
		imageView8.setAnimation(rotateAnimation);
		imageView9.setAnimation(rotateAnimation);
		
		ImageView01.setAnimation(rotateAnimation);
		ImageView02.setAnimation(rotateAnimation);
		ImageView03.setAnimation(rotateAnimation);
		ImageView04.setAnimation(rotateAnimation);
		
		imageView13.setAnimation(rotateAnimation);
		imageView14.setAnimation(rotateAnimation);
		imageView15.setAnimation(rotateAnimation);
		imageView16.setAnimation(rotateAnimation);
		
		rotateAnimation.start();
	}
	
	/**
	 *摇动结束动画，图片向下平移落下
	 */
	public void goAnim() {
		// Each of the 24 views gets its own animation that moves it 500 pixels straight down over
		// 1000 ms. setFillAfter keeps the views at the lowered position until onCreate inflates a
		// fresh layout.
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn0.setDuration(1000);
		mytranslateanimdn0.setFillAfter(true);
		// Attaching the translate replaces the shared rotation on this view, which ends the
		// wobble.
		imageView1.setAnimation(mytranslateanimdn0);
		mytranslateanimdn0.start();
		
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setFillAfter(true);
		imageView2.setAnimation(mytranslateanimdn1);
		
		mytranslateanimdn1.start();
		TranslateAnimation mytranslateanimdn2 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn2.setDuration(1000);
		mytranslateanimdn2.setFillAfter(true);
		imageView3.setAnimation(mytranslateanimdn2);
		mytranslateanimdn2.start();
		 
		TranslateAnimation mytranslateanimdn3 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn3.setDuration(1000);
		mytranslateanimdn3.setFillAfter(true);
		imageView4.setAnimation(mytranslateanimdn3);
		mytranslateanimdn3.start();
		
		TranslateAnimation mytranslateanimdn4 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn4.setDuration(1000);
		mytranslateanimdn4.setFillAfter(true);
		imageView5.setAnimation(mytranslateanimdn4);
		mytranslateanimdn4.start();
		
		TranslateAnimation mytranslateanimdn5 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn5.setDuration(1000);
		mytranslateanimdn5.setFillAfter(true);
		imageView6.setAnimation(mytranslateanimdn5);
		mytranslateanimdn5.start();
		
		TranslateAnimation mytranslateanimdn6 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn6.setDuration(1000);
		mytranslateanimdn6.setFillAfter(true);
		imageView7.setAnimation(mytranslateanimdn6);
		// imageView7, imageView8, imageView9 and ImageView02 use AccelerateInterpolator, so they
		// speed up as they fall; the rest use the default interpolator.
		mytranslateanimdn6.setInterpolator(new AccelerateInterpolator());
		mytranslateanimdn6.start();

		TranslateAnimation mytranslateanimdn7 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn7.setDuration(1000);
		mytranslateanimdn7.setFillAfter(true);
		imageView8.setAnimation(mytranslateanimdn7);
		mytranslateanimdn7.setInterpolator(new AccelerateInterpolator());
		mytranslateanimdn7.start();
		
		TranslateAnimation mytranslateanimdn8 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn8.setDuration(1000);
		mytranslateanimdn8.setFillAfter(true);
		imageView9.setAnimation(mytranslateanimdn8);
		mytranslateanimdn8.setInterpolator(new AccelerateInterpolator());
		mytranslateanimdn8.start();
		
		TranslateAnimation mytranslateanimdn9 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn9.setDuration(1000);
		mytranslateanimdn9.setFillAfter(true);
		imageView10.setAnimation(mytranslateanimdn9);
		mytranslateanimdn9.start();
		
		TranslateAnimation mytranslateanimdn10 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn10.setDuration(1000);
		mytranslateanimdn10.setFillAfter(true);
		imageView11.setAnimation(mytranslateanimdn10);
		mytranslateanimdn10.start();
		
		TranslateAnimation mytranslateanimdn11 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn11.setDuration(1000);
		mytranslateanimdn11.setFillAfter(true);
		imageView12.setAnimation(mytranslateanimdn11);
		mytranslateanimdn11.start();
		
		TranslateAnimation mytranslateanimdn12 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn12.setDuration(1000);
		mytranslateanimdn12.setFillAfter(true);
		imageView13.setAnimation(mytranslateanimdn12);
		mytranslateanimdn12.start();
		
		TranslateAnimation mytranslateanimdn13 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn13.setDuration(1000);
		mytranslateanimdn13.setFillAfter(true);
		imageView14.setAnimation(mytranslateanimdn13);
		mytranslateanimdn13.start();
		
		TranslateAnimation mytranslateanimdn14 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn14.setDuration(1000);
		mytranslateanimdn14.setFillAfter(true);
		imageView15.setAnimation(mytranslateanimdn14);
		mytranslateanimdn14.start();
		
		TranslateAnimation mytranslateanimdn15 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn15.setDuration(1000);
		mytranslateanimdn15.setFillAfter(true);
		imageView16.setAnimation(mytranslateanimdn15);
		mytranslateanimdn15.start();
		
		
		TranslateAnimation mytranslateanimdn16 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn16.setDuration(1000);
		mytranslateanimdn16.setFillAfter(true);
		ImageView01.setAnimation(mytranslateanimdn16);
		mytranslateanimdn16.start();
		
		TranslateAnimation mytranslateanimdn17 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn17.setDuration(1000);
		mytranslateanimdn17.setFillAfter(true);
		ImageView02.setAnimation(mytranslateanimdn17);
		mytranslateanimdn17.setInterpolator(new AccelerateInterpolator());
		mytranslateanimdn17.start();

		TranslateAnimation mytranslateanimdn18 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn18.setDuration(1000);
		mytranslateanimdn18.setFillAfter(true);
		ImageView03.setAnimation(mytranslateanimdn18);
		mytranslateanimdn18.start();
		
		TranslateAnimation mytranslateanimdn19 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn19.setDuration(1000);
		mytranslateanimdn19.setFillAfter(true);
		ImageView04.setAnimation(mytranslateanimdn19);
		mytranslateanimdn19.start();
		
		TranslateAnimation mytranslateanimdn20 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn20.setDuration(1000);
		mytranslateanimdn20.setFillAfter(true);
		ImageView05.setAnimation(mytranslateanimdn20);
		mytranslateanimdn20.start();
		
		TranslateAnimation mytranslateanimdn21 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn21.setDuration(1000);
		mytranslateanimdn21.setFillAfter(true);
		ImageView06.setAnimation(mytranslateanimdn21);
		mytranslateanimdn21.start();
		
		TranslateAnimation mytranslateanimdn22 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn22.setDuration(1000);
		mytranslateanimdn22.setFillAfter(true);
		ImageView07.setAnimation(mytranslateanimdn22);
		mytranslateanimdn22.start();
		
		TranslateAnimation mytranslateanimdn23 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 500.0f);
		mytranslateanimdn23.setDuration(1000);
		mytranslateanimdn23.setFillAfter(true);
		ImageView08.setAnimation(mytranslateanimdn23);
		mytranslateanimdn23.start();
	}
	//创建动画的自定义监听器
	class MyAnimationListener implements Animation.AnimationListener{
	@Override
	public void onAnimationEnd(Animation animation) {
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
	
	/**
	 *获取摇一摇数据
	 */
	private void initData() {
			// Sends the user id plus the latitude and longitude stored in UserInfoContext. The
			// reply's data field is itself a serialized map, so it is parsed a second time before
			// res, goods_id, points and aigo_money are read.
			HttpUtil.postTask(mActivity,
					new HttpUtil.NetTask<String>() {
						@Override
						public String execute() throws Exception {
							String response = MyService.getInstance().newMoneytreeShake(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.GetLAT(mActivity), UserInfoContext.GetLOG(mActivity));
							return response;
						}
					}, new HttpUtil.UiTask<String>() {
						@Override
						public void execute(String result, Exception e) {
							try {
								if (!CkxTrans.isNull(result)) {
									Map get_msg_map = CkxTrans.getMap(result);
									String data_map = get_msg_map.get("data").toString();
									Map data_map_last = CkxTrans.getMap(data_map);
									// Reading any of these four keys throws if the key is absent;
									// the catch at the end turns that into a toast.
									String res = data_map_last.get("res").toString();
									//goods_id(获取成功返回id，否则返回0)
									String goods_id =  data_map_last.get("goods_id").toString();
									//points(获取成功返回积分，否则返回0)
									String points = data_map_last.get("points").toString();
									//aigo_money(获取成功返回爱国币，否则返回0)
									String aigo_money = data_map_last.get("aigo_money").toString();
									Map goods_info_map = null;
									//nofans
									if("nofans".equals(res)){
										fansDialog();
									}else{
										// Each nonzero award opens its own dialog, so a reply with
										// both a product and points, such as goods_id "15" and
										// points "20", stacks two dialogs. Because the values are
										// compared as strings, only the exact text "0" counts as
										// no award.
										if("success".equals(res)){
											if(!"0".equals(goods_id)){
												goods_info_map = CkxTrans.getMap(data_map_last.get("goods_info").toString());
												//展示信息弹框
												TipsDialog(0,goods_info_map,points,aigo_money);
											}
											if(!"0".equals(points)){
												//展示信息弹框
												TipsDialog(1,goods_info_map,points,aigo_money);
											}
											if(!"0".equals(aigo_money)){
												//展示信息弹框
												TipsDialog(2,goods_info_map,points,aigo_money);
											}
										}
										// Runs for every reply other than "nofans", whether or not
										// res is "success".
										UserInfoContext.setUserInfoForm(mActivity, "refresh_my", false);
									}
								}
							} catch (Exception e1) {
								// Any exception while parsing or building dialogs ends here; the
								// request's own exception argument e is not checked.
								Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
							}
						}
					}, Boolean.TRUE);
	}
	
	/* 
	 * 启动震动
	 */
	public void startVibrato(){
		// In the pattern, the first value is a delay and the rest alternate between on and off:
		// wait 500 ms, buzz 200 ms, wait 500 ms, buzz 200 ms. Repeat index -1 plays it once, so it
		// ends at 1400 ms, before the runnable cancels vibration at 2000 ms.
		mVibrator.vibrate( new long[]{500,200,500,200}, -1); 
	} 
	
	/**
	 * Because dispatchMessage is overridden instead of handleMessage, every message delivered to
	 * this handler runs goAnim, whatever its what value.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			goAnim();
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the sensor listener when the activity goes away, since it is held through
		// mActivity; the pending delayed runnable checks mDestroyed and does not start it again.
		mDestroyed = true;
		if (mShakeListener != null)
			mShakeListener.stop();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//重新分享微信好友
		case R.id.tv_anew_share:
			//1、微信好友分享----------------------------------------------------
			String share_url = "http://" + HttpUtil.SERVER + "/csj/usr/moneytree.php?accredit="+UserInfoContext.getAigo_ID(mActivity);
			String img_url = "http://" + HttpUtil.SERVER + "/csj/usr/images/yqs_icon.png";
			String link = share_url;
			String desc = "每增加一个粉丝多一次机会，免费获得服务，积分，爱国币，爱国币等同于现金，快来试试手气吧！";
			// If the activity was started without a user_name extra, string concatenation puts the
			// text "null" in the title.
			String title = user_name+"的摇钱树请您来摇，免费获得爱国币";
			// The link goes both in the link argument and in the share_url argument, and the final
			// argument picks the WeChat channel.
			ShareToSNSUtil.getInstance().shareTextAndPhoto(
					mActivity,
					title, link,desc,
					share_url,
					img_url, "weixin");
			break;
		case R.id.btn_new_china:
			// Opens ShakeDetailActivity without passing any extras.
			Intent intent = new Intent(mActivity,ShakeDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
