/*
 * Signs the user in with an account and password. Login can start from the login label or from the
 * GO action of the password keyboard; both check that neither field is empty and then call
 * UserLogin. UserLogin posts both values to the server and, on an ok reply, stores the returned
 * ids and session plus the entered credentials through UserInfoContext, hides the keyboard, sets
 * refresh flags and closes the screen. The title bar leads back or to registration, the
 * forgot-password label opens NewFindPasswordActivity, and an eye icon toggles whether the
 * password is shown.
 */
package com.valnofen.alliance.identity.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.ClearEditText;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.Map;

/*********************************************************************************
 * newLoginActivity界面，用户登录
 * 
 **********************************************************************************/
public class NewLoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to this in onCreate before initTopBar, which hands it to TopBarManager; the listeners
	 * use it as the Context for toasts.
	 */
	Activity mActivity;
	CircleImageView ci_identity_loginview_ima;
	ClearEditText et_identity_loginview_phone;
	EditText et_identity_loginview_pass;
	ImageView iv_identity_loginview_eye; // 密码隐藏和显示
	TextView tv_identity_loginview_Loginimmediately;// 立即登录
	TextView tv_identity_loginview_forgetpas; //忘记密码
	private TopBarManager mTopBarManager;

	/**
	 * True while the password is masked; the eye listener reads it to choose the next mode and
	 * then flips it, so it must stay in step with the field's transformation method.
	 */
	protected boolean isHidden = true; // 密码隐藏和显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_identity_loginview);

		mActivity = this;
		initTopBar();
		initUI();

	}
	
	private void initUI() {
		ci_identity_loginview_ima = (CircleImageView) findViewById(R.id.ci_identity_loginview_ima);
		et_identity_loginview_phone = (ClearEditText) findViewById(R.id.et_identity_loginview_phone);
		et_identity_loginview_pass = (EditText) findViewById(R.id.et_identity_loginview_pass);
		iv_identity_loginview_eye = (ImageView) findViewById(R.id.iv_identity_loginview_eye);
		tv_identity_loginview_Loginimmediately = (TextView) findViewById(R.id.tv_identity_loginview_Loginimmediately);
		tv_identity_loginview_Loginimmediately.setOnClickListener(this);
		tv_identity_loginview_forgetpas =(TextView) findViewById(R.id.tv_identity_loginview_forgetpas);
		tv_identity_loginview_forgetpas.setOnClickListener(this);

		// Returning false leaves every editor action on the account field to the default handling.
		et_identity_loginview_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						return false;
					}

				});
		et_identity_loginview_pass
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 2 is EditorInfo.IME_ACTION_GO. Returning true after a validation toast consumes
				// the action; after UserLogin starts, false is returned so default handling still
				// runs.
				if (actionId == 2) {
						String account = et_identity_loginview_phone.getText()
								.toString();
						String psw = et_identity_loginview_pass.getText()
								.toString();
						if (account.equals("")) {
							Toast.makeText(mActivity, "请输入登录账号！",Toast.LENGTH_SHORT).show();
							return true;
						}
						if (psw.equals("")) {
							Toast.makeText(mActivity, "请输入密码！", Toast.LENGTH_SHORT)
							.show();
							return true;
						}
						UserLogin(account, psw);
				}
				return false;
			}

		});
		
		//获取密码焦点变色
		et_identity_loginview_pass.setOnFocusChangeListener(new View.OnFocusChangeListener(){  
	          
	        @Override  
	        public void onFocusChange(View v, boolean hasFocus) {  
	        	// The login label turns to the ndlzc_07 background only when the password gains
	        	// focus with a non-empty account; losing focus restores ndlzc_01 whatever the
	        	// account holds.
	        	if (hasFocus) {
					if (!"".equals(et_identity_loginview_phone.getText().toString())) {
		               tv_identity_loginview_Loginimmediately.setBackgroundResource(R.drawable.ndlzc_07);
					}
	            }else{
	            	tv_identity_loginview_Loginimmediately.setBackgroundResource(R.drawable.ndlzc_01);
	            }
	        }
	    });
		//监听点击密码后面的眼睛
		iv_identity_loginview_eye.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// When masked, HideReturnsTransformationMethod shows the text
								// plainly and the icon becomes ndlzc1_09; otherwise
								// PasswordTransformationMethod masks it again with icon ndlzc_02.
								if (isHidden) {
									et_identity_loginview_pass
											.setTransformationMethod(HideReturnsTransformationMethod
													.getInstance());
									iv_identity_loginview_eye
											.setBackgroundResource(R.drawable.ndlzc1_09);
								} else {
									et_identity_loginview_pass
											.setTransformationMethod(PasswordTransformationMethod
													.getInstance());
									iv_identity_loginview_eye
											.setBackgroundResource(R.drawable.ndlzc_02);
								}
								isHidden = !isHidden;
								// Redraws the field so the new transformation shows.
								et_identity_loginview_pass.postInvalidate();
								CharSequence charSequence = et_identity_loginview_pass.getText();
								if (charSequence instanceof Spannable) {
									Spannable spanText = (Spannable) charSequence;
									Selection.setSelection(spanText,
											charSequence.length());
								}
								// 设置选中的位置,使EditText输入的时候，光标始终位于文字末尾

							}

						});
	}

	/** 初始化标题条 */
	private void initTopBar() {
		View mainView = findViewById(R.id.topbar_login);
		mTopBarManager = new TopBarManager(mainView, mActivity);
		mTopBarManager.setChannelText(R.string.login);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.ndlzc_06);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewLoginActivity.this.finish();
			}
		});
		// The right side of the title bar is a register text link in #fd7e0c that opens
		// NewRegistActivity on top of this screen.
		mTopBarManager.setRightTvText(R.string.register);
		mTopBarManager.setRightTvTextColor("#fd7e0c");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewLoginActivity.this, NewRegistActivity.class);
				NewLoginActivity.this.startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Sends account and psw as a two-entry map through MyService.newUserLogin; the reply is parsed
	 * in the UI step. Both parameters are final so the anonymous tasks can read them.
	 */
	private void UserLogin(final String account,final String psw) {
		
		final Map<String,Object> postValue = new HashMap<String,Object>();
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
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						// Values are read with toString, so a reply missing code, data or any of
						// the four stored fields throws before or during storing, and the catch
						// shows the server-failure toast.
						if("ok".equals(result_map.get("code").toString())){
							Map data_map = CkxTrans.getMap(result_map.get("data").toString());
							
							UserInfoContext.setUserInfoForm(mActivity, "aigo_id", data_map.get("aigo_id").toString());
							UserInfoContext.setUserInfoForm(mActivity, "user_name", data_map.get("user_name").toString());
							UserInfoContext.setUserInfoForm(mActivity, "session_id", data_map.get("session_id").toString());
							UserInfoContext.setUserInfoForm(mActivity, "userId", data_map.get("userId").toString());

							// The entered account and password are saved with IsRememberPsw set to
							// true, alongside the fields returned by the server.
							UserInfoContext.setUserInfoForm(mActivity, "IsRememberPsw", true);
							UserInfoContext.setUserInfoForm(mActivity, "account", account);
							UserInfoContext.setUserInfoForm(mActivity, "password",psw);
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
			                .hideSoftInputFromWindow(mActivity.getCurrentFocus()
											.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							// today_msg is optional: it is toasted only when the key is present
							// and its text is not empty.
							if (data_map.get("today_msg") != null && !CkxTrans.isNull(data_map.get("today_msg").toString())){
								Toast.makeText(mActivity, data_map.get("today_msg").toString(), Toast.LENGTH_SHORT).show();
							}
							// All three refresh flags are set before finish, so they are stored by
							// the time this screen closes.
							UserInfoContext.setUserInfoForm(mActivity, "refresh_home", true);
							UserInfoContext.setUserInfoForm(mActivity, "refresh_meida", true);
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
							
							NewLoginActivity.this.finish();
						}else{
							// On a non-ok code, msg picks the toast: accountwrong and
							// passwordwrong get their own text, anything else a generic failure. A
							// null or empty reply shows nothing at all.
							if("accountwrong".equals(result_map.get("msg").toString())){
								Toast.makeText(mActivity, "登录失败:用户名或手机号错误", Toast.LENGTH_SHORT).show();
							}else if("passwordwrong".equals(result_map.get("msg").toString())){
								Toast.makeText(mActivity, "登录失败:密码错误", Toast.LENGTH_SHORT).show();
							}else{
							    Toast.makeText(mActivity, "登录失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_identity_loginview_Loginimmediately:
			String account = et_identity_loginview_phone.getText().toString();
			String psw = et_identity_loginview_pass.getText().toString();
			// Same checks as the keyboard path: empty account first, then empty password, each
			// breaking out before UserLogin.
			if (account.equals("") ) {
				Toast.makeText(mActivity, "请输入登录账号！",Toast.LENGTH_SHORT).show();
				break;
			}
			if (psw.equals("")) {
				Toast.makeText(mActivity, "请输入密码！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			UserLogin(account, psw);
		break;
		case R.id.tv_identity_loginview_forgetpas:
			Intent intent = new Intent(this, NewFindPasswordActivity.class);
			startActivityForResult(intent, 1);
		break;
		}
	}
}
