/*
 * Shows the VVIP application layout under a top bar whose back image closes the screen; isEdit
 * picks the title and right-side controls, and with isEdit false the title is centerapplyvvip and
 * the right image is hidden.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class ApplyVVipActivity extends Activity implements OnClickListener{
	Activity mActivity;
	
	private TopBarManager mTopBarManager;
	
	/**
	 * initTopBar reads this during onCreate, before anything in the shown code could change it, so
	 * the false branch is the one taken.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_vvip);
		mActivity = this;
		
		initTopBar();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_center_apply_vvip);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplyVVipActivity.this.finish();
			}
		});
		// The edit branch sets the centerup title, passes 0 as the right text and attaches a
		// right-text listener that does nothing.
		if (isEdit) {
			mTopBarManager.setChannelText(R.string.centerup);
			mTopBarManager.setRightTvText(0);
			mTopBarManager.setRightTvOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}
			});
		} else {
			mTopBarManager.setChannelText(R.string.centerapplyvvip);
			mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		
	}
}
