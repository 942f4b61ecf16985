/*
 * Shows the add-bank-card screen. onCreate inflates the layout and keeps the activity in
 * mActivity. It then builds the top bar, with a back image that finishes the screen and a title,
 * and looks up the name, number and phone rows and the next button. Tapping next opens
 * BankCardCodeActivity for a result with request code 1.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class AddBankCardActivity extends Activity implements OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;

	LinearLayout ll_addbankcard_name;
	LinearLayout ll_addbankcard_number;
	LinearLayout ll_addbankcard_phone;
	TextView tv_addbankcard_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_addbankcard);
		// Must be set before initTopBar, which hands mActivity to TopBarManager.
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI() {
		ll_addbankcard_name = (LinearLayout) findViewById(R.id.ll_addbankcard_name);
		ll_addbankcard_number = (LinearLayout) findViewById(R.id.ll_addbankcard_number);
		ll_addbankcard_number.setOnClickListener(this);
		ll_addbankcard_phone = (LinearLayout) findViewById(R.id.ll_addbankcard_phone);
		ll_addbankcard_phone.setOnClickListener(this);
		tv_addbankcard_next = (TextView) findViewById(R.id.tv_addbankcard_next);
		tv_addbankcard_next.setOnClickListener(this);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_addbankcard);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.addbankcard);

	}

	@Override
	public void onClick(View v) {
		// Only the next button has a case; taps on the number and phone rows, which also report
		// here, reach default and do nothing.
		switch (v.getId()) {
		case R.id.tv_addbankcard_next:
			Intent intent = new Intent(this, BankCardCodeActivity.class);
			// Request code 1 tags this launch for any result delivered back to the activity.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

}
