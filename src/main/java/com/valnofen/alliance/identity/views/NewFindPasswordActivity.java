/*
 * Runs the first step of password recovery: the user enters a phone number, asks for a
 * verification code, then submits the code. The code button starts a 60-second countdown that
 * disables it and calls authPhone; the next-step label calls authCodeNum with the phone and code.
 * Both requests go through HttpUtil.postTask, and the server's JSON reply is parsed into a map
 * whose code and msg keys choose a toast. Only an ok reply to the code check moves on, opening
 * NewResetPasswordActivity with the phone number and closing this screen.
 */
package com.valnofen.alliance.identity.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.velvarix.activity.R;

import java.util.Map;

/*********************************************************************************
 * NewFindPasswordActivity界面，找回密码
 * 
 **********************************************************************************/
public class NewFindPasswordActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	EditText et_identity_findpasswordview_phone,
	et_identity_findpasswordview_importcode;
	
	Button timebtn_uptatepwd_commit;
	TextView tv_identity_findpasswordview_nextstep;
	private TopBarManager mTopBarManager;
	
	/** 计时器 */
    private TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_identity_findpasswordview);
		
		mActivity = this;
		
		// Total 60000 ms with a tick every 1000 ms; the timer is built once here and restarted by
		// each code request, so it must exist before any click can reach onClick.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		
		initTopBar();
		initUI();
	}
	
	private void initUI() {
		et_identity_findpasswordview_phone = (EditText) findViewById(R.id.et_identity_findpasswordview_phone);
		et_identity_findpasswordview_importcode = (EditText) findViewById(R.id.et_identity_findpasswordview_importcode);
		
		timebtn_uptatepwd_commit = (Button) findViewById(R.id.timebtn_uptatepwd_commit);
		timebtn_uptatepwd_commit.setOnClickListener(this);
		
		tv_identity_findpasswordview_nextstep = (TextView) findViewById(R.id.tv_identity_findpasswordview_nextstep);
		tv_identity_findpasswordview_nextstep.setOnClickListener(this);
	}

	/** 初始化标题条 */
	private void initTopBar() {
		View mainView = findViewById(R.id.topbar_findpassword);
		mTopBarManager = new TopBarManager(mainView, mActivity);
		mTopBarManager.setLeftImgVisibile(View.GONE);
		// Unlike the binding screen, the right icon is made visible; the left one is hidden and
		// then shown again as the back button.
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.findpassword);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.ndlzc_06);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewFindPasswordActivity.this.finish();
			}
		});
	}
	

	/**
	 * Asks the server to send a code to phone. A failure reply is mapped by msg to a toast, a null
	 * or empty reply shows a server-access toast, and an ok reply changes nothing on screen.
	 */
	private void authPhone(final String phone) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().authPhonenNum(phone);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map mapJson = CkxTrans.getMap(result);
						// mapJson is a raw Map, so get returns Object; if the reply lacks code,
						// get yields null and equals throws, which the catch below only prints.
						if(mapJson.get("code").equals("fail")){
							if(mapJson.get("msg").equals("nomobile")){
								Toast.makeText(mActivity, "很抱歉，该手机号不存在", Toast.LENGTH_SHORT).show();
							}else if(mapJson.get("msg").equals("morehits")){
								Toast.makeText(mActivity, "很抱歉您操作过于频繁，请耐心等待", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(mActivity, "很抱歉验证失败，请稍后再试", Toast.LENGTH_SHORT).show();
							}
						}else if(mapJson.get("code").equals("ok")){
							
						}
					}else{
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * Checks authcode against phone on the server; the same JSON shape is read, with its own set
	 * of msg values mapped to toasts.
	 */
	private void authCodeNum(final String phone,final String authcode) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().authCode(phone,
						authcode);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					
						if(!CkxTrans.isNull(result)){
							Map mapJson = CkxTrans.getMap(result);
							if(mapJson.get("code").equals("fail")){
								if(mapJson.get("msg").equals("mobileexzit")){
									Toast.makeText(mActivity, "很抱歉，该手机号已注册过", Toast.LENGTH_SHORT).show();
								}else if(mapJson.get("msg").equals("mobileerror")){
									Toast.makeText(mActivity, "很抱歉您输入的手机号格式不正确", Toast.LENGTH_SHORT).show();
								}else if(mapJson.get("msg").equals("morehits")){
									Toast.makeText(mActivity, "很抱歉您操作过于频繁", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(mActivity, "很抱歉验证失败", Toast.LENGTH_SHORT).show();
								}
							}else if(mapJson.get("code").equals("ok")){
							
								// The phone goes in the phone extra so the reset screen receives
								// the verified number; finishing afterwards removes this step from
								// the back stack.
								Intent mintent = new Intent(mActivity, NewResetPasswordActivity.class);
								mintent.putExtra("phone", phone);
								startActivity(mintent);
								NewFindPasswordActivity.this.finish();
							}
							
						}else{
							Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
						}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.timebtn_uptatepwd_commit:
			// Empty input stops before the timer starts, so the button stays clickable; otherwise
			// the countdown starts at once, before the server replies.
			String phone = et_identity_findpasswordview_phone.getText().toString();
			if(phone.equals("")){
				Toast.makeText(mActivity, "请输入手机号！", Toast.LENGTH_SHORT).show();
			}else{
				time.start();
				authPhone(phone);
			}
			
			break;
			
		case R.id.tv_identity_findpasswordview_nextstep:
			// Only the code field is checked for emptiness here; the phone text is sent as
			// entered.
			String nphone = et_identity_findpasswordview_phone.getText().toString();
			if(et_identity_findpasswordview_importcode.getText().toString().equals("")){
				Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				authCodeNum(nphone, et_identity_findpasswordview_importcode.getText().toString());
			}
		break;
		}
	}

	 /**
	  * Drives the code button's cooldown by writing to the activity's button field directly.
	  */
	 class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				timebtn_uptatepwd_commit.setText("获取验证码");
				timebtn_uptatepwd_commit.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				timebtn_uptatepwd_commit.setClickable(false);
				// Integer division truncates, so 4500 ms remaining shows as 4S.
				timebtn_uptatepwd_commit.setText(millisUntilFinished / 1000 + "S");
			}
		}
	 
	@Override
	protected void onDestroy() {
		// cancel stops further ticks; calling onFinish by hand then restores the button text and
		// clickability, and clearing time drops the reference.
		time.cancel();
		time.onFinish();
		time = null;
		super.onDestroy();
	}
}
