/*
 * Shows a menu of four rows, each opening a different edit screen for the media card, and forwards
 * the "data" string from the launching Intent to that screen unchanged. onCreate reads the extra
 * before it builds the top bar and the rows, so every row click sends the same string. After
 * opening its screen, each row finishes this one, which takes the menu off the back stack.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class MediaBJActivity extends Activity implements View.OnClickListener{
    private TopBarManager mTopBarManager;
    Activity mActivity;
    private RelativeLayout rl_media_bj_person,rl_media_bj_company,rl_media_bj_gx,rl_media_bj_savecon;
    /**
     * The raw "data" extra from the launching Intent, passed on untouched to whichever screen is
     * picked; it is null if the extra was absent.
     */
    private String data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_media_bj);
        mActivity=this;
        data=getIntent().getStringExtra("data");
        initTopbar();
        initUI();
    }
    private void initTopbar(){
        View view= findViewById(R.id.topbar_media_bj);
        mTopBarManager=new TopBarManager(view,this);
        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        // INVISIBLE hides the right text but keeps its layout space in the bar.
        mTopBarManager.setRightTvVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the menu without opening any edit screen.
                finish();
            }
        });
        mTopBarManager.setChannelText(R.string.media);
    }
    private void initUI(){
        rl_media_bj_person=(RelativeLayout)findViewById(R.id.rl_media_bj_person);
        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        rl_media_bj_person.setOnClickListener(this);
        rl_media_bj_company=(RelativeLayout)findViewById(R.id.rl_media_bj_company);
        rl_media_bj_company.setOnClickListener(this);
        rl_media_bj_gx=(RelativeLayout)findViewById(R.id.rl_media_bj_gx);
        rl_media_bj_gx.setOnClickListener(this);
        rl_media_bj_savecon=(RelativeLayout)findViewById(R.id.rl_media_bj_savecon);
        rl_media_bj_savecon.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Ids not listed in the switch are ignored.
        switch (v.getId()){
            case R.id.rl_media_bj_person:
                Intent intent_person=new Intent(mActivity,MediaPersonInfoActivity.class);
                intent_person.putExtra("data",data);
                startActivity(intent_person);
                // Finishing after startActivity means pressing back on the opened screen returns
                // past this menu, not to it. The other three cases do the same.
                finish();
                break;
            case R.id.rl_media_bj_company:
                Intent company_person=new Intent(mActivity,MediaCompanyInfoActivity.class);
                company_person.putExtra("data",data);
                startActivity(company_person);
                finish();
                break;
            case R.id.rl_media_bj_gx:
                Intent gx_person=new Intent(mActivity,MediaGXInfoActivity.class);
                gx_person.putExtra("data",data);
                startActivity(gx_person);
                finish();
                break;
            case R.id.rl_media_bj_savecon:
                Intent sc_person=new Intent(mActivity,MediaSaveConActivity.class);
                sc_person.putExtra("data",data);
                startActivity(sc_person);
                finish();
                break;
        }
    }
}
