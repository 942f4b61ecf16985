/*
 * Shows a paged list of point-gift records for the sender_id passed in the Intent, together with a
 * line giving the total record count. Each request asks MyService.newIntegralRecord for page mPage
 * and appends the rows to temp_list. The adapter is bound to that same list, so a notify shows the
 * combined rows. ListViewUtility calls initData again when the list is scrolled down, which
 * fetches the next page.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.my.adapter.GiveIntegralRecordAdapter;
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

//赠送积分记录——个人信息
public class GiveIntegralRecordInfoActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	ListView give_integral_record_list;
	private TextView tv_my_detail_tips;
	private GiveIntegralRecordAdapter mAdapter;
	private String sender_id;
	/**
	 * The next page to request. It starts at 1 and advances only after a reply has been parsed.
	 */
	private int mPage = 1;
	private ListViewUtility hxUtility;
	/**
	 * Holds rows from all pages loaded so far, and is the list the adapter was given.
	 */
	protected ArrayList<Map> temp_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_integral_record_info);
		mActivity = this;
		sender_id = getIntent().getStringExtra("sender_id");
		initTopBar();
		initUI();
		// paddingData runs before initData so that hxUtility exists by the time the first reply
		// calls padingListViewData.
		paddingData();
		initData();
	}
	
	public void paddingData(){
		// The footer helper is created for this list with the value 15, and its scrollDown
		// callback loads the next page.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,give_integral_record_list,15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				initData();
			}
		});
	}
	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newIntegralRecord(mActivity,UserInfoContext.getAigo_ID(mActivity),sender_id,mPage);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String data, Exception e) {
				try {
					// Created lazily, so the adapter is always built with a non-null list, even
					// when the first reply is empty.
					if(temp_list==null) temp_list=new ArrayList<Map>();
					if(CkxTrans.isNull(data)==false){
						// The reply is nested: its "data" value is parsed a second time into the
						// map that holds "total" and "list".
						Map datamap = CkxTrans.getMap(CkxTrans.getMap(data).get("data").toString());
						tv_my_detail_tips.setText(Html.fromHtml("您当前总共有 <b>"+datamap.get("total")+"</b> 条赠送记录"));
						List<Map> data_map=CkxTrans.getList(""+datamap.get("list"));
						temp_list.addAll(data_map);
						// For example, after page 1 parses, mPage becomes 2, so the next scroll
						// asks for page 2. A failed or empty reply leaves mPage as it was, so the
						// same page is asked for again.
						mPage++;
						// The number of rows in this page is passed to the footer helper.
						hxUtility.padingListViewData(data_map.size());
						if(mAdapter == null){
							mAdapter = new GiveIntegralRecordAdapter(mActivity, temp_list);
							give_integral_record_list.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		},true);
	}
	private void initUI() {
		give_integral_record_list = (ListView) findViewById(R.id.give_integral_record_list);
		tv_my_detail_tips = (TextView) findViewById(R.id.tv_my_detail_tips);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_give_integral_record);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.integralrecord);
	}

	@Override
	public void onClick(View v) {
		// No view registers this activity as its click listener, so the switch has no case to
		// handle.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
