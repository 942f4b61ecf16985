/*
 * Lists goods in one of two modes, chosen by the "type" intent extra. Mode "1" loads pages on
 * demand as the list scrolls to its footer and appends each page to allList. Mode "2" loads a
 * single list into mapData. Each mode sets its own header background, title, item-click extras for
 * NewGoodsDetailActivity and rules text in a dialog opened from the top bar's right text. mPage,
 * allList, mapData and goodsAdapter are shared between the load callbacks and the click handlers.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.NewGoodsAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewGoodsActivity extends Activity implements View.OnClickListener{

    private Activity mActivity;
    private TopBarManager mTopBarManager;
    //listview
    private ListView newGoodsLv;
    /**
     * In mode "1", mapData holds only the latest page and allList accumulates every page; in mode
     * "2", mapData is the whole list.
     */
    private List<Map> mapData,allList;
    //adapter
    private NewGoodsAdapter goodsAdapter;
    private TextView shops_name;
    private String type;
    public ListViewUtility hxUtility;
    private ScrollView my_scrollview;
    /**
     * This is the next page to request. It starts at 1 and increases only after a non-empty reply.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new_goods);
        Intent mintent=getIntent();
        shops_name=(TextView)findViewById(R.id.shops_name);
        newGoodsLv = (ListView)findViewById(R.id.new_goods_lv);
        mActivity = this;
        type = mintent.getStringExtra("type");
        // Any type other than "1" or "2" still gets this header, but with no background and no
        // data load.
        View view= getLayoutInflater().inflate(R.layout.activity_home_rule, null);
        if("1".equals(type)){
            view.setBackgroundResource(R.drawable.zhpm_07);
            // paddingData must run first because the load callback calls
            // hxUtility.padingListViewData.
            paddingData();
            LoadZihuaDate(mPage);
        }else if("2".equals(type)){
            view.setBackgroundResource(R.drawable.xpqxy_08);
            LoadData();
        }
        newGoodsLv.addHeaderView(view);
        initTopBar();
    }

    public void paddingData() {
        hxUtility = ListViewUtility.createFootViewUtility(mActivity,newGoodsLv , 30);
        hxUtility.setListener(new ListViewUtility.PaddingListener() {
            @Override
            public void scrollDown() {
                //滚动到底部加载数据，加载第mPage页
                LoadZihuaDate(mPage);
            }
        });
    }

    private void LoadZihuaDate(final int page) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().initZiHuaList(UserInfoContext.getAigo_ID(mActivity), page);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String t, Exception error) {
                try {
                    // The list is created lazily and never reset, so each page's items are
                    // appended after the earlier ones.
                    if(allList == null){
                        allList = new ArrayList<>();
                    }
                    if (!CkxTrans.isNull(t)) {
                        Map mapJson = CkxTrans.getMap(t);
                        mapData = CkxTrans.getList(mapJson.get("data")+"");
                        allList.addAll(mapData);
                        // For example, the first reply loads page 1 and sets mPage to 2, so the
                        // next scrollDown asks for page 2.
                        mPage++;
                        // The size of the latest page, not the total, is reported to the footer
                        // utility.
                        hxUtility.padingListViewData(mapData.size());
                        // The adapter is created once over allList, and later pages only notify it
                        // of the change.
                        if(goodsAdapter==null){
                            goodsAdapter= new NewGoodsAdapter(mActivity, allList, "1");
                            newGoodsLv.setAdapter(goodsAdapter);
                            goodsAdapter.setItemOnclick(new NewGoodsAdapter.OnItemClickNewGoods() {
                                @Override
                                public void ItemOnClick(int position) {
                                    Intent mintent=new Intent(mActivity,NewGoodsDetailActivity.class);
                                    mintent.putExtra("type", "1");
                                    // The clicked position indexes into allList, which holds all
                                    // pages loaded so far.
                                    mintent.putExtra("auc_id", allList.get(position).get("auc_id")+"");
                                    mintent.putExtra("goods_id", allList.get(position).get("goods_id")+"");
                                    // Mode "1" always sends acu_type "0" and last_price, while
                                    // mode "2" sends acu_type "2" and try_price instead.
                                    mintent.putExtra("acu_type", "0");
                                    mintent.putExtra("last_price", allList.get(position).get("last_price")+"");
                                    mintent.putExtra("counts", allList.get(position).get("counts")+"");
                                    startActivity(mintent);
                                }
                            });
                        }else {
                            goodsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // This message also appears when a later page returns an empty body; mPage
                        // is then left unchanged, so the next scroll retries the same page.
                        Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    private void LoadData() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                // This fetch has no page argument, so the whole mode-"2" list arrives in one
                // reply.
                return HomeRequstService.getInstance().initNewGoodsList(UserInfoContext.getAigo_ID(mActivity),"2");
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String t, Exception error) {
                try {
                    if (!CkxTrans.isNull(t)) {
                        Map mapJson = CkxTrans.getMap(t);
                        // mapData is replaced on each load, and the click handler reads the field
                        // at click time, so it always indexes the latest list.
                        mapData = CkxTrans.getList(mapJson.get("data")+"");
                        if(goodsAdapter==null){
                            goodsAdapter= new NewGoodsAdapter(mActivity, mapData, "2");
                            newGoodsLv.setAdapter(goodsAdapter);
                            goodsAdapter.setItemOnclick(new NewGoodsAdapter.OnItemClickNewGoods() {
                                @Override
                                public void ItemOnClick(int position) {
                                    Intent mintent=new Intent(NewGoodsActivity.this,NewGoodsDetailActivity.class);
                                    mintent.putExtra("type", "2");
                                    // Values are turned into strings with +"", so a missing key is
                                    // sent as "null".
                                    mintent.putExtra("auc_id",mapData.get(position).get("auc_id")+"");
                                    mintent.putExtra("goods_id", mapData.get(position).get("goods_id")+"");
                                    mintent.putExtra("acu_type", "2");
                                    mintent.putExtra("try_price", mapData.get(position).get("try_price")+"");
                                    mintent.putExtra("counts", mapData.get(position).get("counts")+"");
                                    startActivity(mintent);
                                }
                            });
                        }else {
                            goodsAdapter.notifyDataSetChanged();
                        }
                        goodsAdapter=null;
                    } else {
                        Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_home);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);
        mTopBarManager.setRightTvVisibile(View.VISIBLE);
        mTopBarManager.setRightTvText("活动说明");
        mTopBarManager.setRightTvTextColor("#FFFFFF");
        // The title is set only for types "1" and "2"; any other type leaves the channel text
        // unset.
        if("1".equals(type)){
            mTopBarManager.setChannelText(R.string.zihuapaimai);
        }else if("2".equals(type)){
            mTopBarManager.setChannelText(R.string.xinpinqiangxianyong);
        }
        mTopBarManager.setLeftImgOnClickListener(this);
        mTopBarManager.setRightTvOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.header_title_left_img:
                finish();
                break;
            case R.id.header_title_right_tv:
                // The current type selects which rules text the dialog shows.
                showDialog(type);
                break;
        }
    }

    /**
     * Builds and shows a dismiss-only dialog with the activity rules. The HTML line breaks in the
     * text separate the numbered rules.
     */
    private void showDialog(String type) {
        final Dialog dialog = new Dialog(mActivity,R.style.newDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.activity_tabar_my_aigom_tx_dialog, null);
        TextView edit_msg = (TextView) view.findViewById(R.id.edit_msg);
        edit_msg.setText("活动规则");
        TextView edit_msg_al = (TextView) view.findViewById(R.id.edit_msg_al);
        // Only type "1" gets the auction rules; every other value, including null, falls through
        // to the second text.
        if("1".equals(type)) {
            edit_msg_al.setText(Html.fromHtml("1、所有拍卖活动仅以爱国积分形式进行；<br/>" +
                    "2、所有活动以结束时间为准，竞拍价格上不封顶；<br/>" +
                    "3、竞拍提交即扣除相应爱国积分，对于之前竞拍的用户，其扣除的积分将返还到相应账户内。<br/>" +
                    "4、订单售后请联系：010-55500000 张先生<br/>" +
                    "5、邮寄作品七个工作日内发出"));
        }else{
            edit_msg_al.setText(Html.fromHtml("1、所有活动仅以爱国币形式进行；<br/>" +
                    "2、活动以结束时间为准，价格以标价为准；<br/>" +
                    "3、参与提交及扣除相应爱国币，活动时间结束，按所有参与用户当前账户爱国币余额排名，排名在新品数量范围内的即获得新品，对于未获得的用户，其扣除的爱国币将返还到相应账户内。"));
        }
        TextView commit = (TextView) view.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only closes the dialog; nothing else happens.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
