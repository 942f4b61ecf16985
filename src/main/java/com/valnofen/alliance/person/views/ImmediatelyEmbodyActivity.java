/*
 * Lets the user withdraw their balance to a bank card. onCreate reads the balance passed in the
 * intent extra "un_balance_amount" and shows it. initData then loads the bank details: it shows
 * the bank name and card number and keeps the real name and ID number. The settings row opens
 * AigoMoneyEditActivity with the values loaded so far. The confirm button sends the typed amount
 * through withdraw, which shows a toast chosen by the server's reply.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.my.views.AigoMoneyEditActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ImmediatelyEmbodyActivity extends Activity implements OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;
	private RelativeLayout real_setback;
	private TextView tv_suremoney,tv_bank_name,tv_bankcard,tv_aset_out;
	private EditText tv_moneys;
	/**
	 * Filled in by initData's reply. They stay null until that reply arrives, so opening the edit
	 * screen earlier passes null extras.
	 */
	protected String realname,bank_card,bank_name,id_card;
	private String un_balance_amount ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_immediateil_embody);
		mActivity = this;
		// Must be read before initUI, which puts it into tv_suremoney. If the extra is absent, the
		// value is null.
		un_balance_amount = getIntent().getStringExtra("un_balance_amount");
		initTopBar();
		initUI();
		initData();
	}

	private void initUI() {
		tv_suremoney = (TextView) findViewById(R.id.tv_suremoney);
		tv_suremoney.setText(un_balance_amount);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bankcard = (TextView) findViewById(R.id.tv_bankcard);
		tv_aset_out = (TextView) findViewById(R.id.tv_aset_out);
		tv_moneys = (EditText) findViewById(R.id.tv_moneys);
		tv_aset_out.setOnClickListener(this);
		real_setback = (RelativeLayout) findViewById(R.id.real_setback);
		real_setback.setOnClickListener(this);
	}
	
	/**
	 * 获取实名信息
	 */
	private void initData() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = MyService.getInstance().newPointsCashBankShow(UserInfoContext.getAigo_ID(mActivity));
				return result;
			}
		}, new UiTask<String>() {
			public void execute(String jsonData, Exception e) {
				try {
					if(!CkxTrans.isNull(jsonData)){
						Map result_map = CkxTrans.getMap(jsonData);// 第一层级数据
						// The raw "code" object is compared against the string "ok", so only a
						// String value equal to "ok" counts as success.
						if("ok".equals(result_map.get("code"))){
							List<Map> data_list = CkxTrans.getList(result_map.get("data")+"");// 第二层级数据
							// Only the first record is used. An empty list or a missing key
							// throws, and the catch below only prints the stack trace, leaving the
							// fields unset.
							Map map = data_list.get(0);
							realname = map.get("realname").toString();
							bank_name = map.get("bank_name").toString();
							tv_bank_name.setText(bank_name);
							bank_card = map.get("bank_card").toString();
							tv_bankcard.setText(bank_card);
							id_card = map.get("id_card").toString();
						}
					}else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * 提现
	 */
	private void withdraw(final String moneys) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = MyService.getInstance().withdraw(UserInfoContext.getAigo_ID(mActivity),moneys);
				return result;
			}
		}, new UiTask<String>() {
			public void execute(String jsonData, Exception e) {
				try {
					if(!CkxTrans.isNull(jsonData)){
						Map result_map = CkxTrans.getMap(jsonData);
						// "ok" reports success. Otherwise "msg" selects the toast: "no3" means the
						// amount is under 3 yuan, "nomoney" means it exceeds the available amount,
						// and "nobank" means the bank details are incomplete. Any other msg shows
						// nothing. The displayed balance is not reloaded after a withdrawal.
						if("ok".equals(result_map.get("code"))){
							Toast.makeText(mActivity, "提现成功", Toast.LENGTH_SHORT).show();
						}
						else if("no3".equals(result_map.get("msg"))){
							Toast.makeText(mActivity, "不足3元不能提现", Toast.LENGTH_SHORT).show();
						}
						else if("nomoney".equals(result_map.get("msg"))){
							Toast.makeText(mActivity, "超出提现金额", Toast.LENGTH_SHORT).show();
						}
						else if("nobank".equals(result_map.get("msg"))){
							Toast.makeText(mActivity, "银行卡信息不完整", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_immediateilembody);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.immediateilembody);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.real_setback://实名信息
			// Passes along the realname, bank_card, bank_name and id_card values stored by
			// initData, which may still be null.
			Intent intent = new Intent(mActivity,AigoMoneyEditActivity.class);
			intent.putExtra("realname", realname);
			intent.putExtra("bank_card", bank_card);
			intent.putExtra("bank_name", bank_name);
			intent.putExtra("id_card", id_card);
			startActivity(intent);
			break;
		case R.id.tv_aset_out://确认提现
			String moneys = tv_moneys.getText().toString();
			// Only an exactly empty amount is rejected here; any other check on the amount comes
			// from the server's msg in withdraw.
			if(moneys.equals("")){
				Toast.makeText(mActivity, "提现金额不能为空", Toast.LENGTH_SHORT).show();
			}else {
				withdraw(moneys);
			}
			break;
		default:
			break;
		}
	}

}
