/*
 * Shows one dealer's works. It reads dealer_id from the launching Intent, finds the list view and
 * sets up the top bar, then fetches the dealer through ExplorService.artistView and fills the
 * screen in the UI callback. initUI and initTopBar must run before initData, because that callback
 * writes to aigo_works_lv and mTopBarManager. The callback also stores imageUrl and allText, which
 * the top bar's right text button passes to RankpersonInfoActivity; a tap before the reply is
 * parsed passes null for both. List items whose url_type is "exchange_show" open
 * ExchangePointDetailActivity with their goods_id.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.WroksConcertAdapter;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.home.views.ExchangePointDetailActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class WorksConcertActivity extends Activity implements View.OnClickListener {
    Activity mActivity;
    private TopBarManager mTopBarManager;
    WroksConcertAdapter wcAdapter;
    String dealer_id;
    /**
     * Filled from "com_brief" in the reply, and read only when the right top-bar text is tapped.
     */
    private String allText;
    String imageUrl;
    /**
     * Holds the parsed "data_list"; the item click listener indexes it by the adapter position it
     * receives.
     */
    private List<Map>aigob_list;
    NoScrollListView aigo_works_lv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anew_workscooncert);
        mActivity  = this;
        // Null when the extra is absent. It is then sent as is, and it also fails the "342"
        // comparison below.
        dealer_id=getIntent().getStringExtra("dealer_id");
        initUI();
        initTopBar();
        initData();
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_patriotictop);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WorksConcertActivity.this.finish();
            }
        });
        mTopBarManager.setRightTvText("查看详情");
        mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mActivity,RankpersonInfoActivity.class);
                intent.putExtra("allText",allText);
                intent.putExtra("imageUrl",imageUrl);
                startActivity(intent);
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
    }

    private void initData() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return ExplorService.getInstance().artistView(UserInfoContext.getAigo_ID(mActivity), dealer_id);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                Map data_map;
                try {
                    if (!CkxTrans.isNull(result)) {
                        // The reply's "data" value is itself parsed again as a map. A reply
                        // without "data" makes toString throw, which the catch below only logs.
                        data_map = CkxTrans.getMap(CkxTrans.getMap(result).get("data").toString());
                        // Concatenating with "" turns a missing key into the text "null" rather
                        // than null, so the later putExtra never gets null from here.
                        imageUrl=""+data_map.get("img");
                        mTopBarManager.setChannelText(data_map.get("dealer_name")+"作品");
                        allText=""+data_map.get("com_brief");
                        // For dealer_id "342" the header fields are still set, but no adapter is
                        // attached and the list stays empty.
                        if(!"342".equals(dealer_id)){
                            aigob_list = CkxTrans.getList(""+data_map.get("data_list"));
                            wcAdapter=new WroksConcertAdapter(1,mActivity, aigob_list);
                            aigo_works_lv.setAdapter(wcAdapter);
                            wcAdapter.setListener(new WroksConcertAdapter.ItemElementListener() {
                                @Override
                                public void delOnClick(int position) {
                                    // An item without "url_type" gives the text "null", which
                                    // matches no branch; this runs in a click, not in the try
                                    // above.
                                    String url_type=""+aigob_list.get(position).get("url_type");
                                    if ("exchange_show".equals(url_type)) {
                                        Intent intent=new Intent(mActivity,ExchangePointDetailActivity.class);
                                        // A missing goods_id throws here; this runs in the click,
                                        // outside the catch below.
                                        intent.putExtra("goods_id",aigob_list.get(position).get("goods_id").toString());
                                        startActivity(intent);
                                    }else if ("auction_show".equals(url_type)) {
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e1) {
                    // On any failure the screen keeps whatever had been set before the exception,
                    // and nothing is shown to the user.
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    private void initUI() {
        aigo_works_lv = (NoScrollListView) findViewById(R.id.aigo_works_lv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
