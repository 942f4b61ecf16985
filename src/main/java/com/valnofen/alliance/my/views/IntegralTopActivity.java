/*
 * Lets the user redeem a recharge card number. The submit text on the top bar reads the number
 * from the EditText. Blank input, as judged by CkxTrans.isNull, gets a prompt toast; otherwise
 * rechargeCode sends the number with the user's id through MyService and shows a toast that
 * depends on the reply.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

public class IntegralTopActivity extends Activity{
    EditText et_my_initegraltop_number;
    Activity mActivity;
    private TopBarManager mTopBarManager;
	/**
	 * Holds the last submitted text; rechargeCode receives the same value as a parameter.
	 */
	protected String code;
      
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_myaigobag_integraltop);
		mActivity = this;
		initUI();
		initTopBar();
	}
	
	private void initUI(){
		et_my_initegraltop_number = (EditText) findViewById(R.id.et_my_initegraltop_number);
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_myaigobag_integraltop);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText(R.string.submit);
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				code = et_my_initegraltop_number.getText().toString();
				if (CkxTrans.isNull(code)) {
					Toast.makeText(mActivity, "请输入充值卡号", Toast.LENGTH_LONG).show();
				}else {
					rechargeCode(code);
				}
			}
		});
		mTopBarManager.setChannelText(R.string.integraltop); 
	}
	
	private void rechargeCode(final String code){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// The user id comes from UserInfoContext at request time and is sent alongside the
				// card number.
				return MyService.getInstance().rechargeCode(UserInfoContext.getAigo_ID(mActivity),code);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception ex) {
				try {
					// A null or empty reply shows no toast at all.
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						if (result_map != null) {
							// Success is read from the "code" key, and failure reasons are read
							// from "msg": "error" means a wrong card number and "used" means a
							// card already redeemed. Any other reply shows nothing.
							if ("ok".equals(result_map.get("code"))) {
								Toast.makeText(mActivity, "充值成功", Toast.LENGTH_LONG).show();
							}else if ("error".equals(result_map.get("msg"))) {
								Toast.makeText(mActivity, "充值失败，充值卡号错误", Toast.LENGTH_LONG).show();
							}else if ("used".equals(result_map.get("msg"))) {
								Toast.makeText(mActivity, "充值失败，充值卡号已使用", Toast.LENGTH_LONG).show();
							}						
						}
					}
				} catch (Exception e) {
					// Parse failures are only printed, and the user sees no message.
					e.printStackTrace();
				}
				
			}
		}, true);
		
	}
	
}
