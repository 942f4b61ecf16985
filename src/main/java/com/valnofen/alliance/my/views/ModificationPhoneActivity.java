/*
 * Shows the phone-change layout under a top bar that has only a title. initUI sets nothing up, and
 * onClick's switch has only a default branch, so a click on any view does nothing.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class ModificationPhoneActivity extends Activity implements View.OnClickListener{
    Activity mActivity;
    private TopBarManager mTopBarManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_head_mymessage_modificationphone);
		initUI();
		initTopBar();
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_head_mymessage_modificationphone);
		mTopBarManager = new TopBarManager(view, this);
		// With both top-bar images GONE, the bar offers no back control.
		mTopBarManager.setLeftImgVisibile(View.GONE);
		mTopBarManager.setRightImgVisibile(View.GONE);
		mTopBarManager.setChannelText(R.string.modificationphone);
	}
	
	private void initUI(){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}		
	}

}
