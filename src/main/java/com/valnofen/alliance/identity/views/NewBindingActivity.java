/*
 * Shows the account-binding form: onCreate inflates the layout, sets up the title bar, then looks
 * up the input fields and icons. The title bar shows only a back icon that closes the screen, and
 * the eyes label is registered with the activity's own click handler.
 */
package com.valnofen.alliance.identity.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

/*********************************************************************************
 * NewBindingActivity界面，账号绑定
 * 
 **********************************************************************************/
public class NewBindingActivity extends Activity implements View.OnClickListener{
	/**
	 * Holds this activity so the title bar helper and listeners can use it as their Activity; it
	 * is set in onCreate before initTopBar runs.
	 */
	Activity mActivity;
	EditText et_identity_bindingview_phone,
	et_identity_bindingview_importcode,

	et_identity_bindingview_securitycode;
	ImageView iv_identity_bindingview_remover,
	iv_identity_bindingview_code,
	iv_identity_bindingview_eyes;
	TextView tv_identity_bindingview_eyes;
	private TopBarManager mTopBarManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_identity_bindingview);
		
		mActivity = this;
		// mActivity must already be set here, because initTopBar passes it to TopBarManager.
		initTopBar();
		initUI();

	}
	
	private void initUI() {
		et_identity_bindingview_phone = (EditText) findViewById(R.id.et_identity_bindingview_phone);
		iv_identity_bindingview_remover = (ImageView) findViewById(R.id.iv_identity_bindingview_remover);
		
		et_identity_bindingview_importcode = (EditText) findViewById(R.id.et_identity_bindingview_importcode);
		iv_identity_bindingview_code = (ImageView) findViewById(R.id.iv_identity_bindingview_code);
		
		et_identity_bindingview_securitycode = (EditText) findViewById(R.id.et_identity_bindingview_securitycode);
		iv_identity_bindingview_eyes = (ImageView) findViewById(R.id.iv_identity_bindingview_eyes);
		
		tv_identity_bindingview_eyes = (TextView) findViewById(R.id.tv_identity_bindingview_eyes);
		tv_identity_bindingview_eyes.setOnClickListener(this);
		
	}

	/** 初始化标题条 */
	private void initTopBar() {
		// The manager works on the view found under topbar_binding rather than on the whole
		// window.
		View mainView = findViewById(R.id.topbar_binding);
		mTopBarManager = new TopBarManager(mainView, mActivity);
		// Both icons are hidden first; the left one is shown again below with the back drawable,
		// so only the right icon stays hidden.
		mTopBarManager.setLeftImgVisibile(View.GONE);
		mTopBarManager.setRightImgVisibile(View.GONE);
		mTopBarManager.setChannelText(R.string.binding);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.ndlzc_06);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewBindingActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
	}

	
}
