/*
 * Shows a person's picture and text, taken either from intent extras or, when the imageUrl extra
 * is "0", from a server request. onCreate reads allText and imageUrl before initUI, which finds
 * the views and then picks one of the two paths. initData writes into those views, so it is
 * started only from initUI after they are assigned.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

/**
 * 风云人物详情
 */
public class RankpersonInfoActivity extends Activity {

    Activity mActivity;
    private Intent intent;
    private String allText;
    private TextView tv_rankperoninfo;
    private String imageUrl;
    private ImageView img_rankperoninfo;
    private ImageLoaderManager manager; //异步线程加载工具

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabar_rankpersoninfo);

        mActivity = this;
        manager = new ImageLoaderManager(mActivity);
        intent = getIntent();
        allText = intent.getStringExtra("allText");
        imageUrl = intent.getStringExtra("imageUrl");
        initUI();
    }

    /**
     * Fetches the details through ExplorService using the current user's id and a fixed id, then
     * fills the picture and text from the reply's data map.
     */
    private void initData() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return ExplorService.getInstance().artistView(UserInfoContext.getAigo_ID(mActivity), "342");
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception exception) {
                    // A missing data map or a missing com_brief or img key throws here, and the
                    // catch prints it and leaves both views as they were.
                    try {
                        Map map = CkxTrans.getMap(result);
                        Map detail_map = CkxTrans.getMap("" + map.get("data"));

                        String com_brief = detail_map.get("com_brief").toString();
                        String img =  detail_map.get("img").toString();

                        // This runs only when imageUrl is "0", so the test passes and the picture
                        // comes from the fetched img.
                        if (!"".equals(imageUrl)) {
                            manager.setViewImage(img_rankperoninfo, img, R.drawable.img_default);
                        } else {
                            img_rankperoninfo.setImageResource(R.drawable.img_default);
                        }
                        tv_rankperoninfo.setText(com_brief + "\n" + "\n");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }, true);


    }

    private void initUI() {
        img_rankperoninfo = (ImageView)findViewById(R.id.img_rankperoninfo);
        tv_rankperoninfo = (TextView)findViewById(R.id.tv_rankperoninfo);
        // The "0" value selects the server path; any other value is used directly as the picture
        // URL.
        if ("0".equals(imageUrl)) {
            initData();
        } else {

            if(!"".equals(imageUrl)) {
                manager.setViewImage(img_rankperoninfo, imageUrl, R.drawable.img_default);
            } else {
                img_rankperoninfo.setImageResource(R.drawable.img_default);
            }
            // The intent text is shown with two trailing line breaks, the same padding the fetched
            // text gets.
            tv_rankperoninfo.setText(allText + "\n" + "\n");

        }
    }
}
