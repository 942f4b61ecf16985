/*
 * Signs the user in with account and password, saves the returned session fields through
 * UserInfoContext and closes. Login can start from the login button or from the keyboard's Go
 * action on the password field. Both paths check for empty fields in the same order and then call
 * UserLogin, which posts the pair to MyService.newUserLogin and handles the reply in the UiTask.
 * The register and forgot-password buttons open their own screens and leave this one open. On
 * success it also sets refresh flags, and it remembers the credentials when the checkbox is
 * ticked.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.identity.views.NewFindPasswordActivity;
import com.valnofen.alliance.identity.views.NewRegistActivity;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/** 头像 */
	private CircleImageView circleImageView1;
	/** 登录 */
	private TextView btn_login;
	/** 注册 */
	private TextView btn_regist;
	/** 忘记密码 */
	private TextView btn_findpsw;
	/**
	 * Wired to onClick, which opens NewRegistActivity for this id.
	 */
	private TextView btn_register;
	/** 登录账号 */
	private EditText edit_username;
	/** 登录密码 */
	private EditText edit_psw;
	/**
	 * Set to this in onCreate; used as the Context for toasts, the top bar and UserInfoContext.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * Looked up from R.id.cbx_autologin; read only after a successful login to decide whether the
	 * account and password are stored.
	 */
	private CheckBox cbx_rememberlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mActivity = this;
		initUI();
		initTopbar();
	}

	private void initUI() {
		circleImageView1 = (CircleImageView) findViewById(R.id.circleImageView1);
		btn_login = (TextView) findViewById(R.id.btn_login);
		btn_regist = (TextView)findViewById(R.id.btn_regist);
		btn_findpsw = (TextView)findViewById(R.id.btn_findpsw);
		btn_register = (TextView)findViewById(R.id.btn_register);
		btn_register.setOnClickListener( this);
		edit_username = (EditText) findViewById(R.id.edit_username);
		// Returning false lets the editor action run its default handling; nothing happens here.
		edit_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		edit_psw = (EditText) findViewById(R.id.edit_psw);
		edit_psw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Go action triggers login; the account is checked first, so with both
				// fields empty only the account toast appears.
				if(actionId==EditorInfo.IME_ACTION_GO){
					String account = edit_username.getText().toString();
					String psw = edit_psw.getText().toString();
					if (account.equals("")) {
						Toast.makeText(mActivity, "请输入登录账号！", Toast.LENGTH_SHORT).show();
						// Returning true consumes the action after a toast.
						return true;
					} else if (psw.equals("")) {
						Toast.makeText(mActivity, "请输入密码！", Toast.LENGTH_SHORT).show();
						return true;
					} else {
						UserLogin(account, psw);
					}
					
				}
				// Also reached after UserLogin is started, so the Go action is not marked as
				// handled in that case.
				return false;
			}
		});

		edit_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Once the password field gains focus the login button takes the dlzc06
					// background; nothing resets it when focus is lost.
					btn_login.setBackgroundResource(R.drawable.dlzc06);
				}
			}
		});
		cbx_rememberlogin = (CheckBox)findViewById(R.id.cbx_autologin);
		btn_login.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_findpsw.setOnClickListener(this);
	}

	private void initTopbar() {
		View login_topbar = findViewById(R.id.login_topbar);
		mTopBarManager = new TopBarManager(login_topbar, mActivity);
		mTopBarManager.setChannelText(R.string.login_btn_login_text);
		mTopBarManager.setLeftBtnVisibile(View.GONE);
		mTopBarManager.setRightBtnVisibile(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login: {
			String account = edit_username.getText().toString();
			String psw = edit_psw.getText().toString();
			if (account.equals("")) {
				Toast.makeText(mActivity, "请输入登录账号！", Toast.LENGTH_SHORT).show();
				break;
			} else if (psw.equals("")) {
				Toast.makeText(mActivity, "请输入密码！", Toast.LENGTH_SHORT).show();
				break;
			} else {
				UserLogin(account, psw);
			}
			break;
		}
		case R.id.btn_register: {
			Intent mintent = new Intent(this,
					NewRegistActivity.class);
			startActivity(mintent);
		}
			break;
		case R.id.btn_findpsw: {
			Intent intent = new Intent(this,NewFindPasswordActivity.class);
					startActivity(intent);
		}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from a returning activity closes the login screen as well.
		if (resultCode == 1) {
			finish();
		}
	}

	/**
	 * Builds the request map with "account" and "password" keys before posting; both are final so
	 * the anonymous tasks can use them.
	 */
	private void UserLogin(final String account, final String psw) {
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
						if ("ok".equals(result_map.get("code").toString())) {
							// The "data" value is turned back into a string and parsed again as
							// its own map; a missing "code", "data" or listed key throws, which
							// lands in the catch below.
							Map data_map = CkxTrans.getMap(result_map.get("data")
									.toString());
							UserInfoContext.setUserInfoForm(mActivity, "aigo_id",
									data_map.get("aigo_id").toString());
							UserInfoContext.setUserInfoForm(mActivity,
									"user_name", data_map.get("user_name")
											.toString());
							UserInfoContext.setUserInfoForm(mActivity,
									"session_id", data_map.get("session_id")
											.toString());
							UserInfoContext.setUserInfoForm(mActivity, "userId",
									data_map.get("userId").toString());
							// Credentials are kept only when the box is ticked; an unticked box
							// leaves any earlier stored values untouched.
							if(cbx_rememberlogin.isChecked()){
								UserInfoContext.setUserInfoForm(mActivity,"IsRememberPsw",true);
								UserInfoContext.setUserInfoForm(mActivity, "account", account);
								UserInfoContext.setUserInfoForm(mActivity, "password", psw);
							}
							((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mActivity.getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							// today_msg is shown only when the key exists and CkxTrans.isNull does
							// not report its text as empty.
							if (data_map.get("today_msg") != null && !CkxTrans.isNull(data_map.get("today_msg").toString())) {
								Toast.makeText(mActivity,
										data_map.get("today_msg").toString(), Toast.LENGTH_SHORT)
										.show();
							}

							/** 刷新头页面 我的 媒体中心状态*/
							UserInfoContext.setUserInfoForm(mActivity, "refresh_home", true);
							UserInfoContext.setUserInfoForm(mActivity, "refresh_meida", true);
							// All three refresh flags are set to true on every successful login,
							// whether or not the credentials were remembered.
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my",true);
							finish();
						} else {
							// Failure messages are chosen by msg: "accountwrong", "passwordwrong"
							// or anything else; an empty reply skips every branch and shows
							// nothing.
							if ("accountwrong".equals(result_map.get("msg")
									.toString())) {
								Toast.makeText(mActivity, "登录失败:用户名或手机号错误",
										Toast.LENGTH_SHORT).show();
							} else if ("passwordwrong".equals(result_map.get(
									"msg").toString())) {
								Toast.makeText(mActivity, "登录失败:密码错误", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mActivity, "登录失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					// Any exception in the reply handling, including one from hiding the keyboard,
					// shows this toast instead of finishing.
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

}
