/*
 * Lets the user report a resource, identified by the "infoId" Intent extra, by picking one
 * complaint category and typing optional text. The six radio buttons are handled by hand in
 * onClick: each click checks one button, unchecks the other five and stores that button's label in
 * c_type. c_type defaults to the first category. The top bar's right button calls
 * newResourcesComplaints, which sends the user ID, infoId, c_type and the cleaned text to
 * MediaService in the background, while the back image finishes the activity.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

public class SpendResourceTSActivity extends Activity implements View.OnClickListener{
	private TopBarManager mTopBarManager;
	private RadioButton cb_1,cb_2,cb_3,cb_4,cb_5,cb_6;
	private EditText edit_content;
	private RadioGroup radioGroup;
	Activity mActivity;
	/**
	 * c_type starts as the cb_1 label, so submitting without any click matches cb_1 being
	 * pre-checked in initUI.
	 */
	private String c_type="色情",infoId,c_content="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_media_spd_res_ts);
		mActivity=this;
		infoId=getIntent().getStringExtra("infoId");
		initUI();
		initTopbar();
	}
	private void initTopbar() {
		View topbar = findViewById(R.id.media_spdres_ts_topbar);
		mTopBarManager = new TopBarManager(topbar, SpendResourceTSActivity.this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvText(R.string.submit);
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				newResourcesComplaints();
			}
		});
		mTopBarManager.setChannelText(R.string.spend_res_ts);
	}
	private void newResourcesComplaints(){
		// The text is cleaned with CkxTrans.replaceBlank and captured here on the UI thread before
		// the network task runs, so the task sends the value present at the moment of submitting.
		c_content=CkxTrans.replaceBlank(edit_content.getText().toString());
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = MediaService.getInstance().newResourcesComplaints(UserInfoContext.getAigo_ID(mActivity),infoId,c_type,c_content);
				return result;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					CkxTrans.isNull(result);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
	private void initUI() {
		cb_1=(RadioButton) findViewById(R.id.cb_1);
		cb_1.setOnClickListener(this);
		// Pre-checked to agree with the initial c_type value.
		cb_1.setChecked(true);
		cb_2=(RadioButton) findViewById(R.id.cb_2);
		cb_2.setOnClickListener(this);
		cb_3=(RadioButton) findViewById(R.id.cb_3);
		cb_3.setOnClickListener(this);
		cb_4=(RadioButton) findViewById(R.id.cb_4);
		cb_4.setOnClickListener(this);
		cb_5=(RadioButton) findViewById(R.id.cb_5);
		cb_5.setOnClickListener(this);
		cb_6=(RadioButton) findViewById(R.id.cb_6);
		cb_6.setOnClickListener(this);
		edit_content=(EditText) findViewById(R.id.edit_content);
	}
	@Override
	public void onClick(View v) {
		// Every case sets all six buttons explicitly, so exactly one is checked afterwards
		// whatever was checked before, and its label becomes c_type; clicks on any other view
		// change nothing.
		switch (v.getId()) {
		case R.id.cb_1:
			cb_1.setChecked(true);
			cb_2.setChecked(false);
			cb_3.setChecked(false);
			cb_4.setChecked(false);
			cb_5.setChecked(false);
			cb_6.setChecked(false);
			c_type="色情";
			break;
		case R.id.cb_2:
			cb_1.setChecked(false);
			cb_2.setChecked(true);
			cb_3.setChecked(false);
			cb_4.setChecked(false);
			cb_5.setChecked(false);
			cb_6.setChecked(false);
			c_type="反动";
			break;
		case R.id.cb_3:
			cb_1.setChecked(false);
			cb_2.setChecked(false);
			cb_3.setChecked(true);
			cb_4.setChecked(false);
			cb_5.setChecked(false);
			cb_6.setChecked(false);
			c_type="欺诈骗钱";
			break;
		case R.id.cb_4:
			cb_1.setChecked(false);
			cb_2.setChecked(false);
			cb_3.setChecked(false);
			cb_4.setChecked(true);
			cb_5.setChecked(false);
			cb_6.setChecked(false);
			c_type="广告骚扰";
			break;
		case R.id.cb_5:
			cb_1.setChecked(false);
			cb_2.setChecked(false);
			cb_3.setChecked(false);
			cb_4.setChecked(false);
			cb_5.setChecked(true);
			cb_6.setChecked(false);
			c_type="咒骂谩骂";
			break;
		case R.id.cb_6:
			cb_1.setChecked(false);
			cb_2.setChecked(false);
			cb_3.setChecked(false);
			cb_4.setChecked(false);
			cb_5.setChecked(false);
			cb_6.setChecked(true);
			c_type="冒充好友骗钱";
			break;
		}
	}
}
