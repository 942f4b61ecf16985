/*
 * Shows a grid of exchange goods for the give_integral value passed in the Intent. initData calls
 * ExplorService.artlistGoodsList with the user id and that value. In the UI callback it sets the
 * title from "showtitle" and binds the "data" list to gv_paint through MyZHCPaintAdapter. Tapping
 * an item opens ZHCPaintDetailActivity with that item's goods_id. initUI runs first because the
 * callback writes to both views it finds.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.explor.adapter.MyZHCPaintAdapter;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ZHCPaintingActivity extends Activity {
    Activity mActivity;
    TextView paint_textView1, paint_textView2, paint_textView3, paint_textView4, xinpinqiangxianyong_title;
    NoScrollGridView gv_paint;
    private MyZHCPaintAdapter nestAdapter;
    /**
     * Kept as a field so the item listener can look up the tapped position after the callback
     * returns.
     */
    private List<Map> data;
    private String give_integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anew_zhcpaint);
        mActivity = this;
        // Null when the extra is absent; it is sent to the request as is.
        give_integral = getIntent().getStringExtra("give_integral");
        initUI();
        initData();
    }

    private void initData() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return ExplorService.getInstance().artlistGoodsList(UserInfoContext.getAigo_ID(mActivity),
                        give_integral, 0);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                Map data_map;
                try {
                    // Unlike the sibling screens, the result is not checked before parsing. A null
                    // or malformed reply throws, and the catch only logs it, leaving the title and
                    // grid unset.
                    data_map = CkxTrans.getMap(CkxTrans.getMap(result).get("data").toString());
                    xinpinqiangxianyong_title.setText("" + data_map.get("showtitle"));
                    // The list sits under a second "data" key inside the outer "data" map.
                    data = CkxTrans.getList("" + data_map.get("data"));
                    nestAdapter = new MyZHCPaintAdapter(mActivity, data);
                    gv_paint.setAdapter(nestAdapter);
                    nestAdapter.setListener(new MyZHCPaintAdapter.ItemElementListener() {
                        @Override
                        public void delOnClick(int position) {
                            Intent intent = new Intent();
                            // Concatenating with "" sends the text "null" when an item has no
                            // goods_id, and the detail screen then requests with that text.
                            intent.putExtra("goods_id", "" + data.get(position).get("goods_id"));
                            intent.setClass(mActivity, ZHCPaintDetailActivity.class);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, false);
    }

    private void initUI() {
        xinpinqiangxianyong_title = (TextView) findViewById(R.id.xinpinqiangxianyong_title);
        gv_paint = (NoScrollGridView) findViewById(R.id.gv_paint);
    }
}
