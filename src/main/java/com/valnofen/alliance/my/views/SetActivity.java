/*
 * Settings screen with four rows: addresses, password change, version update and logout. onCreate
 * sets up a top bar with a back button, then registers this activity as the click listener of each
 * row, so every row tap goes through onClick's switch on view id. Logout asks for confirmation
 * first. It then clears the stored login values, sets the refresh flags, logs out of the chat SDK
 * and returns to MainActivity.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.UpdateManager;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;
import com.easemob.chat.EMChatManager;

public class SetActivity extends Activity implements OnClickListener {
	private TopBarManager mTopBarManager;
	Activity mActivity;
	RelativeLayout ll_my_set_shdz, ll_my_set_xgmm, ll_my_set_bbgx,
			ll_my_set_tczh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_set);
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI() {
		ll_my_set_shdz = (RelativeLayout) findViewById(R.id.ll_my_set_shdz);
		ll_my_set_shdz.setOnClickListener(this);

		ll_my_set_xgmm = (RelativeLayout) findViewById(R.id.ll_my_set_xgmm);
		ll_my_set_xgmm.setOnClickListener(this);

		ll_my_set_bbgx = (RelativeLayout) findViewById(R.id.ll_my_set_bbgx);
		ll_my_set_bbgx.setOnClickListener(this);
		
		ll_my_set_tczh = (RelativeLayout) findViewById(R.id.ll_my_set_tczh);
		ll_my_set_tczh.setOnClickListener(this);
	}

	private void initTopBar() {
		View topBarView = findViewById(R.id.topbar_myset);
		mTopBarManager = new TopBarManager(topBarView, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.myset);
	}

	/**
	 * 检查版本更新
	 */
	private void checkUpdate() {
		// Builds an updater on the app cache path and passes an empty string. The version row in
		// onClick passes the user's aigo id instead.
		UpdateManager manager = new UpdateManager(mActivity,
				AppContext.getCachePath(getApplicationContext()).toString());
		manager.update("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_set_shdz:
			Intent intent_shdz = new Intent(SetActivity.this,
					CollectAddressActivity.class);
			// Marks this launch with type "1" for CollectAddressActivity.
			intent_shdz.putExtra("type", "1");
			startActivity(intent_shdz);
			break;
		case R.id.ll_my_set_xgmm:
			Intent intent_xgmm = new Intent(SetActivity.this,
					ChangePasswordActivity.class);
			startActivity(intent_xgmm);
			break;
		case R.id.ll_my_set_bbgx:
			UpdateManager manager = new UpdateManager(mActivity,
					AppContext.getCachePath(getApplicationContext()).toString());
			// Same updater setup as checkUpdate, but with the logged-in user's aigo id.
			manager.update(UserInfoContext.getAigo_ID(mActivity));
			break;
		case R.id.ll_my_set_tczh:
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setMessage("确定要注销吗?");
			builder.setTitle("提示");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is dismissed first. Then remember-password is turned off,
							// both ids are blanked, and three refresh flags are set to true.
							dialog.dismiss();
							// 删除用户信息
							UserInfoContext.setUserInfoForm(mActivity,
									"IsRememberPsw", false);
							UserInfoContext.setUserInfoForm(mActivity,
									"aigo_id", "");
							UserInfoContext.setUserInfoForm(mActivity, "userId",
									"");
							UserInfoContext.setUserInfoForm(mActivity,
									"refresh_home", true);
							UserInfoContext.setUserInfoForm(mActivity,
									"refresh_meida", true);
							UserInfoContext.setUserInfoForm(mActivity,
									"refresh_my", true);
							// 注销环信
							EMChatManager.getInstance().logout();
							Intent intent = new Intent(mActivity,
									MainActivity.class);
							// isGo 1 goes to MainActivity. finish() then removes this settings
							// screen from the back stack.
							intent.putExtra("isGo", 1);
							startActivity(intent);
							finish();
						}
					});
			// Cancel only closes the dialog and changes nothing that is stored.
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}
}
