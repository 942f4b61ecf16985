/*
 * Runs the seller center screen: on each resume until a load succeeds, it requests the current
 * user's dealer-center data, parses the reply, fills the order counters, and shows or hides menu
 * rows by binding state, credit points, move-log count and VIP status. The parsed values are kept
 * in fields that the click handlers later read and pass as extras to the screens they open.
 * onCreate must build the top bar and look up the views before onResume's first load, because the
 * reply handler writes straight into those views. The points-record row makes one more request to
 * choose between a detail screen and a list screen.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

public class SellerCenterActivity extends Activity implements OnClickListener {
    /**
     * Holds this activity so the anonymous listeners and tasks can pass it as a Context; inside
     * them a plain this would be the anonymous object.
     */
    Activity mActivity;
    private TopBarManager mTopBarManager;
    RelativeLayout rl_my_sellercenter_shdd, rl_my_sellercenter_cpsc,
            rl_my_sellercenter_cpgl, rl_my_sellercenter_jcbd,
            rl_my_sellercenter_zsjf, rl_my_sellercenter_jffp,
            rl_my_sellercenter_fpjl, rl_my_sellercenter_sqvip,
            rl_my_sellercenter_sqvvip, rl_my_sellercenter_vipsh,
            rl_my_sellercenter_vvipsh, rl_my_sellercenter_zsjl;
    private LinearLayout linear_bind;
    private RelativeLayout rl_unbind;
    private TextView tv_dealer_name, my_sellercenter_wcl, my_sellercenter_ycl,
            my_sellercenter_ytd;
    /**
     * status and the three fields below stay null until a reply is parsed; initData unboxes them
     * in its comparisons and onClick sends them as extras.
     */
    protected Float status;
    private Float credit_points, count_move_logs, dealer_id;
    /**
     * Raw dealer profile map, parsed from the reply's dealer_info string and read only by the top
     * bar's right-text listener.
     */
    private Map dealer_info;
    /**
     * Gates initData in onResume. It starts true, is cleared after a reply is fully parsed, and is
     * set again by the two rows that open SellerBindActivity, so a binding change is reloaded when
     * the user comes back.
     */
    private boolean isLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_my_sellercenter);
        mActivity = this;
        initTopBar();
        initUI();

    }

    protected void onResume() {
        super.onResume();
        if (isLoad) {
            initData();
        }
    }

    private void initUI() {
        // initData switches rl_unbind, linear_bind and the first four dealer rows between the
        // bound and unbound states. It only ever sets the remaining rows to VISIBLE.
        rl_unbind = (RelativeLayout) findViewById(R.id.rl_unbind);
        rl_unbind.setOnClickListener(this);
        linear_bind = (LinearLayout) findViewById(R.id.linear_bind);
        tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);
        my_sellercenter_wcl = (TextView) findViewById(R.id.my_sellercenter_wcl);
        my_sellercenter_wcl.setOnClickListener(this);
        my_sellercenter_ycl = (TextView) findViewById(R.id.my_sellercenter_ycl);
        my_sellercenter_ycl.setOnClickListener(this);
        my_sellercenter_ytd = (TextView) findViewById(R.id.my_sellercenter_ytd);
        my_sellercenter_ytd.setOnClickListener(this);

        rl_my_sellercenter_shdd = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_shdd);
        rl_my_sellercenter_shdd.setOnClickListener(this);
        rl_my_sellercenter_cpsc = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_cpsc);
        rl_my_sellercenter_cpsc.setOnClickListener(this);
        rl_my_sellercenter_cpgl = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_cpgl);
        rl_my_sellercenter_cpgl.setOnClickListener(this);
        rl_my_sellercenter_jcbd = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_jcbd);
        rl_my_sellercenter_jcbd.setOnClickListener(this);
        rl_my_sellercenter_zsjf = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_zsjf);
        rl_my_sellercenter_zsjf.setOnClickListener(this);
        rl_my_sellercenter_zsjl = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_zsjl);
        rl_my_sellercenter_zsjl.setOnClickListener(this);
        rl_my_sellercenter_jffp = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_jffp);
        rl_my_sellercenter_jffp.setOnClickListener(this);
        rl_my_sellercenter_fpjl = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_fpjl);
        rl_my_sellercenter_fpjl.setOnClickListener(this);
        rl_my_sellercenter_sqvip = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_sqvip);
        rl_my_sellercenter_sqvip.setOnClickListener(this);
        rl_my_sellercenter_sqvvip = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_sqvvip);
        rl_my_sellercenter_sqvvip.setOnClickListener(this);
        rl_my_sellercenter_vipsh = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_vipsh);
        rl_my_sellercenter_vipsh.setOnClickListener(this);
        rl_my_sellercenter_vvipsh = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_vvipsh);
        rl_my_sellercenter_vvipsh.setOnClickListener(this);
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_mysellercenter);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left image closes this screen and returns to the previous one.
                finish();
            }
        });
        mTopBarManager.setRightTvText("商户资料");
        mTopBarManager.setRightTvTextColor("#fd7e0c");

        // This listener reads dealer_info, which is filled only by a successful initData. If the
        // button is pressed before that, it does nothing; if a field in dealer_info is missing,
        // toString() throws a NullPointerException. The button is hidden while dealer_id is 0.
        mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dealer_info == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, SellerZLActivity.class);
                intent.putExtra("dealer_username", dealer_info
                        .get("dealer_username").toString());
                intent.putExtra("dealer_business", dealer_info
                        .get("dealer_business").toString());
                intent.putExtra("mobile", dealer_info.get("mobile").toString());
                intent.putExtra("address", dealer_info.get("address")
                        .toString());
                intent.putExtra("work_time", dealer_info.get("work_time")
                        .toString());
                intent.putExtra("traffic_memo", dealer_info.get("traffic_memo")
                        .toString());
                intent.putExtra("buy_memo", dealer_info.get("buy_memo")
                        .toString());
                startActivity(intent);
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText(R.string.mysellercenter);
    }

    private void initData() {

        HttpUtil.postTask(mActivity, new NetTask<String>() {

            @Override
            public String execute() throws Exception {
                // The request is keyed by the user id that UserInfoContext returns for this
                // activity.
                return MyService.getInstance().ShowDealerCenter(
                        UserInfoContext.getAigo_ID(mActivity));
            }

        }, new UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {

                try {

                    // An empty or null reply, as CkxTrans.isNull judges it, changes nothing and
                    // leaves isLoad true, so the next resume tries again.
                    if (!CkxTrans.isNull(result)) {
                        // The payload sits under "data" in the outer reply and is parsed a second
                        // time into map. A missing key makes toString throw, which lands in the
                        // catch below.
                        Map map = CkxTrans.getMap(CkxTrans.getMap(result).get(
                                "data").toString());
                        // Concatenating with "" turns a missing status into the text "null", which
                        // Float.valueOf rejects with NumberFormatException, also caught below. A
                        // value such as 3 parses to 3.0f.
                        status = Float.valueOf(map.get("status") + "");// 商户vip类型
                        dealer_id = Float.valueOf(map.get("dealer_id")
                                .toString());// 代理商id
                        credit_points = Float.valueOf(map.get("credit_points")
                                .toString()); // 积分值

                        count_move_logs = Float.valueOf(map.get(
                                "count_move_logs").toString());// 分配积分操作记录条数
                        dealer_info = CkxTrans.getMap(map.get("dealer_info")
                                .toString());
                        // The Float is unboxed for ==, so a dealer_id of 0 or 0.0 counts as
                        // unbound. The bind prompt is shown, and the bound panel, the profile
                        // button and the four dealer rows are hidden.
                        if (dealer_id == 0) {
                            rl_unbind.setVisibility(View.VISIBLE);
                            linear_bind.setVisibility(View.GONE);
                            mTopBarManager.setRightTvVisibile(View.GONE);
                            rl_my_sellercenter_shdd.setVisibility(View.GONE);
                            rl_my_sellercenter_cpsc.setVisibility(View.GONE);
                            rl_my_sellercenter_cpgl.setVisibility(View.GONE);
                            rl_my_sellercenter_jcbd.setVisibility(View.GONE);

                        } else {
                            // Each counter shows its number on one line and its label on the next;
                            // for example, 5 pending orders gives "5\n待处理". A missing count prints
                            // as null instead of throwing.
                            tv_dealer_name.setText(map.get("dealer_name")
                                    .toString());
                            my_sellercenter_wcl.setText(map
                                    .get("count_order_undeal") + "\n待处理");
                            my_sellercenter_ycl.setText(map
                                    .get("count_order_deal") + "\n已处理");
                            my_sellercenter_ytd.setText(map
                                    .get("count_order_return") + "\n已退单");

                            rl_unbind.setVisibility(View.GONE);
                            linear_bind.setVisibility(View.VISIBLE);
                            mTopBarManager.setRightTvVisibile(View.VISIBLE);
                            rl_my_sellercenter_shdd.setVisibility(View.VISIBLE);
                            rl_my_sellercenter_cpsc.setVisibility(View.VISIBLE);
                            rl_my_sellercenter_cpgl.setVisibility(View.VISIBLE);
                            rl_my_sellercenter_jcbd.setVisibility(View.VISIBLE);
                        }

                        // The three point rows are shown when the balance is positive: 0.5
                        // qualifies and 0 does not. Nothing in this class hides them again.
                        if (credit_points > 0) {
                            rl_my_sellercenter_zsjf.setVisibility(View.VISIBLE);
                            rl_my_sellercenter_zsjl.setVisibility(View.VISIBLE);
                            rl_my_sellercenter_jffp.setVisibility(View.VISIBLE);
                        }

                        if (count_move_logs > 0) {
                            rl_my_sellercenter_fpjl.setVisibility(View.VISIBLE);
                        }

                        // The four status checks overlap for high values. Status 1 shows only the
                        // VIP apply row, 2 only the higher apply row, 3 only the VIP review row,
                        // and 4 or more shows both review rows.
                        if (status < 2) {
                            rl_my_sellercenter_sqvip.setVisibility(View.VISIBLE);
                        }

                        if (status == 2) {
                            rl_my_sellercenter_sqvvip
                                    .setVisibility(View.VISIBLE);
                        }

                        if (status > 2) {
                            rl_my_sellercenter_vipsh.setVisibility(View.VISIBLE);
                        }

                        if (status >= 4) {
                            rl_my_sellercenter_vvipsh
                                    .setVisibility(View.VISIBLE);
                        }
                        // Set only after every step above has succeeded. An exception anywhere
                        // earlier leaves it true, so the next resume reloads.
                        isLoad = false;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(mActivity,
                            "请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }

        }, true);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        // The unbound prompt and the jcbd row both open SellerBindActivity, with btype 0 here and
        // 1 there. Both set isLoad so that onResume fetches again after binding changes.
        case R.id.rl_unbind:
            isLoad = true;
            intent = new Intent(mActivity, SellerBindActivity.class);
            intent.putExtra("btype", 0);
            startActivity(intent);
            break;
        // This row and the pending counter both open SellerOrderActivity with status 0. The three
        // counters use 0, 1 and 2 for pending, handled and returned.
        case R.id.rl_my_sellercenter_shdd:
            intent = new Intent(mActivity, SellerOrderActivity.class);
            intent.putExtra("status", 0);
            startActivity(intent);
            break;

        case R.id.rl_my_sellercenter_cpsc:
            intent = new Intent(mActivity, SellerGoodsSCActivity.class);
            startActivity(intent);
            break;
        case R.id.rl_my_sellercenter_cpgl:
            intent = new Intent(mActivity, SellerGoodsGLActivity.class);
            startActivity(intent);
            break;
        case R.id.rl_my_sellercenter_jcbd:
            isLoad = true;
            intent = new Intent(mActivity, SellerBindActivity.class);
            intent.putExtra("btype", 1);
            startActivity(intent);
            break;

        case R.id.rl_my_sellercenter_zsjf:
            intent = new Intent(mActivity, GiveIntegralActivity.class);
            // credit_points is a boxed Float, so Java overload resolution picks putExtra(String,
            // Serializable) over putExtra(String, float). The receiving screen must read it as a
            // Serializable, and a null value is passed as null. The same holds for status in the
            // apply rows.
            intent.putExtra("credit_points", credit_points);
            startActivity(intent);
            break;

        case R.id.rl_my_sellercenter_zsjl:
            turngiverec();
            break;

        // 积分分配
        case R.id.rl_my_sellercenter_jffp:
            intent = new Intent(mActivity, CentreAllotMarkActivity.class);
            intent.putExtra("credit_points", credit_points);
            startActivity(intent);
            break;
        // 分配记录
        case R.id.rl_my_sellercenter_fpjl:

            intent = new Intent(mActivity, AllotJFRecourdInfoActivity.class);
            startActivity(intent);
            break;

        // VIP升级申请
        case R.id.rl_my_sellercenter_sqvip:
            intent = new Intent(mActivity, ApplyVipActivity.class);
            intent.putExtra("status", status);
            startActivity(intent);
            break;

        // Both apply rows open the same screen and differ only in the status value they carry.
        case R.id.rl_my_sellercenter_sqvvip:
            intent = new Intent(mActivity, ApplyVipActivity.class);
            intent.putExtra("status", status);
            startActivity(intent);
            break;

        case R.id.rl_my_sellercenter_vipsh:
            intent = new Intent(mActivity, VipCheckActivity.class);
            // VipCheckActivity gets apply_type 0 from this review row and 1 from the row below.
            intent.putExtra("apply_type", 0);
            startActivity(intent);
            break;
        case R.id.rl_my_sellercenter_vvipsh:
            intent = new Intent(mActivity, VipCheckActivity.class);
            intent.putExtra("apply_type", 1);
            startActivity(intent);
            break;

        case R.id.my_sellercenter_wcl:
            Intent wcl_intent = new Intent(mActivity, SellerOrderActivity.class);
            wcl_intent.putExtra("status", 0);
            startActivity(wcl_intent);
            break;

        case R.id.my_sellercenter_ycl:
            Intent ycl_intent = new Intent(mActivity, SellerOrderActivity.class);
            ycl_intent.putExtra("status", 1);
            startActivity(ycl_intent);
            break;
        case R.id.my_sellercenter_ytd:
            Intent ytd_intent = new Intent(mActivity, SellerOrderActivity.class);
            ytd_intent.putExtra("status", 2);
            startActivity(ytd_intent);
            break;

        }
    }

    /**
     * This asks the server which record screen to open. A "send_points_log" result goes to the
     * detail screen for sender_id, and anything else goes to the record list. sender_id is read
     * only for the detail screen. Failures are only logged and do not open any screen.
     */
    private void turngiverec() {

        HttpUtil.postTask(mActivity, new NetTask<String>() {

            @Override
            public String execute() throws Exception {
                // Unlike ShowDealerCenter, this call also receives the activity as well as the
                // user id.
                return MyService.getInstance().newIntegralRecordCounts(
                        mActivity, UserInfoContext.getAigo_ID(mActivity));
            }

        }, new UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {

                try {

                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);

                        // Comparing from the literal side means a missing or null result key falls
                        // through to the list screen without throwing.
                        if ("send_points_log".equals(result_map.get("result"))) {
                            // A missing sender_id makes toString throw, so neither screen opens.
                            String sender_id = result_map.get("sender_id")
                                    .toString();
                            Intent intent = new Intent(mActivity,
                                    GiveIntegralRecordInfoActivity.class);
                            intent.putExtra("sender_id", sender_id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mActivity,
                                    GiveIntegralRecordActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }, true);

    }

}
