/*
 * Shows a summary of the points the user has given away, with a header row and a list of records.
 * One request sends the user's id to MyService.newIntegralRecordCounts, and its JSON reply fills
 * the header and the list. Tapping a row or the header opens GiveIntegralRecordInfoActivity with a
 * sender_id. The data_map and sender_id fields are written by the reply handler and read later by
 * the click handlers, so they hold values only after a reply has been parsed.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.my.adapter.ShareJFRecourdInfoAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

//赠送积分记录
public class GiveIntegralRecordActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	ListView give_integral_record_list;//列表
	/**
	 * Rows from the latest reply. The item-click handler indexes this by list position, so it must
	 * be the same list the adapter was built with.
	 */
	private List<Map> data_map;
	private ShareJFRecourdInfoAdapter mAdapter;
	private LinearLayout linear_rec_all;
	private TextView gold_detail_num,gold_detail_snum,gold_detail_time;//名称，共赠送积分，剩余积分
	/**
	 * Set from the summary reply and left null when the reply has no "sender_id". The header click
	 * passes it on as it is.
	 */
	private String sender_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_integral_record);
		mActivity = this;
		initTopBar();
		// Views must be bound before initData, because the reply handler writes into them.
		initUI();
		initData();
	}
	 
	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newIntegralRecordCounts(mActivity,UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String data, Exception e) {
				try {
					// A null or empty reply leaves the screen unchanged, and the exception passed
					// to the handler is not looked at.
					if(CkxTrans.isNull(data)==false){
						Map result_map=CkxTrans.getMap(data);
						// String concatenation turns the "list" value, even a missing one, into
						// text for getList.
						data_map=CkxTrans.getList(""+result_map.get("list"));
						// The header row stays hidden unless "my_name" is present; the next lines
						// read it and "sender_id" only when they are present.
						if(result_map.get("my_name")!=null){
							linear_rec_all.setVisibility(View.VISIBLE);
						}
						sender_id=result_map.get("sender_id")!=null?result_map.get("sender_id").toString():null;
						gold_detail_num.setTextColor(getResources().getColor(R.color.gold_1));
						if(result_map.get("my_name")!=null){
							gold_detail_num.setText(result_map.get("my_name").toString());
						}
						// Concatenation prints "null" when a key is missing. For example,
						// my_send_points 120 gives "共赠送120个积分".
						gold_detail_snum.setText("共赠送"+result_map.get("my_send_points")+"个积分");
						gold_detail_time.setText("剩余"+result_map.get("my_remain_points")+"个");
						// The adapter is created on the first reply only, and later replies just
						// notify it.
						if(mAdapter == null){
							mAdapter = new ShareJFRecourdInfoAdapter(mActivity, data_map);
							give_integral_record_list.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e1) {
					// Any parse or view error is printed, and the screen keeps what it already
					// showed.
					e1.printStackTrace();
				}
			}
		},true);
	}
	
	private void initUI() {
		give_integral_record_list = (ListView) findViewById(R.id.give_integral_record_list);
		gold_detail_num = (TextView) findViewById(R.id.gold_detail_num);
		gold_detail_snum = (TextView) findViewById(R.id.gold_detail_snum);
		gold_detail_time = (TextView) findViewById(R.id.gold_detail_time);
		linear_rec_all = (LinearLayout) findViewById(R.id.linear_rec_all);
		linear_rec_all.setOnClickListener(this);
		give_integral_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent it = new Intent(mActivity,GiveIntegralRecordInfoActivity.class);
				// Each row passes its own sender_id, read from the row map at the tapped position.
				it.putExtra("sender_id", data_map.get(position).get("sender_id").toString());
				startActivity(it);
			}
		});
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
		switch (v.getId()) {
		// The header opens the same detail screen as a row, but with the sender_id from the
		// summary reply.
		case R.id.linear_rec_all:
			Intent it = new Intent(mActivity,GiveIntegralRecordInfoActivity.class);
			it.putExtra("sender_id", sender_id);
			startActivity(it);
			break;

		default:
			break;
		}
	}
}
