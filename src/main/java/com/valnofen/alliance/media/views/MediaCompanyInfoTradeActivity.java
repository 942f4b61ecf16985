/*
 * Lists trade entries in a ListView, fetched from the server with fatherId "1" when the screen
 * opens. initUI has to bind lv_trade before the fetch callback in initData sets an adapter on it.
 * The adapter reports row taps through a listener, and each reported position is marked checked in
 * the list.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valnofen.alliance.media.adapter.MediaCompanyInfoTradeAdapter;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaCompanyInfoTradeActivity extends Activity implements View.OnClickListener {
    Activity mActivity;
    private ListView lv_trade;
    private ArrayList<Map> data;
    private List<Map> data_list;
    /**
     * Parent id sent with the trade list request; nothing here reassigns it.
     */
    private String fatherId = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_media_bj_company_trade);
        mActivity = this;
        initUI();
        initData();
    }

    private void initData() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return MediaService.getInstance()
                        .newLibCommonTradeList(UserInfoContext.getAigo_ID(mActivity), fatherId);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    // A result that CkxTrans.isNull rejects leaves the list without an adapter.
                    if (!CkxTrans.isNull(result)) {
                        Map reuslt_map = CkxTrans.getMap(result);
                        // A missing "data" entry reaches getList as the string "null".
                        data_list = CkxTrans.getList("" + reuslt_map.get("data"));
                        final MediaCompanyInfoTradeAdapter mAdapter = new MediaCompanyInfoTradeAdapter(mActivity, data_list);
                        lv_trade.setAdapter(mAdapter);
                        // The listener is attached after setAdapter, so taps reach it only once
                        // this line has run.
                        mAdapter.setListener(new MediaCompanyInfoTradeAdapter.ItemElement3Listener() {
                            @Override
                            public void delOnClick(int position) {
                                // Records the reported row in the ListView's own checked-item
                                // state.
                                lv_trade.setItemChecked(position,true);
                            }
                        });
                    }
                } catch (Exception e1) {
                    // Parse errors are only logged, and the list stays as it was.
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    private void initUI() {
        lv_trade = (ListView) findViewById(R.id.lv_trade);
    }

    @Override
    public void onClick(View v) {

    }
}
