/*
 * Lets the user write and send a message either to all of their fans or to one fan, chosen by the
 * "id" extra of the launching intent. onCreate reads the extras, binds the views and builds the
 * top bar, whose right text button is the send action. The send action posts the typed content on
 * a background task through HttpUtil. The reply is handled on the UI task, which closes the screen
 * only when the server's code is "ok".
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 发送留言
 *
 */
public class NewMessageActivity extends Activity {
	/**
	 * 1.顶部导航
	 */
	private TopBarManager mTopBarManager;
	/**
	 * Extra panel that is shown only in all-fans mode (id 0) and hidden with GONE when sending to
	 * a single fan.
	 */
	private LinearLayout ly_v;
	
	/**
	 * 2.输入内容
	 */
	private EditText gwdfsfsxxyemian_shuodianshenme;//输入发送内容
	
	String content;//发送内容
	String userId;
	String showName;
	/**
	 * Read with a default of 0, so an intent without the "id" extra opens the all-fans mode.
	 */
	int id;//0代表回复所有粉丝，1代表回复单独粉丝
	Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_fansmessage);
		mActivity=this;
		Intent intent=getIntent();
		id=intent.getIntExtra("id", 0);
		userId=intent.getStringExtra("userId");
		showName=intent.getStringExtra("showName");
		// initUI must run first, because initTopBar toggles ly_v, which would still be null if the
		// order were reversed.
		initUI();
		initTopBar();		
	}

	/**
	 *  初始化顶部导航条
	 */
	private void initTopBar(){
		View view = findViewById(R.id.topbar_fans_newmessage);
		mTopBarManager = new TopBarManager(view,this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NewMessageActivity.this.finish();
			}
		});
		
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("发送");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				content=gwdfsfsxxyemian_shuodianshenme.getText().toString();
				// Only a completely empty field is rejected, so text made only of spaces is still
				// sent.
				if("".equals(content)){
					Toast.makeText(mActivity, "请输入发送内容", Toast.LENGTH_LONG).show();
				}else{
					initData();
				}
			}
		});
		
		// The resource title is always replaced by one of the two branches below.
		mTopBarManager.setChannelText(R.string.newmessage);		
		if(id==0){
			ly_v.setVisibility(View.VISIBLE);
			mTopBarManager.setChannelText("给我的粉丝发送消息");
		}else{
			ly_v.setVisibility(View.GONE);
			// Single-fan mode requires the "showName" extra, since it is dereferenced here; an
			// 8-character name shows its first 6 characters followed by "...".
			if(showName.length()>6){
				mTopBarManager.setChannelText("给"+showName.substring(0, 6)+"...发送消息");	
			}else{
				mTopBarManager.setChannelText("给"+showName+"发送消息");
			}			
		}		
	}
	/**
	 * 3.发送留言
	 */
	private void initData(){
		final Map<String,Object> params=new HashMap<String, Object>();
		if(id==0){
			// All-fans mode sends the number 0 as the target, while single-fan mode sends the
			// userId string, so the map holds values of mixed types.
			params.put("theuserId", 0);
		}else{
			params.put("theuserId", userId);
		}
		params.put("content", content);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return ExplorService.getInstance().newLiuyanSend(UserInfoContext.getAigo_ID(mActivity), params);
			}
		}, new HttpUtil.UiTask<String>(){
			@Override
			public void execute(String result, Exception error) {
				try {
					Map map=CkxTrans.getMap(result);
					// Prefixing with "" turns a missing code into the text "null", so an absent
					// code counts as failure; parse errors fall to the catch and are only printed,
					// with no toast.
					if("ok".equals(""+map.get("code"))){
						Toast.makeText(mActivity, "留言成功", Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(mActivity, "留言失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * 4.初始化控件
	 */
	private void initUI() {
		gwdfsfsxxyemian_shuodianshenme = (EditText) findViewById(R.id.gwdfsfsxxyemian_shuodianshenme);
		ly_v=(LinearLayout) findViewById(R.id.ly_v);
	}

}
