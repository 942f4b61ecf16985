/*
 * Collects a name and a phone number and creates a record on the server from them. The finish
 * button and the GO action of the phone field's keyboard both check that neither field is empty,
 * show a toast for the first empty one, then call newVcardSave. That method posts the two values
 * plus a fixed set of empty fields on a background task. On an "ok" code it stores the
 * refresh_meida flag as true through UserInfoContext and finishes; otherwise it shows a failure
 * toast.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.Map;

public class NoCreateMeidaActivity extends Activity implements View.OnClickListener{
	
	private TopBarManager mTopBarManager;
	private TextView btn_finish;
	private EditText edit_name,edit_phone;
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nocreate);
		mActivity = this;
		initUI();
		initTopbar();
	}
	private void initUI(){
		
		btn_finish =(TextView) this.findViewById(R.id.btn_finish);
		edit_name =(EditText) this.findViewById(R.id.edit_name);
		// Returning false for every action leaves the keyboard's default handling of the name
		// field in place.
		edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		edit_phone =(EditText) this.findViewById(R.id.edit_phone);
		edit_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the GO action submits. A failed check returns true to consume the action,
				// while a submit falls through to return false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					String vname = edit_name.getText().toString();
					String mobile = edit_phone.getText().toString();
					if (vname.equals("")) {
						Toast.makeText(mActivity, "请输入姓名！", Toast.LENGTH_SHORT).show();
						return true;
					}
					if (mobile.equals("")) {
						Toast.makeText(mActivity, "请输入手机号！", Toast.LENGTH_SHORT).show();
						return true;
					}
					newVcardSave(vname,mobile);
				}
				return false;
			}
		});
		edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The button background changes when the phone field gains focus and is not
				// restored when focus leaves.
				if (hasFocus){
					btn_finish.setBackgroundResource(R.drawable.cjzmt03);
				}			
			}
		});
		btn_finish.setOnClickListener(this);
	}
	private void initTopbar(){
		View login_topbar = this.findViewById(R.id.nocreate_topbar);
		mTopBarManager = new TopBarManager(login_topbar,mActivity);
		mTopBarManager.setChannelText("创建微自媒体");
		// With both side buttons hidden, the screen closes after a successful save or through the
		// system back key.
		mTopBarManager.setLeftBtnVisibile(View.GONE);
		mTopBarManager.setRightBtnVisibile(View.GONE);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			String vname = edit_name.getText().toString();
			String mobile = edit_phone.getText().toString();
			  // The checks compare exactly with the empty string, so a name or number made only of
			  // spaces passes.
			  if (vname.equals("")) {
                  Toast.makeText(mActivity, "请输入姓名！", Toast.LENGTH_SHORT).show();
                } else if (mobile.equals("")) {
                  Toast.makeText(mActivity, "请输入手机号！", Toast.LENGTH_SHORT).show();
                }else{
                  newVcardSave(vname,mobile);
            }
			break;

		default:
			break;
		}
	}
	
	 private void newVcardSave(String vname,String mobile)
     {
          // The map is final so the background task can capture it. Apart from the name and the
          // number, every field goes as an empty string, so each request carries the same eighteen
          // keys.
          final Map<String, Object> postValue = new HashMap<String, Object>();
          postValue.put("vname", vname);
          postValue.put("mobile", mobile);
          postValue.put("mobile_ishide", "");
          postValue.put("email", "");
          postValue.put("trade", "");
          postValue.put("company", "");
          postValue.put("address", "");
          postValue.put("aboutme", "");
          postValue.put("pos", "");
          postValue.put("qq", "");
          postValue.put("weixin","");
          postValue.put("weibo", "");
          postValue.put("provide", "");
          postValue.put("requests", "");
          postValue.put("intrest", "");
          postValue.put("signwrite", "");
          postValue.put("urlname", "");
          postValue.put("bgstyle", "");
         HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
                   @Override
                   public String execute() throws Exception {
                        return MediaService.getInstance().newVcardSave(
                         					UserInfoContext.getAigo_ID(mActivity),postValue);
                   }
              }, new HttpUtil.UiTask<String>() {
                   @Override
                   public void execute(String result, Exception e) {
                        try {
                             // A null or empty result means the request failed.
                             if (!CkxTrans.isNull(result)) {
                               Map map = CkxTrans.getMap(result);
                               // If the reply has no code key, toString() throws here, and the
                               // catch shows the server-failure toast.
                               if("ok".equals(map.get("code").toString())){
                                 Toast.makeText(mActivity, "创建成功!", Toast.LENGTH_SHORT).show();
                                 UserInfoContext.setUserInfoForm(mActivity,"refresh_meida",true);
                                 finish();
                                 
                               }else{
                                 Toast.makeText(mActivity, "创建失败", Toast.LENGTH_SHORT).show();
                               }
                             } else {
                               Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                             }
                        } catch (Exception e1) {
                        	e1.printStackTrace();
                        	Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                        }
                   }
              }, true);
     }

}
