/*
 * Shows a seller registration form with a phone field and a password field, an eye icon that
 * switches the password between masked and plain text, and a register button. The register button
 * opens NewSellerCenterActivity for a result with request code 1. isHidden records the current
 * masking state and is flipped on every tap of the eye icon.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class RegisterSellerCenterActivity extends Activity implements
		OnClickListener {

	EditText et_register_seller_center_phone;
	EditText et_register_seller_center_sub;
	ImageView iv_register_seller_center_del;
	ImageView iv_register_seller_center_eye;
	TextView tv_register_seller_center_reg;
	private TopBarManager mTopBarManager;
	/**
	 * True while the password is masked. Because it starts as true, the first tap on the eye icon
	 * reveals the password.
	 */
	private boolean isHidden  = true;
	Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_register_seller_center);
		mActivity = this;
		// mActivity is assigned before this call because TopBarManager is built with it.
		initTopBar();
		initUI();
	}

	private void initUI() {
		et_register_seller_center_phone = (EditText) findViewById(R.id.et_register_seller_center_phone);
		// The phone field, password field and delete icon are all registered with this, but
		// onClick only reacts to the register button, so taps on them do nothing here.
		et_register_seller_center_phone.setOnClickListener(this);
		et_register_seller_center_sub = (EditText) findViewById(R.id.et_register_seller_center_sub);
		et_register_seller_center_sub.setOnClickListener(this);
		iv_register_seller_center_del = (ImageView) findViewById(R.id.iv_register_seller_center_del);
		iv_register_seller_center_del.setOnClickListener(this);
		iv_register_seller_center_eye = (ImageView) findViewById(R.id.iv_register_seller_center_eye);
		iv_register_seller_center_eye.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isHidden) {
					// The icon is changed together with the transformation so it shows the new
					// state, and isHidden is flipped only after both have changed.
					et_register_seller_center_sub.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
					iv_register_seller_center_eye.setBackgroundResource(R.drawable.ndlzc1_09);
				} else {
					et_register_seller_center_sub.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
					iv_register_seller_center_eye.setBackgroundResource(R.drawable.ndlzc_02);
				}
				isHidden = !isHidden;
				et_register_seller_center_sub.postInvalidate();
				//切换后将EditText光标置于末尾
				CharSequence charSequence = et_register_seller_center_sub.getText();
				// EditText text is an Editable, which is a Spannable, so in practice this check
				// passes and the selection can be set.
				if(charSequence instanceof Spannable){
					Spannable spanText = (Spannable)charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
		tv_register_seller_center_reg = (TextView) findViewById(R.id.tv_register_seller_center_reg);
		tv_register_seller_center_reg.setOnClickListener(this);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_registersellercenter);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The back image is hidden but still has a finish listener, so it would work again if it
		// were made visible.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.registersellercenter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_seller_center_reg:
			Intent intent = new Intent(RegisterSellerCenterActivity.this,NewSellerCenterActivity.class);
			// Request code 1 identifies this launch in any result callback.
			startActivityForResult(intent,1);
			break;
		}
	}
}
