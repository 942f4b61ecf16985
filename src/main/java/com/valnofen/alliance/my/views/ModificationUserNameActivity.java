/*
 * Lets the user change their user name. On create, userNameShow fetches the rename info from
 * MyService and shows its tips. If the result is "2", the input and submit button are hidden.
 * Pressing submit strips blanks from the typed name and rejects an empty one. Otherwise
 * initSubmitInfoData fetches the same info again and shows its tips in a confirm dialog.
 * Confirming calls userNameUpdate, which sends the name saved in the username field. A success
 * toasts the server tips and sets the "refresh_my" flag that MyActivity clears after reloading its
 * profile.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

public class ModificationUserNameActivity extends Activity implements
		OnClickListener {
	Activity mActivity;
	private LinearLayout linear_update_username;
	//新的用户名
	private EditText xiugaiyonghuming_xdyhm;
	private TextView xiugaiyonghuming_yi;
	private TextView xiugaiyonghuming_tijiao;
	/**
	 * Set only in onClick after blank removal and read later by userNameUpdate's network task, so
	 * the dialog submits the name as it was when submit was pressed.
	 */
	private String username;
	private TopBarManager mTopBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_head_mymessage_modificationusername);
		mActivity = this;
		// initUI must run before userNameShow, because the reply callback writes into the views
		// that initUI looks up.
		initUI();
		initTopBar();
		userNameShow();
	}
	
	private void userNameShow()
	{
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().userNameShow(UserInfoContext.getAigo_ID(mActivity));//app端获取移动端用户名修改信息
			}
		}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try{
						if (!CkxTrans.isNull(result)) {
							Map all_map=CkxTrans.getMap(result);
							// The reply carries a second encoded map under "data"; a missing key
							// throws here and the catch below only logs it.
							Map map=CkxTrans.getMap(all_map.get("data").toString());
							// The block stays hidden until a reply parses, so an empty or failed
							// reply leaves neither tips nor input on screen.
							linear_update_username.setVisibility(View.VISIBLE);
							xiugaiyonghuming_yi.setText("提示："+map.get("tips"));//修改提示
							// A result of "2" hides both the input and the submit button and
							// leaves only the tips; any other value keeps them, while a missing
							// result throws after the tips are already shown.
							if(map.get("result").toString().equals("2"))
							{
								xiugaiyonghuming_xdyhm.setVisibility(View.GONE);
								xiugaiyonghuming_tijiao.setVisibility(View.GONE);
							}
						}
						}catch(Exception e1)
						{
						e1.printStackTrace();}
					}
				}, true);
	} 
	
	private void userNameUpdate()
	{
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().userNameUpdate(UserInfoContext.getAigo_ID(mActivity),username);//修改用户名
			}
		}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try{
						if (!CkxTrans.isNull(result)) {
							Map all_map=CkxTrans.getMap(result);
							Map map=CkxTrans.getMap(all_map.get("data").toString());
							// Empty tips count as a rejection of the name's format; any non-empty
							// tips are shown as the reply and treated as success.
							if("".equals(""+map.get("tips")))
							{
								Toast.makeText(mActivity, "修改失败，请检查您输入的用户名格式", Toast.LENGTH_LONG).show();
							}else{
							Toast.makeText(mActivity, ""+map.get("tips"), Toast.LENGTH_LONG).show();
							// Sets the "refresh_my" flag that MyActivity checks in onResume, so
							// the profile screen reloads and shows the new name.
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
							}
						}
						}catch(Exception e1)
						{
						e1.printStackTrace();}
					}
				}, true);
	} 
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_head_mymessage_modificationusername);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(0);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.modificationusername);		
	}
	
	private void initUI()
	{
		linear_update_username=(LinearLayout)findViewById(R.id.linear_update_username);
		xiugaiyonghuming_xdyhm=(EditText)findViewById(R.id.xiugaiyonghuming_xdyhm);
		xiugaiyonghuming_yi=(TextView)findViewById(R.id.xiugaiyonghuming_yi);
		xiugaiyonghuming_tijiao=(TextView)findViewById(R.id.xiugaiyonghuming_tijiao);
		xiugaiyonghuming_tijiao.setOnClickListener(this);
	}
	
	/**
	 * Fetches the tips again and shows them in the confirm dialog. An empty reply shows no
	 * dialog, and a malformed one is only logged.
	 */
	private void initSubmitInfoData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().userNameShow(UserInfoContext.getAigo_ID(mActivity));//app端获取移动端用户名修改信息
			}
		}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try{
						if (!CkxTrans.isNull(result)) {
						Map all_map=CkxTrans.getMap(result);
						
						Map map=CkxTrans.getMap(all_map.get("data").toString());
						showDialog(""+map.get("tips"));
						}
						}catch(Exception e1)
						{
						e1.printStackTrace();}
					}
				}, false);
	}
	
	//弹出确定或取消时的弹出框
	private void showDialog(String tips){
		
		final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.activity_anew_seller_rank_dialog, null);
		
		TextView edit_msg=(TextView)view.findViewById(R.id.edit_msg);
		edit_msg.setText(tips);
		
		TextView commit=(TextView)view.findViewById(R.id.commit);
		commit.setText("确定");
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//确定按钮点击事件
				userNameUpdate();
				dialog.dismiss();
			}
		});
		
		TextView dismiss=(TextView)view.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		dismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiugaiyonghuming_tijiao://提交修改用户名
			username=xiugaiyonghuming_xdyhm.getText().toString();
			// replaceBlank runs before the empty check, so input of only spaces counts as empty
			// and is never sent.
			username=CkxTrans.replaceBlank(username);
			if("".equals(username))
				Toast.makeText(mActivity, "用户名不能为空", Toast.LENGTH_LONG).show();
			else
				initSubmitInfoData();
			break;
		default:
			break;
		}
	}
}
