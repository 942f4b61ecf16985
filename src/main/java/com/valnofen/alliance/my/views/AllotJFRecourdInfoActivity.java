/*
 * Shows the current user's point-allotment records as a list that loads one page at a time.
 * onCreate binds the views and the top bar, then attaches a ListViewUtility footer whose
 * scrollDown callback calls initData, and finally loads the first page. Each reply updates the
 * header total, appends that page's rows to temp_list, advances mPage and passes the row count to
 * hxUtility. The adapter is built once on temp_list and is refreshed with notifyDataSetChanged
 * after later pages.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.my.adapter.AllotJFRecourdInfoAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllotJFRecourdInfoActivity extends Activity {
	private ArrayList<Map> list;
	/**
	 * Holds the rows from every page loaded so far; the adapter keeps this same list, so appending
	 * plus notify shows new rows.
	 */
	protected ArrayList<Map> temp_list;
	/**
	 * The page to request next. It starts at 1 and only advances after a reply's list has been
	 * parsed and appended.
	 */
	protected int mPage = 1;
	private ListViewUtility hxUtility;
	private Activity mActivity;
	private AllotJFRecourdInfoAdapter mAdapter;
	private ListView lv_sharejf_rec;
	private TextView tv_my_detail_tips;

	private TopBarManager mTopBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_sharejf_recinfo);
		mActivity = this;
		initUI();
		// 初始化顶部导航
		initTopBar();
		// paddingData needs lv_sharejf_rec, so it must follow initUI; initData runs last and loads
		// page 1.
		paddingData();
		initData();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_center_allot_mark);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AllotJFRecourdInfoActivity.this.finish();
			}
		});
		// 右侧图片隐藏
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);

		mTopBarManager.setChannelText("积分分配");
	}

	/**
	 * 填充列表  仅绑定监听事件
	 */
	public void paddingData() {
		// Wraps the list view with a footer helper, passing 15; its scrollDown callback below
		// fetches the next page.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				lv_sharejf_rec, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				initData();
			}
		});
	}

	/**
	 * 加载一页分配记录
	 */
	private void initData() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().movePointsLog(
						UserInfoContext.getAigo_ID(mActivity), mPage);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// Created on the first reply, whether or not that reply is usable.
					if (temp_list == null) {
						temp_list = new ArrayList();
					}
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// "data" is turned back into text and parsed again as a map holding
						// "total" and "list".
						Map data_map = CkxTrans.getMap("" + result_map.get("data"));
						// The total count is shown in bold inside the header sentence.
						tv_my_detail_tips.setText(Html
								.fromHtml("您当前总共有 " + "<b>"
										+ data_map.get("total") + "</b>"
										+ " 条分配记录"));
						List<Map> list_map = CkxTrans.getList("" + data_map.get("list"));
						temp_list.addAll(list_map);
						mPage++;
						// Reports how many rows this page brought back.
						hxUtility.padingListViewData(list_map.size());
						// The first successful page builds the adapter; later pages only notify
						// it.
						if (mAdapter == null) {
							mAdapter = new AllotJFRecourdInfoAdapter(mActivity, temp_list);
							lv_sharejf_rec.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e2) {
					// Any parse failure is printed and dropped; if it happens before mPage++, the
					// same page is requested on the next scroll.
					e2.printStackTrace();
				}
			}
		}, true);
		
	}

	private void initUI() {
		lv_sharejf_rec = (ListView) findViewById(R.id.lv_sharejf_rec);
		tv_my_detail_tips = (TextView) findViewById(R.id.tv_my_detail_tips);
	}
}
