/*
 * Collects the details of a money-tree red packet (count, amount, message, share title and
 * description), asks the user how to pay, and submits it through HttpUtil: a NetTask builds and
 * sends the save request and a UiTask handles the reply. A reply with code "ok" opens
 * IntegralRedSurpriseActivity with the packet's id and share data and closes this screen. Two
 * known error messages produce toasts, and any other non-ok reply starts an Alipay payment for the
 * returned order number; a successful payment opens the same screen after one second. The intent
 * extra "type" (default 1) chooses the labels, the top-bar title and how the total is computed.
 * share_title and share_desc are written by the NetTask and read later by the UI callbacks, so
 * those callbacks rely on the request having run first.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.my.views.IntegralRedSurpriseActivity;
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

public class RedpacketFillActivity extends Activity implements OnClickListener {
	/**
	 * The activity itself, kept so the anonymous listeners and tasks can use it as the Context for
	 * toasts, dialogs and intents.
	 */
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private EditText edit_share_title;
	private EditText edit_share_desc;
	private ImageView img_share_img;
	private TextView tv_dif;
	private TextView tv_commit;
	private TextView tv_type;
	private EditText edit_integralred_count;
	private EditText edit_integralred_allcount;
	/**
	 * 1 means a random group packet, where the amount field is the total; any other value is
	 * handled as an equal-amount packet. It is read once in onCreate.
	 */
	private int type;
	private EditText edit_integralred_content;
	private EditText edit_tips;
	private TextView edit_msg_al;
	private TextView msg;
	/**
	 * Filled in by the NetTask, with defaults used when the inputs are empty, and then passed on
	 * to the next screen.
	 */
	protected String share_desc;
	protected String share_title;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_reddetail);
		mActivity =this;
		// type must be read before initUI and initTopBar, because both of them branch on it.
		type = getIntent().getIntExtra("type", 1);
		initUI();
		initTopBar();
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_my_integralredpacket);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// The title tests for 0 while initUI tests for 1, so a type other than 0 or 1 gets the
		// second title together with the equal-amount labels.
		if (type==0) {
			mTopBarManager.setChannelText(R.string.p_integrred);
		}else{
			mTopBarManager.setChannelText(R.string.q_integrred);
		}		
	}
	private void initUI() {
		edit_share_title =(EditText)findViewById(R.id.edit_share_title);
		edit_share_desc =(EditText)findViewById(R.id.edit_share_desc);
		img_share_img = (ImageView)findViewById(R.id.img_share_img);
		tv_type = (TextView)findViewById(R.id.tv_type);
		tv_dif = (TextView)findViewById(R.id.tv_dif);
		edit_tips = (EditText)findViewById(R.id.edit_tips);
		// Tapping the tips field opens the usage dialog through onClick and does not start
		// editing.
		edit_tips.setOnClickListener(this);
		edit_integralred_count = (EditText)findViewById(R.id.edit_integralred_count);
		edit_integralred_allcount =(EditText)findViewById(R.id.edit_integralred_allcount);
		edit_integralred_content = (EditText)findViewById(R.id.edit_integralred_content);
		tv_commit = (TextView)findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		if (type==1) {
			tv_type.setText("拼手气群红包");
			edit_tips.setText("每人摇到的金额随机");
			tv_dif.setText("总金额");
		}else{
			tv_type.setText("等额红包");
			edit_tips.setText("摇钱树可发给不同好友，每个好友获得金额相同");
			tv_dif.setText("单个金额");
		}
	}
	/**
	 * pay_type is passed through to the server unchanged: 2 comes from the balance button and 3
	 * from the Alipay button in showDialogup.
	 */
	private void initData(final int pay_type) {
		// Only emptiness is tested here. For type 1 the count is never parsed, so non-numeric
		// count text still reaches the server.
		if ("".equals(edit_integralred_count.getText().toString())) {
			Toast.makeText(mActivity, "红包个数不能为空",Toast.LENGTH_LONG).show();
		}else if("".equals(edit_integralred_allcount.getText().toString())){
			Toast.makeText(mActivity, "金额不能为空",Toast.LENGTH_LONG).show();
		}else{
		// For type 1 the amount field is the total; otherwise it is a per-packet amount multiplied
		// by the count, e.g. 2.5 and 4 give 10.0. Empty fields are rejected above, and text that
		// does not parse is rejected here.
		final double totalMoney;
		try {
			double amount = Double.valueOf(edit_integralred_allcount.getText().toString());
			totalMoney = type==1 ? amount : amount*Integer.valueOf(edit_integralred_count.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(mActivity, "金额或红包个数格式不正确",Toast.LENGTH_LONG).show();
			return;
		}
		// Runs the save request. An empty title or description field is replaced with a fixed
		// default before both values are sent.
		NetTask<String> postTask = new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					if("".equals(edit_share_title.getText().toString())){
						share_title = "摇钱树摇到的真是钱，可提现到银行卡";
					}else{
					share_title = edit_share_title.getText().toString();
					}
					if("".equals(edit_share_desc.getText().toString())){
						share_desc = "我给你分享了一棵摇钱树，可以摇现金提现到银行卡，赶紧去抢吧！";
					}else{
					share_desc = edit_share_desc.getText().toString();
					}
					// The count is sent as its raw text and the total as a double's string form,
					// for example "10.0".
					String  getDate= MyService.getInstance().newmoneyHongBaoSave(
							UserInfoContext.getAigo_ID(mActivity),type,edit_integralred_count.getText().toString(),totalMoney+"",edit_integralred_content.getText().toString(),pay_type,share_title,share_desc);
					return getDate;
				}
			};

			UiTask<String> uiTask = new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception ex) {
					// Any result that CkxTrans.isNull accepts leads to the generic request-failed
					// toast; ex is not inspected.
					if (!CkxTrans.isNull(result)) {
						Map<String, Object> map = CkxTrans.getMap(result);
						// Concatenating with "" turns a missing code into "null", which then falls
						// through to the error branches.
						if ("ok".equals(map.get("code")+"")) {
							// The data map supplies hongbao_id, urlcode and share_url. A missing
							// key is forwarded as the text "null".
							Map<String, Object>date = CkxTrans.getMap(map.get("data").toString());
							Intent intent =new Intent(mActivity,IntegralRedSurpriseActivity.class);
							intent.putExtra("redcount", edit_integralred_count.getText().toString());
							intent.putExtra("integralcount", totalMoney+"");
							intent.putExtra("hongbao_id", date.get("hongbao_id")+"");
							intent.putExtra("urlcode", date.get("urlcode")+"");
							intent.putExtra("share_url", date.get("share_url")+"");
							intent.putExtra("share_title", share_title);
							intent.putExtra("type", type);
							intent.putExtra("share_desc", share_desc);
							startActivity(intent);
							// Finishing this screen means Back does not return to the already
							// submitted form.
							finish();
						}else{
							if ("toolittle".equals(""+map.get("msg"))) {
								//error
								Toast.makeText(mActivity, "单个红包金额不能低于0.01元",Toast.LENGTH_LONG).show();
							}else if("nomymoney".equals(""+map.get("msg"))){
								//error
								Toast.makeText(mActivity, "余额不足",Toast.LENGTH_LONG).show();
							}else{
								// Reaching this branch assumes data holds an order_no, which
								// becomes both the payment subject suffix and the order id.
								final Map<String, Object>payData = CkxTrans.getMap(map.get("data").toString());
								AlixPay mAlixPay = new AlixPay(mActivity);
								AlixPayResultListener mAlixPayResultListener = new AlixPayResultListener() {
									@Override
									public void paySucceed() {
										// The success path waits 1000 ms on a Timer thread. Only
										// the toast is posted to the UI thread; the next screen is
										// started from the timer thread.
										Timer timer = new Timer();
										timer.schedule(new TimerTask() {
											@Override
											public void run() {
												runOnUiThread(new Runnable() {
												    @Override
												    public void run() {
												    	 Toast.makeText(mActivity, "支付成功",Toast.LENGTH_LONG).show();
												    }
												});
												Intent intent =new Intent(mActivity,IntegralRedSurpriseActivity.class);
												intent.putExtra("redcount", edit_integralred_count.getText().toString());
												intent.putExtra("integralcount", totalMoney+"");
												intent.putExtra("hongbao_id","" +payData.get("hongbao_id"));
												intent.putExtra("urlcode","" +payData.get("urlcode"));
												intent.putExtra("share_url","" +payData.get("share_url"));
												intent.putExtra("share_title", share_title);
												intent.putExtra("type", type);
												intent.putExtra("share_desc", share_desc);
												startActivity(intent);
												finish();
											}
										}, 1000);
									}
									@Override
									public void payFailed() {
										// runOnUiThread makes the toast appear on the UI thread no
										// matter which thread calls the listener.
										runOnUiThread(new Runnable() {
										    @Override
										    public void run() {
										    	 Toast.makeText(mActivity, "支付失败",Toast.LENGTH_LONG).show();
										    }
										});
									}
								};
								// For type 1 the Alipay amount is the raw amount field, which is
								// the total sent to the server; type 0 pays totalMoney, matching
								// what was sent.
								if (type==1) {
									mAlixPay.pay("诚信商圈：" + payData.get("order_no"),
											"摇钱树红包",
											edit_integralred_allcount.getText().toString(), payData.get("order_no").toString(),
											mAlixPayResultListener);
								}else{
									mAlixPay.pay("诚信商圈：" + payData.get("order_no"),
											"摇钱树红包",
											totalMoney+"", payData.get("order_no").toString(),
											mAlixPayResultListener);
								}								
							}
						}
					} else {
						// error
						Toast.makeText(mActivity, "请求服务器失败",Toast.LENGTH_LONG).show();
					}
				}
			};
			// Hands both tasks to HttpUtil, which runs postTask and passes its result or exception
			// to uiTask.
			HttpUtil.postTask(mActivity, postTask, uiTask, true);
	}
	}
	private void showDialogup(){
		// This local Dialog hides the field of the same name; the button listeners capture this
		// local one to dismiss it.
		final Dialog dialog=new Dialog(mActivity,R.style.myYYDialogTheme);
		LayoutInflater inflater=getLayoutInflater();
		View view=inflater.inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
		TextView edit_msg=(TextView)view.findViewById(R.id.edit_msg);
		edit_msg.setText("选择支付方式");
		
		TextView commit=(TextView)view.findViewById(R.id.commit);
		commit.setText("红包余额");
		// The dialog closes right after initData returns, even when validation only showed a toast
		// and nothing was sent.
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//红包余额
				initData(2);
				dialog.dismiss();
			}
		});
		TextView dismiss=(TextView)view.findViewById(R.id.dismiss);
		dismiss.setText("支付宝支付");
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initData(3);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		
	}
	@Override
	public void onClick(View v) {
		// The two ids handled here are the ones registered with this listener in initUI.
		switch (v.getId()) {
		case R.id.edit_tips://使用说明
			// This calls the private no-argument showDialog below, not Activity's showDialog(int).
			showDialog();
			break;
		case R.id.tv_commit:
			showDialogup();
			break;
		}		
	}
	private void showDialog(){
		final Dialog dialog=new Dialog(mActivity,R.style.myYYDialogTheme);
		LayoutInflater inflater=getLayoutInflater();
		View view=inflater.inflate(R.layout.activity_tabar_my_aigom_tx_dialog, null);
		TextView commit=(TextView)view.findViewById(R.id.commit);
		msg = (TextView)view.findViewById(R.id.edit_msg);
		edit_msg_al = (TextView)view.findViewById(R.id.edit_msg_al);
		// The same type test as initUI, so the explanation always matches the labels on screen.
		if (type==1) {
			msg.setText("拼手气群红包用法");
			edit_msg_al.setText("例如你发3个红包，共500元，群里每个人抽到的红包将为0.01元到500元之间的随机金额，拼拼看谁的手气更好哦！");
		}else{
			msg.setText("等额红包用法");
			edit_msg_al.setText("你可以将红包发送给不同好友，每个好友只能领取一次红包，领取的金额一样。");
		}
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
