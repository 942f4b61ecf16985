/*
 * Sets up the share screen's top bar: a back image that closes the activity, a title, and two
 * header tabs whose backgrounds swap when either is tapped. The left tab starts with the "#FF090A"
 * background. Each tab listener gives the tapped tab that color and the other tab "#B00000", so
 * exactly one tab carries the first color after any tap. The tabs change colors but do not load or
 * filter any data.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

public class ShareActivity extends Activity implements View.OnClickListener {

    Activity mActivity;
    private TopBarManager mTopBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explor_patriotictop_share);
        mActivity = this;

        initTopBar();
    }

    private void initTopBar() {
        View topbar = findViewById(R.id.topbar_patriotictop_share);

        mTopBarManager = new TopBarManager(topbar, this);

        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);

        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setChannelText(R.string.myorder);

        mTopBarManager.setLeftImgBg(R.drawable.img_back);

        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopBarManager.setRightImgBg(R.drawable.img_back);

        mTopBarManager.setRightImgVisibile(View.INVISIBLE);

        // The header row must be made visible for the two tabs below to show.
        mTopBarManager.setLinearHeaderVisible(View.VISIBLE);
        mTopBarManager.setLeftLinearHeaderTVText(R.string.todayshare);
        mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#FF090A"));

        mTopBarManager.setRightLinearHeaderTVText(R.string.alwaysshare);

        // Tapping the left tab restores the starting colors.
        mTopBarManager.setLeftLinearHeaderTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#FF090A"));;
                mTopBarManager.setRightLinearHeaderTvBg(CkxTrans.parseToColor("#B00000"));
            }
        });
        // Tapping the right tab reverses them, moving "#FF090A" to the right tab.
        mTopBarManager.setRightLinearHeaderTVOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#B00000"));;
                mTopBarManager.setRightLinearHeaderTvBg(CkxTrans.parseToColor("#FF090A"));;
            }
        });
    }




    @Override
    public void onClick(View v) {

    }
}
