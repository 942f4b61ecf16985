/*
 * Lets the user give part of their available points to another user, who is identified by name or
 * phone number. The available amount arrives as the credit_points intent extra and is shown in the
 * tips line. Looking up the entered target fills in that user's name and phone. When the server
 * reports an unregistered number, a dialog offers to send the points through an SMS invitation
 * instead. The top bar's submit action checks the entry and the amount against the balance before
 * posting the allocation, and a successful allocation or SMS send closes the screen.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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

import java.util.Map;

//积分分配页面
public class CentreAllotMarkActivity extends Activity implements OnClickListener {
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private EditText edit_center_user, edit_center_jfcount, edit_center_content;
	private TextView edit_center_username, edit_center_phonenum,tv_center_tips;
	private Dialog dialog;
	private TextView btn_center_select;
	/**
	 * Message view of the most recently built SMS invitation dialog.
	 */
	private TextView msg;
	/**
	 * The balance the user may allocate, read once in onCreate. It defaults to 0 when the extra is
	 * absent, and then every positive amount fails the balance check.
	 */
	private Float credit_points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_centre_allot_mark);
		mActivity = this;
		credit_points = getIntent().getFloatExtra("credit_points", 0.0f);// 可分配积分
		initUI();
		initTopBar();
	}
	//初始化UI
	private void initUI() {
		tv_center_tips = (TextView) findViewById(R.id.tv_center_tips);
		
		edit_center_user = (EditText) findViewById(R.id.edit_center_user);
		btn_center_select = (TextView) findViewById(R.id.btn_center_select);
		btn_center_select.setOnClickListener(this);
		edit_center_username = (TextView) findViewById(R.id.edit_center_username);
		edit_center_phonenum = (TextView) findViewById(R.id.edit_center_phonenum);
		edit_center_jfcount = (EditText) findViewById(R.id.edit_center_jfcount);
		CkxTrans.setPricePoint(edit_center_jfcount);

		edit_center_content = (EditText) findViewById(R.id.edit_center_content);

		CkxTrans.setPricePoint(edit_center_jfcount);
		
		tv_center_tips.setText("当前可分配积分:"+credit_points);
	}

	//查询
	private void loadData(final String txts) {
		// Looks up the typed user name or phone on behalf of the current user and shows the
		// matched account's name and phone.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().RequestShareJFData(
						UserInfoContext.getAigo_ID(mActivity), txts);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map<String, Object> map = CkxTrans.getMap(result);
						// The data entry is parsed before the code is checked, so a reply without
						// it throws here; the catch block prints the error and both fields stay
						// unchanged.
						Map<String, Object> data_map = CkxTrans.getMap(map.get(
								"data").toString());
						if ("ok".equals(""+map.get("code"))) {
							edit_center_username.setText(""
									+ data_map.get("user_name"));
							edit_center_phonenum.setText(""
									+ data_map.get("mobile_phone"));
						} else {
							// mobileright marks a number that has no account: the SMS invitation
							// dialog opens and the previous lookup result is cleared. Any other
							// failure message is reported as a bad phone format.
							if("mobileright".equals(""+map.get("msg"))){
								RadarFriendsDialog(txts);
								edit_center_username.setText("");
								edit_center_phonenum.setText("");
							}else{
								edit_center_username.setText("");
								edit_center_phonenum.setText("");
								Toast.makeText(mActivity, "手机号格式不正确", Toast.LENGTH_LONG).show();
							}
							
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}

			}
		}, true);

	}
	//没查到用户提示对话框
	private void RadarFriendsDialog(final String tips_msg) {
		// The dialog has its own input for the points to send, separate from the main point count
		// field; Html.fromHtml renders the entered number in dark red inside the message.
		dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_sharejf_dialog, null);
		final EditText edit_msg_al = (EditText) layout
				.findViewById(R.id.edit_msg_al);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("确定");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		msg = (TextView) layout.findViewById(R.id.edit_msg);
		edit_msg_al.setHint("输入本次分配的积分");
		String str = "您输入的" + "<font color='#B00000'>" + tips_msg + "</font>"
				+ "尚未注册，本次分配将以短信的形式发送到该用户手机上，用户点击其中的链接进行注册领取积分，同时成为您的粉丝";

		msg.setText(Html.fromHtml(str));
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls the two-argument loadData overload, which requests an SMS invitation for
				// the typed number instead of a lookup, then closes the dialog without waiting for
				// the reply.
				loadData(tips_msg, edit_msg_al.getText().toString());
				dialog.dismiss();

			}
		});
		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.setContentView(layout);
		dialog.show();

	}
	
	//提交数据
	private void submitData(final String txts, final String content,
			final String points) {

		// Posts the allocation. An ok code shows a success toast and closes the screen; any other
		// code, or an empty reply, shows a failure toast and keeps the form for another try.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().CommitAllotJFData(
						UserInfoContext.getAigo_ID(mActivity), txts, content,
						points);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result ,Exception e ) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map<String, Object> map = CkxTrans.getMap(result);
						if ("ok".equals(""+map.get("code"))) {
							Toast.makeText(mActivity, "积分分配成功。",
									Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(mActivity, "积分分配失败。",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(mActivity, "积分分配失败。",
								Toast.LENGTH_LONG).show();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * This loadData overload sends an SMS invitation that carries the points to an unregistered
	 * number, instead of looking a user up.
	 */
	private void loadData(final String mobile, final String points) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().RequestSMSData(
						UserInfoContext.getAigo_ID(mActivity), mobile, points);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result ,Exception e) {

				try {
					if (!CkxTrans.isNull(result)) {
						Map<String, Object> map = CkxTrans.getMap(result);
						// Only an ok code is handled: the form is cleared, a note is shown that
						// points are deducted only once the recipient registers, and the screen
						// closes. Any other code leaves the screen unchanged with no message.
						if ("ok".equals(""+map.get("code"))) {
							edit_center_user.setText("");
							edit_center_username.setText("");
							edit_center_phonenum.setText("");
							edit_center_jfcount.setText("");

							Toast.makeText(mActivity,
									"发送成功，如果该用户不注册领取，积分将不会被扣除。",
									Toast.LENGTH_LONG).show();
							finish();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_center_allot_mark);
		mTopBarManager = new TopBarManager(view, this);

		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightTvText("提交");
		mTopBarManager.setRightTvTextColor("#fd7e0c");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure: empty target, empty
				// amount, non-numeric amount, then balance. The numeric check comes first so that
				// Float.valueOf is reached only with text that isNumber accepted.
				if ("".equals(edit_center_user.getText().toString())) {
					Toast.makeText(mActivity, "用户名或手机号不能为空",
							Toast.LENGTH_LONG).show();
				} else if ("".equals(edit_center_jfcount.getText().toString())) {
					Toast.makeText(mActivity, "赠送积分不能为空",
							Toast.LENGTH_LONG).show();
				} else if (!CkxTrans.isNumber(edit_center_jfcount.getText().toString())) {
					Toast.makeText(mActivity, "积分数额无效",
							Toast.LENGTH_LONG).show();
				} else if (credit_points < Float.valueOf(edit_center_jfcount
						.getText().toString())) {
					Toast.makeText(mActivity, "您的积分余额不足",
							Toast.LENGTH_LONG).show();
				} else {
					submitData(edit_center_user.getText().toString(),
							edit_center_content.getText().toString(),
							edit_center_jfcount.getText().toString());
				}

			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);

		mTopBarManager.setChannelText("积分分配");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_center_select:
			// The lookup button refuses an empty target before any request is made.
			if ("".equals(edit_center_user.getText().toString())) {
				Toast.makeText(mActivity, "用户名或手机号不能为空",
						Toast.LENGTH_LONG).show();
			} else {
				loadData(edit_center_user.getText().toString());
			}
			break;

		}

	}
}
