/*
 * Lets the signed-in user redeem a recharge code. The confirm button reads the code from the text
 * field, and a non-empty code is sent through HttpUtil.postTask: a network task calls MyService
 * with the user's aigo ID, then a UI task parses the JSON reply into a map. Depending on the
 * reply, the UI task shows a toast for success, a wrong code or an already-used code. On success
 * it also sets the refresh_my flag in UserInfoContext. The top bar offers only a back action.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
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
 * @描述 充值码充值界面
 */
public class IntegralTopActivity extends Activity implements OnClickListener {
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private EditText et_my_initegraltop_number;
    private TextView tv_addbankcard_next;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_integraltop);
        // mActivity must be assigned before initTopBar, because the TopBarManager, the toasts and
        // the network calls all take it as their context.
        mActivity = this;
        initTopBar();
        initUI();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        et_my_initegraltop_number = (EditText) findViewById(R.id.et_my_initegraltop_number);
        tv_addbankcard_next = (TextView) findViewById(R.id.tv_addbankcard_next);
        tv_addbankcard_next.setOnClickListener(this);
    }

    /**
     * 初始化TopBar
     */
    private void initTopBar() {
        View view = findViewById(R.id.topbar_integraltop);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hiding the right image leaves back as the only top bar action on this screen.
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText(R.string.integraltop);
    }

    /**
     * 充值码充值
     *
     * @param code 充值卡号
     */
    private void rechargeCode(final String code) {

        // The first task runs the blocking service call, and the string it returns is handed to
        // the second task as result.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                String oldPassword = MyService.getInstance().rechargeCode(UserInfoContext.getAigo_ID(mActivity), code);
                return oldPassword;
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception ex) {
                try {
                    // When CkxTrans.isNull reports the reply empty, no toast is shown. The same
                    // happens when code is not ok and msg is neither error nor used. The ex
                    // argument is never inspected.
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        if (result_map != null) {
                            // Success is decided by the code key, while failure reasons are read
                            // from the msg key. For example, {"code":"fail","msg":"used"} fails
                            // this test and the error test, and reaches the already-used branch.
                            if ("ok".equals(result_map.get("code"))) {
                                Toast.makeText(mActivity, "充值成功", Toast.LENGTH_LONG).show();
                                // This records refresh_my as true. Nothing in this class clears
                                // the flag.
                                UserInfoContext.setUserInfoForm(mActivity,"refresh_my",true);
                            } else if("error".equals(result_map.get("msg"))){
                                Toast.makeText(mActivity, "充值失败，充值卡号错误", Toast.LENGTH_LONG).show();
                            }else if("used".equals(result_map.get("msg"))){
                                Toast.makeText(mActivity, "充值失败，充值卡号已使用", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, so the user sees no message in that case.
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addbankcard_next:
                // The text is read at tap time and passed as a final parameter, so the network
                // task uses the value entered when the button was pressed.
                code = et_my_initegraltop_number.getText().toString();
                // An empty field only shows a prompt and sends no request.
                if (CkxTrans.isNull(code)) {
                    Toast.makeText(mActivity, "请输入充值卡号", Toast.LENGTH_LONG).show();
                } else {
                    rechargeCode(code);
                }
                break;

            default:
                break;
        }
    }
}
