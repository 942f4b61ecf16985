/*
 * Shows the address-editing screen, whose only working behaviour is the top bar: initTopBar hides
 * the left image and makes the right image open SetActivity. The layout must be set before
 * initTopBar, because initTopBar looks up the top-bar view by id inside that layout.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class CompileAddAddressActivity extends Activity implements View.OnClickListener{

	Activity mActivity;
	private TopBarManager mTopBarManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_set_compileaddaddress);

		initUI();
		initTopBar();
	}
	
	ImageView addressnewdz;
	
	private void initUI() {
	}
	


	@Override
	public void onClick(View v) {
		
	
		
	}


	/**
	 * Wraps the included top-bar view in a TopBarManager, which then drives its images, title and
	 * click handlers; the title comes from a string resource.
	 */
	private void initTopBar() {
		View view = (View) findViewById(R.id.topbar_compileaddaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setRightImgBg(R.drawable.compileaddress);
		mTopBarManager.setRightImgOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CompileAddAddressActivity.this,SetActivity.class);
				startActivity(intent);
			}
		});
		mTopBarManager.setChannelText(R.string.compileaddaddress);
	}

}
