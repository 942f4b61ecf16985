/*
 * Binds or unbinds the current user's account to a merchant account, with the mode set by the
 * integer "btype" extra (0 bind, 1 unbind; 0 when absent). onCreate reads btype before initUi and
 * initTopBar, which choose the explanation text and the title from it. The top bar's right-hand
 * text checks that name and password are non-empty and then calls onsubmit, which sends both
 * fields along with btype. On an "ok" reply it stores the returned dealer_id under
 * "seller_dealer_id" and closes the screen. The eye icon switches the password field between
 * masked and plain text.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

/**
 * 商家绑定页面
 */
public class SellerBindActivity extends Activity implements View.OnClickListener{

	private Activity mActivity;
	private TopBarManager mTopBarManager;

	private EditText editName;
	private EditText editPswd;
	
	private ImageView img_pwd;
	/**
	 * Tracks which input type editPswd currently has, so each tap can switch to the other one.
	 */
	private boolean isShowPwd=false;
	
	private TextView explain;//说明

	/**
	 * Last server reply, parsed in onsubmit's callback.
	 */
	private Map map;
	private int btype;  //0:绑定 1：解绑
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_shopbind);
		mActivity = this;
		// Must be read before initUi and initTopBar, which branch on it; any value other than 0
		// gets the unbind text and title.
		btype = getIntent().getIntExtra("btype", 0);
		initUi();
		initTopBar();
	}

	private void initTopBar(){
		View view = findViewById(R.id.topbar_mysellercenter_bind);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvText("提交");
		mTopBarManager.setRightTvTextColor("#fd7e0c");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is read at tap time; the name is checked before the password, so only one
				// toast shows.
				String name = editName.getText().toString();
				String pwd = editPswd.getText().toString();
				if(CkxTrans.isNull(name)){
					Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
				}else if(CkxTrans.isNull(pwd)){
					Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					//调用绑定接口
					onsubmit();
				}
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		if(btype == 0)
			mTopBarManager.setChannelText(R.string.seller_bind);
		else
			mTopBarManager.setChannelText(R.string.seller_unbind);
	}

	public void initUi(){
		explain = (TextView) findViewById(R.id.explain);
		editName =(EditText) findViewById(R.id.shop_name);
		editPswd = (EditText) findViewById(R.id.shop_pswd);
		img_pwd = (ImageView) findViewById(R.id.img_pwd);
		img_pwd.setOnClickListener(this);
		if(btype ==0){
			explain.setText("为了方便管理商家在诚信商圈兑换区的商品以及及时处理自己的订单，请输入您在诚信商圈的商户用户名和密码");
		}else{
			explain.setText("解除绑定将不能再管理诚信商圈兑换区的商品以及处理自己的订单，请输入您在诚信商圈的商户用户名和密码");
		}
	}
	
	//绑定
	private void onsubmit(){
		// Uses the application context for the request; the field text is read again inside the
		// NetTask rather than passed from the click handler.
		HttpUtil.postTask(getApplicationContext(), new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().binding(
						UserInfoContext.getAigo_ID(mActivity),
						editName.getText().toString(),
						editPswd.getText().toString(),
						btype);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						map = CkxTrans.getMap(result);
						// Both branches store data.dealer_id under "seller_dealer_id" on "ok" and
						// finish, and differ only in toast text; appending "" turns a missing code
						// into "null", which fails the check instead of throwing.
						if(btype==1){//解绑
							if("ok".equals(map.get("code")+"")){
								Map data_map =CkxTrans.getMap(map.get("data").toString());
								// dealer_id is stored as text, so a missing key is saved as
								// "null".
								UserInfoContext.setUserInfoForm(mActivity, "seller_dealer_id",data_map.get("dealer_id")+"");
								Toast.makeText(getApplicationContext(), "解绑成功", Toast.LENGTH_SHORT).show();
								finish();
							}else{
								Toast.makeText(getApplicationContext(), "解绑失败", Toast.LENGTH_SHORT).show();
							}
						}else{//绑定
							if("ok".equals(map.get("code")+"")){
								Map data_map =CkxTrans.getMap(map.get("data").toString());
								UserInfoContext.setUserInfoForm(mActivity, "seller_dealer_id",data_map.get("dealer_id")+"");
								Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
								finish();
							}else{
								Toast.makeText(getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pwd:
			// Each tap flips isShowPwd: a shown password is hidden again, a hidden one is shown.
			if(isShowPwd){
				// The password variation masks the characters and the visible-password variation
				// shows them as plain text; both keep TYPE_CLASS_TEXT.
				editPswd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				isShowPwd=false;
			}else{
				editPswd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				isShowPwd=true;
			}
			break;

		default:
			break;
		}
	}

}
