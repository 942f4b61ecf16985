/*
 * Dealer center screen: onCreate builds the top bar, wires the clickable rows, then show_info
 * posts the user's aigo_id to MyService.newdadangshow_info. When the reply's code is "ok", the
 * data object fills the name and today's-income views and saves un_balance_amount. The click
 * handler opens income details, withdrawal (carrying that saved amount as an extra), merchant
 * query, goods management or order management.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.util.HashMap;
import java.util.Map;

/**大当房东商家中心**/
public class DaDangCenterActivity extends Activity implements OnClickListener {
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private TextView tv_dealer_name;//姓名显示
	private TextView tv_today_income;//今日收益显示
	TextView tv_dadang_center_addmx;//收益明细
	TextView tv_dadang_center_mstop;//马上提现
	RelativeLayout rl_dadang_center_sjrefer;//商家查询
	RelativeLayout rl_dadang_center_spmanage;//商品管理
	RelativeLayout rl_dadang_center_ddmanage;//订单管理
	
	RelativeLayout rl_dadang_center_sjopen;//商家开通
	
	/**
	 * Withdrawable amount as text; it stays null until show_info gets an "ok" reply, so a withdraw
	 * tap before then sends a null extra.
	 */
	protected String un_balance_amount;//可提现金额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadang_center);
		mActivity = this;
		initTopBar();
		initUI();
		// Runs after initUI because the reply handler writes into the views found there.
		show_info();
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initUI() {
		tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
		tv_today_income = (TextView) findViewById(R.id.tv_today_income);
		tv_dadang_center_addmx = (TextView) findViewById(R.id.tv_dadang_center_addmx);
		tv_dadang_center_addmx.setOnClickListener(this);
		tv_dadang_center_mstop = (TextView) findViewById(R.id.tv_dadang_center_mstop);
		tv_dadang_center_mstop.setOnClickListener(this);
		
		rl_dadang_center_sjrefer = (RelativeLayout) findViewById(R.id.rl_dadang_center_sjrefer);
		rl_dadang_center_sjrefer.setOnClickListener(this);
		rl_dadang_center_spmanage = (RelativeLayout) findViewById(R.id.rl_dadang_center_spmanage);
		rl_dadang_center_spmanage.setOnClickListener(this);
		rl_dadang_center_ddmanage = (RelativeLayout) findViewById(R.id.rl_dadang_center_ddmanage);
		rl_dadang_center_ddmanage.setOnClickListener(this);
		
		rl_dadang_center_sjopen = (RelativeLayout) findViewById(R.id.rl_dadang_center_sjopen);
		rl_dadang_center_sjopen.setOnClickListener(this);
	}
	/**
	 * 显示信息
	 */
	private void show_info() {
		// Final so the anonymous NetTask can read it when it executes.
		final Map<String, Object> postValue = new HashMap<String, Object>(); 
		postValue.put("aigo_id", UserInfoContext.getAigo_ID(mActivity));
		//提交结果
		HttpUtil.postTask(mActivity,new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newdadangshow_info(postValue);
			}
		}, new UiTask<String>(){
			@Override
			public void execute(String result, Exception exception) {
				try {
					if (!(CkxTrans.isNull(result))) {
						Map<String, Object> result_map = CkxTrans.getMap(result);
						// Any other code leaves the views as laid out and shows nothing; a missing
						// key makes toString throw, and the catch turns that into the 请求服务器失败
						// toast.
						if ("ok".equals(result_map.get("code").toString())) {//成功
							Map<String, Object> data_map = CkxTrans.getMap(result_map.get("data").toString());
							data_map.get("total_balance_amount");
							un_balance_amount = data_map.get("un_balance_amount").toString();
							data_map.get("today_orders");
							tv_dealer_name.setText(data_map.get("partner_name").toString());
							// String concatenation turns the value into text, so 12.5 is shown as
							// "今日收益：12.5".
							tv_today_income.setText("今日收益："+data_map.get("today_income"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
			
		}, true);
	}
	/**
	 * 初始化标题栏
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_dadangcenter);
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
		mTopBarManager.setChannelText(R.string.dadangcenter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dadang_center_addmx://收益明细
			Intent intent = new Intent(mActivity,EarningsDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_dadang_center_mstop://马上提现
			Intent intent4 = new Intent(mActivity,ImmediatelyEmbodyActivity.class);
			// Sends the last amount saved by show_info under the key "un_balance_amount".
			intent4.putExtra("un_balance_amount", un_balance_amount);
			startActivity(intent4);
			break;
		case R.id.rl_dadang_center_sjrefer://商家查询
			Intent intent1 = new Intent(mActivity,MerchantQueryActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_dadang_center_spmanage://商品管理
			Intent intent2 = new Intent(mActivity,CommodityManageActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_dadang_center_ddmanage://订单管理
			Intent intent3 = new Intent(mActivity,OrderManageActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

}
