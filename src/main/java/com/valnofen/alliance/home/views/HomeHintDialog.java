/*
 * Shows a small dialog-styled screen whose title and two button labels come from the "hintCon",
 * "btn1" and "btn2" intent extras. Tapping the left button finishes with result code 1 and the
 * right one with result code 2, so the caller tells the two choices apart in onActivityResult.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velvarix.activity.R;

public class HomeHintDialog extends Activity implements View.OnClickListener {
	private TextView dialogTitle, leftBtn, rightBtn;
	private String btn1, btn2, hintCon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_dialog);
		Intent mintent = getIntent();
		hintCon = mintent.getStringExtra("hintCon");
		btn1 = mintent.getStringExtra("btn1");
		btn2 = mintent.getStringExtra("btn2");
		initUI();
	}

	private void initUI() {
		dialogTitle = (TextView) findViewById(R.id.dialog_title);
		dialogTitle.setText(hintCon);
		dialogTitle.setOnClickListener(this);
		leftBtn = (TextView) findViewById(R.id.btn_left);
		leftBtn.setText(btn1);
		leftBtn.setOnClickListener(this);
		rightBtn = (TextView) findViewById(R.id.btn_right);
		rightBtn.setText(btn2);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The title also has this listener, but its id matches no case, so tapping the title does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_left:
			setResult(1);
			finish();
			break;
		case R.id.btn_right:
			setResult(2);
			finish();
			break;
		}
	}
}
