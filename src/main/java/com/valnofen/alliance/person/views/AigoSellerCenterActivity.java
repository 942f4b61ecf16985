/*
 * Seller hub screen with two tappable rows: the entry row only shows a "not open yet" toast, and
 * the management row starts SellerCenterActivity. onCreate stores the activity before building the
 * top bar. The top bar's left image closes the screen, and its title is set as literal text in
 * white.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valnofen.alliance.my.views.SellerCenterActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

/**爱国商家中心**/
public class AigoSellerCenterActivity extends Activity implements OnClickListener {
	private TopBarManager mTopBarManager;
	Activity mActivity;
	LinearLayout ll_seller_center_sjrz;//商家入驻，暂缺功能
	LinearLayout ll_seller_center_sjgl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_seller_center);
		// Set before initTopBar, which hands mActivity to TopBarManager.
		mActivity = this;
		initTopBar();
		initUI();
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		ll_seller_center_sjrz = (LinearLayout) findViewById(R.id.ll_seller_center_sjrz);
		ll_seller_center_sjrz.setOnClickListener(this);
		ll_seller_center_sjgl = (LinearLayout) findViewById(R.id.ll_seller_center_sjgl);
		ll_seller_center_sjgl.setOnClickListener(this);
	}

	/**
	 * 标题栏初始化
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_seller_center);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nfhj_02);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		// Here the title is a string literal rather than a resource id, and its color is given as
		// a hex string.
		mTopBarManager.setChannelText("商家中心");
		mTopBarManager.setChannelTextColor("#FFFFFF");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_seller_center_sjrz://商家入驻
			Toast.makeText(mActivity, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_seller_center_sjgl://商家管理
			// Started with a plain startActivity, so this screen stays on the back stack beneath
			// seller management.
			Intent intent1 = new Intent(this,SellerCenterActivity.class);//我要卖宝贝开启商家管理
			startActivity(intent1);
			
			break;
		default:
			break;
		}

	}

}
