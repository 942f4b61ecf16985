/*
 * Builds the message-centre screen. It inflates the layout, sets up the top bar with a title, a
 * visible right image and a finish handler on the left image, and looks up the list view. No
 * request is made and no adapter is set here.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class MessageCenterActivity extends Activity implements OnClickListener {
	private TopBarManager mTopBarManager;
	Activity mActivity;
	NoScrollListView message_center_noScrollListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_message_center);
		mActivity=this;
		initTopBar();
		initUI();
		
	}
	private void initUI() {
		message_center_noScrollListView = (NoScrollListView) findViewById(R.id.message_center_noScrollListView);
	}

	/**
	 * 初始化TopBar
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_messagecenter);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The left image is made invisible but still receives a finish listener. Whether taps
		// reach it depends on TopBarManager.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.messagecenter);
	}
	/**
	 * No view in this class registers the activity as its click listener.
	 */
	@Override
	public void onClick(View v) {
		
	}

	

}
