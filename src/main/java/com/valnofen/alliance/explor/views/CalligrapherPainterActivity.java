/*
 * Fetches a ranking list from ExplorService.callrank for the stored aigo id and shows it in a
 * NoScrollListView, opening ExchangePointDetailActivity for the goods_id of a row the user clicks.
 * onCreate sets the layout, builds the top bar and finds the list view before starting the
 * request, so the reply callback can rely on those views. The reply is nested: the outer object's
 * "data" holds another object, and that object's own "data" holds the row list. The list is kept
 * in aigob_list so the click listener can read rows by position.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.painterRankAdapter;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.home.views.ExchangePointDetailActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class CalligrapherPainterActivity extends Activity implements
        View.OnClickListener {

    Activity mActivity;
    /**
     * Rows from the last good reply; the adapter is built over this same list, so a click position
     * indexes the row that was drawn.
     */
    protected List<Map> aigob_list;
    private NoScrollListView aigo_ranking_lv;
    protected painterRankAdapter rankAdapter;
    private TopBarManager mTopBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explor_patriotictop_calligrapherpainter);
        mActivity = this;
        initTopBar();
        initUI();
        initData();
    }

    private void initUI() {
        aigo_ranking_lv = (NoScrollListView) findViewById(R.id.aigo_ranking_lv);
    }


    /**
     * 获取书法画家列表
     */
    private void initData() {
        // The NetTask returns the raw reply string, and the UiTask receives that string together
        // with an exception argument.
        HttpUtil.postTask(this, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return ExplorService
                        .getInstance()
                        .callrank(
                                UserInfoContext.getAigo_ID(CalligrapherPainterActivity.this.mActivity),
                                4);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                // A non-null exception or a null or empty reply skips everything, so no adapter is
                // set and the list stays blank.
                if (e == null && result != null && !"".equals(result)) {
                    Map map = CkxTrans.getMap(result);
                    // Appending "" turns the nested value into a string before it is parsed again;
                    // a missing key becomes the text "null".
                    Map data_map = CkxTrans.getMap(map.get("data") + "");
                    aigob_list = CkxTrans.getList(data_map.get("data") + "");

                    // An empty row list leaves the list view without an adapter.
                    if (aigob_list.size() != 0) {

                        rankAdapter = new painterRankAdapter(
                                mActivity, aigob_list);
                        aigo_ranking_lv.setAdapter(rankAdapter);

                        // The adapter reports a click by row position, and this listener reads
                        // goods_id from aigob_list at that index.
                        rankAdapter.setListener(new painterRankAdapter.ItemElementListener() {

                            @Override
                            public void delOnClick(int position) {
                                Intent intent;
                                intent = new Intent(mActivity, ExchangePointDetailActivity.class);
                                intent.putExtra("goods_id",
                                        aigob_list.get(position).get("goods_id").toString());
                                startActivity(intent);
                            }
                        });

                    }
                }
            }
        }, true);
    }


    /**
     * 初始化标题栏
     */
    private void initTopBar() {
        View view = findViewById(R.id.topbar_patriotictop_calligrapherpainter);
        mTopBarManager = new TopBarManager(view, this);

        // A back image is shown on the left, and clicking it finishes the activity.
        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);

        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText(R.string.calligrapherpainter);
    }

    @Override
    public void onClick(View v) {

    }

}
