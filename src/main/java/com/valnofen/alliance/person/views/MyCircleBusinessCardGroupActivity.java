/*
 * Sets up the top bar of the business-card group screen: the left image closes the activity, and
 * the right image opens NewGroupActivity for a result. Both images are made invisible right after
 * the layout is set, before their backgrounds and listeners are attached.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class MyCircleBusinessCardGroupActivity extends Activity implements OnClickListener{

	private TopBarManager mTopBarManager;
	Activity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_mycircle_businesscardgroup);
		mActivity = this;
		
		initTopBar();
		
		initUI();
	}
	
	private void initUI(){
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_businesscardgroup);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(TextView.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTopBarManager.setRightImgVisibile(TextView.INVISIBLE);
		mTopBarManager.setRightImgBg(R.drawable.nzjh_01);
		mTopBarManager.setRightImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCircleBusinessCardGroupActivity.this, NewGroupActivity.class);
				// Request code 1 identifies the new-group screen's result when it returns to this
				// activity.
				startActivityForResult(intent, 1);
			}
		});
		
		// The title comes from the businesscardgroup string resource.
		mTopBarManager.setChannelText(R.string.businesscardgroup);
	}
	
	


	@Override
	public void onClick(View v) {
		
	}
	
}
