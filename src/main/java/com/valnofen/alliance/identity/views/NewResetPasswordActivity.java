/*
 * Password reset screen for the phone number passed in the intent extra "phone". The user types
 * the new password twice; a tap on the finish text checks that neither field is empty, that the
 * first is at least 6 characters and that both match, then mreSetPsw sends phone and password
 * through HttpUtil to resetPsw. The UiTask shows a toast from the reply and closes the screen on
 * "ok". Each of the two eye icons toggles masking of its own field using its own flag.
 */
package com.valnofen.alliance.identity.views;

import android.app.Activity;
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
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.velvarix.activity.R;

import java.util.Map;

public class NewResetPasswordActivity extends Activity implements OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;

	EditText et_identity_resetpasswordview_pass;
	ImageView iv_identity_resetpasswordview_eye;
	EditText et_identity_resetpasswordview_affirmpass;
	ImageView iv_identity_resetpasswordview_affirmeye;

	TextView tv_identity_resetpasswordview_accomplish;
	/**
	 * Both flags start false, so the first tap on either eye takes the masking branch and then
	 * flips the flag to true.
	 */
	protected boolean isHidden;
	protected boolean isSureHidden;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_identity_resetpasswordview);
		mActivity = this;
		// getStringExtra gives null when the extra is absent, and that value is passed on to
		// mreSetPsw unchanged.
		phone = getIntent().getStringExtra("phone");
		initTopBar();
		initUI();
	}

	private void initUI() {
		et_identity_resetpasswordview_pass = (EditText) findViewById(R.id.et_identity_resetpasswordview_pass);
		iv_identity_resetpasswordview_eye = (ImageView) findViewById(R.id.iv_identity_resetpasswordview_eye);
		et_identity_resetpasswordview_affirmpass = (EditText) findViewById(R.id.et_identity_resetpasswordview_affirmpass);
		iv_identity_resetpasswordview_affirmeye = (ImageView) findViewById(R.id.iv_identity_resetpasswordview_affirmeye);

		tv_identity_resetpasswordview_accomplish = (TextView) findViewById(R.id.tv_identity_resetpasswordview_accomplish);
		tv_identity_resetpasswordview_accomplish.setOnClickListener(this);
		iv_identity_resetpasswordview_eye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same toggle as the second eye: plain text with one icon when the flag is set,
				// masking with the other icon when not.
				if (isHidden) {
					et_identity_resetpasswordview_pass
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					iv_identity_resetpasswordview_eye
							.setBackgroundResource(R.drawable.ndlzc1_09);
				} else {
					et_identity_resetpasswordview_pass
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					iv_identity_resetpasswordview_eye
							.setBackgroundResource(R.drawable.ndlzc_02);
				}
				isHidden = !isHidden;
				et_identity_resetpasswordview_pass.postInvalidate();
				// Moves the cursor to the end of the text after the display mode changes.
				CharSequence charSequence = et_identity_resetpasswordview_pass
						.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}

		});
		// Uses isSureHidden, so the confirm field toggles independently of the first field.
		iv_identity_resetpasswordview_affirmeye
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (isSureHidden) {
							et_identity_resetpasswordview_affirmpass
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
							iv_identity_resetpasswordview_affirmeye
									.setBackgroundResource(R.drawable.ndlzc1_09);
						} else {
							et_identity_resetpasswordview_affirmpass
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							iv_identity_resetpasswordview_affirmeye
									.setBackgroundResource(R.drawable.ndlzc_02);
						}
						isSureHidden = !isSureHidden;
						et_identity_resetpasswordview_affirmpass
								.postInvalidate();
						CharSequence charSequence = et_identity_resetpasswordview_affirmpass
								.getText();
						if (charSequence instanceof Spannable) {
							Spannable spanText = (Spannable) charSequence;
							Selection.setSelection(spanText, charSequence
									.length());
						}
					}

				});
	}
	
	/**
	 * 初始化头部
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_resetpassword);
		mTopBarManager = new TopBarManager(view, mActivity);
		// INVISIBLE hides the right image but keeps its layout space, unlike GONE.
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.resetpassword);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.ndlzc_06);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NewResetPasswordActivity.this.finish();
			}
		});
	}
	
	/**
	 * Posts the reset request for the given phone and password; the UiTask handles the reply
	 * string on the UI side.
	 */
	private void mreSetPsw(final String phone,final String psw){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().resetPsw(phone, psw);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String data, Exception e) {
				try {
					if (!CkxTrans.isNull(data)) {
						Map<String, Object> map = (Map<String, Object>) CkxTrans
								.getMap(data);
						// Any "fail" gets one generic toast; a reply without "code" throws on null
						// and is caught and printed below.
						if (map.get("code").equals("fail")) {
							Toast.makeText( mActivity, "很抱歉重置密码失败", Toast.LENGTH_SHORT).show();
						} else if (map.get("code").equals("ok")) {
							Toast.makeText( mActivity, "恭喜您重置成功，请牢记新密码", Toast.LENGTH_SHORT)
									.show();
							// Closes the screen only on "ok"; a reply with any other code shows
							// nothing.
							NewResetPasswordActivity.this.finish();
						}
					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_identity_resetpasswordview_accomplish:
			String password = et_identity_resetpasswordview_pass.getText().toString();
			String new_password = et_identity_resetpasswordview_affirmpass.getText().toString();
			// Checked on the untrimmed text, so a password of only spaces passes this check.
			if("".equals(password) || "".equals(new_password)){
				Toast.makeText(mActivity, "请填写新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the first field's length is checked; since the match check follows, e.g.
			// "abc12" (5 chars) is rejected before any comparison.
			if (password.length() < 6) {
				Toast.makeText(mActivity, "新密码不能少于6位", Toast.LENGTH_LONG)
						.show();
			} else {
				if (password.equals(new_password)) {
					// Rereads the first field, which holds the same text as password at this
					// point.
					mreSetPsw(phone,et_identity_resetpasswordview_pass.getText().toString());
				} else {
					Toast.makeText(mActivity, "两次密码输入不同，请确认",
							Toast.LENGTH_SHORT).show();
					// Clears both fields on a mismatch so the user retypes both.
					et_identity_resetpasswordview_pass.setText("");
					et_identity_resetpasswordview_affirmpass.setText("");
				}
			}
			break;

		default:
			break;
		}
	}
}
