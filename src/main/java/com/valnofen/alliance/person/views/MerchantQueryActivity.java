/*
 * Shows the dealer information for the signed-in user in a list. onCreate wires the back image and
 * requests the data once. show_info posts a map holding the user's aigo_id through MyService on a
 * network task. When the reply's code is ok, the data value is parsed as a JSON list of maps and
 * bound to the ListView through a new MerchantQueryAdapter. Any exception while parsing shows a
 * server-failure toast.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.person.adapter.MerchantQueryAdapter;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 商家信息查询
 */
public class MerchantQueryActivity extends Activity implements OnClickListener {
    Activity mActivity;
    private ImageView home_serch_back;
    private List<Map> data_list;
    private ImageLoaderManager manager;
    MerchantQueryAdapter madapter;
    ListView merchant_query_noScrollListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_merchant_query);
        mActivity = this;
        initUI();
        show_info();
    }

    private void initUI() {
        home_serch_back = (ImageView) findViewById(R.id.home_serch_back);
        home_serch_back.setOnClickListener(this);
        merchant_query_noScrollListView = (ListView) findViewById(R.id.merchant_query_noScrollListView);
    }

    private void show_info() {
        // The map is final so the anonymous network task can read it. The ID is read on the UI
        // thread before the task starts.
        final Map<String, Object> postValue = new HashMap<String, Object>();
        postValue.put("aigo_id", UserInfoContext.getAigo_ID(mActivity));
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                String show_info = MyService.getInstance().newdadangview_dealer(postValue);
                return show_info;
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception ex) {
                try {
                    if (!CkxTrans.isNull(result)) {
                    	  Map result_map = CkxTrans.getMap(result);
                          // If the code key is absent, toString throws, and the catch below turns
                          // that into the failure toast. A code other than ok leaves the list
                          // empty with no message.
                          if ("ok".equals(result_map.get("code").toString())) {
                              List<Map> data_list = CkxTrans.getList(result_map.get("data").toString());
                              // A new adapter is built for each response rather than updating an
                              // existing one.
                              madapter = new MerchantQueryAdapter(mActivity,data_list);
                              merchant_query_noScrollListView.setAdapter(madapter);
                          } 
                       
                    } 
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity,"请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this activity as its click listener.
        switch (v.getId()) {
            case R.id.home_serch_back:
                finish();
                break;

            default:
                break;
        }

    }
}
