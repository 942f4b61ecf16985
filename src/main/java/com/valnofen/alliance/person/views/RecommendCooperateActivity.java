/*
 * Shows a recommend-cooperation page. Tapping textView1 opens the phone dialer with the number
 * held in mobile, and the return text or the top bar's left image closes the screen.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

/**
 * 推荐合作
 */
public class RecommendCooperateActivity extends Activity implements View.OnClickListener {
    private TopBarManager mTopBarManager;
    Activity mActivity;
    private TextView textView1;
    /**
     * Fixed number placed in the tel: URI when textView1 is tapped.
     */
    private String mobile = "4000000000";
    TextView tv_recommend_cooperate_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_recommend_cooperate);
        mActivity = this;
        initTopBar();
        initUI();
    }

    private void initUI() {
        tv_recommend_cooperate_return = (TextView) findViewById(R.id.tv_recommend_cooperate_return);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setOnClickListener(this);
        tv_recommend_cooperate_return.setOnClickListener(this);
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_recommend_cooperate);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.VISIBLE);
        mTopBarManager.setChannelText(R.string.recommendcooperate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 电话
            case R.id.textView1:
                // An empty number skips the dialer entirely.
                if (!"".equals(mobile)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent phone_intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + mobile));
                    startActivity(phone_intent);
                }
                break;
            case R.id.tv_recommend_cooperate_return:
                finish();
                break;
            default:
                break;
        }
    }
}
