/*
 * Shows an order confirmation screen. The goods passed in as a serialized ListMapEntity are summed
 * into a total and listed, and the user's delivery addresses are fetched from the server so one of
 * them can be displayed. mposition indexes the fetched data_list and marks the address that is
 * shown and later forwarded. It changes when the address picker returns a position, and every
 * return from the picker fetches the list again. Submitting sends the selected address map and the
 * remark to MyOrderSureActivity and closes this screen. onCreate must call initUI before
 * loadAddrssInfo, because the response writes into those views.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.MyorderGoodsAdapter;
import com.valnofen.alliance.home.entity.ListMapEntity;
import com.valnofen.alliance.home.entity.OrderInfoEntity;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.my.views.CollectAddressActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MyOrderActivity extends Activity implements View.OnClickListener {
    private Activity mActivity;
    private ListMapEntity listMap;
    private List<Map> mlist;
    private NoScrollListView order_list;
    private MyorderGoodsAdapter goodsListAdapter;
    private TextView userName, userPhone, addrssCon, orderCMoney, orderRemarkSum, commitOrderTv;
    private EditText orderRemark;
    private TopBarManager mTopBarManager;
    /**
     * This is a boxed Float starting at zero. onCreate adds price times quantity for each goods
     * row before initUI shows the total.
     */
    private Float totalPrice = 0.00f;
    /**
     * The address rows from the latest server response. The field stays null until the first
     * successful response, and onClick checks for that before submitting.
     */
    private List<Map> data_list;
    private RelativeLayout addressInfo;
    private String consignee;
    private String province;
    private String city;
    private String district;
    private String address;
    private ImageView userIcon, phoneIcon;
    private String tel;
    private String postscript;
    /**
     * The index into data_list of the address being shown. It is reset to 0 whenever the requested
     * position is past the end of a newly fetched list.
     */
    private int mposition = 0;
    private OrderInfoEntity orderinfo;
    private String goodsName, goodsImg, goodsPrice, goodsNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order);
        mActivity = this;
        // The launching intent must carry a ListMapEntity under "goodsList". getExtras() returns
        // null when the intent has no extras at all, and this line would then fail.
        listMap = (ListMapEntity) getIntent().getExtras().getSerializable("goodsList");
        mlist = listMap.getLisMap();
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                String goodsPrice = "" + mlist.get(i).get("goods_price");
                String goodsNum = "" + mlist.get(i).get("goods_number");
                // Each row must hold numeric "goods_price" and "goods_number". A missing key
                // becomes the text "null", which Float.parseFloat rejects. For example, rows
                // (12.5, 2) and (3, 1) give 25.0 + 3.0 = 28.0.
                totalPrice += Float.parseFloat(goodsPrice) * Float.parseFloat(goodsNum);
            }
        }else{
            // With no goods list, onCreate stops after setContentView. The top bar, the views and
            // the address request are never set up.
            return;
        }
        initTopBar();
        initUI();
        loadAddrssInfo(mposition);
    }

    private void initUI() {
        order_list = (NoScrollListView) findViewById(R.id.order_list);
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        addrssCon = (TextView) findViewById(R.id.addrss_con);
        orderCMoney = (TextView) findViewById(R.id.fukuan_money);
        orderRemark = (EditText) findViewById(R.id.order_beizhu_edit);
        commitOrderTv = (TextView) findViewById(R.id.commit_order);
        commitOrderTv.setOnClickListener(this);
        addressInfo = (RelativeLayout) findViewById(R.id.address_info);
        addressInfo.setOnClickListener(this);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        phoneIcon = (ImageView) findViewById(R.id.phone_icon);
        // The total is shown through Float's default text form, so 28.0 appears as "￥28.0", not
        // with two decimals.
        orderCMoney.setText("￥" + totalPrice);
        goodsListAdapter = new MyorderGoodsAdapter(mActivity, mlist);
        order_list.setAdapter(goodsListAdapter);
    }

    /**
     * The position is kept in mposition only once the response arrives, so the earlier address
     * stays on screen until then.
     */
    private void loadAddrssInfo(final int position) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return MyService.getInstance().newAddressList(
                        UserInfoContext.getAigo_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // As with other responses, the "data" value is turned into a string and
                        // parsed again into a list of address maps.
                        data_list = CkxTrans.getList("" + result_map.get("data"));
                        mposition = position < data_list.size() ? position : 0;
                        if(data_list.size()>0){
                            // The position comes from the address picker and falls back to 0
                            // when it is past the end of the newly fetched list.
                            userIcon.setVisibility(View.VISIBLE);
                            phoneIcon.setVisibility(View.VISIBLE);
                            userName.setVisibility(View.VISIBLE);
                            userPhone.setVisibility(View.VISIBLE);
                            userName.setText("" + data_list.get(mposition).get("recv_name"));
                            userPhone.setText("" + data_list.get(mposition).get("tel"));
                            // The four address parts are joined with no separator, in the order
                            // province, city, district and address.
                            addrssCon.setText(""
                                    + data_list.get(mposition).get("province")
                                    + data_list.get(mposition).get("city")
                                    + data_list.get(mposition).get("district")
                                    + data_list.get(mposition).get("address"));
                        }else{
                            // With no saved addresses, the name, phone and icons are hidden and a
                            // prompt takes their place. address_info stays clickable, so tapping
                            // the prompt opens the picker.
                            userIcon.setVisibility(View.GONE);
                            phoneIcon.setVisibility(View.GONE);
                            userName.setVisibility(View.GONE);
                            userPhone.setVisibility(View.GONE);
                            addrssCon.setText("很抱歉，您现在无可用收货地址，点击此处进行添编辑");
                        }

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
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
        mTopBarManager.setRightTvText("");
        mTopBarManager.setRightTvTextColor("#FFFFFF");
        mTopBarManager.setChannelText(R.string.querendingdan);
        mTopBarManager.setLeftImgOnClickListener(this);
        mTopBarManager.setRightTvOnClickListener(this);
    }

    private void commitOrder() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().commitOrder(
                        UserInfoContext.getAigo_ID(mActivity),
                        "" + data_list.get(mposition).get("province"),
                        "" + data_list.get(mposition).get("city"),
                        "" + data_list.get(mposition).get("district"),
                        "" + data_list.get(mposition).get("address"),
                        "" + data_list.get(mposition).get("recv_name"),
                        "" + data_list.get(mposition).get("tel"),
                        "" + orderRemark.getText(),
                        UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map mapJson = CkxTrans.getMap(result);
                        Map mapDaMap = CkxTrans.getMap("" + mapJson.get("data"));
                        String order_sn = "" + mapDaMap.get("order_sn");
                        String order_id = "" + mapDaMap.get("order_id");
                        String shipping_fee = "" + mapDaMap.get("shipping_fee");
                        orderinfo = new OrderInfoEntity();
                        orderinfo.setAddressCon("" + addrssCon.getText());
                        orderinfo.setGoodsImg(goodsImg);
                        orderinfo.setGoodsName(goodsName);
                        orderinfo.setGoodsNum(goodsNum);
                        orderinfo.setGoodsPrice(goodsPrice);
                        orderinfo.setOrder_id(order_id);
                        orderinfo.setOrder_sn(order_sn);
                        orderinfo.setRematrk("" + orderRemark.getText());
                        orderinfo.setShipping_fee(shipping_fee);
                        orderinfo.setUserName("" + userName.getText());
                        orderinfo.setUserPhone("" + userPhone.getText());
                        Float total = Float.parseFloat(goodsPrice) + Float.parseFloat(shipping_fee);
                        orderinfo.setTotal("" + total);
                        Intent mintent = new Intent(MyOrderActivity.this, MyOrderSureActivity.class);
                        Bundle mbundle = new Bundle();
                        mbundle.putSerializable("orderinfo", orderinfo);
                        mintent.putExtras(mbundle);
                        startActivity(mintent);
                    } else {
                        Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_title_left_img:
                finish();
                break;
            case R.id.commit_order:
                // Submitting needs at least one fetched address, because the row at mposition is
                // what gets forwarded.
                if (data_list != null && data_list.size()>0) {
                    MyMap myMap = new MyMap();
                    // The selected address map is wrapped in MyMap so that it can go into the
                    // bundle with putSerializable.
                    myMap.setMap(data_list.get(mposition));
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mActivity, MyOrderSureActivity.class);
                    intent.putExtra("orderRemark",orderRemark.getText().toString());
                    bundle.putSerializable("data_list", myMap);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This activity is passed to Contant.addActivity before finish(), so the
                    // confirmation screen becomes the only one showing the order.
                    Contant.addActivity(mActivity);
                    finish();
                } else {
                    Toast.makeText(mActivity, "请先填写收货信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.address_info:
                Intent mintet = new Intent(this, CollectAddressActivity.class);
                mintet.putExtra("type", "2");
                // Request code 10 opens the picker in mode "2". Result code 1, handled below,
                // carries the picked position.
                startActivityForResult(mintet, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. Result code 1 requires a non-null
        // intent, and its "return" extra defaults to position 0.
        if (resultCode == 1) {
            int returnPosition = data.getIntExtra("return", 0);
            loadAddrssInfo(returnPosition);
        } else {
            // back without a pick: a new address may have been saved from the picker
            loadAddrssInfo(mposition);
        }
    }
}
