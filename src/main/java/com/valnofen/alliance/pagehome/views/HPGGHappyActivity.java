/*
 * Runs a scratch-card screen. onCreate sets mActivity, then wires the buttons, labels and card
 * view, then sets up the top bar with a back action and a rules dialog. When the card view fires
 * its tips callback, initData posts a request for the current user. The reply goes back into the
 * same card view or into a dialog built by showDialog. Three buttons open the same activity,
 * HPGGHappyZJJLActivity, and tell it which view to show through an "issele" extra.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.gghappy.GGHappyView;
import com.valnofen.alliance.custom.gghappy.GGHappyView.IsTipsLinstner;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

/***
 * 刮刮乐
 */
public class HPGGHappyActivity extends Activity implements OnClickListener{
	private TopBarManager mTopBarManager;
	private Button btn_zjjl;
	private Button btn_zjmd;
	private Button btn_jpsz;
	/**三个判等级**/
	private TextView tv_dengj1;
	private TextView tv_dengj2;
	private TextView tv_dengj3;
	
	private TextView tv_aglin;
	private GGHappyView lottery_myview;
	
	/**
	 * Context used by the anonymous listeners, the network task and each dialog; it is assigned in
	 * onCreate before any of them can run.
	 */
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_gghappy);
		mActivity = this;
		initUI();
		initTopBar();
	}

	private void initUI() {
		btn_zjjl = (Button) findViewById(R.id.btn_zjjl);
		btn_zjjl.setOnClickListener(this);
		btn_zjmd = (Button) findViewById(R.id.btn_zjmd);
		btn_zjmd.setOnClickListener(this);
		btn_jpsz = (Button) findViewById(R.id.btn_jpsz);
		btn_jpsz.setOnClickListener(this);
		
		tv_dengj1 = (TextView) findViewById(R.id.tv_dengj1);
		tv_dengj2 = (TextView) findViewById(R.id.tv_dengj2);
		tv_dengj3 = (TextView) findViewById(R.id.tv_dengj3);
		
		tv_aglin = (TextView) findViewById(R.id.tv_aglin);
		tv_aglin.setOnClickListener(this);
		
		lottery_myview = (GGHappyView) findViewById(R.id.lottery_myview);
		// Each onTips call from the card view starts a new server request, so one draw is
		// requested every time the view fires this callback.
		lottery_myview.setIsTipsLinstner(new IsTipsLinstner(){

			@Override
			public void onTips() {
				initData();
			}
			
		});
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_ggl);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager
				.setLeftImgOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The left top-bar image only closes this screen; no state is saved.
						finish();

					}
				});
		mTopBarManager.setChannelText("刮刮乐");
		
		mTopBarManager.setRightTvText("活动规则");
		mTopBarManager.setRightTvTextColor("#333333");
		
		mTopBarManager
				.setRightTvOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The rules text is shown through the same one-button dialog used for
						// server replies.
						showDialog("1、刮刮乐抽奖仅限在每个月的8号、18号、28号凌晨开始上线，活动日当日每个用户仅限有3次刮奖机会；\r\n" +
						   "2、每次参与刮奖活动需要消耗1个爱国币，刮到相应奖品后，系统会自动扣除相应的爱国积分,若爱国积分余额不足视为自动放弃；\r\n" +
						   "3、客服电话：400-000-0000；");
					}
		});
	}
	
	/**
	 * Posts the scratch request for the current user. A reply whose code is "ok" puts the prize
	 * drawn (its msg) under the card's coating; "fail" shows the dialog that matches its msg; any
	 * other code or an unknown msg shows nothing.
	 */
	private void initData(){
		HttpUtil.postTask(mActivity, new NetTask<String>(){

			@Override
			public String execute() throws Exception {
				// Fetches the user's id from mActivity on every call, and hands the returned
				// string to the UiTask below as result.
				return MyService.getInstance().new_guaguale_do(UserInfoContext.getAigo_ID(mActivity));
				
			}
			
		}, new UiTask<String>(){

			@Override
			public void execute(String result, Exception e) {
				// The passed exception e is not read here. A result that CkxTrans.isNull rejects
				// shows nothing, and a parse failure reaches the catch and shows a toast instead.
				try {
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						if("ok".equals(result_map.get("code"))){
							// The empty-string concatenation turns a missing msg into the text
							// "null" rather than throwing.
							lottery_myview.setText(""+result_map.get("msg"));
						}else if("fail".equals(result_map.get("code"))){
							if("nottoday".equals(result_map.get("msg"))){
								showDialog("不在有效时间内（仅限每月8号，18号，28号进行）");
							}else if("nomoney".equals(result_map.get("msg"))){
								//爱国币不够
								showDialog("你所拥有的爱国币不足，无法领取");
							}else if("nocharge".equals(result_map.get("msg"))){
								showDialog("今天的机会用完了~ 下次再来玩吧");
							}else if("nostock".equals(result_map.get("msg"))){
								showDialog("库存不足");
							}else if("nopoints".equals(result_map.get("msg"))){
								showDialog("你所拥有的积分不足，无法领取");
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
			
		}, true);
	}
	
	private void showDialog(String str){
		// A new Dialog is built on each call, so two fail replies before a dismiss leave two
		// dialogs open.
		final Dialog dialog = new Dialog(
				mActivity, R.style.myYYDialogTheme);
		View layout = this.getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(str);
		TextView commit = (TextView)layout.findViewById(R.id.commit);
		// The commit view closes only the dialog captured here, because each call has its own
		// final reference.
		commit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// The three buttons start the same activity and differ only in the "issele" extra, 0, 1 or
		// 2, for the target screen to read.
		switch (v.getId()) {
		case R.id.btn_zjjl:
			Intent intent_zjjl = new Intent(mActivity,HPGGHappyZJJLActivity.class);
			intent_zjjl.putExtra("issele", 0);
			startActivity(intent_zjjl);
			break;
		case R.id.btn_zjmd:
			Intent intent_zjmd = new Intent(mActivity,HPGGHappyZJJLActivity.class);
			intent_zjmd.putExtra("issele", 1);
			startActivity(intent_zjmd);
			break;
		case R.id.btn_jpsz:
			Intent intent_jpsz = new Intent(mActivity,HPGGHappyZJJLActivity.class);
			intent_jpsz.putExtra("issele", 2);
			startActivity(intent_jpsz);
			break;
		case R.id.tv_aglin:
			//再来一次
			lottery_myview.againLotter();
			break;
		default:
			break;
		}
	}
}
