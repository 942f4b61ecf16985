/*
 * Lists the user's red-packet records under two tabs, radio2 for type 0 and radio3 for type 1; the
 * intent's mType chooses the starting tab. initPushDate runs MyService.newHongBao inside
 * HttpUtil.postTask's NetTask. The UiTask then parses the reply's "data" field into redPacket_list
 * and installs a new MypushRedAdapter. Tapping a row opens RedPacketDetilInfoActivity with that
 * row's hongbao_id. Tapping a tab clears the list and adapter, sets mType and fetches again.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.MypushRedAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 红包明细
 */
public class RedPacketDetailActivity extends Activity implements View.OnClickListener {
    private TopBarManager mTopBarManager;
    private Activity mActivity;
    private ListView gold_details_list;
    private RadioButton radio2;
    private RadioButton radio3;
    protected MypushRedAdapter mpushAdapter;
    /**
     * Rows parsed from the reply's "data" field, one map per record; it stays null until the first
     * reply has been parsed.
     */
    protected List<Map> redPacket_list;
    /**
     * Record type, 0 or 1, sent to the server and passed to the adapter; it also decides which tab
     * starts checked.
     */
    protected int mType = 0;
    protected String redPacketId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_redpacket_details);
        mActivity = this;
        // A missing extra means type 0, the radio2 tab.
        mType = getIntent().getIntExtra("mType", 0);
        // initUI runs before the fetch so the list view is already found when the reply handler
        // sets its adapter.
        initUI();
        initTopBar();
        initPushDate();
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_mydetails);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText("我的摇钱树明细");
    }

    private void initUI() {
        radio2 = (RadioButton)findViewById(R.id.radio2);
        radio2.setOnClickListener(this);
        radio3 = (RadioButton)findViewById(R.id.radio3);
        radio3.setOnClickListener(this);
        // Any nonzero mType checks radio3.
        if (mType == 0) {
            radio2.setChecked(true);
        } else {
            radio3.setChecked(true);
        }
        gold_details_list = (ListView)findViewById(R.id.gold_details_list);
    }

    public void initPushDate() {

        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                // Runs in HttpUtil's NetTask, which returns the raw reply string for the UiTask
                // below to handle.
                return MyService.getInstance().newHongBao(
                        UserInfoContext.getAigo_ID(mActivity), mType);
            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {
                try {
                    // A reply that CkxTrans.isNull rejects shows a network-error toast; the
                    // exception argument e is not consulted.
                    if (CkxTrans.isNull(result) == false) {
                        Map result_map = CkxTrans.getMap(result);
                        // String concatenation turns a missing "data" entry into the text "null"
                        // before CkxTrans.getList parses it.
                        redPacket_list = (CkxTrans.getList("" + result_map.get("data")));
                        // Builds a fresh adapter for each reply rather than updating the old one,
                        // so a tab switch fully replaces the rows.
                        mpushAdapter = new MypushRedAdapter(mActivity, redPacket_list, mType);
                        gold_details_list.setAdapter(mpushAdapter);
                        gold_details_list.setOnItemClickListener(listener);
                    } else {
                        Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        }, true);
    }

    public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This reads from the field that onClick clears, so a tap between a tab switch and the
            // new reply is ignored.
            if (redPacket_list == null) {
                return;
            }
            // The position indexes redPacket_list directly, so the adapter's rows must stay in the
            // same order as this list.
            redPacketId = redPacket_list.get(position).get("hongbao_id").toString();
            Intent mintent = new Intent(mActivity, RedPacketDetilInfoActivity.class);
            mintent.putExtra("redPacketId", redPacketId);
            startActivity(mintent);
        }
    };

    @Override
    public void onClick(View v) {
        // Clearing happens before the id check, so the default branch also empties the list.
        // Tapping the tab that is already checked fetches its records again.
        mpushAdapter = null;
        redPacket_list = null;
        switch (v.getId()) {
            case R.id.radio2:
                mType = 0;
                initPushDate();
                break;
            case R.id.radio3:
                mType = 1;
                initPushDate();
                break;
            default:
                break;
        }
    }
}
