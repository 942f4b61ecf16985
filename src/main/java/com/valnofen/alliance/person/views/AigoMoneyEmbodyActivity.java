/*
 * Runs the aigo money withdrawal screen. onCreate shows the balance passed in by the caller. Every
 * onResume calls initData, which asks MyService for the user's bank-card record, stores its name,
 * card, bank, ID and server-side balance in fields, then shows either the add-card row or the
 * edit-card row with card details. A TextWatcher on the amount box shows 20% as tax and 80% as the
 * received amount. Submitting checks the stored server balance against 5000 and, if it is enough,
 * posts the typed amount through ReqTXData and TXData, then toasts the server's tips.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.my.views.AigoMoneyEditActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 爱购币提现
 */
public class AigoMoneyEmbodyActivity extends Activity implements OnClickListener {
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private TextView tv_aigomoney;
	private TextView tx_bank_name;
	private TextView tx_bank_realname;
	private TextView tx_bank_id_card;
	private EditText sq_aigob;
	private TextView sq_syf ;//税费
	private TextView sq_sjdz ;//实际到账
	private TextView sq_tj;//提交
	private LinearLayout linear_2;//添加
	private LinearLayout linear_3;//修改
	
	/** 传入的爱国币数量 */
	private String a_aigo_money;
	
	
	/**
	 * Set only by initData; until its first response all five stay null. aigo_money is the server
	 * balance checked on submit, separate from a_aigo_money, which is only displayed.
	 */
	protected String realname;
	protected String bank_card;
	protected String bank_name;
	protected String id_card;
	protected String aigo_money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aigomoneyembody);
		mActivity = this;
		a_aigo_money=getIntent().getStringExtra("aigo_money");
		
		initTopBar();
		initUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Running on every resume reloads the card record after the user returns from
		// AigoMoneyEditActivity.
		initData();
	}
	
	private void initUI() {
		tv_aigomoney=(TextView)findViewById(R.id.tv_aigomoney);
		tv_aigomoney.setText(a_aigo_money);
		tx_bank_name=(TextView)findViewById(R.id.tx_bank_name);
		tx_bank_id_card=(TextView)findViewById(R.id.tx_bank_id_card);
		tx_bank_realname=(TextView)findViewById(R.id.tx_bank_realname);
		sq_aigob=(EditText)findViewById(R.id.sq_aigob);
        // textWatcher is a field initializer, so it exists before onCreate. Its callbacks touch
        // sq_syf and sq_sjdz, which are found below, but they only fire on later typing.
        sq_aigob.addTextChangedListener(textWatcher);
		sq_syf=(TextView)findViewById(R.id.sq_syf);
		sq_sjdz=(TextView)findViewById(R.id.sq_sjdz);
		sq_tj=(TextView)findViewById(R.id.sq_tj);
		sq_tj.setOnClickListener(this);
		linear_2=(LinearLayout)findViewById(R.id.linear_2);
		linear_3=(LinearLayout)findViewById(R.id.linear_3);
		linear_3.setOnClickListener(this);
		linear_2.setOnClickListener(this);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_aigomoneyembody);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setRightTvText("提现公告");
		mTopBarManager.setRightTvTextColor("#ff9c00");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		mTopBarManager.setChannelText(R.string.aigomoneyembody);

	}

	
	/**
	 * 显示对话框
	 */
	private void showDialog() {
		// Final so the button listener below can capture it and dismiss it.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_aigomoneyembody_notice, null);
		TextView notice_commit = (TextView)layout.findViewById(R.id.notice_commit);
		notice_commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_2:
			Intent intent2 = new Intent();
			intent2.setClass(mActivity, AigoMoneyEditActivity.class);
			
			// Empty strings open the editor blank for a new card.
			intent2.putExtra("realname", "");
			intent2.putExtra("bank_card", "");
			intent2.putExtra("bank_name", "");
			intent2.putExtra("id_card", "");
			
			startActivity(intent2);
			break;
		case R.id.linear_3:
			Intent intent = new Intent();
			intent.setClass(mActivity, AigoMoneyEditActivity.class);
			
			// Passes the values from the last initData, which are null if no response has arrived
			// yet.
			intent.putExtra("realname", realname);
			intent.putExtra("bank_card", bank_card);
			intent.putExtra("bank_name", bank_name);
			intent.putExtra("id_card", id_card);
			
			startActivity(intent);
			break;
		case R.id.sq_tj:
			float money;
			try {
				// Parses the server balance, not the typed amount; a null or non-numeric value is
				// printed and break leaves the switch with no message.
				money = Float.valueOf(aigo_money);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			// For example, a balance of 4999.5 gives the toast, while 5000 submits the request.
			if(money<5000){
				Toast.makeText(mActivity, "您的爱国币不足5000，无法提现", Toast.LENGTH_LONG).show();
			}else{
				ReqTXData();
			}
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 * 提交提现
	 */
	private void ReqTXData() {
		// The NetTask runs TXData to fetch the reply; the UiTask then parses it, toasts its tips
		// entry and sets the refresh_my flag to true in UserInfoContext.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return TXData();
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				Map map = CkxTrans.getMap(result);
				Toast.makeText(mActivity, map.get("tips")+"", Toast.LENGTH_LONG).show();
				UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
						
			}
		}, false);

	}
	
	public String TXData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "get_cash");
		params.put("aigo_id", UserInfoContext.getAigo_ID(mActivity));
		// The amount is the raw text of the amount box, not the balance checked before submitting.
		params.put("moneys", sq_aigob.getText().toString());
		String resultData = null;
		try {
			// Any exception is printed and null is returned to the UiTask.
			resultData = HttpUtil.postRequest(HttpUtil.BASE_URL + "cash_do.php", params);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	//查询银行卡信息
	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String data = null;
				data = MyService.getInstance().newPointsCashBankShow(UserInfoContext.getAigo_ID(mActivity));
				return data;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				String resultData = "";
				Map map = null;
				try {
					if (!CkxTrans.isNull(result)) {
						resultData = result;
						Map result_map = CkxTrans.getMap(resultData);
						// Only the first entry of the list under data is read.
						map = CkxTrans.getList(result_map.get("data") + "").get(0);

						realname = map.get("realname")+"";
						bank_card = map.get("bank_card")+"";
						bank_name = map.get("bank_name")+"";
						id_card = map.get("id_card")+"";
						aigo_money = map.get("aigo_money")+"";
				
						// All four card fields must be non-empty to count as a saved card; then
						// the add row is hidden and the edit row shown.
						if(!"".equals(realname)&&!"".equals(bank_card)&&!"".equals(bank_name)&&!"".equals(id_card)){
							linear_2.setVisibility(View.GONE);
							linear_3.setVisibility(View.VISIBLE);
							tx_bank_name.setText(bank_name);
							tx_bank_realname.setText(realname);
							
							// Shows the last four characters; for example, a bank_card ending
							// 12345678 gives 尾号5678.
							tx_bank_id_card.setText("尾号"+bank_card.substring(bank_card.length()-4, bank_card.length()));
						}else{
							linear_3.setVisibility(View.GONE);
							linear_2.setVisibility(View.VISIBLE);
						}
					} else {
						Toast.makeText(mActivity, "", Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, true);
	}
	/**
	 * 实际到账，税费
	 */
	private TextWatcher textWatcher = new TextWatcher() {




			@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
				try {
					if(!CkxTrans.isNull(s.toString())){
					// Tax is 20% and the received amount 80% of the typed value; for example, 100
					// gives 20.0 and 80.0 before dtostr formats them.
					sq_syf.setText(CkxTrans.dtostr(Double.valueOf(s.toString()) * 0.2));
					sq_sjdz.setText(CkxTrans.dtostr(Double.valueOf(s.toString())* 0.8));
					}else{
						// An empty box clears both results.
						sq_syf.setText("");
						sq_sjdz.setText("");
					}
				} catch (Exception e) {
					// Text that is not a number, such as a lone minus sign, throws here and leaves
					// the previous results shown.
					e.printStackTrace();
				}
				
		}

			
			@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
				
			
		}

			
			@Override
		public void afterTextChanged(Editable s) {
			
				
			
		}
	};
	
}
