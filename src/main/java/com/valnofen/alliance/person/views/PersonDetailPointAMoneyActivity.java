/*
 * Shows the current user's point or currency records as a paged list, split into income and
 * expense tabs. onCreate reads stype and change_type from the intent, builds the top bar and
 * views, attaches the load-more footer, then requests page 1. Each MyService.newPointsList
 * response updates the tab counts and the total, appends rows to temp_list, advances mPage, and
 * creates or refreshes a DetailsAdapter. Tapping a tab clears mAdapter, temp_list and mPage, sets
 * state, and reloads from page 1.
 */
package com.valnofen.alliance.person.views;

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

public class PersonDetailPointAMoneyActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 当前显示的充值还是收益的明细
	 */
	private RadioGroup radioGroup2;
	private RadioButton radio2, radio3;
	private TopBarManager mTopBarManager;
	private DetailsAdapter mAdapter;

	/**
	 * Picks the title in initTopBar, where 0 gives the points title and any other value gives the
	 * other title. It is also sent with every request.
	 */
	private int stype = 0;
	/**
	 * Tab filter sent to the server and handed to DetailsAdapter. It is 2 for income (radio2) and
	 * 1 for expense (radio3), and the income tab is the default.
	 */
	private int state = 2;// 状态
	/**
	 * Next page to request. It starts at 1, is incremented only after a parsed response, and is
	 * reset to 1 by onClick.
	 */
	private int mPage = 1;
	private int change_type = 0;// 0:积分明细, 88:爱购币明细
	private TextView tv_my_detail_tips;
	private ListView gold_details_list;
	private ListViewUtility hxUtility;
	/**
	 * Rows from every loaded page. The adapter is built on this same list, so appending to it and
	 * calling notifyDataSetChanged shows each new page.
	 */
	private List<Map> temp_list;
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_pointormoney_details);
		mActivity = this;
		final Intent mIntent = getIntent();
		this.stype = mIntent.getIntExtra("stype", 0);
		change_type = mIntent.getIntExtra("change_type", 0);

		initTopBar();
		initUI();
		paddingData();
		initData(mPage);

	}

	private void initTopBar() {
		View topView = findViewById(R.id.topbar_mydetails);
		mTopBarManager = new TopBarManager(topView, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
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
		tv_my_detail_tips = (TextView) this
				.findViewById(R.id.tv_my_detail_tips);
		radioGroup2 = (RadioGroup) this.findViewById(R.id.radioGroup2);
		// A change_type of 88 hides the income/expense tabs entirely.
		if (change_type == 88) {
			radioGroup2.setVisibility(View.GONE);
		}
		radio2 = (RadioButton) this.findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3 = (RadioButton) this.findViewById(R.id.radio3);
		radio3.setOnClickListener(this);

		gold_details_list = (ListView) findViewById(R.id.gold_details_list);
	}

	/**
	 * listview加载更多
	 * */
	public void paddingData() {
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				gold_details_list, 15);
		// Scrolling to the footer calls initData again, which fetches mPage, the page after the
		// last one loaded.
		hxUtility.setListener(new ListViewUtility.PaddingListener() {

			@Override
			public void scrollDown() {
				initData(mPage);
			}

		});
	}

	private void initData(final int pager) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Runs in the background and reads stype, state, mPage and change_type when the
				// task runs.
				return MyService.getInstance().newPointsList(
						UserInfoContext.getAigo_ID(mActivity), stype, state,
						mPage, change_type);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String obj, Exception e) {
				try {
					// onClick nulls the list on a tab switch, so it is recreated here before rows
					// are appended.
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}

					// On an empty response, an adapter is still attached over temp_list, so after
					// a tab switch the old tab's rows disappear before the failure toast.
					if (!CkxTrans.isNull(obj)) {
						Map temp_map = CkxTrans.getMap(obj);
						Map data_map = CkxTrans
								.getMap(temp_map.get("data") + "");
						// Both tab counts come with every page, so the labels refresh on each
						// load.
						radio2.setText("收入（" + data_map.get("count_in") + ")");
						radio3.setText("支出（" + data_map.get("count_out") + ")");
						List<Map> list = null;
						String rr = "";
						// Shows total_amount enlarged, falling back to 0.00 when the value is
						// empty.
						if (!CkxTrans
								.isNull(data_map.get("total_amount").toString())) {
							rr = data_map.get("total_amount") + "";
							tv_my_detail_tips.setText(Html.fromHtml("<big>" + rr
									+ "</big>"));
						} else {
							tv_my_detail_tips.setText(Html
									.fromHtml("<big> 0.00 </big>"));
						}

						list = CkxTrans.getList(data_map.get("data_list") + "");

						temp_list.addAll(list);

						// mPage only advances here, so a page that fails is requested again on the
						// next scroll.
						mPage++;

						hxUtility.padingListViewData(list.size());
						// mAdapter is null on the first page and after a tab switch, so a fresh
						// adapter is built with the current state. Otherwise the existing adapter
						// is just notified.
						if (mAdapter == null) {
							mAdapter = new DetailsAdapter(mActivity,
									temp_list, state);
							gold_details_list.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}

					} else {
						mAdapter = new DetailsAdapter(mActivity, temp_list,
								state);
						gold_details_list.setAdapter(mAdapter);
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG)
							.show();
				}
			}

		}, true);
	}

	@Override
	public void onClick(View arg0) {
		// Dropping the adapter and list makes the next response start a new list for the chosen
		// tab instead of appending to the previous tab's rows.
		mAdapter = null;
		temp_list = null;
		mPage = 1;
		switch (arg0.getId()) {
		case R.id.radio2:// 收入
			state = 2;
			initData(mPage);
			break;
		case R.id.radio3:// 支出
			state = 1;
			initData(mPage);

			break;
		default:
			break;
		}

	}

}
