/*
 * Shows the radar friend requests for the current user and lets pending ones be accepted or
 * rejected. The intent's status picks which list loads first, and the two radio buttons later
 * reload either list; each load runs GetData on the network side of HttpUtil.postTask and, when
 * the reply's result is success, rebuilds aigob_list and a new adapter. Tapping a row branches on
 * that row's state: some rows open RadarFriendsPersonInfoActivity with the row's fields, while
 * pending rows in the second list open a dialog whose buttons call initConstantsData. Row
 * positions from the adapter, the dialog and the deal request all index into aigob_list as last
 * loaded.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.adapter.RadarFriendsResquestAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 雷达好友-接受请求
 */
public class RadarFriendsRequestActivity extends Activity implements View.OnClickListener{

    private TopBarManager mTopBarManager;

    Activity mActivity;
    ListView aigob_pm_lv;
    RadioButton radio0, radio1;
    private RadarFriendsResquestAdapter madapter;
    /**
     * Rows from the last successful load, each a map read with keys such as state, apply_id,
     * user_name and mobile; set to null on a tab switch and read by position from the row
     * listener, the dialog and the deal request.
     */
    private List<Map> aigob_list;
    /**
     * Both URLs end in aigo_id= so GetData can append the current user's id; view_type=0 is used
     * when the requested status is 0 and view_type=1 for every other value.
     */
    private String loadGoodsAuctionUrl = HttpUtil.BASE_URL + "radar.php?act=view_apply_list&view_type=0&aigo_id=";
    private String loadAuctionUrl = HttpUtil.BASE_URL + "radar.php?act=view_apply_list&view_type=1&aigo_id=";
    int status = 0;
    private Dialog dialog;
    private TextView msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_friends_request);
        mActivity = this;

        initUI();
        initTopBar();

        // A missing status extra falls back to 0, the view_type=0 list; the radio buttons' checked
        // state comes from the layout and is not set from this value.
        status = this.getIntent().getIntExtra("status", 0);
        initData(status);
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_radarfriends);
        mTopBarManager = new TopBarManager(view, this);

        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);

        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText(R.string.request);

    }

    /**
     * Loads one list in the background and, on success, replaces both aigob_list and the adapter,
     * then attaches the row listener that decides what a tap does for this particular list.
     */
    private void initData(final int status) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return GetData(status);
            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception exception) {
                // A null reply, which GetData returns after any failure, or an empty one skips
                // everything, so the list view keeps whatever it was showing.
                if (result != null && !"".equals(result)) {
                    Map re_map = CkxTrans.getMap(result);
                    // The result field is compared as a string, so any value other than success
                    // leaves the list unchanged.
                    if (("success").equals("" + re_map.get("result"))) {
                        aigob_list = CkxTrans.getList("" + re_map.get("data"));
                        madapter = new RadarFriendsResquestAdapter(mActivity, aigob_list);
                        aigob_pm_lv.setAdapter(madapter);
                        madapter.setListener(new RadarFriendsResquestAdapter.ItemElementListener() {
                            @Override
                            public void delOnClick(int position) {
                                // This status is the initData argument captured by the listener,
                                // not the field, so it reflects which list was loaded; for example
                                // initData(1) from radio1 takes this first branch.
                                if (status != 0) {
                                    // The state is read as a string, so a row without a state key
                                    // gives "null" and falls to the final else.
                                    String state = "" + aigob_list.get(position).get("state");
                                    if ("2".equals(state)) {
                                        Intent intent = new Intent(mActivity, RadarFriendsPersonInfoActivity.class);
                                        intent.putExtra("user_id", "" + aigob_list.get(position).get("user_id"));
                                        intent.putExtra("img", "" + aigob_list.get(position).get("img"));
                                        intent.putExtra("user_name", "" + aigob_list.get(position).get("user_name"));
                                        intent.putExtra("state", "" + aigob_list.get(position).get("state"));
                                        intent.putExtra("add_time", "" + aigob_list.get(position).get("add_time"));
                                        intent.putExtra("deal_time", "" + aigob_list.get(position).get("deal_time"));
                                        intent.putExtra("apply_id", "" + aigob_list.get(position).get("apply_id"));
                                        intent.putExtra("mobile", "" + aigob_list.get(position).get("mobile"));
                                        startActivity(intent);

                                    } else if ("0".equals(state)) {
                                        // Only a pending row in a list loaded with a nonzero
                                        // status gets the accept or reject dialog.
                                        RadarFriendsDialog(position);
                                    } else if ("1".equals(state)) {
                                        Toast.makeText(mActivity, "已拒绝，不能重复处理", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(mActivity, "该条请求不能重复处理", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // In the view_type=0 list only state "2" opens the profile;
                                    // every other state shows a toast.
                                    String state = "" + aigob_list.get(position).get("state");
                                    if ("2".equals(state)) {
                                        Intent intent = new Intent(mActivity, RadarFriendsPersonInfoActivity.class);
                                        intent.putExtra("user_id", "" + aigob_list.get(position).get("user_id"));
                                        intent.putExtra("img", "" + aigob_list.get(position).get("img"));
                                        intent.putExtra("user_name", "" + aigob_list.get(position).get("user_name"));
                                        intent.putExtra("state", "" + aigob_list.get(position).get("state"));
                                        intent.putExtra("add_time", "" + aigob_list.get(position).get("add_time"));
                                        intent.putExtra("deal_time", "" + aigob_list.get(position).get("deal_time"));
                                        intent.putExtra("apply_id", "" + aigob_list.get(position).get("apply_id"));
                                        intent.putExtra("mobile", "" + aigob_list.get(position).get("mobile"));
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(mActivity, "暂不能与该好友联系", Toast.LENGTH_LONG).show();
                                    }
                                }


                            }
                        });
                    }
                }
            }
        }, true);

    }

    /**
     * Runs on the network side of postTask; every exception is printed and swallowed, so a failed
     * request returns null instead of reaching the UI task. For state 1 and a user id of 7 the
     * request goes to the view_type=1 URL ending in aigo_id=7.
     */
    public String GetData(int state) {
        String data = null;
        Map<String,String> param_map = new HashMap<String,String>();
        try {
            if (state == 0) {
                data = HttpUtil.postRequest(loadGoodsAuctionUrl + UserInfoContext.getAigo_ID(mActivity), null);
            } else {
                data = HttpUtil.postRequest(loadAuctionUrl + UserInfoContext.getAigo_ID(mActivity), null);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }



    /**
     * Builds a new dialog for one row and stores it in the dialog field, which all three button
     * listeners dismiss.
     */
    private void RadarFriendsDialog(final int position) {
        dialog = new Dialog(mActivity, R.style.newDialogTheme);
        final View dialogView = this.getLayoutInflater().inflate(
                R.layout.activity_radar_friends_redialog, null);
        TextView commit = (TextView) dialogView.findViewById(R.id.commit);
        commit.setText("接收");
        TextView r_close = (TextView) dialogView.findViewById(R.id.r_close);

        TextView dismiss = (TextView) dialogView.findViewById(R.id.dismiss);
        dismiss.setText("拒绝");

        msg = (TextView) dialogView.findViewById(R.id.edit_msg);
        // The user name is HTML-escaped before being put inside the red font tag, so markup
        // characters in a name show as text rather than being parsed by Html.fromHtml.
        msg.setText(Html.fromHtml(" <font color='red'>" + TextUtils.htmlEncode("" + aigob_list.get(position).get("user_name")) + "</font> 想与您联系，同时送您 <font color='red'>40积分</font>"));

        // The commit button sends state 2 for this row's apply_id.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //接受
                initConstantsData(2, position);

                dialog.dismiss();
            }
        });

        // The dismiss button sends state 1.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initConstantsData(1, position);
                dialog.dismiss();
            }
        });

        // The close button dismisses without sending any request.
        r_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Sends the accept or reject decision for the row at position, then reacts on the UI side
     * according to the state that was sent.
     */
    private void initConstantsData(final int status, final int position) {
        HttpUtil.postTask(mActivity , new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return RequestConstantsData(status, position);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception exception) {
                if (result != null && !"".equals(result)) {
                    Map map = CkxTrans.getMap(result);
                    // A rejection only shows a toast and leaves the loaded list as it is.
                    if (status == 1) {
                        Toast.makeText(mActivity, "已拒绝", Toast.LENGTH_LONG).show();
                    } else {
                        // The extras are copied from the row before aigob_list is cleared further
                        // down; clearing first would make these get(position) calls fail.
                        Intent intent = new Intent(mActivity, RadarFriendsPersonInfoActivity.class);
                        intent.putExtra("user_id", "" + aigob_list.get(position).get("user_id"));
                        intent.putExtra("img", "" + aigob_list.get(position).get("img"));
                        intent.putExtra("user_name", "" + aigob_list.get(position).get("user_name"));
                        intent.putExtra("state", "" + aigob_list.get(position).get("state"));
                        intent.putExtra("add_time", "" + aigob_list.get(position).get("add_time"));
                        intent.putExtra("deal_time", "" + aigob_list.get(position).get("deal_time"));
                        intent.putExtra("apply_id", "" + aigob_list.get(position).get("apply_id"));
                        intent.putExtra("mobile", "" + aigob_list.get(position).get("mobile"));

                        startActivity(intent);
                        UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                        // Clearing and notifying empties the visible list before initData(1)
                        // reloads the view_type=1 list, the only list whose rows can open the
                        // dialog.
                        if (aigob_list != null) {
                            aigob_list.clear();
                            madapter.notifyDataSetChanged();
                            initData(1);
                        }
                    }
                }
            }
        }, false);

    }


    /**
     * Builds the deal_apply request from the state, the row's apply_id and the user's id; for
     * state 2 and apply_id 15 the query reads state=2&apply_id=15&aigo_id= followed by the id. A
     * row without apply_id sends the text null. Failures return null, just as in GetData.
     */
    public String RequestConstantsData(int state, int position) {
        String data = null;
        try {
            data = HttpUtil.postRequest(HttpUtil.BASE_URL + "radar.php?act=deal_apply&state=" + state + "&apply_id=" + aigob_list.get(position).get("apply_id") + "&aigo_id=" + UserInfoContext.getAigo_ID(mActivity), null);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Finds the list view and radio buttons, registers this activity as their click listener, and
     * colors each button red when checked and black otherwise.
     */
    private void initUI() {
        aigob_pm_lv = (ListView) findViewById(R.id.aigob_pm_lv);

        radio0 = (RadioButton) findViewById(R.id.radio0);
        radio0.setOnClickListener(this);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio1.setOnClickListener(this);

        if(radio0.isChecked()){
            radio0.setTextColor(Color.RED);
        } else {
            radio0.setTextColor(Color.BLACK);
        }
        if(radio1.isChecked()){
            radio1.setTextColor(Color.RED);
        } else {
            radio1.setTextColor(Color.BLACK);
        }
    }

    /**
     * Handles both radio buttons, which are the only views given this listener.
     */
    @Override
    public void onClick(View v) {

        // Dropping the old list and adapter also unbinds the ListView, so a failed reload leaves
        // it empty.
        aigob_list = null;
        madapter = null;
        aigob_pm_lv.setAdapter(null);
        if(radio0.isChecked()){
            radio0.setTextColor(Color.RED);
        } else {
            radio0.setTextColor(Color.BLACK);
        }
        if(radio1.isChecked()){
            radio1.setTextColor(Color.RED);
        } else {
            radio1.setTextColor(Color.BLACK);
        }
        // Any other view id reloads nothing, leaving the list cleared by the steps above.
        switch (v.getId()){
            case R.id.radio0:
                initData(0);
                break;
            case R.id.radio1:
                initData(1);
                break;
        }
    }
}
