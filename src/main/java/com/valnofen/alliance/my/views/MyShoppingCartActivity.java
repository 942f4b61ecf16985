/*
 * Shows the shopping-cart screen with one button that sets result code 1 and closes it, letting
 * the caller react; the top-bar back image and the Back key close it without setting any result,
 * so the caller gets the default cancelled result.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class MyShoppingCartActivity extends Activity implements
		View.OnClickListener {

	private TopBarManager mTopBarManager;
	ImageView myshoppingcartgo;
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_myshoppingcart);
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI() {
		myshoppingcartgo = (ImageView) findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(this);
	}

	private void initTopBar() {
		View topBarView = findViewById(R.id.topbar_myshoppingcart);
		mTopBarManager = new TopBarManager(topBarView, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.myshoppingcart);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myshoppingcartgo:

			Intent intent = new Intent();
			// The caller can tell this exit apart by result code 1.
			mActivity.setResult(1, intent);

			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Back is consumed after closing; every other key returns false without reaching the
	 * superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyShoppingCartActivity.this.finish();
			return true;
		}

		return false;
	}
}
