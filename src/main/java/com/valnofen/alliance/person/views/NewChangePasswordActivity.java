/*
 * Checks the old, new and repeated passwords when the send button is tapped. Only if every check
 * passes are they posted with the user id. On an "ok" code the new password is stored locally and
 * the screen closes.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewChangePasswordActivity extends Activity implements
		View.OnClickListener {

	private TopBarManager mTopBarManager;
	Activity mActivity;
	EditText rl_set_oldpassword,rl_set_newpassword,rl_set_querenword;//输入旧密码，新密码，确认
	private String oldpwd;
	/**
	 * New password and its repeat; they are equal whenever the request is sent.
	 */
	String password, pwd;
	TextView tv_changepassword_send;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aset_newchangepassword);
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI() {
		rl_set_oldpassword = (EditText) findViewById(R.id.rl_set_oldpassword);
		rl_set_newpassword = (EditText) findViewById(R.id.rl_set_newpassword);
		rl_set_querenword = (EditText) findViewById(R.id.rl_set_querenword);
		tv_changepassword_send = (TextView) findViewById(R.id.tv_changepassword_send);
		tv_changepassword_send.setOnClickListener(this);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_newchangepassword);
		mTopBarManager = new TopBarManager(view, mActivity); // 初始化顶部栏
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.newchangepassword);
	}
	// 保存密码
	private void SaveNewpassword() {
		oldpwd = rl_set_oldpassword.getText().toString();
		password = rl_set_newpassword.getText().toString();
		pwd = rl_set_querenword.getText().toString();
		
		// Checks run in order and the first failure shows its toast and stops. Length counts
		// characters, so "abc12" (5) is refused and "abc123" passes.
		if (StringUtils.isEmpty(oldpwd)) {
			Toast.makeText(mActivity, "请输入旧密码", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(mActivity, "请输入新密码", Toast.LENGTH_LONG).show();
		} else if (password.length() < 6) {
			Toast.makeText(mActivity, "新密码不能少于6位", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(pwd)) {
			Toast.makeText(mActivity, "请再次输入新密码", Toast.LENGTH_LONG).show();
		} else if (!password.equals(pwd)) {
			Toast.makeText(mActivity, "两次密码输入不一致，请重新输入", Toast.LENGTH_LONG)
					.show();
		} else {
			// All three fields are sent, including the repeated password.
			final Map<String, Object> params = new HashMap<String, Object>();
			params.put("oldpwd", oldpwd);//旧密码
			params.put("password", password);//新密码
			params.put("pwd", pwd);//再次输入新密码

			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return MyService.getInstance().newUserPasswordUpdate(
							UserInfoContext.getAigo_ID(mActivity), params);
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						// A null or empty result shows no toast and leaves the screen open.
						if (!CkxTrans.isNull(result)) {
							Map map = CkxTrans.getMap(result);
							// `+ ""` turns a missing code into "null", which counts as failure.
							if ("ok".equals(map.get("code") + "")) {
									Toast.makeText(mActivity, "修改密码成功",
											Toast.LENGTH_LONG).show();
									// Stores `pwd`, which the equality check above made identical
									// to `password`.
									UserInfoContext.setUserInfoForm(
											mActivity, "password", pwd);
									finish();
							}else{
								Toast.makeText(mActivity, "修改密码失败", Toast.LENGTH_LONG).show();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						// A parse error is reported the same way as a refused change.
						Toast.makeText(mActivity, "修改密码失败", Toast.LENGTH_LONG).show();
					}
				}
			}, true);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_changepassword_send:
				SaveNewpassword();
				break;
		}
	}
}
