/*
 * Registration screen that reuses the login layout, hiding the login-only views and using
 * btn_login as the submit button. The code button checks the phone, starts a countdown on itself
 * and requests an SMS code. Submit checks phone, code and password, then posts the registration.
 * Both requests go through HttpUtil.postTask: a network task calls HomeRequstService and a UI task
 * parses the reply with CkxTrans.getMap and reads its "code" and "msg" fields.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.TimeCount;
import com.velvarix.activity.R;

import java.util.Map;

public class RegisterActivity extends Activity implements View.OnClickListener
{
	Activity mActivity;
	private View view2;
	private EditText edit_yzm, edit_username;
	private EditText edit_psw;
	private TextView btn_register, btn_login;
	private TextView btn_findpsw;
	private TextView get_yanzm;
	private LinearLayout item3_layout;
	private TopBarManager mTopBarManager;
	private TextView textView1, textView2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout is shared with the login screen, so initUI below hides and relabels its views
		// for registration.
		setContentView(R.layout.activity_login);
		mActivity = this;
		initUI();
		initTopbar();
	}

	private void initUI()
	{
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView1.setVisibility(View.GONE);
		textView2.setVisibility(View.GONE);

		item3_layout = (LinearLayout) findViewById(R.id.item3_layout);
		item3_layout.setVisibility(View.VISIBLE);
		btn_login = (TextView) findViewById(R.id.btn_login);
		// Starting background of the submit button. getCode's success branch later replaces it
		// with dlzc10.
		btn_login.setBackgroundResource(R.drawable.dlzc07);
		btn_login.setOnClickListener(this);
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_psw = (EditText) findViewById(R.id.edit_psw);
		// Hints repurpose the username and password fields as phone number and new password.
		edit_username.setHint(getResources().getString(R.string.login_txt_register_phone));
		edit_psw.setHint(getResources().getString(R.string.login_txt_register_psw));
		edit_username.setHintTextColor(getResources().getColor(R.color.zhonghui));
		edit_psw.setHintTextColor(getResources().getColor(R.color.zhonghui));

		edit_yzm = (EditText) findViewById(R.id.edit_yzm);
		edit_yzm.setHint(getResources().getString(R.string.login_txt_register_yanzm));
		edit_yzm.setHintTextColor(getResources().getColor(R.color.zhonghui));

		btn_login.setOnClickListener(this);
		btn_register = (TextView) findViewById(R.id.btn_register);
		btn_findpsw = (TextView) findViewById(R.id.btn_findpsw);
		// The find-password and register links are hidden, since this screen is itself the
		// register form.
		btn_findpsw.setVisibility(View.GONE);
		btn_register.setVisibility(View.GONE);
		get_yanzm = (TextView) findViewById(R.id.get_yanzm);
		get_yanzm.setOnClickListener(this);
	}

	private void initTopbar()
	{
		View topbar_layout = findViewById(R.id.login_topbar);
		mTopBarManager = new TopBarManager(topbar_layout, mActivity);
		mTopBarManager.setChannelText(R.string.login_btn_register_text);
		// Both top bar buttons are hidden, so the bar only shows the title.
		mTopBarManager.setLeftBtnVisibile(View.GONE);
		mTopBarManager.setRightBtnVisibile(View.GONE);
	}

	/**
	 * Countdown on the get-code button. A new one is created on each accepted request.
	 */
	private TimeCount time;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_login :

				// Fields are checked in order: phone, then code, then password. The first
				// trimmed-empty field shows its toast and nothing is sent.
				if (edit_username.getText().toString().trim().equals(""))
				{
					Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
				}
				else if (edit_yzm.getText().toString().trim().equals(""))
				{
					Toast.makeText(mActivity, "请输入验证码", Toast.LENGTH_SHORT).show();
				}

				else if (edit_psw.getText().toString().trim().equals(""))
				{
					Toast.makeText(mActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Phone and code are sent as typed, without trimming, while the password is
					// trimmed.
					register(edit_username.getText() + "", edit_yzm.getText()
							.toString(), edit_psw.getText().toString().trim());
				}

				break;

			case R.id.get_yanzm :
				// A code request needs only the phone field to be non-empty.
				if (edit_username.getText().toString().trim().equals(""))
				{
					Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Created with 60000 and 1000 on get_yanzm and started before the request is
					// posted, so it starts whatever the server replies.
					time = new TimeCount(this, 60000, 1000, get_yanzm);
					time.start();
					getCode(edit_username.getText() + "");
				}
		}
	}

	private void getCode(final String phone)
	{
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				return HomeRequstService.getInstance().getSmsCode(phone);
			}
		}, new HttpUtil.UiTask<String>()
		{
			@Override
			public void execute(String result, Exception e)
			{
				try
				{
					// An empty result, as judged by CkxTrans.isNull, shows the server-access
					// failure toast. The exception argument is not read.
					if (!CkxTrans.isNull(result))
					{
						Map<String, Object> mapJson = CkxTrans
								.getMap(result);
						// A reply with no "code" key makes get return null, and the equals call
						// throws; the catch below prints it. A code other than "fail" or "ok"
						// shows nothing.
						if (mapJson.get("code").equals("fail"))
						{
							// Known "msg" values map to specific toasts: mobileexzit for an
							// already registered number, mobileerror for a bad number format, and
							// morehits for too many requests. Any other value gets the generic
							// failure toast.
							if (mapJson.get("msg").equals("mobileexzit"))
							{
								Toast.makeText(mActivity, "很抱歉，该手机号已注册过", Toast.LENGTH_SHORT).show();
							}
							else if (mapJson.get("msg").equals("mobileerror"))
							{
								Toast.makeText(mActivity, "很抱歉您输入的手机号格式不正确", Toast.LENGTH_SHORT).show();
							}
							else if (mapJson.get("msg").equals("morehits"))
							{
								Toast.makeText(mActivity, "很抱歉您操作过于频繁", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(mActivity, "很抱歉发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
							}
						}
						else if (mapJson.get("code").equals("ok"))
						{
							Toast.makeText(mActivity, "发送成功", Toast.LENGTH_SHORT)
									.show();
							// After a code is sent, the submit button switches to its second
							// background.
							btn_login.setBackgroundResource(R.drawable.dlzc10);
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

	private void register(final String phone, final String code,
			final String pasw)
	{
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				return HomeRequstService.getInstance().userRegister(phone, code, pasw);
			}
		}, new HttpUtil.UiTask<String>()
		{
			@Override
			public void execute(String result, Exception e)
			{
				try
				{
					// Same reply handling as getCode: an empty result shows the failure toast and
					// a missing "code" key ends in the catch.
					if (!CkxTrans.isNull(result))
					{
						Map<String, Object> mapJson = CkxTrans
								.getMap(result);
						if (mapJson.get("code").equals("fail"))
						{
							Toast.makeText(mActivity, "很抱歉注册失败", Toast.LENGTH_SHORT)
									.show();
						}
						else if (mapJson.get("code").equals("ok"))
						{
							Toast.makeText(mActivity, "恭喜您注册成功", Toast.LENGTH_SHORT)
									.show();
							// Success closes this screen and returns to whatever started it.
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
