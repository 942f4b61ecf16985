/*
 * Resets the password for the phone number passed in the "phone" extra. The user enters the new
 * password twice. The entry is checked for emptiness, a minimum length of 6 and a match, then
 * posted through HomeRequstService.resetPsw. An "ok" reply finishes the screen.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.velvarix.activity.R;

import java.util.Map;

public class ResetPswActivity extends Activity implements View.OnClickListener
{
	private EditText edit_psw,new_psw_agin;
	private TextView reset_psw;
	private String phone;
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_psw);
		// Read once here and sent unchanged with the reset request, including null if the extra is
		// absent.
		phone = getIntent().getStringExtra("phone");
		mActivity = this;
		initTopbar();
		initUI();
	}
	
	private void initUI()
	{
		edit_psw = (EditText) findViewById(R.id.edit_psw);
		new_psw_agin = (EditText) findViewById(R.id.edit_pswagn);
		reset_psw = (TextView) findViewById(R.id.reset_psw);
		reset_psw.setOnClickListener(this);
		
	}
	
	private void initTopbar()
	{
		View back_layout = findViewById(R.id.topbar_home);
		// This activity is the left image's click listener, and onClick finishes on the
		// header_title_left_img id.
		mTopBarManager = new TopBarManager(back_layout, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		// The right text view is made visible but given empty text.
		mTopBarManager.setRightTvText("");
		mTopBarManager.setChannelText(R.string.login_btn_reset_text);
		mTopBarManager.setLeftImgOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.header_title_left_img :
				finish();
				break;

			case R.id.reset_psw :

				String password = edit_psw.getText().toString();
				String new_password = new_psw_agin.getText().toString();
				// Only truly empty strings are rejected; spaces count as characters.
				if ("".equals(password) || "".equals(new_password))
				{
					Toast.makeText(mActivity, "请填写新密码", Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					// Length is checked on the first field only; the equality test then holds the
					// second to the same value. For example, "abc12" (5 characters) is rejected,
					// while "abc123" against "abc124" clears both fields.
					if (password.length() < 6)
					{
						Toast.makeText(mActivity, "新密码不能少于6位", Toast.LENGTH_LONG)
								.show();
					}

					else if (!password.equals(new_password))
					{
						{
							Toast.makeText(mActivity, "两次密码输入不同，请确认",
									Toast.LENGTH_SHORT).show();
							edit_psw.setText("");
							new_psw_agin.setText("");
						}
					}
					else
					{
						// Sends the first field's text, equal at this point to password.
						mreSetPsw(phone, edit_psw.getText().toString());
					}
				}

				break;
		}
	}
	
	
	private void mreSetPsw(final String phone2, final String psw)
	{
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				return HomeRequstService.getInstance().resetPsw(phone2, psw);
			}
		}, new HttpUtil.UiTask<String>()
		{
			@Override
			public void execute(String result, Exception e)
			{
				try
				{
					// An empty result shows the failure toast. A reply missing "code" throws on
					// equals and is printed by the catch below.
					if (!CkxTrans.isNull(result))
					{
						Map<String, Object> mapJson = CkxTrans
								.getMap(result);
						if (mapJson.get("code").equals("fail"))
						{
							Toast.makeText(mActivity, "很抱歉重置密码失败", Toast.LENGTH_SHORT)
									.show();
						}
						else if (mapJson.get("code").equals("ok"))
						{
							Toast.makeText(mActivity, "恭喜您重置成功，请牢记新密码", Toast.LENGTH_SHORT)
									.show();
							finish();
						}
					}
					else
					{
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
