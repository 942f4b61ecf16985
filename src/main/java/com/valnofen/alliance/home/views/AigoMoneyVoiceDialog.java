/*
 * Activity shown as a dialog that confirms a payment with a voice verification code. onCreate
 * reads phone, order_id and sel from the intent and wires the input and button only when both
 * strings are non-empty. The button sends the typed code with the user id and order_id through
 * HttpUtil. An "ok" reply sets the refresh_my flag, opens ExchangePointComOrderTips with sel as
 * "type" and finishes; a "fail" reply shows a message for the noaigomoney or codeerror reasons.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

/**
 * 爱购币语音验证的Dialog
 * 
 */
public class AigoMoneyVoiceDialog extends Activity implements View.OnClickListener
{

	private Activity mActivity;
	private TextView hint2;
	private TextView dialog_btn;
	private EditText dialog_edit;
	private String phone;
	private String order_id;
	/**
	 * Defaults to 0 and is forwarded unchanged as the "type" extra after a successful payment.
	 */
	private int sel=0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aigomoney_voice_dialog);
		mActivity = this;
		Intent mintent = getIntent();
		phone = mintent.getStringExtra("phone");
		order_id = mintent.getStringExtra("order_id");
		sel = mintent.getIntExtra("sel", 0);
		// When either string is empty, initUI is skipped, so the button gets no listener and
		// nothing can be submitted.
		if (!phone.equals("") && !order_id.equals(""))
		{
			initUI();
		}

	}

	private void initUI()
	{
		dialog_edit = (EditText) findViewById(R.id.dialog_edit);
		dialog_btn = (TextView) findViewById(R.id.dialog_btn);
		dialog_btn.setOnClickListener(this);
		hint2 = (TextView) findViewById(R.id.hint2);

		if (!"".equals(phone))
		{
			hint2.setText(getString(R.string.aigo_money_dialog_hint) + phone
					+ "请留意4005550100的来电");
		}

	}

	public void onClick(View v)
	{
		// Whitespace-only input is rejected with a toast, but the text sent is the untrimmed
		// input.
		if (dialog_edit.getText().toString().trim().equals(""))
		{
			Toast.makeText(mActivity, "请输入您的语音验证码", Toast.LENGTH_SHORT).show();
		}
		else
		{
			AigoPay(dialog_edit.getText().toString());
		}

	}

	/**
	 * 爱币支付
	 */
	private void AigoPay(final String code)
	{

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				return HomeRequstService.getInstance().initAigoPay(
						UserInfoContext.getAigo_ID(mActivity),
						order_id,code);
			}
		}, new HttpUtil.UiTask<String>()
		{

			@Override
			public void execute(String t, Exception err)
			{

				try
				{
					if (!CkxTrans.isNull(t))
					{
						//{"code":"ok"}{"code":"fail","msg":"noaigomoney"}
                      Map map = CkxTrans.getMap(t);
                      // Only the "ok" and "fail" codes are acted on; any other code leaves the
                      // dialog open with no message.
                      if (map.get("code").equals("ok"))
                      {
							Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
							//爱购币刷新
							UserInfoContext.setUserInfoForm(mActivity,
									"refresh_my", true);
							Intent intent = new Intent(mActivity,ExchangePointComOrderTips.class);
							intent.putExtra("type", sel);
							startActivity(intent);

							// Finishing after starting the tips screen keeps Back from returning
							// to the code entry.
							finish();
						}
						else
						if (map.get("code").equals("fail"))
						{
							// The two msg checks are independent; a fail reply with any other msg
							// value shows nothing.
							if (map.get("msg").equals("noaigomoney"))
							{
								Toast.makeText(mActivity, "爱国币不足，请先充值", Toast.LENGTH_SHORT)
										.show();				
							}
							if (map.get("msg").equals("codeerror"))
							{
								Toast.makeText(mActivity, "抱歉您输入的验证码错误", Toast.LENGTH_SHORT)
										.show();
								// Clears the wrong code so the user can type it again in the same
								// dialog.
								dialog_edit.setText("");
							}					
						}					
					}
					else
					{
						// Shown when the request produced no response text.
						Toast.makeText(mActivity, "服务器连接超时，请稍后再试", Toast.LENGTH_SHORT)
								.show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}, true);
	}

}
