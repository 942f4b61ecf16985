/*
 * Builds the form for creating a points red packet, either the lucky group kind (type 1, the
 * default) or the ordinary kind. The balance comes from the Intent as aigocoin. On submit the
 * fields are checked in order and the first failure shows a toast. Otherwise
 * MyService.newHongBaoSave is called, and a reply whose code is "ok" opens
 * IntegralRedSurpriseActivity with the entered counts and the reply's share fields, then closes
 * this form. The back key reopens IntegralRedpacketActivity instead of just closing. Tapping the
 * tips field opens a dialog that explains the chosen type.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

public class IntegralRedFillActivity extends Activity implements
		View.OnClickListener {
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private TextView tv_type, tv_dif, tv_integral_all, tv_integral_xh,
			tv_commit;
	private EditText edit_tips;// 说明 弹框
	private EditText edit_integralred_count;// 红包个数
	/**
	 * With type 1 this holds the total points. With any other type the label calls it the points
	 * per packet.
	 */
	private EditText edit_integralred_allcount;// 拼手气红包或者包含积分数
	private EditText edit_integralred_content;// 说明

	private TextView msg;
	private TextView edit_msg_al;
	private Dialog dialog;
	/**
	 * The balance is kept as text from the Intent and is parsed only during validation.
	 */
	private String aigocoin;
	/**
	 * Falls back to 1 when the Intent has no "type".
	 */
	private int type;// 1，拼手气红包，其他，普通红包

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_integralred_fill);
		mActivity = this;
		aigocoin = getIntent().getStringExtra("aigocoin");
		type = getIntent().getIntExtra("type", 1);
		initUI();
		initTopBar();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_my_integralredpacket);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// Only 0 selects p_integrred, so any other value, including the default 1, gets
		// q_integrred.
		if (type == 0)
			mTopBarManager.setChannelText(R.string.p_integrred);
		else
			mTopBarManager.setChannelText(R.string.q_integrred);
	}

	private void initUI() {
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_dif = (TextView) findViewById(R.id.tv_dif);
		edit_tips = (EditText) findViewById(R.id.edit_tips);
		edit_tips.setOnClickListener(this);
		edit_integralred_count = (EditText) findViewById(R.id.edit_integralred_count);
		edit_integralred_allcount = (EditText) findViewById(R.id.edit_integralred_allcount);

		edit_integralred_content = (EditText) findViewById(R.id.edit_integralred_content);
		tv_integral_all = (TextView) findViewById(R.id.tv_integral_all);
		tv_integral_xh = (TextView) findViewById(R.id.tv_integral_xh);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);

		// Here 1 selects the lucky wording and every other value gets the ordinary wording, so the
		// meaning of the amount field depends on type.
		if (type == 1) {
			tv_type.setText("拼手气群红包");
			edit_tips.setText("群里每人抽到的积分数额随机");
			tv_dif.setText("共发多少积分");
		} else {
			tv_type.setText("普通红包");
			edit_tips.setText("红包可发给不同好友，每个好友获得积分数额相同");
			tv_dif.setText("单个积分");
		}
		// The balance text is inserted as it is, and a missing extra shows as "null".
		tv_integral_all.setText(Html.fromHtml("您现有<font color='#ffffff'>"
				+ aigocoin + "</font>积分"));
		// Mirrors the amount field live into the consumption line. For example, typing 50 shows 50
		// there, whatever the packet count is.
		edit_integralred_allcount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_integral_xh.setText(Html
						.fromHtml("消耗积分：<font color='#ffffff'>" + s
								+ "</font>积分"));
			}
		});
	}

	private void initData() {
		// The checks run in this order: count empty, amount empty, balance or amount not numeric,
		// balance below amount. Only when all pass is a request sent.
		if (edit_integralred_count.getText().toString().equals("")) {
			Toast.makeText(mActivity, "红包个数不能为空", Toast.LENGTH_LONG).show();
		} else if (edit_integralred_allcount.getText().toString().equals("")) {
			Toast.makeText(mActivity, "共发多少积分不能为空", Toast.LENGTH_LONG).show();
		} else if (!CkxTrans.isNumber(aigocoin) || !CkxTrans.isNumber(edit_integralred_allcount.getText().toString())) {
			Toast.makeText(mActivity, "积分数额无效", Toast.LENGTH_LONG).show();
		} else if (Float.valueOf(aigocoin) < Float.valueOf(edit_integralred_allcount.getText().toString())) {
			Toast.makeText(mActivity, "您的积分余额不足", Toast.LENGTH_LONG).show();
		} else {
			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					// The field texts are read when the task runs and are sent as strings,
					// together with the user id and type.
					return MyService.getInstance().newHongBaoSave(
							UserInfoContext.getAigo_ID(mActivity),
							type,
							edit_integralred_count.getText().toString(),
							edit_integralred_allcount.getText().toString(),
							edit_integralred_content.getText().toString());
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String data, Exception e) {
					// A null or empty reply shows the failure toast, a reply whose code is not
					// "ok" does nothing visible, and the exception argument is ignored.
					if (!CkxTrans.isNull(data)) {
						Map map = CkxTrans.getMap("" + data);
						// The concatenation turns a missing code into "null", which fails the
						// check.
						if ("ok".equals("" + map.get("code"))) {
							Intent it = new Intent(mActivity,
									IntegralRedSurpriseActivity.class);
							it.putExtra("aigocoin", aigocoin);
							it.putExtra("type", type);
							it.putExtra("redcount",
									edit_integralred_count.getText()
											.toString());
							it.putExtra("integralcount",
									edit_integralred_allcount.getText()
											.toString());
							// Missing reply keys are passed on as the text "null", because of the
							// concatenation.
							it.putExtra("hongbao_id",
									"" + map.get("hongbao_id"));

							it.putExtra("urlcode", "" + map.get("urlcode"));
							it.putExtra("share_url", "" + map.get("share_url"));
							it.putExtra("share_title",
									"" + map.get("share_title"));
							it.putExtra("share_img", "" + map.get("share_img"));
							it.putExtra("share_desc",
									"" + map.get("share_desc"));

							startActivity(it);
							// The form is closed, so going back from the next screen does not
							// return to it.
							finish();
						}
					} else
						Toast.makeText(mActivity, "请求服务器失败",
								Toast.LENGTH_LONG).show();
				}
			}, true);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_tips:
			showDialog();
			break;
		case R.id.tv_commit:
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * 重写点击返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reopens the packet screen with the balance and status 0, then closes this one.
		// Returning true consumes the key, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent(mActivity,IntegralRedpacketActivity.class);
			it.putExtra("aigocoin", aigocoin);
			it.putExtra("status", 0);
			startActivity(it);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 建立一个弹框，显示红包说明
	 */
	private void showDialog() {
		// A new dialog is built on each tap, and msg and edit_msg_al are rebound to its views
		// every time.
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(
				R.layout.activity_tabar_my_aigom_tx_dialog, null);
		TextView commit = (TextView) v.findViewById(R.id.commit);
		msg = (TextView) v.findViewById(R.id.edit_msg);
		edit_msg_al = (TextView) v.findViewById(R.id.edit_msg_al);
		// Uses the same type 1 split as the form, so the explanation always matches the labels
		// shown.
		if (type == 1) {
			msg.setText("拼手气群红包用法");
			edit_msg_al
					.setText("例如你发3个红包，共500积分，群里每个人抽到的红包将为0.01积分到500积分之间的随机积分，拼拼看谁的手气更好哦！");
		} else {
			msg.setText("普通红包用法");
			edit_msg_al
					.setText("你可以将红包发送给不同好友，每个好友只能领取一次红包，领取的积分一样，好友间相互不会看到对方信息。");
		}

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}
}
