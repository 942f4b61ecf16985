/*
 * Explore tab screen with six rows, each of which opens another screen when clicked. The ldsy, fs
 * and wjlh rows first check the stored aigo id with CkxTrans.isNull and send the user to
 * NewLoginActivity instead when it is null or empty. The sq, agphb and faq rows open their screens
 * without any check. For a signed-in user, the wjlh row builds a web page URL from
 * HttpUtil.BASE_URL with the user's id and a 1/0 flag for whether a given app package is
 * installed. It passes that URL to JointActivity as "kindUrl".
 */
package com.valnofen.alliance.explor.views;

import com.valnofen.alliance.util.HttpUtil;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

public class ExplorActivity extends Activity implements View.OnClickListener {

    RelativeLayout ll_explor_ldsy;
    RelativeLayout ll_explor_fs;
    RelativeLayout ll_explor_sq;
    RelativeLayout ll_explor_agphb;
    RelativeLayout ll_explor_faq;
    RelativeLayout ll_explor_yxdt;
    private RelativeLayout ll_explor_wjlh;

    Activity mActivity;
    private TopBarManager mTopBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_explor);

        mActivity = this;
        initTopBar();
        initUI();
    }

    /**
     * Runs after setContentView in onCreate, because findViewById needs the inflated layout. Each
     * found row gets this activity as its click listener, so every tap lands in onClick below.
     */
    private void initUI() {
        ll_explor_ldsy = (RelativeLayout) findViewById(R.id.ll_explor_ldsy);
        ll_explor_ldsy.setOnClickListener(this);

        ll_explor_fs = (RelativeLayout) findViewById(R.id.ll_explor_fs);
        ll_explor_fs.setOnClickListener(this);

        ll_explor_sq = (RelativeLayout) findViewById(R.id.ll_explor_sq);
        ll_explor_sq.setOnClickListener(this);

        ll_explor_agphb = (RelativeLayout) findViewById(R.id.ll_explor_agphb);
        ll_explor_agphb.setOnClickListener(this);

        ll_explor_faq = (RelativeLayout) findViewById(R.id.ll_explor_faq);
        ll_explor_faq.setOnClickListener(this);

        ll_explor_wjlh = (RelativeLayout) findViewById(R.id.ll_explor_wjlh);
        ll_explor_wjlh.setOnClickListener(this);
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_explor);
        mTopBarManager = new TopBarManager(view, this);

        // Both side images are GONE, so this top-level tab shows only its title and no back
        // control.
        mTopBarManager.setLeftImgVisibile(View.GONE);
        mTopBarManager.setRightImgVisibile(View.GONE);
        mTopBarManager.setChannelText(R.string.explor);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the clicked view's id, and there is one case for each row registered in
        // initUI.
        switch (v.getId()) {
            case R.id.ll_explor_ldsy:
                // The login state is read fresh on every tap, so a sign-in made elsewhere takes
                // effect on the next click without recreating this screen.
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    intent = new Intent();
                    intent.setClass(mActivity, NewLoginActivity.class);
                    startActivity(intent);
                } else {

                    intent = new Intent(this, RadarFriendsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_explor_fs:
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    intent = new Intent();
                    intent.setClass(mActivity, NewLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, FansActivity.class);
                    startActivity(intent);
                }
                break;
            // The business district, ranking and FAQ screens open without any login check.
            case R.id.ll_explor_sq:
                intent = new Intent(this, BusinessDistrictActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_explor_agphb: // 爱国排行榜
                intent = new Intent(this, PatrioticTopActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_explor_faq:
                intent = new Intent(this, FaqActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_explor_wjlh:
                // 判断是否登录

                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    Intent fintent = new Intent();
                    fintent.setClass(mActivity, NewLoginActivity.class);
                    startActivity(fintent);
                } else {
                    Intent wjlh_intent = new Intent(mActivity, JointActivity.class);
                    // 判断是否已安装 com.uustock.exchange
                    if(CkxTrans.isAppInstalled(mActivity,"com.uustock.exchange")) {
                        wjlh_intent.putExtra("kindUrl",
                                HttpUtil.BASE_URL + "webview_wjlh.php?aigo_id=" +
                                        UserInfoContext.getAigo_ID(mActivity) + "&is_installed=1");
                    } else {
                        wjlh_intent.putExtra("kindUrl",
                                HttpUtil.BASE_URL + "webview_wjlh.php?aigo_id=" +
                                        UserInfoContext.getAigo_ID(mActivity) + "&is_installed=0");
                    }
                    startActivity(wjlh_intent);
                }
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }

}
