/*
 * Screen where the signed-in user changes their password. The confirm button runs local checks on
 * the three fields. Only when all of them pass does it post the old, new and confirmed passwords
 * to the server through HttpUtil.postTask, with the call in a NetTask and the reply handled in a
 * UiTask. On an ok reply the new password is written into the stored user info and the screen
 * closes. The top bar's back image also just closes it.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ChangePasswordActivity extends Activity implements OnClickListener{
	private TopBarManager mTopBarManager;
	Activity mActivity;

	/**
	 * The old, new and confirm-new inputs, plus the confirm label whose click starts the save;
	 * initUI binds all four and sets the activity as the label's listener.
	 */
	EditText rl_set_oldpassword, rl_set_newpassword, rl_set_querenpassword;
	TextView rl_set_quedxg;
	/**
	 * 新密码 将数据传递给接口
	 */
	private String oldpwd; //旧密码
	String password; //新密码
	String pwd; //确认新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_set_changepassword);
		mActivity = this;
		initUI();
		initTopBar();
	}

	private void initUI() {
		rl_set_oldpassword = (EditText) findViewById(R.id.rl_set_oldpassword);
		rl_set_newpassword = (EditText) findViewById(R.id.rl_set_newpassword);
		rl_set_querenpassword = (EditText) findViewById(R.id.rl_set_querenpassword);
		rl_set_quedxg = (TextView) findViewById(R.id.rl_set_quedxg);
		rl_set_quedxg.setOnClickListener(this);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with one toast per click: old
	 * empty, new empty, new too short, confirm empty, then mismatch.
	 */
	private void SaveNewpassword() {
		oldpwd = rl_set_oldpassword.getText().toString();
		password = rl_set_newpassword.getText().toString();
		pwd = rl_set_querenpassword.getText().toString();
		if (StringUtils.isEmpty(oldpwd)) {
			Toast.makeText(mActivity, "请输入旧密码", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(mActivity, "请输入新密码", Toast.LENGTH_LONG).show();
		} else if (password.length() < 6) {
			// The length check counts characters, so a five-character entry is rejected while a
			// six-character one passes.
			Toast.makeText(mActivity, "新密码不能少于6位", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(pwd)) {
			Toast.makeText(mActivity, "请再次输入新密码", Toast.LENGTH_LONG).show();
		} else if (!password.equals(pwd)) {
			Toast.makeText(mActivity, "两次密码输入不一致，请重新输入",
					Toast.LENGTH_LONG).show();
		} else {
			// This branch is reached only when password equals pwd, so the password and pwd
			// entries carry the same value.
			final Map<String,Object> params = new HashMap<String,Object>();
			params.put("oldpwd", oldpwd);
			params.put("password", password);
			params.put("pwd", pwd);			
			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

				@Override
				public String execute() throws Exception {
					// The user id is read from the stored user info at call time, and the returned
					// string is handed to the UiTask below as result.
					return MyService.getInstance().newUserPasswordUpdate(UserInfoContext.getAigo_ID(mActivity),params);
				}
			}, new HttpUtil.UiTask<String>() {

				@Override
				public void execute(String result,Exception e) {

					try {
						// A null or empty reply falls through with no toast, while a parse error
						// lands in the catch and reports failure.
						if(!CkxTrans.isNull(result)){
							Map map = CkxTrans.getMap(result);
							// Appending an empty string turns a missing code into the text null,
							// which takes the failure branch; only the exact code ok counts as
							// success.
							if("ok".equals(map.get("code")+"")){
								Toast.makeText(mActivity, "修改密码成功", Toast.LENGTH_LONG).show();
								// Saves the confirmed value, which equals the new password here,
								// before the screen closes.
								UserInfoContext.setUserInfoForm(mActivity, "password", pwd);
								finish();
							}else{
								Toast.makeText(mActivity, "修改密码失败", Toast.LENGTH_LONG).show();
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						Toast.makeText(mActivity, "修改密码失败", Toast.LENGTH_LONG).show();
					}
				}
			},true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_set_quedxg:
			SaveNewpassword();
			break;
		}
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_changepassword);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.mychangepassword);
	}

}
