/*
 * Shows the partner center screen with a top bar and two rows. The top bar's left image finishes
 * the screen, and its right text opens RecommendCooperateActivity. The first row only shows a
 * short not-yet-open toast, while the second opens DaDangLoginActivity. Both launches use plain
 * startActivity, so nothing is returned here.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

/**
 * 
 * 搭档中心
 */
public class AigoDadangCenterActivity extends Activity implements
		OnClickListener {

	private TopBarManager mTopBarManager;
	Activity mActivity;
	LinearLayout ll_seller_center_sjrz;
	LinearLayout ll_seller_center_sjgl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadangcenter);
		// Assigned before initTopBar and initUI so that TopBarManager and the toast receive a
		// non-null context.
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI() {
		ll_seller_center_sjrz = (LinearLayout) findViewById(R.id.ll_seller_center_sjrz);
		ll_seller_center_sjrz.setOnClickListener(this);

		ll_seller_center_sjgl = (LinearLayout) findViewById(R.id.ll_seller_center_sjgl);
		ll_seller_center_sjgl.setOnClickListener(this);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_seller_center);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nfhj_02);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightTvText("推荐搭档");
		mTopBarManager.setRightTvTextSize(16);
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inside the anonymous listener, plain this would be the listener, so the outer
				// activity is named explicitly as the Intent context.
				Intent intent = new Intent(AigoDadangCenterActivity.this,
						RecommendCooperateActivity.class);
				startActivity(intent);
			}
		});
		mTopBarManager.setChannelText("搭档中心");
		mTopBarManager.setChannelTextColor("#FFFFFF");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This row has no screen yet, so tapping it only shows the toast.
		case R.id.ll_seller_center_sjrz:

			Toast.makeText(mActivity, "暂未开放，敬请期待",
					Toast.LENGTH_SHORT).show();

			break;
		case R.id.ll_seller_center_sjgl:
			Intent intent = new Intent(AigoDadangCenterActivity.this,DaDangLoginActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
