/*
 * Shows the success screen after a membership application. The back image closes it, and tapping
 * the main layout opens SellerCenterActivity with request code 1.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class ApplyVipSucceedActivity  extends Activity implements OnClickListener{
	Activity mActivity;
	LinearLayout ll_apply_vip_succeed;
	private TopBarManager mTopBarManager;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_vip_succeed);
		mActivity=this;
		initTopBar();
		initUI();
	}

	private void initUI(){
		ll_apply_vip_succeed=(LinearLayout)findViewById(R.id.ll_apply_vip_succeed);
		ll_apply_vip_succeed.setOnClickListener(this);
	}
	private void initTopBar() {
		View view1 = findViewById(R.id.topbar_center_apply_vip);
		mTopBarManager = new TopBarManager(view1, this);
		// The left image is shown and given the back drawable so it can act as the close control.
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);	
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_apply_vip_succeed:
			Intent intent=new Intent(this,SellerCenterActivity.class);
			// Started for a result with request code 1, and this screen stays on the stack beneath
			// the new one.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	

}
