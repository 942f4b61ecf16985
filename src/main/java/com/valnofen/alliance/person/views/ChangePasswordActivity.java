/*
 * First step of changing the login password: it shows a phone input and a send button, and the
 * button opens NewChangePasswordActivity. The top bar gets a hidden left image wired to finish the
 * activity and the R.string.changepassword title.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

/**更改登陆密码界面**/
public class ChangePasswordActivity extends Activity implements OnClickListener {
	
	private TopBarManager mTopBarManager;
	Activity mActivity;
	EditText et_changepassword_phone;
	TextView tv_changepassword_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aset_changepassword);
		// Set before initTopBar because TopBarManager is constructed with mActivity.
		mActivity = this;
		initTopBar();
		initUI();
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		et_changepassword_phone = (EditText) findViewById(R.id.et_changepassword_phone);
		
		tv_changepassword_send = (TextView) findViewById(R.id.tv_changepassword_send);
		// The activity itself is the click listener, so taps on the send button arrive in onClick
		// below.
		tv_changepassword_send.setOnClickListener(this);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_changepassword);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.changepassword);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changepassword_send://点击跳转修改登录密码界面
			Intent intent = new Intent(this, NewChangePasswordActivity.class);
			// Launched for a result with request code 1; the switch has no default branch, so
			// clicks from any other view are ignored.
			startActivityForResult(intent, 1);
			break;

		}
	}

}
