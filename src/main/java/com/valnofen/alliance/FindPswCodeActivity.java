/*
 * Second step of password recovery: takes the phone passed in the "phone" extra, lets the user
 * request a new code and submit the one received, and on acceptance opens NewResetPasswordActivity
 * and closes. It reuses the phone-entry layout, hiding the phone section and showing the code
 * section, and starts a TimeCount on the resend view as soon as the UI is built. onClick routes
 * the back image, the resend view (authPhone) and the next button (authCodeNum). Both network
 * methods share the same postTask pattern and read the reply's "code" and "msg" keys.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.identity.views.NewResetPasswordActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.TimeCount;
import com.velvarix.activity.R;

import java.util.Map;

/**
 * 找回密码输入验证码
 *
 */
public class FindPswCodeActivity extends Activity implements View.OnClickListener {
  private TopBarManager mTopBarManager;
  private EditText edit_yzm;
  private TextView findpaswnext;
  RelativeLayout findpasw;
  private LinearLayout item2_layout;
  private Activity mActivity;
  /**
   * Copied from the launching intent in onCreate; null if the extra is absent, and sent as is to
   * both requests.
   */
  private String phone;
  private TextView get_yanzm;
  private TimeCount time;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Same layout as FindPswActivity; intiUi switches which of its sections is visible.
    setContentView(R.layout.activity_findpasw);
    mActivity = this;
    phone =  getIntent().getStringExtra("phone");
    intiUi();
    initTopbar();
  }
  private void intiUi() {
    findpasw = (RelativeLayout)findViewById(R.id.findpasw);
    // The phone-entry section is hidden and item2_layout shown, turning the shared layout into the
    // code-entry form.
    findpasw.setVisibility(View.GONE);
    item2_layout = (LinearLayout)findViewById(R.id.item2_layout);
    item2_layout.setVisibility(View.VISIBLE);

    findpaswnext = (TextView) findViewById(R.id.findpaswnext);
    edit_yzm = (EditText) findViewById(R.id.edit_yzm);
    get_yanzm = (TextView) findViewById(R.id.get_yanzm);
    get_yanzm.setOnClickListener(this);
    findpaswnext.setOnClickListener(this);
    // Built with 60000L, 1000L and the resend view and started immediately, so it is already
    // running when the screen first appears, without waiting for a resend click.
    time = new TimeCount(this,60000L, 1000L, get_yanzm);
    time.start();
  }
  private void initTopbar() {
    View view = findViewById(R.id.topbar_home);
    mTopBarManager = new TopBarManager(view, this);
    mTopBarManager.setLeftImgVisibile(View.VISIBLE);
    mTopBarManager.setLeftImgBg(R.drawable.img_back);
    mTopBarManager.setRightTvVisibile(View.VISIBLE);
    mTopBarManager.setRightTvText("");
    mTopBarManager.setChannelText(R.string.login_btn_code_text);
    mTopBarManager.setLeftImgOnClickListener(this);
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.header_title_left_img:
        finish();
        break;
      case R.id.get_yanzm:

        // Resend calls the same phone check as the previous screen; a successful reply shows
        // nothing here.
        authPhone(phone);
        break;
      case R.id.findpaswnext:
        // An empty code stops with a toast; any non-empty text, including spaces, goes to the
        // server.
        if (edit_yzm.getText().toString().equals("")) {
          Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
          break;
        }
        authCodeNum(phone, edit_yzm.getText().toString());
        break;

    }
  }

  /**
   * Posts phone and code to HomeRequstService.authCode. On "ok" the phone is passed on in the
   * "phone" extra and this screen finishes, so Back from the reset screen does not return here. On
   * "fail" the msg chooses between "mobileexzit", "mobileerror", "morehits" and a general message.
   * An empty reply gives the server failure toast, and any exception is only printed.
   */
  private void authCodeNum(final String phone, final String code) {
    HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
      @Override
      public String execute() throws Exception {
        return HomeRequstService.getInstance().authCode(phone, code);
      }
    }, new HttpUtil.UiTask<String>() {
      @Override
      public void execute(String result, Exception e) {
        try {
          if (!CkxTrans.isNull(result)) {
            Map mapJson = CkxTrans.getMap(result);
            if (mapJson.get("code").equals("fail")) {
              if (mapJson.get("msg").equals("mobileexzit")) {
                Toast.makeText(mActivity, "很抱歉，该手机号已注册过", Toast.LENGTH_SHORT).show();
              } else if (mapJson.get("msg").equals("mobileerror")) {
                Toast.makeText(mActivity, "很抱歉您输入的手机号格式不正确", Toast.LENGTH_SHORT).show();
              } else if (mapJson.get("msg").equals("morehits")) {
                Toast.makeText(mActivity, "很抱歉您操作过于频繁", Toast.LENGTH_SHORT).show();
              } else {
                Toast.makeText(mActivity, "很抱歉验证失败", Toast.LENGTH_SHORT).show();
              }
            } else if (mapJson.get("code").equals("ok")) {
              Intent mintent = new Intent(FindPswCodeActivity.this, NewResetPasswordActivity.class);
              mintent.putExtra("phone", phone);
              startActivity(mintent);
              finish();
            }
          } else {
            Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
    }, true);
  }
  /**
   * Repeats FindPswActivity.authPhone with different wording for "morehits"; it shows toasts only
   * for failures and for an empty reply.
   */
  private void authPhone(final String phone) {
    HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
      @Override
      public String execute() throws Exception {
        return HomeRequstService.getInstance().authPhonenNum(phone);
      }
    }, new HttpUtil.UiTask<String>() {
      @Override
      public void execute(String result, Exception e) {
        try {
          if (!CkxTrans.isNull(result)) {
            Map mapJson = CkxTrans.getMap(result);
            if (mapJson.get("code").equals("fail")) {
              if (mapJson.get("msg").equals("nomobile")) {
                Toast.makeText(mActivity, "很抱歉，该手机号不存在", Toast.LENGTH_SHORT).show();
              } else if (mapJson.get("msg").equals("morehits")) {
                Toast.makeText(mActivity, "很抱歉您操作过于频繁，请耐心等待", Toast.LENGTH_SHORT).show();
              } else {
                Toast.makeText(mActivity, "很抱歉验证失败，请稍后再试", Toast.LENGTH_SHORT).show();
              }
            } else if (mapJson.get("code").equals("ok")) {

            }
          } else {
            Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
    }, true);
  }

}
