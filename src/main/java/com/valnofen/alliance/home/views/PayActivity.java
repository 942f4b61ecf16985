/*
 * Shows an order's total and offers three ways to pay it: the AlixPay client, UnionPay with a
 * transaction number fetched from the server, and the user's balance after a voice-verification
 * step. The order arrives as the JSON string extra mapDaMap, which onCreate parses into
 * orderInfoList. Every payment path reads its order_sn, order_amount_total, order_id or
 * order_goods_list from that map. When AlixPay or this activity's paySucceed reports success, the
 * profile is flagged for refresh, the tips screen opens with type 1, the activity is registered
 * via Contant.addActivity and it finishes.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;
import com.alipay.android.app.AlixPay;
import com.alipay.android.app.AlixPay.AlixPayResultListener;
import com.unionpay.android.IUnionResult;
import com.unionpay.android.UnionPay;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付界面
 */
public class PayActivity extends Activity implements OnClickListener ,IUnionResult{
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private RelativeLayout zhiFbLayout,wangYLayout,aigoLayout;
	private TextView moneys;
	private String orderinfo;
	private Map orderInfoList;
	UnionPay mUnionPay;
	private TextView aigo_money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_pay);
		mActivity = this;
		orderinfo=getIntent().getStringExtra("mapDaMap");
		// Without the extra nothing is set up. No click listeners are registered, and mUnionPay
		// stays null.
		if(orderinfo!=null){
			orderInfoList=CkxTrans.getMap(orderinfo);
			initTopBar();
			initUi();
			// This activity is passed as the UnionPay result receiver.
			mUnionPay = new UnionPay(mActivity);
			mUnionPay.setResult(this);
		}
		
	}

	private void initUi() {
		zhiFbLayout = (RelativeLayout)findViewById(R.id.zhifub_layout);
		zhiFbLayout.setOnClickListener(this);
		wangYLayout = (RelativeLayout)findViewById(R.id.wangyin_layout);
		wangYLayout.setOnClickListener(this);
		aigoLayout = (RelativeLayout)findViewById(R.id.aigo_layout);
		aigoLayout.setOnClickListener(this);
		moneys = (TextView)findViewById(R.id.moneys);
		moneys.setText("\uffe5"+orderInfoList.get("order_amount_total"));
		aigo_money = (TextView)findViewById(R.id.aigo_money);
		// The balance fetch starts as soon as the views exist, because its callback writes into
		// aigo_money.
		getUserInfo();
	}
	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().getUserInfo(UserInfoContext.getAigo_ID(
						mActivity));
			}

		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map_ = CkxTrans.getMap(result);
						// As elsewhere, data holds a nested JSON string that is parsed a second
						// time. A missing key throws here and is caught below, leaving the balance
						// label unchanged.
						Map data_map = CkxTrans.getMap(map_.get("data").toString());
						aigo_money.setText(""+data_map.get("aigo_money")); 
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setRightTvTextColor("#FFFFFF");
	
		mTopBarManager.setChannelText(R.string.zhifuxiangqing);

		// The activity itself handles the back image, and onClick matches it by the
		// header_title_left_img id.
		mTopBarManager.setLeftImgOnClickListener(this);
	}

	/**
	 * 取得订单交易流水号
	 */
	private void GetTNCode() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// The order number and total are turned into text by concatenation, so a missing
				// key is sent as "null".
				return HomeRequstService.getInstance().initYinlianPay(UserInfoContext.getAigo_ID(mActivity),orderInfoList.get("order_sn")+"",orderInfoList.get("order_amount_total")+"");
			}

		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map mapjson=CkxTrans.getMap(result);
						// Only a code of "ok" goes on to pay; any other code does nothing visible.
						// The transaction number is taken from the first element of the data list,
						// so an empty list throws and is caught below.
						if (mapjson.get("code").equals("ok")) {
							List<Map>mapdata=CkxTrans.getList(""+mapjson.get("data"));
							String TN=""+mapdata.get(0).get("tn");
							mUnionPay.pay(TN);
						}
					}
					else{
						Toast.makeText(mActivity, "服务器连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_title_left_img:
			finish();
			break;
		case R.id.zhifub_layout:

			AlixPay mAlixPay=new AlixPay(mActivity);
			AlixPayResultListener mAlixPayResultListener=new AlixPayResultListener() {
				@Override
				public void paySucceed() {
					// The timer delays navigation by 1000 ms. The toast is posted to the UI
					// thread, while startActivity and finish run on the timer's thread.
					Timer timer = new Timer();
					timer.schedule(new TimerTask(){
					public void run() {
					runOnUiThread(new Runnable(){
						public void run() {
						    Toast.makeText(mActivity, "支付成功", Toast.LENGTH_LONG).show();
						    UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
						}
					});
					Intent intent = new Intent(mActivity, ExchangePointComOrderTips.class);
		            intent.putExtra("type", 1);
		            startActivity(intent);
		            Contant.addActivity(mActivity);
					finish();
					}
	
					},1000);
					
				}
				
				@Override
				public void payFailed() {
					runOnUiThread(new Runnable(){
						public void run() {
							Toast.makeText(mActivity, "支付失败", Toast.LENGTH_LONG).show();
						}
					});
					
				}
			};
			String OrderContent="";
			// Goods names are joined with commas and no trailing separator. For example, names A,
			// B and C give "A,B,C", and an empty list gives an empty string.
			List<Map> goodsList=CkxTrans.getList(""+orderInfoList.get("order_goods_list"));
			for(int i=0;i<goodsList.size();i++){
				OrderContent+=goodsList.get(i).get("goods_name");
				if(i != goodsList.size()-1){
					OrderContent+=",";
				}  
			}
			// order_sn is used in the first string and again through toString, which throws if
			// that key is missing.
			mAlixPay.pay("诚信商圈："+orderInfoList.get("order_sn"), OrderContent, orderInfoList.get("order_amount_total")+"", orderInfoList.get("order_sn").toString(), mAlixPayResultListener);
			
			break;
		case R.id.wangyin_layout:
			GetTNCode();
			break;
		case R.id.aigo_layout:
			showDialogup();
			break;
		}
		
	}

	/**
	 * 提示
	 */
	private void showDialogup() {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_doublekey, null);

		TextView tv = (TextView) layout.findViewById(R.id.edit_msg);
		tv.setText("使用爱国币支付需要进行语音验证，确定使用爱国币支付吗？");

		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The voice code is requested before the dialog closes, and the server reply
				// decides whether the verification screen opens.
				getVoiceCode();
				dialog.dismiss();
			}
		});
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	/**
	 * 获取语音验证码
	 */
	private void getVoiceCode() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().getAigoMVoiCode(UserInfoContext.getAigo_ID(mActivity));
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map map=CkxTrans.getMap(result);
						// Only "ok" and "fail" are handled. With "ok", data holds the phone
						// number, which is passed along with the order id and sel=1 to the voice
						// dialog activity.
						if(map.get("code").equals("ok")){
							String phone=""+map.get("data");
							Intent mintent=new Intent(PayActivity.this,AigoMoneyVoiceDialog.class);
							mintent.putExtra("phone", phone);
							mintent.putExtra("order_id", ""+orderInfoList.get("order_id"));
							mintent.putExtra("sel", 1);
							startActivity(mintent);
						}
						else if(map.get("code").equals("fail")){
							Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
					else{
						Toast.makeText(mActivity, "服务器连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	@Override
	public void onResult(int arg0, int arg1, Intent arg2) {

	}

	@Override
	public void paySucceed() {
	    // This matches the AlixPay success path but runs at once, with no one-second delay and no
	    // toast.
	    UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
		Intent intent = new Intent(mActivity, ExchangePointComOrderTips.class);
        intent.putExtra("type", 1);
        startActivity(intent);
        Contant.addActivity(mActivity);
        finish();
	}

	@Override
	public void payFailed() {
		
	}
	
}
