/*
 * Shows a screen whose top bar has a title and a visible right image. Its left image has a finish
 * listener but is hidden. `initUI` and `onClick` do nothing, so the screen reacts to no input of
 * its own.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class NewGroupActivity extends Activity implements View.OnClickListener {

	private TopBarManager mTopBarManager;
	Activity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_mycircle_newgroup);
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI() {
		
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_newgroup);
		mTopBarManager = new TopBarManager(view, mActivity); // 初始化顶部栏
		// The left image is made invisible before its image and listener are set, so its `finish`
		// action cannot be tapped while it stays hidden.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.newgroup);
	}


	@Override
	public void onClick(View v) {
	}
	

}
