/*
 * Shows a paged list of VIP approval requests split into three tabs (pending, passed, rejected),
 * fetching each page from MyService and appending it to one shared row list. onCreate reads
 * apply_type, builds the top bar and tab buttons, attaches the footer pager so that scrolling to
 * the bottom calls initData again, then loads the first page. initData runs the request through
 * HttpUtil, and its UI callback parses the reply, appends the rows, advances mPage, updates the
 * tab counts and title, and creates or refreshes the adapter. A tab click clears mPage, temp_list
 * and the adapter before reloading, so the next reply builds a fresh adapter for the new state.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valnofen.alliance.my.adapter.VipCheckAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 审核列表
 */
public class VipCheckActivity extends Activity implements View.OnClickListener{
    Activity mActivity;
    TopBarManager mTopBarManager;
    /**
     * Inner "data" object of the latest reply; the tab counts and remaining-quota text are read
     * from it.
     */
    private Map map;
    // 更多列表
    private ListView gold_details_list;
    /**
     * Next page number to request; it starts at 1 and goes back to 1 on every tab switch.
     */
    private int mPage = 1;
    /**
     * Filter sent with each request, set in onClick: 0 for pending, 2 for passed, 1 for rejected.
     */
    private int state = 0;
    RadioButton btn_detail_in,btn_detail_out,vip_refuse;
    private VipCheckAdapter vipcheckadapter;
    private ListViewUtility hxUtility;
    /**
     * Rows gathered across every page loaded for the current tab; null means the next reply starts
     * a new list.
     */
    protected ArrayList<Map> temp_list;
    //我的vip
    private TextView tv_my_vip_tips;
    /**
     * Read from the apply_type extra and sent with each request; 0 sets the title to VIP审核 and 1
     * to VVIP审核.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_details);
        mActivity = this;
        // Falls back to 0 when the starting intent has no apply_type extra.
        type=getIntent().getIntExtra("apply_type",0);
        initTopBar();
        initUI();
        // paddingData must run after initUI, because it needs gold_details_list to be assigned
        // already. It must also run before any reply arrives, because the reply callback calls
        // hxUtility.
        paddingData();
        initData();
    }
    /**
     * 滑到底部时加载下一页
     */
    private void paddingData() {
        hxUtility = ListViewUtility.createFootViewUtility(mActivity, gold_details_list, 15);
        hxUtility.setListener(new ListViewUtility.PaddingListener() {

            @Override
            public void scrollDown() {
                // Requests the next page, because mPage has already been advanced by the previous
                // successful reply.
                initData();
            }
        });
    }
    private void initTopBar() {
        View topbar = findViewById(R.id.topbar_check_vip);
        mTopBarManager = new TopBarManager(topbar, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.VISIBLE);

    }
    /**
     * 初始化界面控件
     */
    private void initUI() {
        btn_detail_in=(RadioButton) findViewById(R.id.btn_detail_in);
        btn_detail_in.setText("待处理");
        btn_detail_out=(RadioButton) findViewById(R.id.btn_detail_out);
        btn_detail_out.setText("已通过");
        vip_refuse=(RadioButton) findViewById(R.id.vip_refuse);
        vip_refuse.setText("已拒绝");
        gold_details_list=(ListView) findViewById(R.id.gold_details_list);
        tv_my_vip_tips=(TextView) findViewById(R.id.tv_my_vip_tips);

        btn_detail_in.setOnClickListener(this);
        btn_detail_out.setOnClickListener(this);
        vip_refuse.setOnClickListener(this);
    }
    public void initData(){
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                // state, type and mPage are read when the task runs, so a tab click just before
                // this point changes what is requested.
                String res = MyService.getInstance().RequestVipCheckList(UserInfoContext.getAigo_ID(getApplicationContext()),state,type,mPage);
                return res;
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String t, Exception e) {
                try {
                    // temp_list is null on first load and after a tab switch, so it is created
                    // here before new rows are added.
                    if(temp_list==null){
                        temp_list=new ArrayList<Map>();
                    }
                    //将审核列表接口返回的数据解析并显示在界面上
                    if(!CkxTrans.isNull(t)){
                        Map result_map = CkxTrans.getMap(t);
                        // The payload sits under "data" and the rows under "data_list". For
                        // example, a first reply with 15 rows leaves temp_list at 15 rows and
                        // mPage at 2.
                        map=CkxTrans.getMap(result_map.get("data").toString());
                        List<Map> mlist=CkxTrans.getList(map.get("data_list")+"");
                        temp_list.addAll(mlist);
                        // mPage moves on only when a non-empty reply was parsed, so after a failed
                        // request the next scroll asks for the same page again.
                        mPage+=1;
                        // The footer helper is given the number of rows just received.
                        hxUtility.padingListViewData(mlist.size());
                        btn_detail_in.setText("待处理("+map.get("undeal_num")+")");
                        vip_refuse.setText("已拒绝("+map.get("reject_num")+")");
                        btn_detail_out.setText("已通过("+map.get("passed_num")+")");
                        tv_my_vip_tips.setText("您当前还有"+map.get("vip_check_nums")+"个审核名额");
                        if(type==0){
                            mTopBarManager.setChannelText("VIP审核");
                        }
                        if(type==1){
                            mTopBarManager.setChannelText("VVIP审核");
                        }


                        // After a tab switch the adapter is null, so a new one is built around the
                        // new list and state. Otherwise the existing adapter already holds the
                        // same list object, and notifying it is enough to show the added rows.
                        if( vipcheckadapter==null){
                            vipcheckadapter=new VipCheckAdapter(mActivity,temp_list,state);
                            gold_details_list.setAdapter(vipcheckadapter);
                        }else{
                            vipcheckadapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e1){
                    // Parse errors are only printed, and no message is shown to the user.
                    e1.printStackTrace();
                }

            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        // Every tab resets the page, list and adapter the same way and differs only in the state
        // it sets before reloading.
        switch(v.getId()){
            case R.id.btn_detail_in:
                //待处理
                temp_list=null;
                vipcheckadapter=null;
                state=0;
                mPage=1;
                initData();
                break;
            case R.id.btn_detail_out:
                //通过
                mPage=1;
                temp_list=null;
                vipcheckadapter=null;
                state=2;
                initData();
                break;
            case R.id.vip_refuse:
                //拒绝
                mPage=1;
                temp_list=null;
                vipcheckadapter=null;
                state=1;
                initData();
                break;
        }
    }
}
