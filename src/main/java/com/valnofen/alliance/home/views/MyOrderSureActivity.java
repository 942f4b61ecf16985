/*
 * Shows an order confirmation screen and submits the order to the server as soon as the screen
 * opens. The remark and a wrapped address map come in through intent extras. The address fields
 * and remark are posted, and the server's reply fills in the consignee, address, order number,
 * money lines and goods list. The raw reply data is also kept as a string. The commit button only
 * moves on to PayActivity once that string exists. initUI must run before commitOrder, because the
 * request reads the remark view and the reply writes into the other views.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.MyorderGoodsAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderSureActivity extends Activity implements View.OnClickListener{

    private Activity mActivity;

    private TopBarManager mTopBarManager;

    private TextView userName,userPhone,addrssCon,orderTime,orderRemarkSum,orderRemark,orderShu,orderCMoney,orderNum,orderCon,yuanfei_money,sureMoney;

    private NoScrollListView order_list;

    private List<Map> data_list;

    private MyorderGoodsAdapter goodsAdapter;

    private ImageView phoneIcon,userIcon,orderIcon;

    private TextView commitOrderTv;

    private RelativeLayout addressInfo;

    private Map addressList;

    private MyMap maddressList;

    private String userNameText,userPhoneText,addrssConText,remark;

    private List<Map> order_goods_list;

    private String orderRemark1;

    private String goodsName,goodsPrice,goodsNum,allOrderinfo,goodsImg,shipping_fee,addresscon,order_sn;

    private Map mapDaMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order_sure);
        mActivity = this;
        // The extras bundle must be present, since both values are read from it directly.
        Bundle bundle = getIntent().getExtras();
        orderRemark1 = bundle.getString("orderRemark");
        // addressList stays null when the "data_list" extra is missing, and commitOrder reads it
        // without a check, so callers must always supply this extra.
        maddressList = (MyMap) bundle.get("data_list");
        if(maddressList!=null){
            addressList = maddressList.getMap();
        }
        initTopBar();
        initUI();
        // The order is sent immediately on creation, so reaching this screen already creates the
        // order; the commit button only forwards to payment.
        commitOrder();
    }

    /**
     * Builds the request parameters from the incoming address map, the remark view and the session
     * id, then posts them off the UI thread. The reply is handled in UiTask, which fills the views
     * and stores allOrderinfo for onClick.
     */
    private void commitOrder() {
        Map<String,Object> params=new HashMap<String,Object>();
        // Each address value is converted with toString, so every key (provinceId, cityId,
        // districtId, address, recv_name, tel) must be present and non-null.
        params.put("province", addressList.get("provinceId").toString());
        params.put("city", addressList.get("cityId").toString());
        params.put("district", addressList.get("districtId").toString());
        params.put("address", addressList.get("address").toString());
        params.put("consignee", addressList.get("recv_name").toString());
        params.put("tel",addressList.get("tel").toString());
        // The postscript is read from the view rather than orderRemark1, though initUI has already
        // copied orderRemark1 into that view.
        params.put("postscript", orderRemark.getText().toString());
        params.put("session_id", UserInfoContext.getSession_ID(mActivity));

        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().newcommitOrder(UserInfoContext.getAigo_ID(mActivity), params);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String t, Exception error) {
                try {
                    // Only an empty or null body counts as failure here; the error argument is
                    // ignored.
                    if (!CkxTrans.isNull(t)) {
                        Map mapJson = CkxTrans.getMap(t);
                        Log.e("lkl", "提交订单返回："+t);
                        Object data = mapJson.get("data");
                        // allOrderinfo is set before any field is parsed, so the commit button
                        // works even if a later step throws.
                        allOrderinfo = data != null ? data + "" : null;
                        // The data object is turned back into a string and parsed again. A missing
                        // data key turns into the string "null".
                        mapDaMap = CkxTrans.getMap(mapJson.get("data")+"");
                        // Appending "" turns a missing key into the text "null" instead of
                        // throwing.
                        String order_sn=mapDaMap.get("order_sn")+"";
                        String order_id=mapDaMap.get("order_id")+"";
                        String shipping_fee=mapDaMap.get("shipping_fee")+"";
                        String order_amount_total=mapDaMap.get("order_amount_total")+"";
                        String postscript=mapDaMap.get("postscript")+"";
                        String province = mapDaMap.get("province")+"";
                        String city = mapDaMap.get("city")+"";
                        String district = mapDaMap.get("district")+"";
                        String address=mapDaMap.get("address")+"";
                        String consignee = mapDaMap.get("consignee")+"";
                        String tel = mapDaMap.get("tel")+"";
                        userName.setText(consignee);
                        userPhone.setText(tel);
                        addrssCon.setText(province + city + district + address);
                        orderNum.setText("订单编号：" + order_sn);
                        // goods amount = order total minus shipping fee
                        Float goodsTotal=Float.parseFloat(order_amount_total)-Float.parseFloat(shipping_fee);
                        orderCMoney.setText("￥" + CkxTrans.dtostr(goodsTotal));
                        yuanfei_money.setText("￥"+shipping_fee);
                        sureMoney.setText("实付款:￥" + order_amount_total);
                        order_goods_list = CkxTrans.getList(mapDaMap.get("order_goods_list")+"");

                        // A fresh adapter is built from each reply's order_goods_list.
                        goodsAdapter= new MyorderGoodsAdapter(mActivity, order_goods_list);
                        order_list.setAdapter(goodsAdapter);
                    } else {
                        Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (Exception e) {
                    // Parse failures are only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        }, true);
    }

    private void initUI() {
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        addrssCon = (TextView) findViewById(R.id.addrss_con);
        orderTime = (TextView) findViewById(R.id.order_time);
        orderNum = (TextView) findViewById(R.id.order_num);
        orderCMoney = (TextView) findViewById(R.id.fukuan_money);
        order_list = (NoScrollListView) findViewById(R.id.order_list);
        orderRemark=(TextView)findViewById(R.id.order_beizhu_edit);
        orderRemark.setText(orderRemark1);
        yuanfei_money = (TextView) findViewById(R.id.yuanfei_money);
        commitOrderTv = (TextView) findViewById(R.id.commit_order);
        commitOrderTv.setOnClickListener(this);
        addressInfo = (RelativeLayout) findViewById(R.id.address_info);
        userIcon=(ImageView)findViewById(R.id.user_icon);
        phoneIcon=(ImageView)findViewById(R.id.phone_icon);
        sureMoney=(TextView)findViewById(R.id.money);
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_home);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);
        mTopBarManager.setRightTvVisibile(View.VISIBLE);
        mTopBarManager.setRightTvText("");
        mTopBarManager.setRightTvTextColor("#FFFFFF");
        mTopBarManager.setChannelText(R.string.querendingdan);
        mTopBarManager.setLeftImgOnClickListener(this);
        mTopBarManager.setRightTvOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The right top-bar text also routes here but has no case, so tapping it does nothing.
        switch(v.getId()){
            case R.id.header_title_left_img:
                finish();
                break;
            case R.id.commit_order:
                // This gate blocks payment until the submit reply has arrived and carried a
                // non-null data value.
                if(allOrderinfo!=null && !allOrderinfo.equals("")){
                    Intent mintent=new Intent(this,PayActivity.class);
                    mintent.putExtra("mapDaMap", allOrderinfo);
                    startActivity(mintent);
                    // The activity is handed to Contant before finishing and leaving for payment.
                    Contant.addActivity(mActivity);
                    finish();
                }
                break;
        }
    }
}
