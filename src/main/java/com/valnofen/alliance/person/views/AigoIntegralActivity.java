/*
 * Shows the user's points screen from data handed in by the caller. onCreate reads the points,
 * icon and user_name string extras. initUI then loads the avatar through ImageLoaderManager, with
 * img_default as the fallback, and fills the name and points texts. The detail text opens
 * PersonDetailPointAMoneyActivity with stype 0, and the pay text opens IntegralTopActivity for a
 * result with request code 1.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

/**
 * 爱购积分
 */
public class AigoIntegralActivity extends Activity implements OnClickListener {

	private TopBarManager mTopBarManager;
	Activity mActivity;
	private ImageLoaderManager manger;
	TextView tv_aigointegral_name;
	TextView tv_aigointegral_nmuber;
	TextView tv_aigointegral_detail;
	TextView tv_aigointegral_pay;
	CircleImageView aigointegral_img_touxiang;
	private String points;
	private String icon;
	private String user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aigointegral);
		mActivity = this;
		// Created before initUI, which calls setViewImage on it.
		manger = new ImageLoaderManager(mActivity);
		
		Intent intent = getIntent();
		// getStringExtra returns null for an absent extra; the values are read here because initUI
		// uses them right away.
		points = intent.getStringExtra("points");
		icon = intent.getStringExtra("icon");
		user_name = intent.getStringExtra("user_name");
		initTopBar();
		initUI();
	}

	private void initUI() {
		aigointegral_img_touxiang = (CircleImageView) findViewById(R.id.aigointegral_img_touxiang);
		manger.setViewImage(aigointegral_img_touxiang, icon,
				R.drawable.img_default);
		tv_aigointegral_name = (TextView) findViewById(R.id.tv_aigointegral_name);
		tv_aigointegral_nmuber = (TextView) findViewById(R.id.tv_aigointegral_nmuber);
		tv_aigointegral_detail = (TextView) findViewById(R.id.tv_aigointegral_detail);
		tv_aigointegral_detail.setOnClickListener(this);
		tv_aigointegral_pay = (TextView) findViewById(R.id.tv_aigointegral_pay);
		tv_aigointegral_pay.setOnClickListener(this);

		tv_aigointegral_name.setText(user_name);
		tv_aigointegral_nmuber.setText(points);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_aigointegral);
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
		mTopBarManager.setChannelText(R.string.aigointegral);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The braces give this case its own scope, so the next case can declare another variable
		// named intent.
		case R.id.tv_aigointegral_detail: {
			Intent intent = new Intent(this,
					PersonDetailPointAMoneyActivity.class);
			// stype 0 is sent from this screen; the money screen sends 1 to the same activity.
			intent.putExtra("stype", 0);
			startActivity(intent);
		}
			break;
		case R.id.tv_aigointegral_pay:

			Intent intent = new Intent(this, IntegralTopActivity.class);
			// Request code 1, the same code the money screen uses for its top-up launch.
			startActivityForResult(intent, 1);
			break;
		}
	}

}
