/*
 * Shows an order's amount and the user's aigo_money balance, then lets the user pay in one of
 * three ways by tapping a layout: the Alipay SDK, UnionPay with a transaction number issued by the
 * server, or aigo money after a voice check. onCreate reads the order fields from the launching
 * Intent, and the click handlers read them later, so onCreate must run before any payment starts.
 * HttpUtil.postTask pairs a request callback with a result callback, and CkxTrans parses each
 * server reply into maps. When a payment succeeds, a refresh_my flag is set,
 * ExchangePointComOrderTips opens and this screen finishes; when it fails, a toast is shown.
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

public class PayUtilActivity extends Activity implements OnClickListener,IUnionResult{
	
	/**
	 * Self reference used inside the anonymous callbacks, where `this` would name the inner class.
	 */
	private Activity mActivity;
	
	private RelativeLayout wangYLayout;
	private RelativeLayout zhiFbLayout;
	private RelativeLayout aigoLayout;
	private String goods_name;
	private String order_amount;
	private String order_sn;
	private int order_id;
	/**
	 * Not used on this screen except to be forwarded unchanged to AigoMoneyVoiceDialog.
	 */
	private int sel=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_pay);
		
		mActivity = this;
		Intent mintent = getIntent();
		goods_name = mintent.getStringExtra("goods_name");
		order_amount=mintent.getStringExtra("order_amount");
		order_sn = mintent.getStringExtra("order_sn");
		// Missing int extras leave order_id and sel at 0, while missing string extras stay null,
		// so the amount label would read "￥null".
		order_id=mintent.getIntExtra("order_id",0);
		sel=mintent.getIntExtra("sel",0);
		initTopBar();
		initUi();
		// UnionPay must be created and given this listener before GetTNCode can call pay, because
		// its outcome comes back through paySucceed and payFailed below.
		mUnionPay = new UnionPay(mActivity);
		mUnionPay.setResult(this);
		// Looked up before getUserInfo so the reply callback has a view to fill.
		aigo_money = (TextView) findViewById(R.id.aigo_money);
		getUserInfo();
	}
	
	private TextView moneys;
	private void initUi() {
		zhiFbLayout = (RelativeLayout) findViewById(R.id.zhifub_layout);
		zhiFbLayout.setOnClickListener(this);
		wangYLayout = (RelativeLayout) findViewById(R.id.wangyin_layout);
		wangYLayout.setOnClickListener(this);
		aigoLayout = (RelativeLayout) findViewById(R.id.aigo_layout);
		aigoLayout.setOnClickListener(this);
		
		moneys = (TextView) findViewById(R.id.moneys);
		moneys.setText("￥"+order_amount);
	}
	
	private TextView aigo_money;
	private void  getUserInfo(){
		  // Fetches the user record by stored id; the reply's "data" entry is itself a serialized
		  // map holding aigo_money. An empty reply leaves the label unchanged, and any parse error
		  // is only printed.
		  HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return HomeRequstService.getInstance().getUserInfo(UserInfoContext.getAigo_ID(mActivity));
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {	
					try{
						if (!CkxTrans.isNull(result)) {
							Map jmap=CkxTrans.getMap(result);
							Map data_map=CkxTrans.getMap(jmap.get("data").toString());
							aigo_money.setText(data_map.get("aigo_money")+"");
						}
					}catch(Exception e1){
						e1.printStackTrace();
					}
				}
			},true);
	  }
	
	private TopBarManager mTopBarManager;
	private void initTopBar(){
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setRightTvTextColor("#FFFFFF");
		mTopBarManager.setChannelText(R.string.zhifuxiangqing);
		// The left image shares this activity's onClick, whose header_title_left_img case finishes
		// the screen.
		mTopBarManager.setLeftImgOnClickListener(this);
	} 
	
	/**获取银联支付流水号
	 * 
	 */
	private void GetTNCode(){
		// Asks the server to open a UnionPay transaction for this order and amount, then starts
		// the UnionPay SDK with the returned number.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initYinlianPay(UserInfoContext.getAigo_ID(mActivity),order_sn,""+order_amount);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {	
				try{
					if (!CkxTrans.isNull(result)) {
						Map mapjson=CkxTrans.getMap(result);
						// Only code "ok" continues, and the tn of the first data element goes to
						// the SDK. Any other code does nothing visible, and an empty reply shows a
						// timeout toast.
						if ("ok".equals(mapjson.get("code").toString())) {
							List<Map> mapdata=CkxTrans.getList(""+mapjson.get("data"));
							String TN=""+mapdata.get(0).get("tn");
							mUnionPay.pay(TN);
						}
					}else {
						Toast.makeText(mActivity, "服务器连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
					}
					
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		},true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_title_left_img:
				finish();
				break;
			case R.id.zhifub_layout:{
				AlixPay mAlixPay = new AlixPay(mActivity);
				AlixPayResultListener mAlixPayResultListener = new AlixPayResultListener() {
					
					@Override
					public void paySucceed() {
						// Success waits one second on a Timer before moving on; the toast and the
						// refresh flag go through runOnUiThread because the task runs on the
						// Timer's own thread.
						java.util.Timer timer = new Timer();
						timer.schedule(new TimerTask() {
				            @Override
				            public void run() {
				                    runOnUiThread(new Runnable() {
				                            public void run() {
				                            	Toast.makeText(mActivity,"支付成功",Toast.LENGTH_LONG).show();
				                            	UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);	
				                            }
				                    });
				                    	Intent intent = new Intent(mActivity,ExchangePointComOrderTips.class);
				        				intent.putExtra("type", 0);
				        				startActivity(intent);
				        				Contant.addActivity(mActivity);
				        				finish();
				            }
				        }, 1000);
					}
					
					@Override
					public void payFailed() {
						// Failure only shows a toast, posted to the UI thread, so the user can
						// choose another payment route.
						runOnUiThread(new Runnable() {
	                        public void run() {
	                        	Toast.makeText(mActivity,"支付失败",Toast.LENGTH_LONG).show();
	                        }
	                	});
						
					}
				};
				// The subject is a fixed prefix plus order_sn, and order_sn is also passed as the
				// trade number.
				mAlixPay.pay("诚信商圈："+order_sn, goods_name, order_amount, order_sn,mAlixPayResultListener);
				break;
			}
			case R.id.wangyin_layout:
				GetTNCode();
				break;
			case R.id.aigo_layout:
				showDialogup();
				break;
			default :
				break;
		}
	}
	
	private void showDialogup(){
		 // Confirmation dialog shown before paying with aigo money; only the commit button goes on
		 // to getVoiceCode, and both buttons dismiss the dialog.
		 final Dialog dialog=new Dialog(mActivity, R.style.myYYDialogTheme);
		 View layout=getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
		 TextView textshow=(TextView) layout.findViewById(R.id.edit_msg);
		 textshow.setText("使用爱国币支付需要进行语音验证，确定使用爱国币支付吗？");
		 TextView commit=(TextView) layout.findViewById(R.id.commit);
		 commit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getVoiceCode();
						dialog.dismiss();
					}
		 });	
		TextView dismiss=(TextView) layout.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new OnClickListener() {
					
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
		 });	
		dialog.setContentView(layout);
		dialog.show();
	}
	
	private void getVoiceCode(){
		// Requests a voice verification for the user. On code "ok" the data value is passed as
		// "phone", along with sel and order_id as a string, to AigoMoneyVoiceDialog, and this
		// screen stays open.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().getAigoMVoiCode(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {	
				try{
					if (!CkxTrans.isNull(result)) {
						Map map=CkxTrans.getMap(result);
						if(map.get("code").equals("ok")){
							String phone=map.get("data")+"";
							Intent mintent = new Intent(PayUtilActivity.this, AigoMoneyVoiceDialog.class);
							mintent.putExtra("phone", phone);
							mintent.putExtra("sel", sel);
							mintent.putExtra("order_id", order_id+"");
							startActivity(mintent);
						}else if(map.get("code").equals("fail")){
							// Code "fail" shows an error toast; any other code is ignored.
							Toast.makeText(mActivity, "系统异常，请稍后", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(mActivity, "服务器连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		},true);
	}
	
	UnionPay mUnionPay ;
	@Override
	public void onResult(int arg0, int arg1, Intent arg2) {
		
		
	}

	/**
	 * UnionPay success has the same outcome as the Alipay path, but without the one-second delay.
	 */
	@Override
	public void paySucceed() {
		runOnUiThread(new Runnable() {
      public void run() {
      	Toast.makeText(mActivity,"支付成功",Toast.LENGTH_LONG).show();
      	UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);	
      }
	});
		Intent intent = new Intent(mActivity,ExchangePointComOrderTips.class);
		intent.putExtra("type", 0);
		startActivity(intent);
		Contant.addActivity(mActivity);
		finish();
	}

	@Override
	public void payFailed() {
		// UnionPay failure only shows a toast; the order fields stay as they are, so another route
		// can be tried.
		runOnUiThread(new Runnable() {
      public void run() {
      	Toast.makeText(mActivity,"支付失败",Toast.LENGTH_LONG).show();
      }
	});
	}
}
