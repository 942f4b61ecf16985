/*
 * Registration screen where the user types a phone number, requests an SMS code, then submits
 * phone, code and password. The code button and the register text both go through the activity's
 * onClick, which checks the fields and calls getCode or register. Each of those runs a
 * HomeRequstService call through HttpUtil.postTask, and the UiTask parses the reply string into a
 * map and picks a toast from its "code" and "msg" values. A 60-second TimeCount, built in onCreate
 * and cancelled in onDestroy, locks the code button and shows the seconds left, while the eye icon
 * flips password masking using isHidden.
 */
package com.valnofen.alliance.identity.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.ClearEditText;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.velvarix.activity.R;

import java.util.Map;

public class NewRegistActivity extends Activity implements OnClickListener {

	/**
	 * Set to this in onCreate and used as the Context for toasts, the top bar and HttpUtil calls.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager;

	EditText et_identity_registview_importcode;
	EditText et_identity_registview_pass;
	TextView tv_identity_registview_registernow;
	ImageView iv_identity_registview_eye;
	/**
	 * True while the password field is masked; the eye listener reads it to choose the branch,
	 * then flips it.
	 */
	private boolean isHidden = true;
	/**
	 * Created in onCreate before initUI, so it exists before any button tap can start it;
	 * onDestroy nulls it.
	 */
	private TimeCount time;
	ClearEditText et_identity_registview_phone;
	Button timebtn_uptatepwd_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_identity_registview);
		mActivity = this;
		initTopBar();
		// 60000 ms in 1000 ms steps gives about sixty ticks, each showing whole seconds left on
		// the code button.
		time = new TimeCount(60000, 1000);
		initUI();
	}
	
	private void initUI(){
		et_identity_registview_phone = (ClearEditText) findViewById(R.id.et_identity_registview_phone);
		et_identity_registview_importcode = (EditText) findViewById(R.id.et_identity_registview_importcode);
		timebtn_uptatepwd_commit=(Button) findViewById(R.id.timebtn_uptatepwd_commit);
		// Both the code button and the register text use the activity's onClick, which tells them
		// apart by view id.
		timebtn_uptatepwd_commit.setOnClickListener(this);
		
		et_identity_registview_pass = (EditText) findViewById(R.id.et_identity_registview_pass);
		iv_identity_registview_eye = (ImageView) findViewById(R.id.iv_identity_registview_eye);
		tv_identity_registview_registernow = (TextView) findViewById(R.id.tv_identity_registview_registernow);
		tv_identity_registview_registernow.setOnClickListener(this);
        iv_identity_registview_eye.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When masked, switch to plain text and swap the icon; when visible, apply
                // password masking and the other icon.
                if (isHidden) {
                    et_identity_registview_pass.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    iv_identity_registview_eye
                            .setBackgroundResource(R.drawable.ndlzc1_09);
                } else {
                    et_identity_registview_pass
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    iv_identity_registview_eye
                            .setBackgroundResource(R.drawable.ndlzc_02);
                }
                isHidden = !isHidden;
                et_identity_registview_pass.postInvalidate();
                // Puts the cursor back at the end of the text so it stays after the last character
                // once the display mode changes.
                CharSequence charSequence = et_identity_registview_pass.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }

        });
	}

	/**
	 * 初始化头部
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_regist);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The right-hand image is removed; the right-hand text is used as a link to login instead.
		mTopBarManager.setRightImgVisibile(View.GONE);
		mTopBarManager.setChannelText(R.string.register);
		mTopBarManager.setLeftImgBg(R.drawable.ndlzc_06);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NewRegistActivity.this.finish();
			}
		});
		mTopBarManager.setRightTvText(R.string.login);
		mTopBarManager.setRightTvTextColor("#fd7e0c");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens login without finishing this screen, so Back returns to registration.
				Intent intent=new Intent(NewRegistActivity.this,NewLoginActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Countdown tied to the code button: every tick disables it and shows the seconds left, and
	 * onFinish restores the label and enables it again.
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * 
		 * @param millisInFuture
		 *            表示以毫秒为单位 倒计时的总数
		 * 
		 *            例如 millisInFuture=1000 表示1秒
		 * 
		 * @param countDownInterval
		 *            表示 间隔 多少毫秒 调用一次 onTick
		 * 
		 *            例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
		 * 
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Also called directly from onDestroy so the button is reset when the countdown is
			// cancelled.
			timebtn_uptatepwd_commit.setText("获取验证码");
			timebtn_uptatepwd_commit.setClickable(true);
			timebtn_uptatepwd_commit.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			timebtn_uptatepwd_commit.setClickable(false);
			timebtn_uptatepwd_commit.setEnabled(false);
			// Integer division truncates, e.g. 59500 ms left shows "59S".
			timebtn_uptatepwd_commit.setText(millisUntilFinished / 1000+"S");
		}
	}
	
	/**
	 * Sends the SMS-code request off the UI path in the NetTask; the UiTask then gets the reply
	 * string, with e holding any exception.
	 */
	private void getCode(final String phone){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().getSmsCode(phone);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String data, Exception e) {
				try {
					// A null or empty reply shows the server-failure toast; e itself is not
					// examined.
					if (!CkxTrans.isNull(data)) {
						Map<String, Object> map = (Map<String, Object>) CkxTrans
								.getMap(data);
						// On "fail", "msg" picks the toast: number already registered, bad number
						// format, too many requests, or a generic send failure. A reply without
						// "code" makes equals throw on null, which the catch below prints.
						if (map.get("code").equals("fail")) {
							if (map.get("msg").equals("mobileexzit")) {
								Toast.makeText( mActivity, "很抱歉，该手机号已注册过", Toast.LENGTH_SHORT).show();
							}else if (map.get("msg").equals("mobileerror")) {
								Toast.makeText( mActivity, "很抱歉您输入的手机号格式不正确", Toast.LENGTH_SHORT).show();
							}else if (map.get("msg").equals("morehits")) {
								Toast.makeText( mActivity, "很抱歉您操作过于频繁", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText( mActivity, "很抱歉发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
							}
						} else if (map.get("code").equals("ok")) {
							Toast.makeText( mActivity, "发送成功", Toast.LENGTH_SHORT).show();
							// Marks the register text as selected once a code has been sent.
							tv_identity_registview_registernow.setSelected(true);
						}

					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * Sends phone, code and password to userRegister and handles the reply in the same way as
	 * getCode.
	 */
	private void register(final String phone,final String code,final String pasw){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().userRegister(phone, code, pasw);
			}
		}, new UiTask<String>() {
			
			@Override
			public void execute(String data, Exception e) {
				try {
					if (!CkxTrans.isNull(data)) {
						Map<String, Object> map = CkxTrans.getMap(data);
						if (map.get("code").equals("fail")) {
							// Constant-first equals, so a missing "msg" falls through to the
							// generic failure toast.
							if("mobileexzit".equals(map.get("msg"))){
								Toast.makeText(mActivity, "手机号已存在，注册失败", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(mActivity, "注册失败", Toast.LENGTH_SHORT).show();
							}
						} else if (map.get("code").equals("ok")) {
							Toast.makeText(mActivity, "注册成功", Toast.LENGTH_SHORT).show();
							// On success the screen closes, returning to whatever started it.
							NewRegistActivity.this.finish();
						}

					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timebtn_uptatepwd_commit:
			// Starting the countdown disables the button from the first tick, which blocks
			// repeated code requests for 60 seconds.
			time.start();
			if (et_identity_registview_phone.getText().toString().trim().equals("")) {
				Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			// The untrimmed text is sent; trim is only used for the emptiness check.
			String phone1 = et_identity_registview_phone.getText()+"";
			getCode(phone1);
			break;
		// Each of the three fields must be non-blank after trimming, checked in order, so only the
		// first empty one is reported.
		case R.id.tv_identity_registview_registernow:
			if (et_identity_registview_phone.getText().toString().trim().equals("")) {
				Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (et_identity_registview_importcode.getText().toString().trim().equals("")) {
				Toast.makeText(mActivity, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (et_identity_registview_pass.getText().toString().trim().equals("")) {
				Toast.makeText(mActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			String phone = et_identity_registview_phone.getText()+"";
			// The password is sent trimmed while the code is sent as typed; afterwards control
			// falls into default, which only breaks.
			register(phone,et_identity_registview_importcode.getText().toString(),et_identity_registview_pass.getText().toString().trim());
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// cancel stops further ticks, onFinish restores the button, and nulling drops the timer
		// before the activity is destroyed.
		time.cancel();
		time.onFinish();
		time = null;
		super.onDestroy();
	}
}
