/*
 * Shows a merchant's profile, filled in from the extras of the Intent that launched it, and lets
 * the user resubmit five editable fields. onCreate reads seven extras into fields, then initView
 * copies them into the EditTexts, then initTopBar wires the back image and the orange submit text.
 * The submit handler reads the five fields and stops at the first empty one with a toast.
 * Otherwise it calls commitSellerInfo, which posts the fields with the seller's dealer id through
 * HttpUtil and closes the screen when the server answers with code ok.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: SellerZLActivity.java</p>
 * <p>Description:商户资料 </p>
 */
public class SellerZLActivity extends Activity {

	private EditText seller_edit_buyxz;
	ImageView seller_zl_back;
	Activity mActivity;
	/**
	 * The username and shop-name boxes are only filled from the extras; their text is never read
	 * back or submitted.
	 */
	EditText seller_edit_username, seller_edit_sellname, seller_edit_telphone,
			seller_edit_yytime, seller_edit_xxaddress, seller_edit_ccroundd;
	String str_seller_edit_buyxz, str_seller_edit_usexz,
			str_seller_edit_telphone, str_seller_edit_yytime,
			str_seller_edit_xxaddress, str_seller_edit_ccroundd;
	private Intent intent;
	private String dealer_username;
	private String dealer_business;
	private String mobile;
	private String address;
	private String work_time;
	private String traffic_memo;
	private String buy_memo;
	private TopBarManager mTopBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_zl);
		mActivity = this;
		intent = getIntent();
		// A missing extra gives null here, and initView then shows an empty box for it.
		dealer_username = intent.getStringExtra("dealer_username");// 商户店长
		dealer_business = intent.getStringExtra("dealer_business");// 经营店铺名
		mobile = intent.getStringExtra("mobile");// 联系电话
		address = intent.getStringExtra("address");// 详细地址
		work_time = intent.getStringExtra("work_time");// 营业时间
		traffic_memo = intent.getStringExtra("traffic_memo");// 乘车路线
		buy_memo = intent.getStringExtra("buy_memo");// 购买须知

		// initView must run after the extras are read, because it copies these fields into the
		// views. initTopBar's submit handler reads the views that initView looks up.
		initView();

		initTopBar();
	}

	private void initTopBar() {
		View topBarView = findViewById(R.id.topbar_my);
		mTopBarManager = new TopBarManager(topBarView, this);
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
				str_seller_edit_telphone = seller_edit_telphone.getText()
						.toString();
				str_seller_edit_yytime = seller_edit_yytime.getText()
						.toString();
				str_seller_edit_xxaddress = seller_edit_xxaddress.getText()
						.toString();
				str_seller_edit_ccroundd = seller_edit_ccroundd.getText()
						.toString();
				str_seller_edit_buyxz = seller_edit_buyxz.getText().toString();

				// The checks run in a fixed order, and only the first empty field is reported.
				// Text made only of spaces is not equal to "" and passes.
				if ("".equals(str_seller_edit_telphone)) {
					Toast.makeText(mActivity, "联系电话不能为空", Toast.LENGTH_LONG).show();
				} else if ("".equals(str_seller_edit_yytime)) {
					Toast.makeText(mActivity, "营业时间不能为空", Toast.LENGTH_LONG).show();
				} else if ("".equals(str_seller_edit_xxaddress)) {
					Toast.makeText(mActivity, "详细地址不能为空", Toast.LENGTH_LONG).show();
				} else if ("".equals(str_seller_edit_ccroundd)) {
					Toast.makeText(mActivity, "乘车路线不能为空", Toast.LENGTH_LONG).show();
				} else if ("".equals(str_seller_edit_buyxz)) {
					Toast.makeText(mActivity, "购买须知不能为空", Toast.LENGTH_LONG).show();
				} else {
					// The argument order here (phone, hours, address, route, notes) matches the
					// parameters mobile, work_time, address, traffic_memo, buy_memo.
					commitSellerInfo(str_seller_edit_telphone,
							str_seller_edit_yytime, str_seller_edit_xxaddress,
							str_seller_edit_ccroundd, str_seller_edit_buyxz);
				}
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("商户资料");
	}

	private void initView() {
		seller_edit_username = (EditText) findViewById(R.id.seller_edit_username);
		seller_edit_sellname = (EditText) findViewById(R.id.seller_edit_sellname);
		seller_edit_telphone = (EditText) findViewById(R.id.seller_edit_telphone);
		seller_edit_yytime = (EditText) findViewById(R.id.seller_edit_yytime);
		seller_edit_xxaddress = (EditText) findViewById(R.id.seller_edit_xxaddress);
		seller_edit_ccroundd = (EditText) findViewById(R.id.seller_edit_ccroundd);
		seller_edit_buyxz = (EditText) findViewById(R.id.seller_edit_buyxz);

		seller_edit_username.setText(dealer_username);
		seller_edit_sellname.setText(dealer_business);
		seller_edit_telphone.setText(mobile);
		seller_edit_yytime.setText(work_time);
		seller_edit_xxaddress.setText(address);
		seller_edit_ccroundd.setText(traffic_memo);
		seller_edit_buyxz.setText(buy_memo);

	}

	/**
	 * 补录商家信息
	 * 
	 * @param mobile
	 * @param work_time
	 * @param address
	 * @param traffic_memo
	 * @param buy_memo
	 */
	public void commitSellerInfo(String mobile, String work_time,
			String address, String traffic_memo, String buy_memo) {
		// 参数
		final Map<String, Object> params = new HashMap<String, Object>();
		// The dealer id comes from stored user info, not from the Intent. The parameters of this
		// method shadow the fields of the same names.
		params.put("dealer_id", UserInfoContext.GetSeller_Dealer_ID(mActivity));
		params.put("mobile", mobile);
		params.put("address", address);
		params.put("work_time", work_time);
		params.put("traffic_memo", traffic_memo);
		params.put("buy_memo", buy_memo);

		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// This is the network part of the task, and its return value arrives as result in
				// the UiTask below. The aigo id is passed beside the params map.
				return MyService.getInstance().baseInfoSubmit(
						UserInfoContext.getAigo_ID(mActivity), params);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception err) {
				// A null result leaves the screen as it is and shows no message.
				if (result != null) {
					try {
						Map map = CkxTrans.getMap(result);
						// Prefixing with an empty string turns any code value into text. A missing
						// code becomes "null" and counts as a failure.
						if ("ok".equals("" + map.get("code"))) {
							Toast.makeText(mActivity, "提交成功", Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						// A reply that cannot be parsed is only logged, and the user sees no
						// toast.
						e.printStackTrace();
					}
				}
			}
		}, false);
	}
}
