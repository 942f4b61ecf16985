/*
 * Lets the user change their nickname. On create, userNameShow fetches the server's naming rule
 * and shows its tips text; it hides the input and submit button when the nested result is 2.
 * Submitting strips blanks from the entry with CkxTrans.replaceBlank and rejects an empty string.
 * initSubmitInfoData then fetches the tips again and shows them in a confirm dialog. Only the
 * dialog's confirm button calls userNameUpdate, which posts the name and reports the outcome by
 * toast. Leaving through the back key or the top-bar back image returns the last submitted name
 * with result code 3.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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
 * @描述  修改昵称
 */
public class ModifyUserNameActivity extends Activity implements
		OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * Holds the name last submitted, after blank removal. It stays null until the first submit, so
	 * leaving earlier returns a null username extra.
	 */
	private String username;
	private EditText xiugaiyonghuming_xdyhm;
	private TextView xiugaiyonghuming_yi;
	private TextView xiugaiyonghuming_tijiao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_modifyusername);
		mActivity = this;
		// initUI must run before userNameShow, because that callback writes to the views initUI
		// looks up.
		initUI();
		initTopBar();
		userNameShow();

	}

	private void userNameShow() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().userNameShow(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// The reply nests a second JSON string under data, and tips and result are
						// read from that inner map.
						Map result_map = CkxTrans.getMap(map.get("data").toString());
						xiugaiyonghuming_yi.setText("提示："+result_map.get("tips"));
						// A result of 2 hides the edit field and the submit button, leaving only
						// the tips text; any other value leaves them shown. If result is absent,
						// toString throws after the tips text has already been set, and the catch
						// only logs it.
						if(result_map.get("result").toString().equals("2")){
							xiugaiyonghuming_xdyhm.setVisibility(View.GONE);
							xiugaiyonghuming_tijiao.setVisibility(View.GONE);
						}
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		},true);
	}

	private void initUI() {
		xiugaiyonghuming_xdyhm = (EditText) findViewById(R.id.xiugaiyonghuming_xdyhm);
		xiugaiyonghuming_yi = (TextView) findViewById(R.id.xiugaiyonghuming_yi);
		xiugaiyonghuming_tijiao = (TextView) findViewById(R.id.xiugaiyonghuming_tijiao);
		xiugaiyonghuming_tijiao.setOnClickListener(this);
		
	}

	/**
	 * 初始化TopBar
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_modifyusername);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent();
				intent.putExtra("username", username);
				// Result code 3 with the username extra is what the caller receives. onKeyDown
				// sends the same result.
				mActivity.setResult(3, intent);
				mActivity.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.modifyusername);
	}
	
	//修改数据
	private void initSubmitInfoData() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                String show_info = MyService.getInstance().userNameShow(UserInfoContext.getAigo_ID(mActivity));
                return show_info;
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception ex) {
				// Like the others, this callback ignores a null or malformed response.
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						Map result_map = CkxTrans.getMap(map.get("data").toString());
						// Prefixing an empty string means an absent tips value shows as the text
						// null rather than throwing.
						showDialog(""+result_map.get("tips"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }, true);
    }
	private void showDialog(String message) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater from = getLayoutInflater();
		View view = from.inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
		// 设置Gravity
		TextView edit_msg = (TextView) view.findViewById(R.id.edit_msg);
		
		edit_msg.setGravity(Gravity.TOP);
		edit_msg.setText(message);
		edit_msg.setTextColor(getResources().getColor(R.color.black));
		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setText("确定");
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The update request is started before the dialog closes. Cancel closes the dialog
				// without sending anything.
				userNameUpdate();
				dialog.dismiss();
			}
		});
		TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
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

	private void userNameUpdate() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().userNameUpdate(UserInfoContext.getAigo_ID(mActivity),username);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// Only a code of fail counts as failure. Any other code, including none at
						// all, is reported as success.
						if("fail".equals(result_map.get("code"))){
							Map map = CkxTrans.getMap(result_map.get("data").toString());
							// An empty tips string shows a generic format message and returns
							// early, so the refresh flag below is not set. For example, tips ""
							// gives the fallback toast, while tips "too long" is shown as is.
							if("".equals(""+map.get("tips"))){
								Toast.makeText(mActivity, "修改失败，请检查您输入的用户名格式", Toast.LENGTH_LONG).show();
								return;
							}else{
								Toast.makeText(mActivity, ""+map.get("tips"), Toast.LENGTH_LONG).show();
						}
						}else{
							Toast.makeText(mActivity, "修改成功", Toast.LENGTH_LONG).show();
							}
						// This line is reached on success and on a failure that has tips, so
						// refresh_my is set in both cases.
						UserInfoContext.setUserInfoForm(mActivity,"refresh_my",true);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		},true);
	}
	// 获取key值
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			Intent intent = new Intent();
			intent.putExtra("username", username);
			mActivity.setResult(3, intent);
			mActivity.finish();
			// Returning true consumes the back key after finishing. Other keys return false
			// without calling super.
			return true;
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//提交数据
			case R.id.xiugaiyonghuming_tijiao:
				username = xiugaiyonghuming_xdyhm.getText().toString();
				username = CkxTrans.replaceBlank(username);
				// replaceBlank has already run, so input made only of blanks is rejected here as
				// empty.
				if("".equals(username)){
					Toast.makeText(mActivity, "用户名不能为空", Toast.LENGTH_LONG).show();
				}else{
					initSubmitInfoData();
				}
				break;
		
			default:
				break;
		}
	}

}
