/*
 * Shows the user's account log as a list that loads page by page. onCreate binds the list view,
 * attaches a ListViewUtility footer whose scrollDown callback loads more, and then fetches the
 * first page. Each reply that can be parsed is appended to temp_list, advances mPage and reports
 * its row count to hxUtility. The adapter shares temp_list, so later pages only need a notify.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.person.adapter.EarningsDetailAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.ListViewUtility.PaddingListener;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EarningsDetailActivity extends Activity implements OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;
	ListView earningsdetail_noScrollListView ;
	private EarningsDetailAdapter madapter;
	private ImageLoaderManager manager;
	/**
	 * The next page to request. It starts at 1 and is incremented only after a reply has been
	 * parsed.
	 */
	private int mPage =1 ;
	/**
	 * Collects the rows of every page loaded so far. The adapter is built over this same list, so
	 * appending to it and notifying is enough to show new rows.
	 */
	protected List<Map> temp_list;
	private ListViewUtility hxUtility;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_earnings_detail);
		mActivity = this;
		initTopBar();
		initUI();
		// paddingData needs earningsdetail_noScrollListView, so it has to run after initUI has
		// looked that view up.
		paddingData();
		initData(mPage);
	}

	public void paddingData() {
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,earningsdetail_noScrollListView, 15);
		hxUtility.setListener(new PaddingListener() {
			@Override
					public void scrollDown() {
						initData(mPage);
					}
				});
	}
	
	private void initData(int page) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The request reads the mPage field at the moment execute runs; the page parameter
				// of initData is not used here.
				String result = MyService.getInstance().account_log(UserInfoContext.getAigo_ID(mActivity), mPage);
				return result;
			}
		}, new UiTask<String>() {
			public void execute(String jsonData, Exception e) {
				try {
					// The list is created on the first reply, so it exists before any rows are
					// appended.
					if(temp_list == null){
						temp_list = new ArrayList<>();
					}
					if (!CkxTrans.isNull(jsonData)) {
						Map result_map = CkxTrans.getMap(jsonData);
						// The "data" value is turned into a string by concatenation and then
						// parsed as a list of row maps.
						List<Map> data_list = CkxTrans.getList(""+result_map.get("data"));
						temp_list.addAll(data_list);
						// For example, after page 1 loads, mPage becomes 2, and the next
						// scrollDown asks for page 2. An empty or failed reply leaves mPage
						// unchanged.
						mPage++;
						hxUtility.padingListViewData(data_list.size());
						// The first successful page creates the adapter and attaches it to the
						// list; every later page only calls notifyDataSetChanged on the shared
						// list.
						if(madapter == null){
							madapter = new EarningsDetailAdapter(mActivity,temp_list);
							earningsdetail_noScrollListView.setAdapter(madapter);
						}else {
							madapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}
	
	private void initUI() {
		earningsdetail_noScrollListView = (ListView) findViewById(R.id.earningsdetail_noScrollListView);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_earningsdetail);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.earningsdetail);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
