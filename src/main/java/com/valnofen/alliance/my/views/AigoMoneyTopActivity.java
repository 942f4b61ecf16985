/*
 * Lets the user choose a recharge amount and pay it through AlixPay. Tapping the amount field
 * opens or closes a popup list of five preset amounts, and picking one writes it into the field.
 * The top bar's submit text sends the field's text to the backend through HttpUtil.postTask. When
 * the reply's "code" is "ok", the "order_sn" inside "data" is handed to AlixPay.pay together with
 * that amount. The result listener, built in the same method, marks "refresh_my" in
 * UserInfoContext on success, shows a toast and closes the screen after one second; on failure it
 * only shows a toast.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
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
import com.alipay.android.app.AlixPay;
import com.alipay.android.app.AlixPay.AlixPayResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 爱国币充值
 */
public class AigoMoneyTopActivity extends Activity implements OnClickListener {
	/**
	 * Context for the network tasks, toasts, the adapter and AlixPay.
	 */
	Activity mActivity;

	private AigoMoneyTopAdapter mAdapter;
	/**
	 * The amount picker now on screen; null before the first tap, and set back to null when a
	 * touch on its content dismisses it.
	 */
	private PopupWindow popupwindow;
	ListView s_lv;
	TextView et_my_aigomoneytop_money;

	private TopBarManager mTopBarManager;
	/**
	 * A new AlixPay is made on each submit; order_money keeps the raw field text read at submit
	 * time, with no number check.
	 */
	protected AlixPay mAlixPay;
	private AlixPayResultListener mAlixPayResultListener;
	protected String order_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_myaigobag_aigomoneytop);
		mActivity = this;
		initUI();
		initTopBar();
	}

	private void initUI() {
		et_my_aigomoneytop_money = (TextView) findViewById(R.id.et_my_aigomoneytop_money);
		et_my_aigomoneytop_money.setOnClickListener(this);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_myaigobag_aigomoneytop);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AigoMoneyTopActivity.this.finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText(R.string.submit);
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提交爱国币充值金额到后台，拿到订单号，拉起支付宝界面
				order_money = et_my_aigomoneytop_money.getText().toString();
				aigoMoneyRecharge(order_money);
			}
		});
		mTopBarManager.setChannelText(R.string.aigomoneytop);
	}

	// 提交爱国币充值金额到后台，拿到订单号，拉起支付宝界面
	private void aigoMoneyRecharge(final String order_money) {
		// The reply handler below reads this instance and the listener field, so both belong to
		// the latest submit.
		mAlixPay = new AlixPay(mActivity);
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MyService.getInstance().aigoMoneyRecharge(
						UserInfoContext.getAigo_ID(mActivity), order_money);
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// A reply that CkxTrans.isNull rejects ends here silently, with no toast.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						String code = result_map.get("code").toString();
						// Any code other than "ok" shows the failure toast. A missing "code",
						// "data" or "order_sn" throws inside the try and is only printed.
						if ("ok".equals(code)) {
							String data = result_map.get("data").toString();
							Map data_map = CkxTrans.getMap(data);
							String order_sn = data_map.get("order_sn")
									.toString();
							// The order number goes both into the title string and as its own
							// argument, and the amount is passed as the user typed it.
							mAlixPay.pay("诚信商圈：" + order_sn, "爱国币充值",
									order_money, order_sn, mAlixPayResultListener);
						} else {
							Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG)
									.show();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
		// Assigned after the request is queued; pay() reads the field only once the reply arrives.
		mAlixPayResultListener = new AlixPayResultListener() {

			@Override
			public void paySucceed() {
				// Waits 1000 ms before acting. The flag and toast are posted to the UI thread,
				// while finish() is called from the timer thread.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						AigoMoneyTopActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Stores true under "refresh_my" in the user info store for other
								// screens to read.
								UserInfoContext.setUserInfoForm(mActivity,
										"refresh_my", true);
								Toast.makeText(mActivity, "支付成功",
										Toast.LENGTH_LONG).show();
							}
						});
						AigoMoneyTopActivity.this.finish();
					}
				}, 1000);
			}

			@Override
			public void payFailed() {
				// The toast is posted to the UI thread, so this callback may run on any thread.
				AigoMoneyTopActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mActivity, "支付失败", Toast.LENGTH_LONG)
								.show();
					}
				});
			}
		};
	}

	/**
	 * 可选择的金额
	 */
	private void initmPopupWindowView() {
		// 获取自定义布局的视图
		View customView = getLayoutInflater().inflate(
				R.layout.aigomoneytop_popview_item, null, false);
		// 创建PopupWindow实例，宽度为屏幕的四分之一，高度自适应
		popupwindow = new PopupWindow(customView, getWindowManager()
				.getDefaultDisplay().getWidth() / 4,
				LayoutParams.WRAP_CONTENT);

		// Centres the popup under the field: with a 1080 px screen the popup is 270 px wide, so
		// the x offset is (1080 − 270) / 2 = 405.
		popupwindow.showAsDropDown(et_my_aigomoneytop_money,
				(getWindowManager().getDefaultDisplay().getWidth() - popupwindow
						.getWidth()) / 2, 0);

		// 自定义view添加触摸事件
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup content closes it and drops the reference; returning
				// false leaves the touch unconsumed.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		s_lv = (ListView) customView.findViewById(R.id.s_lv);
		initNameData();
	}

	private void initNameData() {
		// Each row is a one-entry map keyed by its own index as a string, e.g. row 2 is {"2":
		// 200}.
		final ArrayList<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();

		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("0", 50);
		itemList.add(map0);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("1", 100);
		itemList.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("2", 200);
		itemList.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("3", 300);
		itemList.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("4", 500);
		itemList.add(map4);

		mAdapter = new AigoMoneyTopAdapter(mActivity, itemList);
		s_lv.setAdapter(mAdapter);

		mAdapter.setListener(new ItemElementListener() {

			@Override
			public void delOnClick(int position) {
				// Reads the row with its index as the key: position 3 gives
				// itemList.get(3).get("3") = 300, so the field shows "300".
				et_my_aigomoneytop_money.setText(""
						+ itemList.get(position).get(position + ""));
				popupwindow.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_my_aigomoneytop_money:
			// A tap toggles the picker: if one is showing it closes, otherwise a fresh popup and
			// list are built each time.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		}
	}

}
