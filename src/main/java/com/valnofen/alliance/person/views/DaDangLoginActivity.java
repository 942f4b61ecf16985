/*
 * Shows a login form for a separate account and signs the user in against the server. onCreate
 * binds the views and builds the top bar. The eye icon toggles whether the password is shown. The
 * login button goes through onClick, which checks that both fields are filled before calling
 * UserLogin. UserLogin posts the credentials through HttpUtil and handles the JSON reply: on
 * success it opens DaDangCenterActivity and closes this screen, otherwise it shows a toast chosen
 * by the server's msg value.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.ClearEditText;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.Map;

/** 
 * 大当登录
 */
public class DaDangLoginActivity extends Activity implements OnClickListener {

	/**
	 * Holds this activity so the anonymous listeners and tasks below can use it as the Context for
	 * toasts, intents and HttpUtil calls.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ClearEditText et_identity_loginview_phone;
	private EditText et_identity_loginview_pass;
	private ImageView iv_identity_loginview_eye;
	/**
	 * True while the password is masked; it starts true, so the first tap on the eye icon reveals
	 * the text.
	 */
	private boolean isHidden = true ;
	private TextView tv_identity_loginview_Loginimmediately;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadang_login);
		mActivity = this;
		initUI();
		initTopBar();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_dadang_login);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.dadanglogin);
	}
	private void initUI() {
		et_identity_loginview_phone = (ClearEditText) findViewById(R.id.et_identity_loginview_phone) ;
		et_identity_loginview_pass = (EditText) findViewById(R.id.et_identity_loginview_pass) ;
		iv_identity_loginview_eye = (ImageView) findViewById(R.id.iv_identity_loginview_eye) ;
		tv_identity_loginview_Loginimmediately = (TextView) findViewById(R.id.tv_identity_loginview_Loginimmediately);
		// The login button is handled by the activity's own onClick, which dispatches on the view
		// id.
		tv_identity_loginview_Loginimmediately.setOnClickListener(this);
		iv_identity_loginview_eye.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When masked, HideReturnsTransformationMethod shows the plain text; otherwise
				// PasswordTransformationMethod masks it again. Each branch also swaps the icon
				// drawable, and the flag flips afterwards so the next tap does the opposite.
				if (isHidden) {
					et_identity_loginview_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
					iv_identity_loginview_eye.setBackgroundResource(R.drawable.ndlzc1_09);
				}else {
					et_identity_loginview_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());  
					iv_identity_loginview_eye.setBackgroundResource(R.drawable.ndlzc_02);
				}
				isHidden = !isHidden ;
				et_identity_loginview_pass.postInvalidate();
				// Moves the selection to the text length, so the cursor sits after the last
				// character once the transformation has changed.
				CharSequence charSequence = et_identity_loginview_pass.getText(); 
	            if (charSequence instanceof Spannable) { 
	                  Spannable spanText = (Spannable) charSequence; 
	                  Selection.setSelection(spanText, charSequence.length());  
	              } 
			}
		});
	}
	
	/**
	 * @param user_name       账户
	 * @param password        密码
	 * 大当登录接口
	 */
	private void UserLogin(String user_name, String password) {
		// The request body carries the typed account and password plus the stored user id under
		// aigo_id.
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("user_name",user_name);
		postValue.put("password",password);
		postValue.put("aigo_id", UserInfoContext.getAigo_ID(mActivity));
		// HttpUtil.postTask receives a NetTask, whose execute returns the raw server reply, and a
		// UiTask, whose execute receives that reply together with any exception.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = MyService.getInstance().newdadangLogin(postValue);
				return result;
			}
		}, new UiTask<String>() {
			public void execute(String jsonData, Exception e) {
				try {
					// When CkxTrans.isNull reports the reply as empty, nothing happens and no
					// toast is shown.
					if (!CkxTrans.isNull(jsonData)) {
						Map result_map = CkxTrans.getMap(jsonData);
						// A "code" of "ok" means success. Otherwise "msg" picks the toast:
						// "nouser" for an unknown user name, "pwderror" for a wrong password, and
						// anything else gets a generic failure. If either key is absent, toString
						// throws, and the catch below shows the server-failure toast.
						if ("ok".equals(result_map.get("code").toString())) {
							Intent intent =new Intent(mActivity,DaDangCenterActivity.class);
							startActivity(intent);
							// The activity finishes after starting the center screen, so pressing
							// back does not return to the login form.
							finish();
						}else if("nouser".equals(result_map.get("msg").toString())){
							Toast.makeText(mActivity, "登录失败:用户名不存在", Toast.LENGTH_SHORT).show();
						}else if("pwderror".equals(result_map.get("msg").toString())){
							Toast.makeText(mActivity, "登录失败:密码错误", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(mActivity, "登录失败", Toast.LENGTH_SHORT).show();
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
		String account ="" ;
		String psw = "";
		switch (v.getId()) {
		case R.id.tv_identity_loginview_Loginimmediately:
			account = et_identity_loginview_phone.getText().toString();
			psw = et_identity_loginview_pass.getText().toString();
			// The account is checked first, so when both fields are empty only the account prompt
			// appears. Only an exactly empty string is rejected; input made of spaces passes
			// through to UserLogin.
			if("".equals(account)){
				Toast.makeText(mActivity, "请输入登录账号！", Toast.LENGTH_SHORT).show();
			}
			else if("".equals(psw)){
				Toast.makeText(mActivity, "请输入密码！", Toast.LENGTH_SHORT).show();
			}
			else{
				UserLogin(account, psw);
			}
			break;
		default:
			break;
		}
	}
	

}
