/*
 * Shows a profile screen whose rows open editors for the user name, head image and phone number,
 * or a gender-choice dialog. onCreate sets the layout first, then initUI looks up the rows and
 * registers this activity as their click listener, then initTopBar configures the title bar; both
 * lookups need the layout already set. Every click goes through the one onClick switch, which
 * dispatches on view id.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class MyInfoActivity extends Activity implements OnClickListener {
	RelativeLayout rl_mymessage_tx;
	RelativeLayout rl_mymessage_yhm;
	RelativeLayout rl_mymessage_xb;
	RelativeLayout rl_mymessage_sjh;
	/**
	 * Set once in onCreate so the dialog code can pass this activity as the dialog's context.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private Dialog dialog;
	TextView rl_mymessage_sy;
	TextView rl_mymessage_vip;
	TextView rl_mymessage_sj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tabbar_my_head_mymessage);
		mActivity = this;
		initUI();
		initTopBar();
	}

	private void initTopBar() {
		View view = (View) findViewById(R.id.topbar_head_mymessage);
		mTopBarManager = new TopBarManager(view, this);
		// Both top-bar images are hidden, so the bar offers no back button on this screen.
		mTopBarManager.setLeftImgVisibile(View.GONE);
		mTopBarManager.setRightImgVisibile(View.GONE);
		mTopBarManager.setChannelText(R.string.headmymessage);
	}

	private void initUI() {
		rl_mymessage_tx = (RelativeLayout) findViewById(R.id.rl_mymessage_tx);
		rl_mymessage_tx.setOnClickListener(this);
		rl_mymessage_yhm = (RelativeLayout) findViewById(R.id.rl_mymessage_yhm);
		rl_mymessage_yhm.setOnClickListener(this);
		rl_mymessage_xb = (RelativeLayout) findViewById(R.id.rl_mymessage_xb);
		rl_mymessage_xb.setOnClickListener(this);
		rl_mymessage_sjh = (RelativeLayout) findViewById(R.id.rl_mymessage_sjh);
		rl_mymessage_sjh.setOnClickListener(this);
		rl_mymessage_sy = (TextView) findViewById(R.id.rl_mymessage_sy);
		rl_mymessage_sy.setOnClickListener(this);
		rl_mymessage_vip = (TextView) findViewById(R.id.rl_mymessage_vip);
		rl_mymessage_vip.setOnClickListener(this);
		rl_mymessage_sj = (TextView) findViewById(R.id.rl_mymessage_sj);
		rl_mymessage_sj.setOnClickListener(this);
	}

	/**
	 * Builds a fresh Dialog on each call and overwrites the field, so only the latest dialog stays
	 * referenced; the gender layout is inflated with no parent and handed to the dialog.
	 */
	private void RadarFriendsDialog() {
		dialog = new Dialog(mActivity, R.style.myDialogTheme);

		View layout = getLayoutInflater().inflate(
				R.layout.activity_tabbar_my_head_mymessage_gender, null);

		dialog.setContentView(layout);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only four ids have cases; clicks from the three text views registered in initUI match
		// none and do nothing.
		switch (v.getId()) {
		case R.id.rl_mymessage_yhm:
			Intent intent1 = new Intent(this, ModificationUserNameActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_mymessage_tx:
			Intent intent = new Intent(this, ModificationHeadActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_mymessage_xb:
			RadarFriendsDialog();
			break;
		case R.id.rl_mymessage_sjh:
			Intent intent2 = new Intent(this, ModificationPhoneActivity.class);
			startActivity(intent2);
			break;
		}
	}
}
