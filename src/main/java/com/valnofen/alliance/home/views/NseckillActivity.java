/*
 * Shows a flash-sale screen with three tabs for finished, running and upcoming sales, each backed
 * by its own list of row maps. onCreate binds the views and sets up the top bar, then starts one
 * request. The response callback fills each tab's time and status labels, stores the three lists
 * in fields and shows the finished list first. Tab clicks later reuse those stored lists, so a
 * click before the response arrives only recolors the tab backgrounds and leaves the list as it
 * was.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.N1seckLvAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class NseckillActivity extends Activity implements OnClickListener{
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private LinearLayout tabEnd,tabIng,tabStart;
	private TextView finishTvStatus,runTvStatus,unstartTvStatus;
	private TextView finishTvTime,runTvTime,unstartTvTime;
	private TextView noDate;
	private ListView mListView;
	private N1seckLvAdapter mAdapter;
	/**
	 * Only the response callback fills these. Each stays null until then, and that is what the
	 * null checks in onClick test.
	 */
	private List<Map> finishList,runningList,unstartList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_n_seck);
		mActivity = this;
		// Views must be bound before the request starts, because the response callback writes
		// straight into these fields.
		initUi();
		initTopBar();
		initDate(UserInfoContext.getAigo_ID(mActivity));
	}

	private void initUi() {
		tabEnd 		 = (LinearLayout)findViewById(R.id.tab1_layout);
		tabEnd.setOnClickListener(this);
		tabIng 		 = (LinearLayout)findViewById(R.id.tab2_layout);
		tabIng.setOnClickListener(this);
		tabStart 	 = (LinearLayout)findViewById(R.id.tab3_layout);
		tabStart.setOnClickListener(this);
		mListView 	 = (ListView)findViewById(R.id.seck_lv);
		finishTvStatus= (TextView)findViewById(R.id.tab1_status);
		runTvStatus = (TextView)findViewById(R.id.tab2_status);
		unstartTvStatus 	 = (TextView)findViewById(R.id.tab3_status);
		finishTvTime = (TextView)findViewById(R.id.tab1_time);
		runTvTime = (TextView)findViewById(R.id.tab2_time);
		unstartTvTime 	 = (TextView)findViewById(R.id.tab3_time);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("活动规则");
		mTopBarManager.setRightTvTextColor("#FFFFFF");
		mTopBarManager.setChannelText(R.string.nmiaosha);

		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//活动规则
				Intent mintent= new Intent(mActivity,RuleActivity.class);
				startActivity(mintent);
			}
		});
	}
	private void initDate(final String aigo_id) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// The string returned here is what the UiTask below receives as result.
				return HomeRequstService.getInstance().initN1Date(UserInfoContext.getAigo_ID(mActivity));
			}

		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// A result that CkxTrans.isNull rejects shows a failure toast instead. Any
					// parsing error is caught and only printed, which leaves the screen unchanged.
					if(!CkxTrans.isNull(result)){
						Map mapResult=CkxTrans.getMap(result);
						// The payload is nested: the top-level data value is itself a JSON string
						// and is parsed a second time. Prefixing with an empty string turns a
						// missing key into the text "null" rather than throwing.
						String data=""+mapResult.get("data");
						Map mapDate=CkxTrans.getMap(data);
						String finished=""+mapDate.get("data_finished_date");
						String running=""+mapDate.get("data_running_date");
						String unstart=""+mapDate.get("data_unstart_date");
						finishTvTime.setText(finished);
						runTvTime.setText(running);
						unstartTvTime.setText(unstart);
						finishTvStatus.setText("已结束");
						runTvStatus.setText("进行中");
						unstartTvStatus.setText("即将开始");
						// The three lists come from the same inner map and are kept in fields so
						// the tab clicks can switch between them without another request.
						finishList=CkxTrans.getList(""+mapDate.get("data_finished_list"));
						runningList=CkxTrans.getList(""+mapDate.get("data_running_list"));
						unstartList=CkxTrans.getList(""+mapDate.get("data_unstart_list"));
						// mAdapter is always null here, because every place that sets it clears it
						// again right away. So after each load the finished tab is highlighted and
						// its list is shown.
						if (mAdapter == null) {
							tabEnd.setBackgroundColor(getResources().getColor(R.color.white));
							finishTvStatus.setTextColor(getResources().getColor(R.color.orange_yellow));
							mAdapter = new N1seckLvAdapter(mActivity,finishList,0);
							mListView.setAdapter(mAdapter);
						}
						mAdapter = null;
					}
					else{
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
		
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		// Each case paints its own tab white and greys the other two. List and text colors change
		// only once that tab's list has loaded.
		switch (v.getId()) {
		case R.id.tab1_layout:
			tabEnd.setBackgroundColor(getResources().getColor(R.color.white));
			tabIng.setBackgroundColor(getResources().getColor(R.color.qianhui));
			tabStart.setBackgroundColor(getResources().getColor(R.color.qianhui));
			if (finishList != null) {
				// This check always passes, since mAdapter is reset to null after every
				// assignment. A new adapter is therefore built on every click, even on the tab
				// already shown.
				if (mAdapter == null) {
					mAdapter = new N1seckLvAdapter(mActivity,finishList,0);
					mListView.setAdapter(mAdapter);
				}
				mAdapter = null;
				
				finishTvStatus.setTextColor(getResources().getColorStateList(R.color.orange_yellow));
				runTvStatus.setTextColor(getResources().getColor(R.color.black));
				unstartTvStatus.setTextColor(getResources().getColor(R.color.black));
			}
			break;
		case R.id.tab2_layout:
			tabIng.setBackgroundColor(getResources().getColor(R.color.white));
			tabEnd.setBackgroundColor(getResources().getColor(R.color.qianhui));
			tabStart.setBackgroundColor(getResources().getColor(R.color.qianhui));
			if (null != runningList) {
				if (mAdapter == null) {
					// The third argument is 1 here, next to 0 for the finished tab and 2 for the
					// upcoming tab.
					mAdapter = new N1seckLvAdapter(mActivity,runningList,1);
					mListView.setAdapter(mAdapter);
				}
				mAdapter = null;
				
				runTvStatus.setTextColor(getResources().getColorStateList(R.color.orange_yellow));
				finishTvStatus.setTextColor(getResources().getColor(R.color.black));
				unstartTvStatus.setTextColor(getResources().getColor(R.color.black));
			}
			break;
		case R.id.tab3_layout:
			tabStart.setBackgroundColor(getResources().getColor(R.color.white));
			tabEnd.setBackgroundColor(getResources().getColor(R.color.qianhui));
			tabIng.setBackgroundColor(getResources().getColor(R.color.qianhui));
			if (unstartList != null) {
				if (mAdapter == null) {
					mAdapter = new N1seckLvAdapter(mActivity,unstartList,2);
					mListView.setAdapter(mAdapter);
				}
				mAdapter = null;
				unstartTvStatus.setTextColor(getResources().getColorStateList(R.color.orange_yellow));
				runTvStatus.setTextColor(getResources().getColor(R.color.black));
				finishTvStatus.setTextColor(getResources().getColor(R.color.black));
			}
			break;
		default:
			break;
		}
	}

}
