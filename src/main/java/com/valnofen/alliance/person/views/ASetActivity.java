/*
 * Settings screen. onCreate sets the layout, builds the top bar and then wires the rows. The
 * update row runs an UpdateManager built over the app cache path for the current user's ID. The
 * address and password rows go through the activity's own onClick, and the cache row opens a
 * notice dialog. The logout text opens a confirmation dialog; confirming clears the stored login
 * fields, sets three refresh flags, logs out of the chat service, and returns to MainActivity
 * before finishing.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.UpdateManager;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;
import com.easemob.chat.EMChatManager;

public class ASetActivity extends Activity implements OnClickListener{
	private TopBarManager mTopBarManager;
	/**
	 * This is the same object as this, kept so that the anonymous listeners can pass the activity
	 * as a context.
	 */
	Activity mActivity;
	LinearLayout ll_aset_update,ll_aset_address,ll_aset_cache;
	RelativeLayout rl_aset_password;
	TextView tv_aset_out;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aset);
		mActivity = this;
		// initTopBar and initUI both look up views, so they must run after setContentView.
		initTopBar();
		initUI();
	}
	private void initUI() {
		ll_aset_update = (LinearLayout) findViewById(R.id.ll_aset_update);
		ll_aset_update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new UpdateManager is built on every tap, with the cache directory from
				// AppContext as its second argument and the user's ID passed to update.
				UpdateManager manager_update = new UpdateManager(mActivity, AppContext.getCachePath(getApplicationContext()).toString());
				manager_update.update(UserInfoContext.getAigo_ID(mActivity));
			}
		});
		ll_aset_address = (LinearLayout) findViewById(R.id.ll_aset_address);
		// These two rows share the activity's onClick, which tells them apart by view id.
		ll_aset_address.setOnClickListener(this);
		rl_aset_password = (RelativeLayout) findViewById(R.id.rl_aset_password);
		rl_aset_password.setOnClickListener(this);
		ll_aset_cache = (LinearLayout) findViewById(R.id.ll_aset_cache);
		ll_aset_cache.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		tv_aset_out = (TextView) findViewById(R.id.tv_aset_out);
		tv_aset_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogone();
			}
			// This helper is declared inside the anonymous listener, so only this listener can
			// call it; each tap builds a new dialog.
			private void showDialogone() {
				final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.aaigo_activity_aset_noticeone, null);
				TextView notice_aset_one = (TextView) layout.findViewById(R.id.notice_aset_one);
				// notice_aset_one only closes the dialog; notice_aset_two closes it and logs out.
				notice_aset_one.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView notice_aset_two = (TextView) layout.findViewById(R.id.notice_aset_two);
				notice_aset_two.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Login state is cleared before the chat logout and the navigation:
						// remember-password is set off, aigo_id and userId are emptied, and
						// refresh_home, refresh_meida and refresh_my are set to true.
						UserInfoContext.setUserInfoForm(mActivity, "IsRememberPsw", false);
						UserInfoContext.setUserInfoForm(mActivity, "aigo_id", "");
						UserInfoContext.setUserInfoForm(mActivity, "userId", "");
						UserInfoContext.setUserInfoForm(mActivity, "refresh_home", true);
						UserInfoContext.setUserInfoForm(mActivity, "refresh_meida", true);
						UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
						EMChatManager.getInstance().logout();
						//返回首页
						Intent intent1 = new Intent(mActivity, MainActivity.class);
						// isGo is passed to MainActivity as 1, and finish() then removes this
						// settings screen so back does not return to it.
						intent1.putExtra("isGo", 1);
						startActivity(intent1);
						finish();
					}
				});
				dialog.setContentView(layout);
				dialog.show();
			}
		});
	}
	//加载dialog
	private void showDialog() {
		// Each call inflates a fresh dialog from the notice layout; tapping notice_aset dismisses
		// it.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.aaigo_activity_aset_notice, null);
		TextView notice_aset = (TextView) layout.findViewById(R.id.notice_aset);
		notice_aset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView notice_aset_three = (TextView) layout.findViewById(R.id.notice_aset_three);
		notice_aset_three.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	private void initTopBar() {
		// TopBarManager wraps the included top bar view; its left image is given a drawable and
		// closes this screen, and the title comes from R.string.aset.
		View mTopbarAset = findViewById(R.id.topbar_aset);
		mTopBarManager = new TopBarManager(mTopbarAset, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.aset);
	}

	@Override
	public void onClick(View v) {
		// Only the address and password rows are routed here, so the default branch does nothing.
		switch (v.getId()) {
		case R.id.ll_aset_address://地址管理
			Intent intent = new Intent(this, CollectAddressActivity.class);//收货地址
			startActivity(intent);
			break;
		case R.id.rl_aset_password://修改密码
			Intent intent1 = new Intent(this, NewChangePasswordActivity.class);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}
}
