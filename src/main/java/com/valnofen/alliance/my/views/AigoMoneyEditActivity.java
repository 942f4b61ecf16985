/*
 * Lets the user edit the bank details used for withdrawals. The four form fields are prefilled
 * from the launching Intent's extras, and the bank name is picked from a popup list of twelve
 * banks rather than typed. The top bar's right text button checks that no field is empty and then
 * posts all four values. onCreate reads the extras before initUI because initUI copies them into
 * the views. The save goes through HttpUtil.postTask: the NetTask calls MyService, and the UiTask
 * parses the reply and finishes the screen only when its code is "ok".
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.AigoMoneyTopAdapter;
import com.valnofen.alliance.my.adapter.AigoMoneyTopAdapter.ItemElementListener;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AigoMoneyEditActivity extends Activity implements OnClickListener {
	private TopBarManager mTopBarManager;
	// 设置银行卡
	TextView shezhiyinhangka_kaihuhangqingxuanze;
	// 设置银行卡
	EditText shezhiyinhangka_kahaoshurukuang;
	// 设置银行卡
	EditText shezhiyinhangka_humingshurukuang;
	// 设置银行卡
	EditText shezhiyinhangka_shenfenzhenghaoshurukuang;
	/**
	 * Null until the bank list is first opened, and again after a touch on its content dismisses
	 * it; onClick checks it to decide whether to build a new popup.
	 */
	private PopupWindow popupwindow;
	Activity mActivity;
	/**
	 * Values from the launching Intent, copied into the form by initUI.
	 */
	String realname;
	String bank_card;
	String bank_name;
	String id_card;
	/**
	 * Adapter and list are recreated each time the popup is built.
	 */
	private AigoMoneyTopAdapter aigobzc;
	private ListView s_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_my_aigom_tx_edit);
		// Kept so the anonymous listeners and tasks below can use the activity as their context.
		mActivity = this;
		Intent intent = getIntent();
		realname = intent.getStringExtra("realname");
		bank_card = intent.getStringExtra("bank_card");
		bank_name = intent.getStringExtra("bank_name");
		id_card = intent.getStringExtra("id_card");
		// initUI must run after the extras are read, since it writes them into the views.
		initUI();
		initTopBar();
	}

	private void initTopBar() {
		View view = (View) findViewById(R.id.topbar_myaigom_tx_edit);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText(R.string.submit);
		mTopBarManager.setRightTvTextColor("#ff7109");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checks run in order bank, card number, account name, ID number, and the first
				// empty one shows its toast and stops, so only one message appears at a time; only
				// exactly empty text is rejected, so spaces pass.
				if ("".equals(shezhiyinhangka_kaihuhangqingxuanze.getText()
						.toString())) {
					Toast.makeText(mActivity, "请输入内容开户银行", Toast.LENGTH_LONG)
							.show();
				} else if ("".equals(shezhiyinhangka_kahaoshurukuang.getText()
						.toString())) {
					Toast.makeText(mActivity, "请输入内容卡号", Toast.LENGTH_LONG)
							.show();
				} else if ("".equals(shezhiyinhangka_humingshurukuang.getText()
						.toString())) {
					Toast.makeText(mActivity, "请输入内容户名", Toast.LENGTH_LONG)
							.show();
				} else if ("".equals(shezhiyinhangka_shenfenzhenghaoshurukuang
						.getText().toString())) {
					Toast.makeText(mActivity, "请输入内容身份证号",
							Toast.LENGTH_LONG).show();
				} else {
					newPointsCashBankSave();
				}

			}
		});
		mTopBarManager.setChannelText("修改银行卡");
	}

	private void initUI() {
		// 开户行清选择
		shezhiyinhangka_kaihuhangqingxuanze = (TextView) findViewById(R.id.shezhiyinhangka_kaihuhangqingxuanze);
		shezhiyinhangka_kaihuhangqingxuanze.setOnClickListener(this);
		// 卡号输入框
		shezhiyinhangka_kahaoshurukuang = (EditText) findViewById(R.id.shezhiyinhangka_kahaoshurukuang);
		// 户名输入框
		shezhiyinhangka_humingshurukuang = (EditText) findViewById(R.id.shezhiyinhangka_humingshurukuang);
		// 身份证号码输入框
		shezhiyinhangka_shenfenzhenghaoshurukuang = (EditText) findViewById(R.id.shezhiyinhangka_shenfenzhenghaoshurukuang);
		shezhiyinhangka_kaihuhangqingxuanze.setText(bank_name);
		shezhiyinhangka_kahaoshurukuang.setText(bank_card);
		shezhiyinhangka_humingshurukuang.setText(realname);
		shezhiyinhangka_shenfenzhenghaoshurukuang.setText(id_card);
	}

	private void newPointsCashBankSave() {
		// Keys match the Intent extra names used to prefill the form.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("bank_name", shezhiyinhangka_kaihuhangqingxuanze.getText()
				.toString());
		params.put("bank_card", shezhiyinhangka_kahaoshurukuang.getText()
				.toString());
		params.put("realname", shezhiyinhangka_humingshurukuang.getText()
				.toString());
		params.put("id_card", shezhiyinhangka_shenfenzhenghaoshurukuang
				.getText().toString());
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// Runs in the NetTask, sending the current user's id from UserInfoContext together
				// with the form values.
				return MyService.getInstance().newPointsCashBankSave(
						(UserInfoContext.getAigo_ID(mActivity)), params);
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String info, Exception ex) {
				try {
					// A null or empty reply leaves the screen open with no message.
					if (info != null && !"".equals(info)) {
						Map result_map = CkxTrans.getMap(info);
						// Concatenating with "" turns a missing code into the text "null", which
						// fails the "ok" test instead of throwing.
						String code = "" + result_map.get("code");
						if ("ok".equals(code)) {
							Toast.makeText(mActivity, "提交成功", Toast.LENGTH_LONG)
									.show();
							// Only a successful save closes the form.
							finish();
						} else {
							Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG)
									.show();
						}
					}
				} catch (Exception e) {
					// Parse failures are only printed, so the user sees no toast.
					e.printStackTrace();
				}

			}
		}, false);
	}

	/**
	 * Builds a new popup on each call, a third of the screen wide and 400 pixels tall.
	 */
	private void initmPopupWindowView() {

		// 获取自定义布局文件.xml的视图
		View customView = getLayoutInflater().inflate(
				R.layout.aigomoneytop_popview_item, null, false);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, getWindowManager()
				.getDefaultDisplay().getWidth() / 3, 400);
		// The x offset centres the popup: on a 1080-pixel-wide screen the width is 360 and the
		// offset is (1080 - 360) / 2 = 360.
		popupwindow
				.showAsDropDown(
						shezhiyinhangka_kaihuhangqingxuanze,
						(getWindowManager().getDefaultDisplay().getWidth()
								- popupwindow.getWidth()) / 2, 0);
		// 自定义view添加触摸事件
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup content closes it and clears the field; returning false
				// lets the touch still reach the list underneath.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		// The list must be found before initNameData, which sets its adapter.
		s_lv = (ListView) customView.findViewById(R.id.s_lv);
		// 适配器
		initNameData();
	}

	/**
	 * Each entry is a one-key map whose key is its own index as text, so the item at position N is
	 * read with key "N".
	 */
	private void initNameData() {
		final ArrayList<Map<String, Object>> publiczoneItem = new ArrayList<Map<String, Object>>();

		Map<String, Object> map1 = new HashMap<>();
		map1.put("0", "中国银行");
		publiczoneItem.add(map1);
		Map<String, Object> map2 = new HashMap<>();
		map2.put("1", "农业银行");
		publiczoneItem.add(map2);
		Map<String, Object> map3 = new HashMap<>();
		map3.put("2", "工商银行");
		publiczoneItem.add(map3);
		Map<String, Object> map4 = new HashMap<>();
		map4.put("3", "建设银行");
		publiczoneItem.add(map4);
		Map<String, Object> map5 = new HashMap<>();
		map5.put("4", "招商银行");
		publiczoneItem.add(map5);
		Map<String, Object> map6 = new HashMap<>();
		map6.put("5", "交通银行");
		publiczoneItem.add(map6);
		Map<String, Object> map7 = new HashMap<>();
		map7.put("6", "邮政储蓄银行");
		publiczoneItem.add(map7);
		Map<String, Object> map8 = new HashMap<>();
		map8.put("7", "浦发银行");
		publiczoneItem.add(map8);
		Map<String, Object> map9 = new HashMap<>();
		map9.put("8", "华夏银行");
		publiczoneItem.add(map9);
		Map<String, Object> map10 = new HashMap<>();
		map10.put("9", "光大银行");
		publiczoneItem.add(map10);
		Map<String, Object> map11 = new HashMap<>();
		map11.put("10", "广发银行");
		publiczoneItem.add(map11);
		Map<String, Object> map12 = new HashMap<>();
		map12.put("11", "平安银行");
		publiczoneItem.add(map12);
		aigobzc = new AigoMoneyTopAdapter(mActivity, publiczoneItem);
		s_lv.setAdapter(aigobzc);
		aigobzc.setListener(new ItemElementListener() {

			@Override
			public void delOnClick(int position) {
				// Position 3 builds key "3" and reads that map's bank name, which becomes the
				// chosen bank.
				shezhiyinhangka_kaihuhangqingxuanze.setText(""
						+ publiczoneItem.get(position).get(position + ""));
				// The field keeps its reference after this dismiss, so the next onClick sees a
				// popup that is not showing and builds a new one.
				popupwindow.dismiss();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.shezhiyinhangka_kaihuhangqingxuanze:
			// Clicking the bank field toggles the list: it closes an open popup, otherwise builds
			// one.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(view, 0, 5);
			}
			break;
		default:
			break;
		}

	}
}
