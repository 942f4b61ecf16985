/*
 * Shows one exchange item for the goods_id taken from the Intent. initData calls
 * HomeRequstService.initExchangeShow and, in the UI callback, keeps the first entry of the "data"
 * list as data_map. From it the callback fills the image, name and points, validity period and
 * dealer line, then puts the buy button into one of three states. Three radio buttons switch among
 * three panes: basic info, the goods_desc HTML in a WebView, and comments. Each switch makes one
 * pane visible and the other two invisible. Comment filter taps call LoadCommenDate with a filter
 * code. The buy button opens the login screen when no user id is stored; otherwise it passes
 * data_map fields to ExchangePointComOrder and closes this screen.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.CommentAdapter;
import com.valnofen.alliance.home.adapter.ConvertPeopleAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.ExchangePointComOrder;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ZHCPaintDetailActivity extends Activity implements View.OnClickListener {
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private NoScrollListView commentListView;
    private TextView allCommen, imgCommen, goodCommen, bedCommen, middleCommen;
    private ImageView basicinfo_imgs, exc_img_jt;
    private TextView tv_explor_zhc_name, tv_explor_zhc_time, tv_explor_zhc_thank, tv_explor_zhc_collect, btn_buy, tv_select_img;
    private ConvertPeopleAdapter orderAdapter;
    private RadioButton basicInfo, goodsInfo, assessInfo;
    private LinearLayout basic_info;
    private RelativeLayout commenView;
    private CommentAdapter commenAdapter;
    private WebView detailinfo_webview;
    /**
     * Null until the detail reply is parsed; the buy branch of onClick checks it, so taps before
     * then do nothing.
     */
    private Map data_map;
    /**
     * goods_desc and img stay null until the reply is parsed, so opening the goods pane earlier
     * hands null to the WebView.
     */
    private String goods_desc, img, goods_id;
    /**
     * Built as "" plus the value, so a missing key gives "null" and takes one of the non-"yes"
     * branches.
     */
    protected String allow_exchange;
    private LinearLayout linear_gone;
    private View v_gone;
    private boolean isVisi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabar_explor_mjzhf_detail);
        mActivity = this;
        // Also passed unchanged to ExchangePointComOrder and to every comment request.
        goods_id = getIntent().getStringExtra("goods_id");
        // initUI must come first because the data callback writes to the views it finds.
        initUI();
        initTopBar();
        initData();

    }

    private void initTopBar() {
        View tView = findViewById(R.id.topbar_home);
        mTopBarManager = new TopBarManager(tView, this);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);
        mTopBarManager.setRightImgBg(R.drawable.modity_img);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZHCPaintDetailActivity.this.finish();
            }
        });
        mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        mTopBarManager.setChannelText(R.string.exc_info);
    }

    private void initUI() {
        commentListView = (NoScrollListView) findViewById(R.id.comment_list);
        allCommen = (TextView) findViewById(R.id.all_commen);
        allCommen.setOnClickListener(this);
        imgCommen = (TextView) findViewById(R.id.img_commen);
        imgCommen.setOnClickListener(this);
        goodCommen = (TextView) findViewById(R.id.good_commen_tv);
        goodCommen.setOnClickListener(this);
        middleCommen = (TextView) findViewById(R.id.middle_commen_tv);
        middleCommen.setOnClickListener(this);
        bedCommen = (TextView) findViewById(R.id.bed_commen_tv);
        bedCommen.setOnClickListener(this);
        v_gone = findViewById(R.id.v_gone);
        linear_gone = (LinearLayout) findViewById(R.id.linear_gone);
        basic_info = (LinearLayout) findViewById(R.id.detail_info);
        commenView = (RelativeLayout) findViewById(R.id.commen_info);
        basicInfo = (RadioButton) findViewById(R.id.basic_info);
        basicInfo.setOnClickListener(this);
        goodsInfo = (RadioButton) findViewById(R.id.goods_info);
        goodsInfo.setOnClickListener(this);
        assessInfo = (RadioButton) findViewById(R.id.assess);
        assessInfo.setOnClickListener(this);
        basicinfo_imgs = (ImageView) findViewById(R.id.basicinfo_imgs);
        exc_img_jt = (ImageView) findViewById(R.id.exc_img_jt);
        tv_explor_zhc_name = (TextView) findViewById(R.id.tv_explor_zhc_name);
        tv_explor_zhc_time = (TextView) findViewById(R.id.tv_explor_zhc_time);
        tv_explor_zhc_thank = (TextView) findViewById(R.id.tv_explor_zhc_thank);
        tv_explor_zhc_collect = (TextView) findViewById(R.id.tv_explor_zhc_collect);
        // Tapping this text closes the screen; the data callback later sets whether it responds,
        // depending on the item's state.
        tv_explor_zhc_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_select_img = (TextView) findViewById(R.id.tv_select_img);
        tv_select_img.setOnClickListener(this);
        btn_buy = (TextView) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
        detailinfo_webview = (WebView) findViewById(R.id.detailinfo_webview);

    }

    private void initData() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().initExchangeShow(UserInfoContext.getAigo_ID(mActivity), goods_id);
            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        // Only the first element of the "data" list is used. An empty list makes
                        // get(0) throw, which the catch turns into a toast.
                        List<Map> list_map = CkxTrans.getList(CkxTrans.getMap(result).get("data").toString());
                        // data_map is assigned before the reads below. If one of them throws,
                        // data_map stays set, so the buy branch can still start an order.
                        data_map = list_map.get(0);
                        // img and goods_desc must be present: toString on a missing key throws,
                        // and the remaining fields stay unset.
                        img = data_map.get("img").toString();
                        ImageLoaderManager manager = new ImageLoaderManager(mActivity);
                        manager.setViewImage(basicinfo_imgs, img, R.drawable.img_default);
                        goods_desc = data_map.get("goods_desc").toString();
                        // Two lines: the goods name in bold dark text, then showpoints in red
                        // beneath it. A missing value prints as "null".
                        tv_explor_zhc_name.setText(Html.fromHtml("<font color='#111111'><b>" + data_map.get("goods_name") + "</b></font>" + "<br/>" + "" + "<font color='#B00000'>" + data_map.get("showpoints") + "</font>"));
                        // The period is built from exchange_start_time and exchange_end_time, and
                        // both must be present.
                        tv_explor_zhc_time.setText("有效期：" + data_map.get("exchange_start_time").toString() + "至" + data_map.get("exchange_end_time").toString());
                        tv_explor_zhc_thank.setText(Html.fromHtml("感谢" + "<font color='#B00000'>" + data_map.get("dealer_name") + "</font>" + "提供此兑换产品"));
                        allow_exchange = "" + data_map.get("allow_exchange");
                        // There are three states. With "yes" the item is open: both controls
                        // respond and the button turns red. Otherwise, with no collector, the
                        // exchange has ended: v_gone and linear_gone are hidden and the button
                        // turns grey. Otherwise the collector's name is shown, and the button
                        // turns grey and does not respond.
                        if ("yes".equals(allow_exchange)) {
                            tv_explor_zhc_collect.setText("同场其他竞拍");
                            tv_explor_zhc_collect.setClickable(true);
                            btn_buy.setClickable(true);
                            btn_buy.setText("立 即 换 购");
                            btn_buy.setBackgroundColor(CkxTrans.parseToColor("#F1304C"));
                        } else if (data_map.get("showcollecter") == null) {
                            tv_explor_zhc_collect.setClickable(false);
                            btn_buy.setClickable(false);
                            v_gone.setVisibility(View.GONE);
                            linear_gone.setVisibility(View.GONE);
                            btn_buy.setText("换 购 结 束");
                            btn_buy.setBackgroundColor(CkxTrans.parseToColor("#A8A8A8"));
                        } else {
                            tv_explor_zhc_collect.setClickable(false);
                            tv_explor_zhc_collect.setText("已被" + data_map.get("showcollecter") + "收藏");
                            btn_buy.setClickable(false);
                            btn_buy.setText("已 被 换 购");
                            btn_buy.setBackgroundColor(CkxTrans.parseToColor("#A8A8A8"));
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Shown only when parsing throws. A null or empty result is skipped by the
                    // isNull check and shows nothing.
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
                }
            }
        }, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                // Without a stored user id the login screen is opened, and this screen stays open.
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewLoginActivity.class);
                    startActivity(intent);
                } else if (data_map != null) {

                    // The click does nothing until data_map has loaded. Each field read below
                    // must also be present.
                    Intent buy_intent = new Intent(mActivity, ExchangePointComOrder.class);
                    buy_intent.putExtra("img", img);
                    buy_intent.putExtra("goods_id", goods_id);
                    buy_intent.putExtra("goods_name", data_map.get("goods_name").toString());
                    buy_intent.putExtra("exchange_points", data_map.get("exchange_points").toString());
                    buy_intent.putExtra("place", data_map.get("place").toString());
                    buy_intent.putExtra("collected", data_map.get("collected").toString());
                    startActivity(buy_intent);
                    // Finishing here takes this screen off the back stack, so leaving the order
                    // screen does not return to it.
                    finish();
                }
                break;
            case R.id.all_commen:
                // Each filter view sends its own code: all_commen "0", good "1", middle "2", bed
                // "3", img "4".
                LoadCommenDate("0");
                break;
            case R.id.img_commen:
                LoadCommenDate("4");
                break;
            case R.id.good_commen_tv:
                LoadCommenDate("1");
                break;
            case R.id.middle_commen_tv:
                LoadCommenDate("2");
                break;
            case R.id.bed_commen_tv:
                LoadCommenDate("3");
                break;
            case R.id.basic_info:
                basic_info.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the hidden panes' layout space, unlike GONE.
                commenView.setVisibility(View.INVISIBLE);
                detailinfo_webview.setVisibility(View.INVISIBLE);
                break;
            case R.id.goods_info:
                showGoodsInfo();
                break;
            case R.id.assess:
                // Every time this tab is selected, it requests the full comment list again. The
                // pane is shown at once, and the list fills when the reply arrives.
                LoadCommenDate("0");
                commenView.setVisibility(View.VISIBLE);
                basic_info.setVisibility(View.INVISIBLE);
                detailinfo_webview.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_select_img:
                // Same as the goods radio; showGoodsInfo also checks that radio, so the tab row
                // matches the visible pane.
                showGoodsInfo();
                break;

            default:
                break;
        }

    }

    /**
     * Posts the user id, goods_id and filter code sel to initCommenDate. The reply must carry code
     * "ok" and a "data" list, which is bound to commentListView.
     */
    private void LoadCommenDate(final String sel) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().initCommenDate(UserInfoContext.getAigo_ID(mActivity), goods_id, sel);
            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map mapJson = CkxTrans.getMap(result);
                        // A reply with no "code" key throws here, so it gets the server-failure
                        // toast rather than the comment-failure one.
                        if (mapJson.get("code").equals("ok")) {
                            List<Map> dataList = CkxTrans.getList("" + mapJson.get("data"));

                            if (commenAdapter == null) {
                                commenAdapter = new CommentAdapter(mActivity, dataList);
                                commentListView.setAdapter(commenAdapter);
                            } else {
                                commenAdapter.notifyDataSetChanged();
                            }
                            commenAdapter = null;
                        } else {
                            Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An empty or null result shows the same message as a code other than
                        // "ok".
                        Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    Toast.makeText(mActivity, "服务器访问失败", Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }
        }, true);

    }

    /**
     * Shows the goods pane and reloads goods_desc into the WebView on every call.
     */
    private void showGoodsInfo() {
        goodsInfo.setChecked(true);
        detailinfo_webview.setVisibility(View.VISIBLE);
        basic_info.setVisibility(View.INVISIBLE);
        commenView.setVisibility(View.INVISIBLE);
        WebSettings webSettings = detailinfo_webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        // The scale is a percent. A value of 1 asks for the smallest zoom, so with a wide viewport
        // a wide description starts zoomed out, and the zoom controls let the user enlarge it.
        detailinfo_webview.setInitialScale(1);
        // goods_desc is loaded as an HTML string with an about:blank base, so relative links in it
        // have no host to resolve against.
        detailinfo_webview.loadDataWithBaseURL("about:blank", goods_desc, "text/html", "UTF-8", null);

    }

}
