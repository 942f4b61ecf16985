/*
 * Edits the vcard name and mobile number and shows the avatar, using the JSON string from the
 * "data" extra. onCreate creates the image loader and parses result_map and the nested data_map
 * first, because initUI reads theImgUrl, vname and mobile from data_map. The save text in the top
 * bar calls initData. initData rejects a mobile number that fails CkxTrans.isMobileNO, then posts
 * the edited name and mobile, with the other fields copied from data_map, to
 * MediaService.newVcardSave. On "ok" it sets the refresh flag, shows a toast and closes. Tapping
 * the avatar row opens ModificationHeadActivity with the current image URL and closes this screen
 * without saving.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.my.views.ModificationHeadActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @Package:com.valnofen.alliance.media.views
 * @ClassName: MediaPersonInfoActivity
 */
public class MediaPersonInfoActivity extends Activity implements View.OnClickListener{
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private CircleImageView my_img_touxiang;
    private RelativeLayout rl_mymessage_tx;

    private EditText et_media_mobile,et_media_vname;//手机号码,姓名

    private ImageLoaderManager mImageLoader;
    private String result_data;
    private Map result_map,data_map;
    private String icon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_media_bj_person);
        mActivity=this;

        // Created before initUI, which uses it to load the avatar.
        mImageLoader = new ImageLoaderManager(mActivity);
        //获取数据
        result_data=getIntent().getStringExtra("data");
        result_map= CkxTrans.getMap(result_data);
        data_map=CkxTrans.getMap(""+result_map.get("data"));
        initTopbar();
        initUI();
    }
    private void initUI() {
        my_img_touxiang= (CircleImageView) findViewById(R.id.my_img_touxiang);
        // theImgUrl must be present, since toString is called on it directly; the URL is kept in
        // icon for the avatar screen.
        icon=data_map.get("theImgUrl").toString();
        mImageLoader.setViewImage(my_img_touxiang, icon, R.drawable.img_default);//自定义的图片view
        rl_mymessage_tx= (RelativeLayout) findViewById(R.id.rl_mymessage_tx);
        rl_mymessage_tx.setOnClickListener(this);

        et_media_vname= (EditText) findViewById(R.id.et_media_vname);
        et_media_mobile= (EditText) findViewById(R.id.et_media_mobile);

        // Concatenating with "" turns a missing value into the text "null", which then appears in
        // the field and would be saved as typed.
        et_media_vname.setText(""+data_map.get("vname"));
        et_media_mobile.setText(""+data_map.get("mobile"));
    }

    private void initTopbar() {
        View view=findViewById(R.id.topbar_media_bj_person);
        mTopBarManager=new TopBarManager(view,this);
        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setRightTvVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightTvText(R.string.save);
        mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mTopBarManager.setChannelText(R.string.media);
    }


    private void initData() {
        String mobile=et_media_mobile.getText().toString();
        // Validation comes first: an invalid number shows a toast and returns before any request
        // is built.
        if(!CkxTrans.isMobileNO(mobile)){
            Toast.makeText(mActivity, "请填写正确的手机号格式",Toast.LENGTH_SHORT).show();
            return ;
        }
        final Map<String, Object> postValue=new HashMap<>();
        // Only name and mobile come from the edit fields; the remaining fields are sent as loaded
        // in data_map.
        postValue.put("vname",et_media_vname.getText().toString());
        postValue.put("mobile",mobile);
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

        postValue.put("provide",data_map.get("provide"));
        postValue.put("requests",data_map.get("requests"));

        postValue.put("intrest",data_map.get("intrest"));
        postValue.put("signwrite",data_map.get("signwrite"));
        postValue.put("urlname",data_map.get("urlname"));

        postValue.put("bgstyle",data_map.get("bgstyle"));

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
                    // Success needs a non-empty result with "code" equal to "ok"; any other code
                    // keeps the screen open, and a missing "code" or bad JSON is caught and
                    // printed.
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        String code = result_map.get("code").toString();
                        if ("ok".equals(code)) {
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

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_mymessage_tx://头像
                intent=new Intent(mActivity, ModificationHeadActivity.class);//修改头像
                intent.putExtra("icon",icon);
                startActivity(intent);
                // Closing here drops any unsaved changes to name or mobile, since nothing is
                // posted on this path.
                finish();
                break;
            default:
                break;
        }
    }
}
