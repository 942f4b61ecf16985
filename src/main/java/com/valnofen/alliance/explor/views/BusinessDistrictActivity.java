/*
 * Presents the business-district menu. Four rows share this activity as their click listener, and
 * onClick routes each click by view id. Two rows open activities directly, and a third opens
 * AigoOfficialActivity with a fixed page address in its kindUrl extra. The phone row opens a
 * confirmation dialog that places a call to a fixed number.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class BusinessDistrictActivity extends Activity implements View.OnClickListener{

	Activity mActivity;
	private TopBarManager mTopBarManager;
	
	RelativeLayout ll_explor_business_wzsq;
	RelativeLayout ll_explor_business_jssq;
	RelativeLayout ll_explor_business_fwsq;
	private RelativeLayout ll_explor_business_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_business_district);
		mActivity = this;
		
		initTopBar();
		initUI();

	}

	private void initUI() {
		ll_explor_business_wzsq = (RelativeLayout)findViewById(R.id.ll_explor_business_wzsq);
		// Registering this activity as the listener sends every row to onClick below; a row not
		// registered here would never reach its case.
		ll_explor_business_wzsq.setOnClickListener(this);
		ll_explor_business_jssq = (RelativeLayout)findViewById(R.id.ll_explor_business_jssq);
		ll_explor_business_jssq.setOnClickListener(this);
		ll_explor_business_fwsq = (RelativeLayout)findViewById(R.id.ll_explor_business_fwsq);
		ll_explor_business_fwsq.setOnClickListener(this);
		
		ll_explor_business_phone = (RelativeLayout)findViewById(R.id.ll_explor_business_phone);
		ll_explor_business_phone.setOnClickListener(this);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_business_district);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BusinessDistrictActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.businessdistrict);
	}

	@Override
	public void onClick(View v) {
		// Any id without a case falls to default and is ignored.
		switch (v.getId()) {
		case R.id.ll_explor_business_wzsq:
			Intent intent1 = new Intent(this,ExcelBusinessActivity.class);
	        startActivity(intent1);  
			break;
		case R.id.ll_explor_business_jssq:
			Intent intent = new Intent(this,AigoIntroduceActivity.class);
	        startActivity(intent);  
			break;
		case R.id.ll_explor_business_fwsq:
			Intent intent2 =new Intent(this,AigoOfficialActivity.class);
			// The key must match the kindUrl extra that AigoOfficialActivity reads in onCreate, or
			// that screen gets no address.
			intent2.putExtra("kindUrl", "http://www.official-site.example");
			startActivity(intent2);
			break;
		case R.id.ll_explor_business_phone:
			showDialog();
			
			break;
		default:
			break;
		}
	}
	
	/***
	 * 显示dialog
	 */
	private void showDialog(){
		
		// A new dialog is built on every tap of the phone row; both of its buttons close it.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_tabar_my_tellphone_dialog, null);
		
		TextView tipsText = (TextView) view.findViewById(R.id.edit_msg_al);
		tipsText.setText("是否拨打客服电话 4000000000");
		// 拨打客服
		TextView tip_commit = (TextView) view.findViewById(R.id.commit);
		tip_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_CALL starts the call at once, without stopping at the dialer, and Android
				// allows it only when the app holds the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "4000000000"));  
		        startActivity(intent);

				// Dismissed after the call is started, so the dialog is gone when the user returns
				// to this screen.
				dialog.dismiss();
			}
		});

		// 取消
		TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// The inflated view is attached only after both button listeners are set, and then the
		// dialog is shown.
		dialog.setContentView(view);
		dialog.show();
	
	}
	
}
