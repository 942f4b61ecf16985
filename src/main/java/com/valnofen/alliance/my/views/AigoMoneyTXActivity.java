/*
 * Shows the user's coin balance and saved bank card, previews the fee split for a typed amount,
 * and sends a withdrawal request. onCreate finds the views before initData starts its request,
 * since the reply callback writes into them. The reply fills shared fields that later feed the
 * edit screen's extras and the 5000 balance check. One of two panels shows: linear_2 when any bank
 * field is empty, otherwise linear_3 with the bank, holder and last four card digits. Both panels
 * open AigoMoneyEditActivity, and sq_tj posts the withdrawal through TXData and shows the server's
 * tips text.
 */
package com.valnofen.alliance.my.views;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class AigoMoneyTXActivity extends Activity implements OnClickListener {
	private TopBarManager mTopBarManager;
	String realname;
	String bank_card;
	String bank_name;
	String id_card;
	String aigo_money;
	Activity mActivity;
	int id;
	String content;
	String showName;
	String userId;
	private TextView tx_bank_name, tx_bank_id_card, tx_bank_realname,
			aiguobitixian_aiguobishumu, sq_syf, sq_sjdz, sq_tj;
	private EditText sq_aigob;
	private RelativeLayout linear_2;
	private LinearLayout linear_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_my_aigom_tx);
		mActivity = this;
		initUI();
		initTopBar();
		initData();
	}

	private void initTopBar() {
		View view = (View) findViewById(R.id.topbar_myaigom_tx);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText(R.string.submit_gg);
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The top bar button only opens an information dialog; it does not submit
				// anything.
				showDialog();
			}
		});
		mTopBarManager.setChannelText(R.string.aigomoneytixian);
	}

	private void showDialog() {
		// The dialog closes only through its commit view.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_tabar_my_aigom_tx_dialog, null);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	private void initData() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newPointsCashBankShow(
						(UserInfoContext.getAigo_ID(mActivity)));
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String info, Exception ex) {
				try {
					if (!CkxTrans.isNull(info)) {
						Map result_map = CkxTrans.getMap(info);
						// The data value is parsed again as a list and its first entry holds the
						// bank details; an empty list throws into the catch below, leaving the
						// views unchanged.
						Map bankmsg = CkxTrans.getList(result_map.get("data")
								+ "").get(0);
						// Appending "" turns a missing key into the text "null", so only values
						// that are really empty select the add-card panel below.
						realname = bankmsg.get("realname") + "";// 户名（真实姓名）
						bank_card = bankmsg.get("bank_card") + "";// 银行卡卡号

						bank_name = bankmsg.get("bank_name") + "";// 开户银行

						id_card = bankmsg.get("id_card") + "";// 身份证号
						aigo_money = bankmsg.get("aigo_money") + "";// 爱果币余额

						aiguobitixian_aiguobishumu.setText(aigo_money);
						if ("".equals(realname) || "".equals(bank_card)
								|| "".equals(bank_name) || "".equals(id_card)) {
							linear_3.setVisibility(View.GONE);
							linear_2.setVisibility(View.VISIBLE);
						} else {
							linear_2.setVisibility(View.GONE);
							linear_3.setVisibility(View.VISIBLE);
							tx_bank_name.setText(bank_name);
							tx_bank_realname.setText(realname);
							// Shows only the last four digits: a card number "12345678" is shown
							// as the prefix followed by "5678".
							tx_bank_id_card
									.setText("尾号"+bank_card
											.substring(
													(bank_card.length() - 4),
													bank_card.length()));
						}
					} else {
						Toast.makeText(mActivity, "", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, true);
	}

	private void initUI() {
		tx_bank_name = (TextView) findViewById(R.id.tx_bank_name);// 银行名称
		tx_bank_id_card = (TextView) findViewById(R.id.tx_bank_id_card);// 银行卡号
		tx_bank_realname = (TextView) findViewById(R.id.tx_bank_realname);// 真实姓名

		sq_aigob = (EditText) findViewById(R.id.sq_aigob);// 申请爱果币
		sq_aigob.addTextChangedListener(textWatcher);
		sq_syf = (TextView) findViewById(R.id.sq_syf);// 手续费
		sq_sjdz = (TextView) findViewById(R.id.sq_sjdz);// 实际到帐
		sq_tj = (TextView) findViewById(R.id.sq_tj);// 申请提现
		sq_tj.setOnClickListener(this);
		linear_2 = (RelativeLayout) findViewById(R.id.linear_2);// 添加银行卡
		linear_3 = (LinearLayout) findViewById(R.id.linear_3);// 编辑银行卡


		linear_3.setOnClickListener(this);

		aiguobitixian_aiguobishumu = (TextView) findViewById(R.id.aiguobitixian_aiguobishumu);// 爱果币余额
		linear_2.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One Intent serves both panels; only the extras differ.
		Intent intent = new Intent();
		switch (view.getId()) {

		// The add panel opens the edit screen with blank fields.
		case R.id.linear_2:
			intent.setClass(mActivity, AigoMoneyEditActivity.class);
			intent.putExtra("realname", "");
			intent.putExtra("bank_card", "");
			intent.putExtra("bank_name", "");
			intent.putExtra("id_card", "");
			startActivity(intent);
			break;
		// Passes the values from the last initData reply; they are not reloaded after the edit
		// screen returns, because initData runs only from onCreate.
		case R.id.linear_3:
			intent.setClass(mActivity, AigoMoneyEditActivity.class);
			intent.putExtra("realname", realname);
			intent.putExtra("bank_card", bank_card);
			intent.putExtra("bank_name", bank_name);
			intent.putExtra("id_card", id_card);
			startActivity(intent);
			break;
		case R.id.sq_tj:
			float parseFloat;
			try {
				// aigo_money is the loaded balance, not the typed amount; before the reply arrives
				// it is null, the parse throws, and the click ends with no message.
				parseFloat = Float.valueOf(aigo_money);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			// A balance of 4999.5 shows the refusal toast, while 5000 or more sends the request.
			if (parseFloat < 5000) {
				Toast.makeText(mActivity, "您的爱国币不足5000，无法提现", Toast.LENGTH_LONG)
						.show();
			} else {
				ReqTXData();
			}
			break;

		default:
			break;
		}

	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				if (!CkxTrans.isNull(s.toString())) {
					// Previews a 20% fee and the 80% that arrives: typing 100 shows 20 and 80.
					// Text that does not parse, such as ".", throws into the catch and leaves the
					// previous values.
					sq_syf.setText(CkxTrans.dtostr(Double.valueOf(s.toString())
							* 0.2));
					sq_sjdz.setText(CkxTrans.dtostr(Double.valueOf(s.toString())
							* 0.8));
				}else{
					sq_syf.setText("");
					sq_sjdz.setText("");
				}
			} catch (Exception e) {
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

	/**
	 * TXData runs in the NetTask, and its reply is parsed on the UiTask side.
	 */
	private void ReqTXData() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return TXData();
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String info, Exception ex) {
				// Shows whatever message the server returns in tips, on success or failure alike.
				Map result_map = CkxTrans.getMap(info);
				Toast.makeText(mActivity, result_map.get("tips") + "",
						Toast.LENGTH_LONG).show();
			}
		}, false);
	}

	/**
	 * Sends act=get_cash, the user's aigo id and the typed amount as raw text; any exception is
	 * printed and null is returned.
	 */
	public String TXData() {
		String result = null;
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "get_cash");
		params.put("aigo_id", UserInfoContext.getAigo_ID(mActivity));
		params.put("moneys", sq_aigob.getText().toString());
		try {
			result = HttpUtil.postRequest(HttpUtil.BASE_URL + "cash_do.php", params);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
