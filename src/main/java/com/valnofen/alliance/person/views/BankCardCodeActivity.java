/*
 * Bank card binding screen: it inflates its layout and configures the top bar with a finishing
 * left image and the R.string.bankcardcode title.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

/**银行卡绑定界面**/
public class BankCardCodeActivity extends Activity implements OnClickListener {
	
	private TopBarManager mTopBarManager;
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_bankcardcode);
		// Assigned before initTopBar so TopBarManager is given this activity and not null.
		mActivity = this;
		initTopBar();
		initUI();
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {}

	/**
	 * 初始化标题栏
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_bankcardcode);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The left image is hidden but keeps its layout space, and a listener that calls finish is
		// still attached to it.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.bankcardcode);
	}
	
	@Override
	public void onClick(View v) {
	}

}
