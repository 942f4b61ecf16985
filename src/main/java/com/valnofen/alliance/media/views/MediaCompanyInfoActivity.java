/*
 * Edits the company part of a media card (company, position, trade, city, address, email and an
 * about text), prefilled from the JSON passed in as the "data" extra. onCreate parses that extra
 * into result_map and then its nested "data" entry into data_map, which initUI uses to fill the
 * fields and seed tradeId and cityId. Trade and city are picked in dialogs with two wheels each:
 * the first wheel's list comes from a server fetch, and scrolling it refetches the second wheel's
 * list. Commit copies the chosen second-wheel row into a text field and an id field. The Save
 * button posts the edited fields together with untouched fields from data_map, and on an "ok" code
 * it sets a refresh flag and closes.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.wheelview.NumericWheelAdapter;
import com.valnofen.alliance.custom.wheelview.OnWheelScrollListener;
import com.valnofen.alliance.custom.wheelview.WheelView;
import com.valnofen.alliance.media.adapter.TradeWheelAdapter;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaCompanyInfoActivity extends Activity implements View.OnClickListener {
    private TopBarManager mTopBarManager;
    Activity mActivity;
    private EditText et_media_company, et_media_pos, et_media_address, et_media_email, tv_media_aboutme;
    private TextView et_media_trade, et_media_city;
    private LinearLayout linear_trade, linear_address;
    private Dialog trade_dialog, address_dialog;
    /**
     * The raw JSON string from the "data" extra.
     */
    private String result_data;
    /**
     * result_map is the parsed top-level object; data_map is its nested "data" object, which
     * supplies both the prefill values and the fields saved back unchanged.
     */
    private Map result_map, data_map;

    /**
     * Trade wheels: _z is loaded with parent "0", and _f with parent "1" or with the "tradeId" of
     * the row chosen on _z. The list fields hold the rows behind each adapter, so a wheel's
     * getCurrentItem index maps back to its row.
     */
    WheelView trade_category_z, trade_category_f;
    private TradeWheelAdapter trade_adapter_z, trade_adapter_f;
    private List<Map> list_map_trade_z, list_map_trade_f;
    /**
     * Parent id for the first address wheel's fetch; nothing in this class reassigns it, so it
     * stays "1".
     */
    private String parent_id = "1";
    /**
     * Sent as "trade" on save. It is "0" unless data_map has a "trade" entry or a row is committed
     * in the trade dialog.
     */
    private String tradeId = "0";
    /**
     * Sent as "cityId" on save. It is null unless data_map has a "cityId" entry or a city is
     * committed in the address dialog.
     */
    private String cityId;

    /**
     * Address wheels: _p is loaded from parent_id, and _c from the "id" of the row chosen on _p.
     * Their lists map wheel positions back to "location_name" and "id".
     */
    WheelView address_category_p, address_category_c;
    private NumericWheelAdapter address_adapter_p, address_adapter_c;
    private List<Map> list_map_address_p, list_map_address_c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_media_bj_company);
        mActivity = this;
        result_data = getIntent().getStringExtra("data");
        result_map = CkxTrans.getMap(result_data);
        // The "" + concatenation turns a null "data" entry into the string "null", so getMap
        // always receives a String and never null.
        data_map = CkxTrans.getMap("" + result_map.get("data"));
        initUI();
        initTopbar();
    }

    /**
     * The left image closes without saving; the right text, labelled save, posts the form.
     */
    private void initTopbar() {
        View view = findViewById(R.id.topbar_media_bj_company);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setRightTvVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);
        mTopBarManager.setRightTvText(R.string.save);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initData builds and posts the save request from the current field values.
                initData();
            }
        });
        mTopBarManager.setChannelText(R.string.media);
    }

    private void initData() {
        // Declared final so the anonymous NetTask can read it when the request runs.
        final Map<String, Object> postValue = new HashMap<String, Object>();
        // These twelve entries are not editable on this screen; they are sent back as loaded, and
        // a key absent from data_map is put as null.
        postValue.put("vname", data_map.get("vname"));
        postValue.put("mobile", data_map.get("mobile"));
        postValue.put("mobile_ishide", data_map.get("mobile_ishide"));
        postValue.put("qq", data_map.get("qq"));
        postValue.put("weixin", data_map.get("weixin"));
        postValue.put("weibo", data_map.get("weibo"));
        postValue.put("provide", data_map.get("provide"));
        postValue.put("requests", data_map.get("requests"));
        postValue.put("intrest", data_map.get("intrest"));
        postValue.put("signwrite", data_map.get("signwrite"));
        postValue.put("urlname", data_map.get("urlname"));
        postValue.put("bgstyle", data_map.get("bgstyle"));
        // The remaining entries come from the form fields and from tradeId and cityId, which
        // initUI seeds and the dialogs overwrite.
        postValue.put("company", et_media_company.getText().toString());
        postValue.put("pos", et_media_pos.getText().toString());
        postValue.put("trade", tradeId);
        postValue.put("trade_name", et_media_trade.getText().toString());
        // city sends the displayed name and cityId sends the id; only a commit in the address
        // dialog updates both together.
        postValue.put("city", et_media_city.getText().toString());
        postValue.put("cityId",cityId);
        postValue.put("address", et_media_address.getText().toString());
        postValue.put("email", et_media_email.getText().toString());
        postValue.put("aboutme", tv_media_aboutme.getText().toString());
        // NetTask.execute returns the server's response string, and UiTask.execute then receives
        // it along with an Exception, which this callback does not read.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return MediaService.getInstance().
                        newVcardSave(UserInfoContext.getAigo_ID(mActivity), postValue);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map reuslt_map = CkxTrans.getMap(result);
                        // Only a "code" of "ok" counts as success. Any other code leaves the
                        // screen open with no message, and a missing "code" makes toString throw,
                        // which the catch below logs.
                        if ("ok".equals(reuslt_map.get("code").toString())) {
                            // Stores a "refresh_meida" flag of true through UserInfoContext before
                            // the toast and finish.
                            UserInfoContext.setUserInfoForm(mActivity,"refresh_meida",true);
                            Toast.makeText(mActivity, "保存成功", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * data_map must already be set when this runs, as onCreate ensures, because the prefill below
     * reads from it.
     */
    private void initUI() {
        linear_trade = (LinearLayout) findViewById(R.id.linear_trade);
        linear_trade.setOnClickListener(this);
        linear_address = (LinearLayout) findViewById(R.id.linear_address);
        linear_address.setOnClickListener(this);
        et_media_company = (EditText) findViewById(R.id.et_media_company);
        et_media_pos = (EditText) findViewById(R.id.et_media_pos);
        et_media_trade = (TextView) findViewById(R.id.et_media_trade);
        et_media_city = (TextView) findViewById(R.id.et_media_city);
        et_media_address = (EditText) findViewById(R.id.et_media_address);
        et_media_email = (EditText) findViewById(R.id.et_media_email);
        tv_media_aboutme = (EditText) findViewById(R.id.tv_media_aboutme);

        // A missing value leaves the field empty.
        et_media_company.setText(textOf(data_map.get("company")));
        et_media_pos.setText(textOf(data_map.get("pos")));
        et_media_trade.setText(textOf(data_map.get("trade_name")));
        et_media_city.setText(textOf(data_map.get("city")));
        et_media_address.setText(textOf(data_map.get("address")));
        et_media_email.setText(textOf(data_map.get("email")));
        tv_media_aboutme.setText(textOf(data_map.get("aboutme")));

        // A missing "cityId" leaves cityId unset and a missing "trade" keeps the default tradeId.
        cityId = data_map.get("cityId") == null ? null : data_map.get("cityId").toString();
        tradeId = data_map.get("trade") == null ? tradeId : data_map.get("trade").toString();
    }

    /**
     * Maps null to an empty string, where "" + value would give the text "null".
     */
    private String textOf(Object value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public void onClick(View v) {
        // Only the two picker rows react; the dialogs they open are what change the trade and city
        // values.
        switch (v.getId()) {
            case R.id.linear_address:
                showAddressDialog();
                break;
            case R.id.linear_trade:
                showTradeDialog();
                break;
        }
    }

    /**
     * Loads the first address wheel from parent_id and replaces its adapter. A result that
     * CkxTrans.isNull rejects, or a null list, leaves the wheel unchanged, and parse errors are
     * only logged.
     */
    private void initAddressPData() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return MediaService.getInstance()
                        .newLibCommonLocationList(UserInfoContext.getAigo_ID(mActivity), parent_id);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map reuslt_map = CkxTrans.getMap(result);
                        // A missing "data" reaches getList as the string "null".
                        list_map_address_p = CkxTrans.getList("" + reuslt_map.get("data"));
                        if (list_map_address_p != null) {
                            address_adapter_p = new NumericWheelAdapter(list_map_address_p);
                            address_category_p.setAdapter(address_adapter_p);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, false);
    }

    /**
     * Fills the second address wheel with the children of the given id. It runs once with a fixed
     * id when the dialog opens and again after each scroll of the first wheel. The parameter
     * shadows the parent_id field.
     */
    private void initAddressCData(final String parent_id) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return MediaService.getInstance()
                        .newLibCommonLocationList(UserInfoContext.getAigo_ID(mActivity), parent_id);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map reuslt_map = CkxTrans.getMap(result);
                        list_map_address_c = CkxTrans.getList("" + reuslt_map.get("data"));
                        if (list_map_address_c != null) {
                            address_adapter_c = new NumericWheelAdapter(list_map_address_c);
                            address_category_c.setAdapter(address_adapter_c);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, false);
    }


    /**
     * Builds a new dialog and new wheels on every open, so both lists are fetched again each time
     * and earlier wheel positions are not kept.
     */
    private void showAddressDialog() {
        address_dialog = new Dialog(mActivity, R.style.myDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.activity_tabar_media_company_dialog, null);
        LinearLayout dia_ll = (LinearLayout) layout.findViewById(R.id.dia_ll);
        TextView btn_dismis = (TextView) layout.findViewById(R.id.btn_dismis);
        TextView btn_commit = (TextView) layout.findViewById(R.id.btn_commit);

        initAddressPData();
        // The second wheel starts from the fixed id "110000", whatever row the first wheel shows.
        initAddressCData("110000");

        address_category_p = new WheelView(mActivity);
        // Only the first wheel wraps around; the second stops at its ends.
        address_category_p.setCyclic(true);
        address_category_p.setVisibleItems(7);

        address_category_c = new WheelView(mActivity);
        address_category_c.setVisibleItems(7);



        // Equal weights of 1 give each wheel half the width of the dialog row.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.weight = 1;
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.weight = 1;

        dia_ll.addView(address_category_p, lp1);
        dia_ll.addView(address_category_c, lp2);

        address_category_p.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                try {
                    // After each scroll, refetches the second wheel for the "id" of the row now
                    // current on the first. If the list is null or the index is out of range, the
                    // exception is caught and logged.
                    initAddressCData("" + list_map_address_p.get(address_category_p.getCurrentItem()).get("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_dismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                address_dialog.dismiss();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Name and id come from the same second-wheel row, so the shown city and
                    // cityId stay paired. If the list is not loaded, the exception skips dismiss
                    // and the dialog stays open.
                    et_media_city.setText("" + list_map_address_c.get(address_category_c.getCurrentItem()).get("location_name"));
                    cityId = "" + list_map_address_c.get(address_category_c.getCurrentItem()).get("id");
                    address_dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        address_dialog.setContentView(layout);
        address_dialog.show();
    }

    /**
     * Loads the first trade wheel from the given parent id. The parameter shadows the tradeId
     * field, so the value saved as "trade" is not touched.
     */
    private void initTradeZData(final String tradeId) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return MediaService.getInstance()
                        .newLibCommonTradeList(UserInfoContext.getAigo_ID(mActivity), tradeId);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map reuslt_map = CkxTrans.getMap(result);
                        list_map_trade_z = CkxTrans.getList("" + reuslt_map.get("data"));
                        if (list_map_trade_z != null) {
                            trade_adapter_z = new TradeWheelAdapter(list_map_trade_z);
                            trade_category_z.setAdapter(trade_adapter_z);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, false);
    }

    /**
     * Works like initTradeZData but fills trade_category_f and list_map_trade_f.
     */
    private void initTradeFData(final String tradeId) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return MediaService.getInstance()
                        .newLibCommonTradeList(UserInfoContext.getAigo_ID(mActivity), tradeId);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map reuslt_map = CkxTrans.getMap(result);
                        list_map_trade_f = CkxTrans.getList("" + reuslt_map.get("data"));
                        if (list_map_trade_f != null) {
                            trade_adapter_f = new TradeWheelAdapter(list_map_trade_f);
                            trade_category_f.setAdapter(trade_adapter_f);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, false);
    }


    /**
     * Mirrors showAddressDialog for trade. The first wheel starts from parent "0" and the second
     * from "1", and commit copies "tradeName" and "tradeId" from the chosen second-wheel row.
     */
    private void showTradeDialog() {
        trade_dialog = new Dialog(mActivity, R.style.myDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.activity_tabar_media_company_dialog, null);
        LinearLayout dia_ll = (LinearLayout) layout.findViewById(R.id.dia_ll);
        TextView btn_dismis = (TextView) layout.findViewById(R.id.btn_dismis);
        TextView btn_commit = (TextView) layout.findViewById(R.id.btn_commit);

        initTradeZData("0");
        initTradeFData("1");

        trade_category_z = new WheelView(mActivity);
        trade_category_z.setCyclic(true);
        trade_category_z.setVisibleItems(7);

        trade_category_f = new WheelView(mActivity);
        trade_category_f.setVisibleItems(7);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.weight = 1;
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.weight = 1;

        dia_ll.addView(trade_category_z, lp1);
        dia_ll.addView(trade_category_f, lp2);

        trade_category_z.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                try {
                    // First-wheel rows are read by their "tradeId", which becomes the parent id
                    // for refetching the second wheel.
                    initTradeFData("" + list_map_trade_z.get(trade_category_z.getCurrentItem()).get("tradeId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_dismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trade_dialog.dismiss();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    et_media_trade.setText("" + list_map_trade_f.get(trade_category_f.getCurrentItem()).get("tradeName"));
                    // Overwrites the field that initData sends as "trade"; the trade_name text and
                    // this id come from the same row.
                    tradeId = "" + list_map_trade_f.get(trade_category_f.getCurrentItem()).get("tradeId");
                    trade_dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        trade_dialog.setContentView(layout);
        trade_dialog.show();
    }
}
