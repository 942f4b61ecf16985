/*
 * Shows two goods lists in one GridView. The lists arrive as JSON strings in the "str_my_sales"
 * and "str_my_buys" extras, and two tabs in the top bar switch between them. The field q picks the
 * list, 0 for sales and 1 for buys. Each tab handler recolours both tabs, sets q and calls
 * initData, which builds a new MediaGoodsItemAdapter over the chosen list and attaches it. Tapping
 * an item opens HPExchangePointDetailActivity with that item's goods_id. Leaving through the "go"
 * link or the back key returns result code 2 to the caller.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.media.adapter.MediaGoodsItemAdapter;
import com.valnofen.alliance.my.adapter.MyCollectionAdapter;
import com.valnofen.alliance.my.adapter.MyCollectionSPAdapter;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * @Package:com.valnofen.alliance.media.views
 * @ClassName: 媒体详情之供求收藏列表
 */
public class MediaGoodsListActivity extends Activity implements View.OnClickListener{
    Activity mActivity;
    private TopBarManager mTopBarManager;

    private GridView lv_my_collect;
    private MyCollectionAdapter agbAdapter;
    private MyCollectionSPAdapter agspAdapter;
    private MediaGoodsItemAdapter gAdapter;
    private String col;
    private List<Map> myCollect_list;
    private RelativeLayout linear_my_collect_null;
    TextView tv_my_collect_go;

    private String str_my_sales,str_my_buys;
    private List<Map> my_sales,my_buys;
    private int q=0;//0:供 1：需
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_my_medialist);
        mActivity = this;
        str_my_sales=getIntent().getStringExtra("str_my_sales");
        str_my_buys=getIntent().getStringExtra("str_my_buys");
        // Both lists are parsed once here; switching tabs reuses them without parsing again.
        my_sales= CkxTrans.getList(str_my_sales);
        my_buys=CkxTrans.getList(str_my_buys);
        initTopBar();
        // initUI must run before initData, which sets the adapter on the grid found here.
        initUI();
        // Starts on the sales list, matching the left tab that initTopBar gives the selected
        // colour.
        q=0;
        initData();
    }

    private void initUI() {
        lv_my_collect = (GridView) findViewById(R.id.lv_my_collect);
        linear_my_collect_null = (RelativeLayout) findViewById(R.id.linear_my_collect_null);
        tv_my_collect_go = (TextView) findViewById(R.id.tv_my_collect_go);
        tv_my_collect_go.setOnClickListener(this);
    }
    /**
     * 顶部标题栏初始化
     */
    private void initTopBar() {
        View v = findViewById(R.id.topbar_mycollect);//空间标题栏
        mTopBarManager = new TopBarManager(v, this);

        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);

        ///////////////标题栏内的“线形”标题////////////////
        mTopBarManager.setLinearHeaderVisible(View.VISIBLE);
        mTopBarManager.setLeftLinearHeaderTVText(R.string.collect_head_title_left1);
        // #ff7200 marks the selected tab; the left one starts selected to agree with q = 0.
        mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#ff7200"));
        mTopBarManager.setRightLinearHeaderTVText(R.string.collect_head_title_right1);

        mTopBarManager.setLeftLinearHeaderTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped tab takes #ff7200 and the other #FE9E5C, so the colours always mirror
                // q after a tap.
                mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#ff7200"));
                mTopBarManager.setRightLinearHeaderTvBg(CkxTrans.parseToColor("#FE9E5C"));

                // The adapter is dropped and a new one is built in initData on every tap, even
                // when the same tab is tapped again.
                gAdapter=null;
                q=0;
                initData();
            }
        });

        mTopBarManager.setRightLinearHeaderTVOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#FE9E5C"));
                mTopBarManager.setRightLinearHeaderTvBg(CkxTrans.parseToColor("#ff7200"));

                gAdapter=null;
                q=1;
                initData();
            }
        });
    }
    private void initData() {
            // Any exception while building or attaching the adapter is caught and printed, so the
            // screen stays open.
            try {
                if(q==0) {
                    gAdapter=new MediaGoodsItemAdapter(mActivity,my_sales);
                    lv_my_collect.setAdapter(gAdapter);
                    // Each branch registers its own listener so the position indexes the same list
                    // the adapter was built on; for example, position 2 on the sales tab sends
                    // my_sales.get(2)'s goods_id.
                    gAdapter.setItemOnclick(new MediaGoodsItemAdapter.ItemOnClickTodayListener() {
                        @Override
                        public void ItemOnClick(int position) {
                            Intent intent = new Intent(mActivity, HPExchangePointDetailActivity.class);
                            intent.putExtra("goods_id", my_sales.get(position).get("goods_id").toString());
                            startActivity(intent);
                        }
                    });
                }else{
                    // Same steps as the sales branch, but over my_buys.
                    gAdapter=new MediaGoodsItemAdapter(mActivity,my_buys);
                    lv_my_collect.setAdapter(gAdapter);
                    gAdapter.setItemOnclick(new MediaGoodsItemAdapter.ItemOnClickTodayListener() {
                        @Override
                        public void ItemOnClick(int position) {
                            Intent intent = new Intent(mActivity, HPExchangePointDetailActivity.class);
                            intent.putExtra("goods_id", my_buys.get(position).get("goods_id").toString());
                            startActivity(intent);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_collect_go://去逛逛
                Intent intent = new Intent();
                // Result code 2 with an empty intent, the same result the back key returns.
                mActivity.setResult(2, intent);
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed to return result 2; other keys return false without calling
        // super, so they are reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            mActivity.setResult(2, intent);
            mActivity.finish();
            return true;
        }
        return false;
    }
}
