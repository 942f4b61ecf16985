/*
 * Shows the user's avatar and runs a timed radar scan when the avatar is tapped. onCreate loads
 * the radar sound, binds the views and fetches the user's profile to display the avatar. A tap
 * starts the scan animation and the sound, disables the avatar and posts a message that fires
 * after five seconds. The handler then stops the sound and opens the results list with request
 * code 0. When that list returns, onActivityResult re-enables the avatar and hides the animation.
 * The fields animator, streamId and mpSoundId carry state between these steps, and onDestroy drops
 * any pending message and releases the sound.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.explor.adapter.RadarFriendsAdapter;
import com.valnofen.alliance.explor.entity.FinalPersonEntity;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.AudioMgr;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RadarFriendsActivity extends Activity implements View.OnClickListener{
	/**
	 * 1.顶部导航控件
	 */
	private TopBarManager mTopBarManager;
	
	/**
	 * 2.界面控件
	 */
	CircleImageView img_txbg_radar_friends;//头像背景
	/**
	 * Overlay that hosts the scan animation frames; it is visible only while a scan is running.
	 */
	ImageView img_nullbg_radar_friends;//男女背景
	
	Activity mActivity;
	/**
	 * 3.定位服务
	 */
	private FinalPersonEntity myinfo;
	private double latitude;
	private double longitude;
	
	/**
	 * 4.展示人列表
	 */
	private RadarFriendsAdapter madapter;
	private List<Map> radar_list;
	private List<Map> temp_list =new ArrayList<Map>();;
	
	/**
	 * 5.头像图片
	 */
	private ImageLoaderManager mImageLoader;//图片加载器
	/**
	 * Filled from the "theImgUrl" field of the profile data in getUserInfo.
	 */
	private String theImgUrl;//頭像圖片地址
	
	/**
	 * 6.雷达设置音频
	 */
	private AudioMgr audioMgr;//雷达声音
	/**
	 * Used to start playback on each tap and to release the sound in onDestroy.
	 */
	private int mpSoundId;//音频id索引号
	/**
	 * Handle of the current playback, kept so the handler can stop this exact stream.
	 */
	private int streamId;//音频流id
	private AnimationDrawable animator;//雷达雷达动画
	private final int RESULT;
	public RadarFriendsActivity(){
		RESULT = 0;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_radarfriends);
		mActivity=this;
		mImageLoader=new ImageLoaderManager(mActivity);//获取图片加载器
		audioMgr=new AudioMgr(mActivity);//播放雷达声音
		// The sound is loaded once per activity instance before any tap can play it.
		mpSoundId=audioMgr.loadMusic(R.raw.radar);//获取声音的索引号
		initUI();//初始化控件
		initTopBar();
	
		// Runs after initUI because its callback writes to the avatar view.
		getUserInfo();
	}
	/**
	 * 7.获取自己的信息，主要为了显示自己头像信息
	 */
	private void  getUserInfo(){
		  HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return HomeRequstService.getInstance().getUserInfo(UserInfoContext.getAigo_ID(mActivity));
				}
		  }, new HttpUtil.UiTask<String>(){
				@Override
				public void execute(String result, Exception error) {
					try {
						if(!CkxTrans.isNull(result)){
							Map mapjson=CkxTrans.getMap(result);//获取mapjson字符串信息
							// Only code "ok" loads the avatar; other codes leave the view
							// unchanged, and a missing key or malformed reply lands in the catch
							// and is only printed.
							if(mapjson.get("code").equals("ok")){
								 Map mapData =CkxTrans.getMap(""+mapjson.get("data"));	
								 // The background is cleared so the loaded picture is not drawn
								 // over a filled color.
								 img_txbg_radar_friends.setBackgroundColor(0x00000000);
								 theImgUrl=mapData.get("theImgUrl").toString();
								 mImageLoader.setViewImage(img_txbg_radar_friends, theImgUrl, R.drawable.img_default);
							}
						}else{
							// When CkxTrans.isNull reports no reply, a local fallback picture is
							// shown with an error toast.
							img_txbg_radar_friends.setBackgroundResource(R.drawable.wo);
							Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		  }, true);
	}
	/**
	 * 2.初始化控件
	 */
	private void initUI() {
		img_txbg_radar_friends=(CircleImageView) findViewById(R.id.img_txbg_radar_friends);
		img_nullbg_radar_friends=(ImageView) findViewById(R.id.img_nullbg_radar_friends);
		img_txbg_radar_friends.setOnClickListener(this);
	}
	/**
	 * 3.顶部栏设置
	 */
	private void initTopBar(){
		View view = findViewById(R.id.topbar_radarfriends);
		mTopBarManager = new TopBarManager(view,this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RadarFriendsActivity.this.finish();
			}
		});
		mTopBarManager.setRightTvText("联系请求");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(mActivity,RadarFriendsRequestActivity.class);
				startActivity(intent);
			}
		});
		
		mTopBarManager.setChannelText(R.string.radarfriends);
	}
	
	/**
	 * 4.点击头像触发好友雷达事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_txbg_radar_friends:
			img_nullbg_radar_friends.setVisibility(View.VISIBLE);
			// The drawable set here is cast to AnimationDrawable on the next line, so
			// progress_list must be an animation list.
			img_nullbg_radar_friends.setImageResource(R.drawable.progress_list);
			animator = (AnimationDrawable)img_nullbg_radar_friends.getDrawable();
			animator.start();
			// Message 1 after 5000 ms is what ends the scan; onDestroy removes it if the screen
			// closes first.
			handler.sendEmptyMessageDelayed(1, 5000);
			streamId=audioMgr.playMusic(mpSoundId);//播放声音
			// Blocks a second tap from starting another scan, sound and delayed message; it is
			// re-enabled in onActivityResult.
			img_txbg_radar_friends.setClickable(false);
			break;
		default:
			break;
		}
	}
	
	/*创建处理事件*/
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				audioMgr.stopMusic(streamId);//停止播放声音
				Intent intent = new Intent(mActivity, RadarFriendsListActivity.class);
				// Request code 0 is the one onActivityResult checks to reset the scan state.
				startActivityForResult(intent,0);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so returning with any result code, including back,
		// resets the screen.
		switch (requestCode) {
		case 0:
			img_txbg_radar_friends.setClickable(true);
			// The animation is stopped only if it is still running; it is fetched again from the
			// overlay view before being stopped.
			if(animator!=null && animator.isRunning()){
				animator = (AnimationDrawable)img_nullbg_radar_friends.getDrawable();
				animator.stop();
			}
			// The overlay is hidden while keeping its layout space, ready for the next scan.
			img_nullbg_radar_friends.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending message is removed so it cannot fire after the screen is closed.
		handler.removeMessages(1);
		// Frees the sound loaded in onCreate.
		audioMgr.release(mpSoundId);//释放声音资源
	}
}
