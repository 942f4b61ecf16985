/*
 * Lets the current user give points to another user, identified by the name or mobile number typed
 * into edit_center_user. The select button runs the one-argument loadData, which looks the entry
 * up and fills the name and phone fields. When the reply's msg is "mobileright", that call opens a
 * dialog that can send the gift by SMS through the two-argument loadData instead. The top bar's
 * submit text checks the amount against credit_points, read from the intent, and posts the gift
 * through the three-argument loadData. Successful gift and SMS replies close the screen.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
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

public class GiveIntegralActivity extends Activity implements View.OnClickListener{

	private EditText edit_center_user,edit_center_jfcount,edit_center_content;
	private Button btn_center_select;
	private TextView edit_center_username,edit_center_phonenum,tv_center_tips;

	/**
	 * Balance available to give, taken from the "credit_points" extra and defaulting to 0, in
	 * which case every positive amount fails the balance check.
	 */
	private Float credit_points;
	
	Activity mActivity;
	private TopBarManager mTopBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_integral);
		mActivity = this;
		Intent intent = getIntent();
		credit_points = intent.getFloatExtra("credit_points",0);

		initUI();
		initTopBar();
	}

	private void initUI() {
		tv_center_tips = (TextView) this.findViewById(R.id.tv_center_tips);
		edit_center_user = (EditText) this.findViewById(R.id.edit_center_user);
		btn_center_select = (Button) this.findViewById(R.id.btn_center_select);
		btn_center_select.setOnClickListener(this);
		edit_center_username = (TextView) this.findViewById(R.id.edit_center_username);
		edit_center_phonenum = (TextView) this.findViewById(R.id.edit_center_phonenum);
		edit_center_jfcount = (EditText) this.findViewById(R.id.edit_center_jfcount);
		edit_center_content = (EditText) this.findViewById(R.id.edit_center_content);

		CkxTrans.setPricePoint(edit_center_jfcount);

		tv_center_tips.setText("当前可赠送积分:" + credit_points);
	}
	
	
	private void loadData(final String txts) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().RequestShareJFData(UserInfoContext.getAigo_ID(mActivity),txts);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				// A null result or the text "null" ends the callback silently, leaving the name
				// and phone fields as they were.
				if (result == null || "null".equals(result)) {
					return;
				}
				
				Map map = CkxTrans.getMap(result);
				// On code "ok" the nested data map supplies user_name and mobile_phone; any other
				// reply clears both fields, and only msg "mobileright" opens the SMS dialog
				// instead of the format toast.
				if ("ok".equals(""+map.get("code"))) {
					Map data_map = CkxTrans.getMap(map.get("data").toString());
					edit_center_username.setText(""+data_map.get("user_name"));
					edit_center_phonenum.setText(""+data_map.get("mobile_phone"));
				}else if("mobileright".equals(""+map.get("msg"))){
					RadarFriendsDialog(txts);
					edit_center_username.setText("");
					edit_center_phonenum.setText("");
				}else{
					edit_center_username.setText("");
					edit_center_phonenum.setText("");
					Toast.makeText(mActivity, "手机号格式不正确", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}
	
	private TextView msg;
	private Dialog dialog;

	/**
	 * Builds a new dialog on each call and stores it in the dialog field, which both button
	 * handlers dismiss; tips_msg is the entered number, shown in red inside the notice.
	 */
	private void RadarFriendsDialog(final String tips_msg) {
		dialog = new Dialog(mActivity, R.style.myDialogTheme);
		final View layout = getLayoutInflater().inflate(R.layout.activity_sharejf_dialog, null);
		final EditText edit_msg_al = (EditText) layout.findViewById(R.id.edit_msg_al);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("确定");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		msg = (TextView) layout.findViewById(R.id.edit_msg);
		msg.setText(Html.fromHtml("您输入的<font color='#B00000'>"+tips_msg+"</font>尚未注册，本次赠送将以短信的形式发送到该用户手机上，用户点击其中的链接进行注册领取积分，同时成为您的粉丝"));
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the entered number and the dialog's text to the two-argument loadData,
				// which posts them to RequestSMSData, then closes the dialog without waiting for
				// the reply.
				loadData(tips_msg,edit_msg_al.getText().toString());
				dialog.dismiss();
			}
		});

		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**
	 * Posts the gift with target, note and amount; code "ok" shows a success toast and finishes,
	 * any other code or an empty reply shows the failure toast, and a parse exception is only
	 * logged.
	 */
	private void loadData(final String txts,final String content,final String points) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().CommitJFData(UserInfoContext.getAigo_ID(mActivity),txts,content,points);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("ok".equals(""+map.get("code"))) {
							Toast.makeText(mActivity, "积分赠送成功。", Toast.LENGTH_LONG).show();
							finish();
						}else{
							Toast.makeText(mActivity, "积分赠送失败。", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(mActivity, "积分赠送失败。", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}


	/**
	 * Requests the SMS gift; only a reply with code "ok" clears every input, shows a toast and
	 * finishes, while any other reply leaves the screen unchanged.
	 */
	private void loadData(final String mobile,final String points) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().RequestSMSData(UserInfoContext.getAigo_ID(mActivity),mobile,points);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				if (result == null || "null".equals(result)) {
					return;
				}
				
				Map map = CkxTrans.getMap(result);
				if ("ok".equals(""+map.get("code"))) {
					edit_center_user.setText("");
					edit_center_username.setText("");
					edit_center_phonenum.setText("");
					edit_center_jfcount.setText("");
					edit_center_content.setText("");
					Toast.makeText(mActivity, "发送成功，如果该用户不注册领取，积分将不会被扣除。", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}, true);
	}
	
	private void initTopBar() {
		View view = (View) findViewById(R.id.topbar_give_integral);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightTvText("提交");
		mTopBarManager.setRightTvTextColor("#fd7e0c");
		mTopBarManager.setRightTvOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: empty target, empty amount,
				// non-numeric amount, then an amount above credit_points; with credit_points 50,
				// an amount of "60" is refused and "50" is sent.
				if("".equals(edit_center_user.getText().toString() ) ){
					Toast.makeText(mActivity, "用户名或手机号不能为空", Toast.LENGTH_LONG).show();
				}else if("".equals(edit_center_jfcount.getText().toString() ) ){
					Toast.makeText(mActivity, "赠送积分不能为空", Toast.LENGTH_LONG).show();
				}else if(!CkxTrans.isNumber(edit_center_jfcount.getText().toString())){
					Toast.makeText(mActivity, "积分数额无效", Toast.LENGTH_LONG).show();
				}else if( Float.valueOf(credit_points) < Float.valueOf(edit_center_jfcount.getText().toString() ) ){
					Toast.makeText(mActivity, "您的积分余额不足", Toast.LENGTH_LONG).show();
				}else{
					// Argument order matches the overload: target, then note, then the amount as
					// typed.
					loadData(edit_center_user.getText().toString(),edit_center_content.getText().toString(),edit_center_jfcount.getText().toString());
				}
			}
		});

		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.giveintegral);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_center_select:
				// The lookup only needs a non-empty target; whitespace alone passes this check and
				// is sent as typed.
				if("".equals(edit_center_user.getText().toString() ) ){
					Toast.makeText(mActivity, "用户名或手机号不能为空", Toast.LENGTH_LONG).show();
				}else{
					loadData(edit_center_user.getText().toString());
				}
				break;
			default:break;
		}
	}
}
