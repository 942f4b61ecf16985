/*
 * Shows a paged ledger of points, or of the other currency, for the current user, split into an
 * incoming tab and an outgoing tab. The extras stype and change_type, the selected tab in state
 * and the next page in mPage go with each request sent by initData. Its UI callback appends rows
 * to temp_list, updates the tab counts and the total line, and advances mPage. Scrolling the list
 * requests the next page, while a tab click clears list, adapter and page so the next response
 * rebuilds them from page 1.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.DetailsAdapter;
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

public class DetailPointAMoneyActivity extends Activity implements View.OnClickListener{

	Activity mActivity;
	private ListView gold_details_list;
	private DetailsAdapter mAdapter;
	private List<Map> temp_list;
	private RadioGroup radioGroup2;
	private RadioButton radio2,radio3;
	private TextView tv_my_detail_tips;
	/**
	 * stype 0 selects the points wording and any other value the currency wording; state 2 belongs
	 * to radio2 and 1 to radio3; mPage is the next page to request and starts at 1.
	 */
	private int stype = 0,state=2,mPage = 1,change_type = 0;

	private TopBarManager mTopBarManager;
	private ListViewUtility hxUtility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_my_details);

		mActivity = this;
		Intent intent = getIntent();
		stype = intent.getIntExtra("stype",0);
		change_type = intent.getIntExtra("change_type",0);

		initTopBar();
		initUI();
		// paddingData needs gold_details_list from initUI, and must run before the first initData,
		// because the response callback calls hxUtility.
		paddingData();

		initData(mPage);
	}
	
	private void initTopBar() {
		View view = (View) findViewById(R.id.topbar_mydetails);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		if (stype == 0) {
			mTopBarManager.setChannelText(R.string.jf_details);
		} else {
			mTopBarManager.setChannelText(R.string.aigom_details);
		}
	}

	private void initUI() {
		tv_my_detail_tips = (TextView)this.findViewById(R.id.tv_my_detail_tips);
		radioGroup2 = (RadioGroup)this.findViewById(R.id.radioGroup2);
		// A change_type of 88 hides both tabs, so only the default state 2 list can be loaded.
		if(change_type == 88 ){
			radioGroup2.setVisibility(View.GONE);
		}
		radio2 = (RadioButton)this.findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3 = (RadioButton)this.findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
		gold_details_list = (ListView) this.findViewById(R.id.gold_details_list);
	}

	public void paddingData() {
		// Registers scrollDown with the footer helper; each call loads the page held in mPage,
		// which the previous successful response already advanced.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, gold_details_list,15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				initData(mPage);
			}
		});
	}
	
	private void initData(final int page) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newPointsList(UserInfoContext.getAigo_ID(mActivity),stype,state,mPage,change_type);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// A tab click sets temp_list to null, so the first response after a switch
					// starts a fresh list.
					if(null == temp_list){
						temp_list = new ArrayList<Map>();
					}

					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						Map data_map = CkxTrans.getMap(""+result_map.get("data"));
						radio2.setText("收入（"+data_map.get("count_in")+")");
						radio3.setText("支出（"+data_map.get("count_out")+")");
						if(stype == 0){
							if(state == 2){
								tv_my_detail_tips.setText(Html.fromHtml("共收入 <big>"+data_map.get("total_in")+"</big> 个积分"));
							}else{
								if(!CkxTrans.isNull(""+data_map.get("total_out") ) ){
									// total_out is parsed as a float and shown without its sign,
									// so "-35" is shown as 35.0; an empty value shows 0 instead.
									tv_my_detail_tips.setText(Html.fromHtml("共支出 <big>"+Math.abs(Float.valueOf(""+data_map.get("total_out")) ) +"</big> 个积分"));
								}else{
									tv_my_detail_tips.setText(Html.fromHtml("共支出 <big>"+0+"</big> 个积分"));
								}
								
							}
						}else{
							if(state == 2){
								tv_my_detail_tips.setText(Html.fromHtml("共收入 <big>"+data_map.get("total_in")+"</big> 个爱国币"));
							}else{
								if(!CkxTrans.isNull(""+data_map.get("total_out") ) ){
									tv_my_detail_tips.setText(Html.fromHtml("共支出 <big>"+Math.abs(Float.valueOf(""+data_map.get("total_out")) ) +"</big> 个爱国币"));
								}else{
									tv_my_detail_tips.setText(Html.fromHtml("共支出 <big>"+0+"</big> 个爱国币"));
								}
								
							}
						}
						
						List<Map> data_list = CkxTrans.getList(""+data_map.get("data_list"));
						temp_list.addAll(data_list);
						// mPage only advances after a response parses, so a page that failed is
						// requested again on the next scroll.
						mPage++;
						hxUtility.padingListViewData(data_list.size());

						// A null adapter means this is the first page since creation or a tab
						// switch, so a new adapter bound to temp_list and the current state is
						// attached; later pages only notify it.
						if(null == mAdapter){
							mAdapter = new DetailsAdapter(mActivity,temp_list,state);
							gold_details_list.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}else{
						// On an empty response the list is still bound to an adapter over the rows
						// already held, so after a tab switch an empty list replaces the previous
						// tab's rows.
						mAdapter = new DetailsAdapter(mActivity,temp_list,state);
						gold_details_list.setAdapter(mAdapter);
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}
	
	
	@Override
	public void onClick(View v) {
		// Any click resets adapter, list and page before the switch; the two tab buttons then set
		// state and load page 1.
		mAdapter = null;
		temp_list = null;
		mPage = 1;
		switch(v.getId()){
			case R.id.radio2:
				state = 2;
				initData(mPage);
				break;
			case R.id.radio3:
				state = 1;
				initData(mPage);
				break;
			default:break;
		}
	}
}
