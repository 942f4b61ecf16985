/*
 * Shows a paged list of system messages. onCreate builds the top bar and views, then paddingData
 * attaches a ListViewUtility footer to lv_my_sys_msg whose scrollDown callback calls initData
 * again. The final call, initData, loads page 1. Each reply appends its rows to temp_list,
 * advances mPage and reports the page's row count to hxUtility. The adapter is created once over
 * temp_list and afterwards only notified.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.my.adapter.MessageAdapter;
import com.valnofen.alliance.my.entity.SYSEntity;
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
 * 消息
 */
public class MessageActivity extends Activity{
	private TopBarManager mTopBarManager;
	Activity mActivity;
	ListView lv_my_sys_msg;
	private TextView my_sys_msg_tv;
	private RelativeLayout linear_my_sys_msg_null,relat_temp;
	private ListViewUtility hxUtility; 
	protected ArrayList<Map> temp_list;
	private List<Map>data_list;
	MessageAdapter mAdapter;
	ArrayList<SYSEntity> list;
	/**
	 * Page to request next; it starts at 1 and grows only after a reply is parsed.
	 */
	private int mPage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_message);
		mActivity = this;
		initTopBar();
		initUI();
		// paddingData needs lv_my_sys_msg, so it must follow initUI, and it must precede the first
		// load that calls hxUtility.
		paddingData();
		initData();
	}
	
	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// Each scroll-down load asks for the next page, mPage.
				return MyService.getInstance().MyMessage(UserInfoContext.getAigo_ID(mActivity), mPage);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception ex) {
				try {
					// temp_list is created lazily and keeps rows from every page loaded so far.
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						Map map = CkxTrans.getMap(""+result_map.get("data"));
						data_list = CkxTrans.getList(""+map.get("list"));
						temp_list.addAll(data_list);
						// An empty or unparsable reply skips this, so the next scroll asks for the
						// same page again.
						mPage++;
						hxUtility.padingListViewData(data_list.size());
						// Visibility follows only this page's row count, not the size of
						// temp_list.
						if (data_list.size() > 0) {
							relat_temp.setVisibility(View.VISIBLE);
							linear_my_sys_msg_null.setVisibility(View.GONE);
						} else {
							relat_temp.setVisibility(View.GONE);
							linear_my_sys_msg_null.setVisibility(View.VISIBLE);
						}			
						// Later pages add to the same temp_list the adapter already holds, so
						// notifying the adapter is enough to show them.
						if (mAdapter == null) {
							mAdapter = new MessageAdapter(mActivity, temp_list);
							lv_my_sys_msg.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	private void paddingData() {
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, lv_my_sys_msg, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {

			@Override
			public void scrollDown() {
				// Each scroll-down load reuses initData, which requests page mPage.
				initData();
			}
		});
	}
	
	private void initUI(){
		relat_temp = (RelativeLayout) findViewById(R.id.relat_temp);
		lv_my_sys_msg = (ListView) findViewById(R.id.lv_my_sys_msg);
		my_sys_msg_tv = (TextView) findViewById(R.id.my_sys_msg_tv);
		linear_my_sys_msg_null = (RelativeLayout) findViewById(R.id.linear_my_sys_msg_null);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_mymessage);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE hides the right image but keeps its space in the bar, unlike GONE.
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("消息中心");
	}
}
