/*
 * Edits one of the two vcard text fields, provide or requests, and saves the whole vcard. onCreate
 * reads is_g and the JSON string from the intent and parses data_map in two steps, then initUI
 * puts the chosen field into the EditText. The save text in the top bar calls initData. initData
 * copies every other field unchanged from data_map, puts the typed text into the chosen field, and
 * keeps the stored value of the other field. It posts the result through HttpUtil.postTask to
 * MediaService.newVcardSave for the current user ID. On a "code" of "ok" it sets the
 * "refresh_meida" flag, shows a toast and closes.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @Package:com.valnofen.alliance.media.views
 * @ClassName: MediaGXInfoEditActivity
 */
public class MediaGXInfoEditActivity extends Activity{
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private int is_g;//1供,0需
    private EditText et_media_gx;
    private String result_data;
    private Map result_map,data_map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_media_bj_gx_edit);
        mActivity=this;
        //获取数据
        is_g=getIntent().getIntExtra("is_g",0);
        result_data=getIntent().getStringExtra("data");
        result_map= CkxTrans.getMap(result_data);
        data_map=CkxTrans.getMap(""+result_map.get("data"));
        initTopbar();
        initUI();
    }
    private void initUI() {
        et_media_gx= (EditText) findViewById(R.id.et_media_gx);
        if(is_g==1){
            // The chosen key must be present in data_map, because toString is called directly on
            // its value.
            et_media_gx.setText(data_map.get("provide").toString());
        }else{
            et_media_gx.setText(data_map.get("requests").toString());
        }
    }

    private void initTopbar() {
        View view=findViewById(R.id.topbar_media_bj_gx);
        mTopBarManager=new TopBarManager(view,this);
        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setRightTvVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);
        mTopBarManager.setRightTvText(R.string.save);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mTopBarManager.setChannelText(R.string.media);
    }

    private void initData() {
        // Declared final so the anonymous NetTask below can capture it; every field is filled so
        // the save carries the whole vcard as loaded.
        final Map<String, Object> postValue=new HashMap<>();
        postValue.put("vname",data_map.get("vname"));
        postValue.put("mobile",data_map.get("mobile"));
        postValue.put("mobile_ishide",data_map.get("mobile_ishide"));

        postValue.put("email",data_map.get("email"));
        postValue.put("trade",data_map.get("trade"));
        postValue.put("company",data_map.get("company"));

        postValue.put("address",data_map.get("address"));
        postValue.put("aboutme",data_map.get("aboutme"));
        postValue.put("pos",data_map.get("pos"));

        postValue.put("qq",data_map.get("qq"));
        postValue.put("weixin",data_map.get("weixin"));
        postValue.put("weibo",data_map.get("weibo"));

        postValue.put("intrest",data_map.get("intrest"));
        postValue.put("signwrite",data_map.get("signwrite"));
        postValue.put("urlname",data_map.get("urlname"));

        postValue.put("bgstyle",data_map.get("bgstyle"));
        postValue.put("city",data_map.get("city"));
        postValue.put("cityId",data_map.get("cityId"));

        postValue.put("trade_name",data_map.get("trade_name"));

        // Example: with is_g 1, provide is the typed text and requests is the stored value; with 0
        // it is the other way round, so only one field ever changes per save.
        if(is_g==1) {
            postValue.put("provide",et_media_gx.getText().toString());
            postValue.put("requests",data_map.get("requests"));
        }else{
            postValue.put("provide",data_map.get("provide"));
            postValue.put("requests",et_media_gx.getText().toString());
        }
        //请求网络：保存修改个人资料
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return MediaService.getInstance().newVcardSave(UserInfoContext.getAigo_ID(mActivity),postValue);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    // Only a non-empty result whose "code" is "ok" counts as success; any other
                    // code leaves the screen open with no message, and a parse failure or missing
                    // "code" is caught and printed.
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        String code = result_map.get("code").toString();
                        if ("ok".equals(code)) {
                            // The "refresh_meida" flag is stored as true through UserInfoContext
                            // before the toast and finish.
                            UserInfoContext.setUserInfoForm(mActivity,"refresh_meida", true);
                            Toast.makeText(mActivity, "保存成功", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);

    }
}
