/*
 * Shows the same profile layout filled with the head image, user name and mobile number that the
 * starting Intent carries as the extras icon, user_name and mobile. onCreate reads those extras
 * before initUI, because initUI writes them straight into the views and the image loader. The top
 * bar gets a back image that closes the activity. Clicks on the rows open the user-name,
 * head-image or phone editor, or a gender dialog, through the one onClick switch.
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

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class MyMessageActivity extends Activity implements OnClickListener {
	RelativeLayout rl_mymessage_tx;
	RelativeLayout rl_mymessage_yhm;
	RelativeLayout rl_mymessage_xb;
	RelativeLayout rl_mymessage_sjh;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ImageLoaderManager mImageLoader;
	private Dialog dialog;
	TextView rl_mymessage_sy;
	TextView rl_mymessage_vip;
	TextView rl_mymessage_sj;
	private CircleImageView my_img_touxiang;
	private String icon;
	private String user_name;
	private TextView textView3;
	private String mobile;
	private TextView tv_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tabbar_my_head_mymessage);
		mActivity = this;
		// Created before initUI, which uses it to load the head image.
		mImageLoader = new ImageLoaderManager(mActivity);
		Intent intent = this.getIntent();
		// Each extra is null when the Intent lacks it, and that value flows into the views
		// unchanged.
		icon = intent.getStringExtra("icon");
		user_name = intent.getStringExtra("user_name");
		mobile = intent.getStringExtra("mobile");
		initUI();
		initTopBar();
	}

	private void initTopBar() {
		View view = (View) findViewById(R.id.topbar_head_mymessage);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE rather than GONE keeps the right image's space in the bar's layout.
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.headmymessage);
	}

	private void initUI() {
		my_img_touxiang = (CircleImageView) findViewById(R.id.my_img_touxiang);
		mImageLoader.setViewImage(my_img_touxiang, icon, R.drawable.img_default);
		rl_mymessage_tx = (RelativeLayout) findViewById(R.id.rl_mymessage_tx);
		rl_mymessage_tx.setOnClickListener(this);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView3.setText(user_name);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_mobile.setText(mobile);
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
	 * A new Dialog replaces the field on every call.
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
		switch (v.getId()) {
		case R.id.rl_mymessage_yhm:
			Intent intent1 = new Intent(this, ModificationUserNameActivity.class);
			startActivity(intent1);
			// The username editor is started and this screen finished, so returning from the
			// editor does not land back here; the phone editor below leaves this screen open.
			this.finish();
			break;
		case R.id.rl_mymessage_tx:
			Intent intent = new Intent(this, ModificationHeadActivity.class);
			// Forwards the current icon value so the head editor receives the same extra this
			// screen was started with.
			intent.putExtra("icon", icon);
			startActivity(intent);
			this.finish();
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
