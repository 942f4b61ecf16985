/*
 * Collects a phone number for password recovery, asks the server whether it is known, and on
 * success opens FindPswCodeActivity with that number and closes itself. onCreate inflates the
 * layout, then wires the next button and the top bar back image to this activity's onClick, which
 * routes by view id. The next button reaches authPhone only when the field is non-empty.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.velvarix.activity.R;

import java.util.Map;

/**
 * 找回密码输入手机号界面
 * 
 */
public class FindPswActivity extends Activity implements View.OnClickListener {
	private EditText edit_phone;
	private TextView findpaswnext;
	private Activity mActivity;
	private TopBarManager mTopBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpasw);
		mActivity = this;
		intiUi();
		initTopbar();
	}

	private void intiUi() {
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		findpaswnext = (TextView) findViewById(R.id.findpaswnext);
		findpaswnext.setOnClickListener(this);


	}

	private void initTopbar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("");
		mTopBarManager.setChannelText(R.string.login_btn_findpsw_text);
		mTopBarManager.setLeftImgOnClickListener(this);
	}

	/**
	 * Sends phone to HomeRequstService.authPhonenNum through HttpUtil.postTask and reads the reply
	 * in the UiTask. A code of "fail" picks a toast by msg ("nomobile", "morehits" or anything
	 * else), "ok" forwards to the code screen, and any other code does nothing. An empty reply
	 * shows the server failure toast, and an exception from parsing or a missing key is only
	 * printed.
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
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if (mapJson.get("code").equals("fail")) {
							if (mapJson.get("msg").equals("nomobile")) {
								Toast.makeText(mActivity, "很抱歉，该手机号不存在", Toast.LENGTH_SHORT).show();
							} else if (mapJson.get("msg").equals("morehits")) {
								Toast.makeText(mActivity, "很抱歉您操作过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mActivity, "很抱歉验证失败，请稍后再试", Toast.LENGTH_SHORT).show();
							}
						} else if (mapJson.get("code").equals("ok")) {
							Intent mintent = new Intent(FindPswActivity.this, FindPswCodeActivity.class);
							mintent.putExtra("phone", phone);
							startActivity(mintent);
							// finish removes this screen, so Back from the code screen skips the
							// phone entry.
							finish();
						}
					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_title_left_img:
			finish();
			break;
		case R.id.findpaswnext:

			// Only the exact empty string is rejected; a number made of spaces is still sent as
			// typed.
			if (edit_phone.getText().toString().equals("")) {
				Toast.makeText(mActivity, "请输入您的手机号", Toast.LENGTH_SHORT).show();
			} else {
				authPhone(edit_phone.getText().toString());
			}

			break;

		}
	}

}
