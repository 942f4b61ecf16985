/*
 * Lets the user pick a top-up amount from a group of radio buttons and pays it through AlixPay.
 * The checked-change listener copies the chosen button's label (such as "100元") into order_money
 * and the amount display. The submit click strips the unit character and passes the number to
 * aigoMoneyRecharge. That method posts the number with the user's aigo ID to MyService, and when
 * the reply's code is "ok" it hands the returned order_sn to AlixPay.pay with
 * mAlixPayResultListener. The listener toasts the outcome; on success it waits one second, passes
 * "refresh_my" with true to UserInfoContext and closes the screen.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.LinearRadioGroup;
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

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**爱国币充值界面**/
public class AigoMoneyTopActivity extends Activity implements OnClickListener {
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private LinearRadioGroup lrg;
	RadioButton rb_aigomoneytop_one,rb_aigomoneytop_two,rb_aigomoneytop_three,rb_aigomoneytop_four,rb_aigomoneytop_five;
	TextView tv_aigomoneytop_submit;//提交订单按钮
	/**
	 * Label of the selected amount, unit character included; "50元" is shown and submitted until a
	 * radio button is checked, and onClick relies on the last character being that unit.
	 */
	protected String order_money = "50元";
	TextView tv_aigomoneytop_money;//更换充值金额查看用
	private AlixPay mAlixPay;
	private AlixPayResultListener mAlixPayResultListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aigomoneytop);
		// Assigned before initTopBar because TopBarManager is constructed with mActivity, which
		// would still be null otherwise.
		mActivity = this;
		initTopBar();
		initUI();
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		tv_aigomoneytop_money = (TextView) findViewById(R.id.tv_aigomoneytop_money);//显示选择的金额
		tv_aigomoneytop_money.setText(order_money);
		
		lrg = (LinearRadioGroup) findViewById(R.id.lrg);
		lrg.setOnCheckedChangeListener(onCheckedListener);
		rb_aigomoneytop_one = (RadioButton) findViewById(R.id.rb_aigomoneytop_one);
		rb_aigomoneytop_two = (RadioButton) findViewById(R.id.rb_aigomoneytop_two);
		rb_aigomoneytop_three = (RadioButton) findViewById(R.id.rb_aigomoneytop_three);
		rb_aigomoneytop_four = (RadioButton) findViewById(R.id.rb_aigomoneytop_four);
		rb_aigomoneytop_five = (RadioButton) findViewById(R.id.rb_aigomoneytop_five);
		
		tv_aigomoneytop_submit = (TextView) findViewById(R.id.tv_aigomoneytop_submit);
		tv_aigomoneytop_submit.setOnClickListener(this);
	}
	
	/**
	 * 充值金额监听
	 */
	private LinearRadioGroup.OnCheckedChangeListener onCheckedListener = new LinearRadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(LinearRadioGroup group, int checkedId) {
            // Scans every button in the group for the checked id and stops at the first match; if
            // none matches, order_money and the display keep their previous value.
            for (int i = 0; i < group.getRadioButtonCount(); i++) {
                RadioButton rb = group.getRadioButton(i);
                if (checkedId == rb.getId()) {
                	order_money = rb.getText().toString();
                	tv_aigomoneytop_money.setText(order_money);
                    break;
                }
            }
        }
    };

    /**
     * 初始化标题栏
     */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_aigomoneytop);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.aigomoneytop);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_aigomoneytop_submit://去充值
			// Drops exactly one trailing character, so "50元" becomes "50"; an empty order_money
			// would make substring throw, so the label must hold at least one character.
			aigoMoneyRecharge(order_money.substring(0, order_money.length()-1));//把'元'字去掉
			break;

		default:
			break;
		}
	}

	private void aigoMoneyRecharge(final String order_mone) {
		// A new AlixPay is created on each submit and kept in a field so the reply callback below
		// can call pay on it.
		mAlixPay = new AlixPay(mActivity);//创建实例
		//请求提交结果
		HttpUtil.postTask(mActivity,new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().aigoMoneyRecharge(UserInfoContext.getAigo_ID(mActivity), order_mone);
			}
		}, new UiTask<String>(){
			@Override
			public void execute(String result, Exception exception) {
				try {
					// A reply judged empty by CkxTrans.isNull is dropped without any message to
					// the user.
					if (!(CkxTrans.isNull(result))) {
						Map<String, Object> result_map = CkxTrans.getMap(result);
						// A missing code, data or order_sn key throws a NullPointerException in
						// this block, which the catch below only prints.
						if ("ok".equals(result_map.get("code").toString())) {//成功
							
							Map<String, Object> data_map = CkxTrans.getMap(result_map.get("data").toString());
							String order_sn = data_map.get("order_sn").toString();
							// order_sn serves as the order number and, prefixed, as the subject;
							// the amount passed is the stripped string, such as "50".
							mAlixPay.pay("诚信商圈："+order_sn, "爱国币充值", order_mone, order_sn, mAlixPayResultListener);
						}else{//接口调用程序没成功
							Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}, true);
		
		mAlixPayResultListener = new AlixPayResultListener() {
			@Override
			public void paySucceed() {
				// java.util.Timer runs the task on its own thread after 1000 ms, so the flag and
				// toast are posted back to the UI thread with runOnUiThread.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
								Toast.makeText(mActivity, "支付成功", Toast.LENGTH_LONG).show();
							}
						});
						finish();
					}
				},1000);
				
			}
			@Override
			public void payFailed() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mActivity, "支付失败", Toast.LENGTH_LONG).show();
					}
				});
				
			}
		};
	}
}
