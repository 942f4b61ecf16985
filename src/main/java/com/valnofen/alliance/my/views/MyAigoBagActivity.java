/*
 * Shows a wallet screen with two balances that the caller passes as string extras, and links each
 * balance to its own actions. onCreate reads both extras before initUI formats them into the two
 * radio labels, and then initTopBar wires the back button. The two radio buttons switch which of
 * two panels is visible. Each row in a panel opens another screen, and some of those intents carry
 * extras that tell the target which balance it serves.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

import java.text.DecimalFormat;

public class MyAigoBagActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Two panels, one per balance; onClick keeps exactly one of them visible at a time.
	 */
	private LinearLayout linear_my_aigobag_jf,linear_my_aigobag_money;
	private RadioButton radio2,radio3;
	private LinearLayout linear_my_aigobag_jf_hb,linear_my_aigobag_jf_mx,linear_my_aigobag_jf_cz,linear_my_aigobag_aigom_tx,linear_my_aigobag_aigom_mx,linear_my_aigobag_aigom_cz;
	/**
	 * Raw balance strings from the launching intent; points is also forwarded unchanged to the
	 * red-packet screen.
	 */
	private String points,aigo_money;
	 private TopBarManager mTopBarManager;
	 /**
	  * Same object as this, set in onCreate; it is used as the Intent context for the detail
	  * screens.
	  */
	 Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_myaigobag);
		mActivity=this;
		Intent intent=getIntent();
		points=intent.getStringExtra("points");
		aigo_money=intent.getStringExtra("aigo_money");
		initUI();
		initTopBar();
	}

	private void initUI() {

		linear_my_aigobag_jf=(LinearLayout) findViewById(R.id.linear_my_aigobag_jf);
		linear_my_aigobag_money = (LinearLayout) findViewById(R.id.linear_my_aigobag_money);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
		
		//显示点数
		try{
		// The pattern keeps at most two decimals and drops trailing zeros, so "12.500" shows as
		// 12.5 and "3" shows as 3. A missing or non-numeric extra makes Float.valueOf throw, and
		// the catch then leaves the layout text in place; a failure on points also skips the
		// second label, because both are set in the same try.
		DecimalFormat df = new DecimalFormat("#.##");  

		radio2.setText("爱国积分("+df.format(Float.valueOf(points))+")");
		radio3.setText("爱国币("+df.format(Float.valueOf(aigo_money))+")");
		}catch(Exception e){
			e.printStackTrace();
		}

		//积分红包
		linear_my_aigobag_jf_hb=(LinearLayout) findViewById(R.id.linear_my_aigobag_jf_hb);
		linear_my_aigobag_jf_hb.setOnClickListener(this);
		//积分充值
		linear_my_aigobag_jf_cz=(LinearLayout) findViewById(R.id.linear_my_aigobag_jf_cz);
		linear_my_aigobag_jf_cz.setOnClickListener(this);
		//积分明细
		linear_my_aigobag_jf_mx=(LinearLayout) findViewById(R.id.linear_my_aigobag_jf_mx);
		linear_my_aigobag_jf_mx.setOnClickListener(this);
		
		
		//爱国币提现
		linear_my_aigobag_aigom_tx=(LinearLayout) findViewById(R.id.linear_my_aigobag_aigom_tx);
		linear_my_aigobag_aigom_tx.setOnClickListener(this);
		//爱国币充值
		linear_my_aigobag_aigom_cz=(LinearLayout) findViewById(R.id.linear_my_aigobag_aigom_cz);
		linear_my_aigobag_aigom_cz.setOnClickListener(this);
		//爱国币明细
		linear_my_aigobag_aigom_mx=(LinearLayout) findViewById(R.id.linear_my_aigobag_aigom_mx);
		linear_my_aigobag_aigom_mx.setOnClickListener(this);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_myaigobag);
		mTopBarManager = new TopBarManager(view, this);

		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.myaigobag);
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		// The first radio shows the points panel and hides the money panel; the second radio does
		// the reverse.
		case R.id.radio2:
			linear_my_aigobag_jf.setVisibility(View.VISIBLE);
			linear_my_aigobag_money.setVisibility(View.GONE);

			break;
			
		case R.id.radio3:
			linear_my_aigobag_jf.setVisibility(View.GONE);
			linear_my_aigobag_money.setVisibility(View.VISIBLE);
			break;

		case R.id.linear_my_aigobag_jf_hb:
			Intent jfhb_intent = new Intent(this,IntegralRedpacketActivity.class);
			// Forwards the unparsed points string under the key aigocoin, together with status 0.
			jfhb_intent.putExtra("aigocoin", points);
			jfhb_intent.putExtra("status", 0);
			startActivity(jfhb_intent);
			
			break;
			
		case R.id.linear_my_aigobag_jf_cz:
			Intent jfcz_intent = new Intent(this,IntegralTopActivity.class);
			startActivity(jfcz_intent);

			break;
			
		case R.id.linear_my_aigobag_jf_mx:
			Intent jfmx_intent = new Intent(mActivity,DetailPointAMoneyActivity.class);
			// One detail screen serves both balances: stype 0 here for points, and 1 further down
			// for the money balance.
			jfmx_intent.putExtra("stype", 0);
			startActivity(jfmx_intent);
			break;
			
		case R.id.linear_my_aigobag_aigom_tx:
			Intent aigomtx_intent = new Intent(this,AigoMoneyTXActivity.class);
			startActivity(aigomtx_intent);
			break;
			
		case R.id.linear_my_aigobag_aigom_cz:
			Intent aigomcz_intent = new Intent(this,AigoMoneyTopActivity.class);
			startActivity(aigomcz_intent);
			break;
			
		case R.id.linear_my_aigobag_aigom_mx:
			Intent aigommx_intent = new Intent(mActivity,DetailPointAMoneyActivity.class);
			aigommx_intent.putExtra("stype", 1);
			startActivity(aigommx_intent);
			break;
		}		
	}
}
