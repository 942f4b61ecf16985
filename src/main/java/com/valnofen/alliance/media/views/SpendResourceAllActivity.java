/*
 * Shows a paged list of resources fetched from MediaService, filtered by one of three categories
 * chosen with radio buttons and optionally by the userId passed in the launching Intent. onCreate
 * wires the views, the top bar and the footer pager, then calls initData for the first page. Each
 * later scroll-down calls initData again, which appends the next page to temp_list and advances
 * page. Clicking a radio button clears temp_list, mAdapter and page, so the next load builds a
 * fresh adapter starting from page 1. The top-bar right button asks the server for publishing
 * permission before opening FBSpendResourceActivity.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valnofen.alliance.media.adapter.SpendResourceAdapter;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpendResourceAllActivity extends Activity implements
		View.OnClickListener {
	private TopBarManager mTopBarManager;
	private ListView lv_media_spdres;
	private SpendResourceAdapter mAdapter;
	/**
	 * Accumulates rows across every page loaded for the current category; the adapter is built
	 * over this same list, so appending to it and then calling notifyDataSetChanged is how later
	 * pages appear.
	 */
	private List<Map> temp_list;
	private ListViewUtility hxUtility;
	/**
	 * Category sent with each list request; onClick sets it to "1", "2" or "3".
	 */
	private String infotype = "1";
	/**
	 * Next page to request; starts at 1 and is incremented only after a non-null reply has been
	 * parsed.
	 */
	private int page = 1;
	private RadioButton radio1, radio2, radio3;
	private Activity mActivity;
	private String userId="",author="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_media_spd_res_all);
		mActivity = this;
		Intent intent=getIntent();
		// Either extra may be absent and come back null; userId is passed as-is to
		// newResourcesList.
		userId=intent.getStringExtra("userId");
		author=intent.getStringExtra("author");
		initUI();
		initTopBar();
		// paddingData must run before initData, because initData's reply handler calls
		// hxUtility.padingListViewData.
		paddingData();
		initData();
	}

	private void initTopBar() {
		View topBtn = findViewById(R.id.topbar_media_all);
		mTopBarManager = new TopBarManager(topBtn, SpendResourceAllActivity.this);
		mTopBarManager.setLeftTvVisibile(View.INVISIBLE);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("我要发布");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newResourcesCheck();
			}
		});
		mTopBarManager.setChannelText(R.string.spend_res_all);
	}

	/**
	 * Posts the current user's ID and reads the "msg" field of the reply; "novip" shows a toast
	 * and keeps this screen, while any other value is forwarded to FBSpendResourceActivity as the
	 * "permission" extra and this activity finishes. A parse failure, including a null result
	 * after a network error, is caught and only printed.
	 */
	public void newResourcesCheck() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String msg = MediaService.getInstance().newResourcesCheck(
						UserInfoContext.getAigo_ID(mActivity));
				return msg;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception error) {
				try {
					String msg=CkxTrans.getMap(result).get("msg").toString();
					if("novip".equals(msg)){
						Toast.makeText(mActivity, "抱歉，您不是会员，暂不能发布！",
								Toast.LENGTH_LONG).show();
					}else{
						Intent intent=new Intent(SpendResourceAllActivity.this,FBSpendResourceActivity.class);
						intent.putExtra("permission", msg);
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, false);
	}

	private void initUI() {
		lv_media_spdres = (ListView) findViewById(R.id.lv_media_spdres);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio1.setOnClickListener(this);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
	}

	public void paddingData() {
		// Attaches a footer pager to the list; its scrollDown callback loads the next page through
		// initData.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				lv_media_spdres, 20);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				initData();
			}
		});
	}

	/**
	 * The reply is read as a "data" array whose first element holds "data_list". That list is
	 * appended to temp_list and its size is reported to hxUtility; for example, page 1 returning
	 * 20 rows moves page to 2. The error argument is ignored, and an empty "data" array throws
	 * inside the try and is only printed.
	 */
	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = MediaService.getInstance().newResourcesList(UserInfoContext.getAigo_ID(mActivity), infotype, page,userId);
				return result;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// temp_list is null on the first load and after a category switch.
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						List<Map> map_list = CkxTrans.getList(result_map.get("data") + "");
						List<Map> data_list = CkxTrans.getList(map_list.get(0).get("data_list") + "");
						temp_list.addAll(data_list);
						page++;
						hxUtility.padingListViewData(data_list.size());

						// A null adapter means a first load or a category switch, so the adapter
						// and its two row callbacks are created once per list, and later pages
						// only notify it.
						if (mAdapter == null) {
							mAdapter = new SpendResourceAdapter(mActivity,
									temp_list,false);
							lv_media_spdres.setAdapter(mAdapter);
							mAdapter.setTsListener(new SpendResourceAdapter.setOnTsClickListener() {

								@Override
								public void onTsclick(int position) {
									Intent intent=new Intent(mActivity,SpendResourceTSActivity.class);
									intent.putExtra("infoId", temp_list.get(position).get("infoId")+"");
									startActivity(intent);
								}
							});
							mAdapter.setQbListener(new SpendResourceAdapter.setOnQbClickListener() {

								@Override
								public void onQbclick(int position) {
									// Opens another instance of this same screen, filtered to the
									// tapped row's userId and carrying its author.
									Intent intent = new Intent(mActivity,SpendResourceAllActivity.class);
									intent.putExtra("userId", temp_list.get(position).get("userId")+"");
									intent.putExtra("author", temp_list.get(position).get("author")+"");
									startActivity(intent);
								}
							});
						} else {
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception ww) {
					ww.printStackTrace();
				}

			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		// The reset happens for any clicked view, before its ID is checked; the old adapter stays
		// on the ListView until initData's reply installs a new one.
		temp_list = null;
		mAdapter = null;
		page = 1;
		switch (v.getId()) {
		case R.id.radio1:
			infotype = "1";
			initData();
			break;
		case R.id.radio2:
			infotype = "2";
			initData();
			break;
		case R.id.radio3:
			infotype = "3";
			initData();
			break;

		default:
			break;
		}
	}

}
