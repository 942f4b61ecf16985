/*
 * Lists the signed-in user's fans page by page, with a search box. Each row offers three actions:
 * open the fan's media page, enlarge the avatar in a dialog, or write the fan a message.
 * getSellerOrderList sends the mPage field and the search text str to ExplorService.newFans. Each
 * reply with content appends its rows to temp_list, advances mPage and tells the ListViewUtility
 * footer how many rows arrived, and the footer's scrollDown callback then asks for the next page.
 * A search resets mPage, temp_list and mAdapter so the next reply starts a new list with a new
 * adapter. onCreate must create the views and the footer utility before the first request, because
 * the reply uses both.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.adapter.MyFenSiAdapter;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.views.OtherNoVPMediaActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FansActivity extends Activity implements View.OnClickListener {

    ListView fensi_lv;
    ImageView seller_dd_back;
    private TopBarManager mTopBarManager;
    List<Map> list_map;
    Activity mActivity;
    TextView fensi_textView;
    MyFenSiAdapter mAdapter;
    public ListViewUtility hxUtility;
    /**
     * Next page to request; it starts at 1 and advances only after a reply with content has been
     * parsed.
     */
    public int mPage = 1;
    EditText fensi_edit_orderSn;
    View fensi_search;
    private ImageLoaderManager mImageLoader;
    private Dialog dialog;
    /**
     * All rows loaded so far for the current search. The adapter holds this list and every row
     * click reads it by position, so appending to it and then calling notifyDataSetChanged keeps
     * the rows and the clicks in step.
     */
    private List<Map> temp_list;

    /**
     * Search text last taken from the box. It is sent with every page request, scroll loads
     * included, so paging stays within the current search.
     */
    String str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_explor_fans);
        mActivity = this;

        mImageLoader = new ImageLoaderManager(mActivity);

        initView();
        initTopBar();
        // Must come before the first request, because the reply calls
        // hxUtility.padingListViewData.
        paddingData();
        getSellerOrderList(mPage);
    }

    private void initView() {
        fensi_lv = (ListView) findViewById(R.id.fensi_lv);
        fensi_textView = (TextView) findViewById(R.id.fensi_textView);
        fensi_edit_orderSn = (EditText) findViewById(R.id.fensi_edit_orderSn);
        fensi_search = findViewById(R.id.fensi_search);
        fensi_search.setOnClickListener(this);
    }

    public void paddingData() {
        hxUtility = ListViewUtility.createFootViewUtility(mActivity, fensi_lv,
                15);
        // Scrolling to the footer asks for whatever page mPage holds at that moment.
        hxUtility.setListener(new ListViewUtility.PaddingListener() {

            @Override
            public void scrollDown() {
                getSellerOrderList(mPage);
            }
        });
    }

    /**
     * The request reads the mPage field when it runs, not the mpage argument; both callers pass
     * mPage, so the two agree.
     */
    public void getSellerOrderList(final int mpage) {
        // The search text is cleaned with replaceBlank and stored back into str before it is sent.
        str = CkxTrans.replaceBlank(str);
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {

                return ExplorService.getInstance().newFans(
                        UserInfoContext.getAigo_ID(mActivity), mPage, str);
            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {

                try {
                    // Created on demand, because a search sets the list to null.
                    if (temp_list == null) {
                        temp_list = new ArrayList<Map>();
                    }
                    // Which branch runs depends only on whether result is null or empty under
                    // CkxTrans.isNull.
                    if (!CkxTrans.isNull(result)) {
                        Map map = CkxTrans.getMap(result);
                        Map data_map = CkxTrans.getMap(map.get("data") + "");
                        List<Map> list_map = CkxTrans.getList(data_map
                                .get("fans_list")
                                + "");

                        // Example: if the first reply holds 15 rows, temp_list grows to 15, mPage
                        // becomes 2, the footer is told 15, and the next scroll requests page 2.
                        temp_list.addAll(list_map);

                        mPage++;
                        hxUtility.padingListViewData(list_map.size());

                        // Html.fromHtml renders the font tags, so the total count and the
                        // merchant-level note appear in white.
                        fensi_textView
                                .setText(Html
                                        .fromHtml("当前共有 <font color='white'>"
                                                + data_map.get("total")
                                                + "</font> 位粉丝 "
                                                + "(<font color='white'>诚信商家</font>以上可看到完整手机号)"));
                        fensi_textView.setVisibility(View.VISIBLE);

                        // 解析数据
                            if (mAdapter == null) {
                                mAdapter = new MyFenSiAdapter(mActivity,
                                        temp_list);
                                fensi_lv.setAdapter(mAdapter);
                                mAdapter.setListener(new MyFenSiAdapter.ItemElementListener() {
                                    @Override
                                    public void delOnClick(int position) {
                                        // 对方是否已经创建了微自媒体
                                        if ("1".equals(temp_list.get(position)
                                                .get("havevcard") + "")) {
                                            Intent l_intent = new Intent(
                                                    mActivity,
                                                    OtherNoVPMediaActivity.class);
                                            l_intent.putExtra(
                                                    "userId",
                                                    temp_list.get(position)
                                                            .get("userId")
                                                            + "");
                                            startActivity(l_intent);
                                        } else {
                                            Toast.makeText(mActivity, "对方没有创建微自媒体", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                                // 点击头像查看大图
                                mAdapter.ItemZLListener(new MyFenSiAdapter.ItemZLListener() {
                                    @Override
                                    public void delzlOnClick(int position) {
                                        showBigImgDialog(temp_list.get(position)
                                                .get("icon") + "");
                                    }
                                });

                                // 点击留言跳到群发消息页面
                                mAdapter.ItemLYListener(new MyFenSiAdapter.ItemLYListener() {
                                    @Override
                                    public void dellyOnClick(int position) {
                                        Intent l_intent = new Intent(mActivity,
                                                NewMessageActivity.class);
                                        // The message screen gets id 1, userId and showName here,
                                        // while the top-bar button opens it with no extras at all.
                                        l_intent.putExtra("id", 1);
                                        l_intent.putExtra("userId", temp_list
                                                .get(position).get("userId")
                                                + "");
                                        l_intent.putExtra("showName", temp_list
                                                .get(position).get("showname")
                                                + "");
                                        startActivity(l_intent);
                                    }
                                });
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }

                    } else {
                        // On a failed reply with no adapter kept yet, a plain adapter over
                        // temp_list is shown but not kept, so the next good page builds the one
                        // with listeners; otherwise earlier rows stay on screen.
                        if (mAdapter == null) {
                            fensi_lv.setAdapter(new MyFenSiAdapter(mActivity, temp_list));
                        }
                        Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Each call replaces the dialog field, and tapping the image dismisses the dialog the field
     * holds, which is the one most recently shown.
     */
    private void showBigImgDialog(String imgUrl) {
        dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(
                R.layout.activity_tabar_explor_fans_bigimg, null);
        ImageView btn_big_img = (ImageView) layout
                .findViewById(R.id.btn_big_img);
        // img_default is passed as the fallback image for this URL.
        mImageLoader.setViewImage(btn_big_img, imgUrl, R.drawable.img_default);
        btn_big_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The page, the list and the adapter are cleared before the request. Without this, search
        // results would be appended to the old rows and shown through the old adapter.
        mPage = 1;
        temp_list = null;
        mAdapter = null;
        switch (v.getId()) {
            case R.id.fensi_search:
                // The raw text is taken here and cleaned later, in getSellerOrderList.
                str = fensi_edit_orderSn.getText().toString();
                getSellerOrderList(mPage);
                break;
        }
    }

    /**
     * 初始化标题
     */
    private void initTopBar() {
        View view = findViewById(R.id.topbar_fans);
        mTopBarManager = new TopBarManager(view, this);

        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);

        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-side text button opens NewMessageActivity without a target user.
        mTopBarManager.setRightTvVisibile(View.VISIBLE);
        mTopBarManager.setRightTvText("群发");
        mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,
                        NewMessageActivity.class);
                startActivity(intent);
            }
        });
        mTopBarManager.setChannelText(R.string.fans);
    }
}
