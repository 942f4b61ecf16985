/*
 * Lets a user recommend a new merchant. initUI wires the back image and the submit text to
 * onClick. On submit, a user with no stored id is sent to NewLoginActivity. Otherwise the name,
 * address and reason fields are normalized with CkxTrans.replaceBlank, checked for emptiness in
 * that order, and passed to initData. initData posts them with the stored latitude, longitude and
 * user id, and clears all three fields when the response code is "ok".
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

/**
 * 商家上报
 * @ClassName: MerchantGroomActivity 
 *
 */
public class MerchantGroomActivity extends Activity implements OnClickListener {

	private ImageView aigob_pm_back;
	Activity mActivity;
	private EditText edit_seller_groom_name,edit_seller_groom_adress,edit_seller_groom_content;
	private TextView tv_seller_groom_commit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_seller_rank_groom);
		mActivity = this;
		initUI();
	}

	private void initUI() {
		aigob_pm_back = (ImageView) findViewById(R.id.aigob_pm_back);
		aigob_pm_back.setOnClickListener(this);
		edit_seller_groom_name = (EditText) findViewById(R.id.edit_seller_groom_name);
		edit_seller_groom_adress = (EditText) findViewById(R.id.edit_seller_groom_adress);
		edit_seller_groom_content = (EditText) findViewById(R.id.edit_seller_groom_content);
		tv_seller_groom_commit = (TextView) findViewById(R.id.tv_seller_groom_commit);
		tv_seller_groom_commit.setOnClickListener(this);
	}
	
	/**
	 * Sends the submission; the parameters are final so the anonymous NetTask can capture them.
	 */
	@SuppressWarnings("unchecked")
	private void initData(final String name,final String adress,final String content) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The service takes latitude, longitude, content, name, address and user id, an
				// order that differs from this method's own parameter order.
				return ExplorService.getInstance().RequsetSellerInfoSubmit(UserInfoContext.GetLAT(mActivity),
						UserInfoContext.GetLOG(mActivity), content ,name , adress , UserInfoContext.getAigo_ID(mActivity));
			}
		}, new UiTask<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public void execute(String t, Exception e) {
				Map  map;
				// A result that CkxTrans.isNull treats as empty shows a failure toast. A non-empty
				// result whose code is not "ok" shows nothing and keeps the fields.
				if(!CkxTrans.isNull(t)){
					map = CkxTrans.getMap(t);
					// The code is concatenated into a string before the comparison, so a missing
					// code becomes "null" and simply fails the check.
					if("ok".equals(""+map.get("code"))){//判断是否请求成功
						Toast.makeText(mActivity, "感谢您的推荐，请等待后台的审核", Toast.LENGTH_LONG).show();
						edit_seller_groom_name.setText("");
						edit_seller_groom_adress.setText("");
						edit_seller_groom_content.setText("");
					}
				}else {
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aigob_pm_back:
			finish();
			break;
		case R.id.tv_seller_groom_commit:
			//发起网络请求
			if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
				//进入登录界面
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			}else {
			String name = edit_seller_groom_name.getText().toString();
			// Each value is normalized by CkxTrans.replaceBlank before the empty checks, so the
			// checks and the request see the same strings.
			name= CkxTrans.replaceBlank(name);
			String adress = edit_seller_groom_adress.getText().toString();
			adress = CkxTrans.replaceBlank(adress);
			String content = edit_seller_groom_content.getText().toString();
			content = CkxTrans.replaceBlank(content);
			// Only the first empty field is reported: with name and address both empty, only the
			// name toast appears and no request is sent.
			if(name.equals("")){//是否输入数据
				Toast.makeText(mActivity, "请输入商家名称", Toast.LENGTH_SHORT).show();
			}else if(adress.equals("")){
				Toast.makeText(mActivity, "请输入商家地址", Toast.LENGTH_SHORT).show();
			}else if(content.equals("")){
				Toast.makeText(mActivity, "请输入推荐理由", Toast.LENGTH_SHORT).show();
			}else {
				initData(name , adress , content);
			}
			}
			break;
		}
		
	}
}
