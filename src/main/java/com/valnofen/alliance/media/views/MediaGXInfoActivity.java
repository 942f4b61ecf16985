/*
 * Shows the provide and request text of a vcard received as a JSON string in the "data" extra, and
 * lets the user open the edit screen for either one. onCreate parses the outer JSON into
 * result_map and its nested "data" value into data_map before initUI runs, because initUI fills
 * both text views from data_map. Tapping a row starts MediaGXInfoEditActivity with is_g set to 1
 * for provide or 0 for requests, along with the unparsed JSON string, and then closes this screen.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.Map;

/**
 * @Package:com.valnofen.alliance.media.views
 * @ClassName: 供需信息
 */
public class MediaGXInfoActivity extends Activity implements View.OnClickListener{
    /**
     * Screen showing the provide/request entries of the vcard; it fills them from the received JSON
     * and passes that JSON on to the edit screen.
     */
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private RelativeLayout rl_media_gx_edit_g,rl_media_gx_edit_x;
    private TextView tv_media_provide,tv_media_requests;

    /**
     * Raw JSON string kept unchanged so the same text can be forwarded to the edit screen, which
     * parses it again itself.
     */
    private String result_data;
    private Map result_map,data_map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_media_bj_gx);
        mActivity=this;
        //获取数据
        result_data=getIntent().getStringExtra("data");
        result_map= CkxTrans.getMap(result_data);
        // The inner "data" value is turned back into text by string concatenation and parsed a
        // second time, so data_map holds the vcard fields such as provide and requests.
        data_map=CkxTrans.getMap(""+result_map.get("data"));
        initTopbar();
        initUI();
    }
    private void initUI() {
        rl_media_gx_edit_g= (RelativeLayout) findViewById(R.id.rl_media_gx_edit_g);
        rl_media_gx_edit_g.setOnClickListener(this);
        rl_media_gx_edit_x= (RelativeLayout) findViewById(R.id.rl_media_gx_edit_x);
        rl_media_gx_edit_x.setOnClickListener(this);
        tv_media_provide= (TextView) findViewById(R.id.tv_media_provide);
        tv_media_requests= (TextView) findViewById(R.id.tv_media_requests);
        Object provide=data_map.get("provide");
        Object requests=data_map.get("requests");
        // A missing key shows as empty text, not as the word null.
        tv_media_provide.setText(provide==null?"":provide.toString());
        tv_media_requests.setText(requests==null?"":requests.toString());
    }

    private void initTopbar() {
        View view=findViewById(R.id.topbar_media_bj_gx);
        mTopBarManager=new TopBarManager(view,this);
        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setRightTvVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);
        mTopBarManager.setChannelText(R.string.media);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_media_gx_edit_g://提供
                intent=new Intent(mActivity,MediaGXInfoEditActivity.class);
                // is_g 1 tells the edit screen to load and save the provide field; the requests
                // row below sends 0.
                intent.putExtra("is_g",1);
                intent.putExtra("data",result_data);
                startActivity(intent);
                // This screen closes after starting the editor, so after a save its old text is
                // not shown again from the back stack.
                finish();
                break;
            case R.id.rl_media_gx_edit_x://需求
                intent=new Intent(mActivity,MediaGXInfoEditActivity.class);
                intent.putExtra("is_g",0);
                intent.putExtra("data",result_data);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
