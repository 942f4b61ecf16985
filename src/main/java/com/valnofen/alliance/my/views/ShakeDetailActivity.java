/*
 * Lists the user's money-tree records page by page, filtered by one of four radio buttons, and
 * lets the user claim an item from a row. onCreate wires the top bar and views, attaches a
 * scroll-to-bottom pager, then loads the first page. initData, onClick and goods_get share mPage,
 * temp_list, mAdapter and log_type. Each load appends to temp_list and advances mPage. A filter
 * change or a successful claim clears the list, the adapter and the page, then reloads from page
 * 1. A row tap opens the goods detail screen, and the claim button posts that row's log id.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valnofen.alliance.home.views.ExchangePointDetailActivity;
import com.valnofen.alliance.my.adapter.ShakeDetailsAdapter;
import com.valnofen.alliance.my.adapter.ShakeDetailsAdapter.ItemListener;
import com.valnofen.alliance.my.adapter.ShakeDetailsAdapter.ItemSureListener;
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

public class ShakeDetailActivity extends Activity implements OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;

	private RadioButton radio2, radio3, radio4, radio5;
	/**
	 * This filter is sent with every request. radio2 to radio5 set it to 0 to 3.
	 */
	private int log_type = 0;
	private ListView gold_details_list;
	/**
	 * The next page to request. It starts at 1 and rises by one after each reply that is not
	 * empty, even when that page holds no rows.
	 */
	private int mPage = 1;
	private ShakeDetailsAdapter mAdapter;
	/**
	 * The rows of all pages loaded so far under the current filter. Null means a fresh list is
	 * built on the next reply.
	 */
	private List<Map> temp_list;
	private ListViewUtility hxUtility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_my_shakedetails);
		mActivity = this;
		initTopBar();
		initUI();
		paddingData();
		initData(mPage, true);
	}

	private void initTopBar() {
		View topBarView = findViewById(R.id.topbar_mydetails);
		mTopBarManager = new TopBarManager(topBarView, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("我的摇钱树记录");
	}

	private void initUI() {
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);

		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);

		radio4 = (RadioButton) findViewById(R.id.radio4);
		radio4.setOnClickListener(this);

		radio5 = (RadioButton) findViewById(R.id.radio5);
		radio5.setOnClickListener(this);

		gold_details_list = (ListView) findViewById(R.id.gold_details_list);
	}

	// ---------------------列表底部分页---------------------//
	/**
	 * 给列表绑定底部加载滚动监听器
	 */
	public void paddingData() {
		// The list and the number 15 go to the footer helper. Its scrollDown callback loads
		// whatever page mPage holds.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				gold_details_list, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {

			@Override
			public void scrollDown() {
				initData(mPage, true);
			}
		});
	}

	// ---------------------列表底部分页---------------------//
	private void initData(int page, boolean isload) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// mPage and log_type are read when the task runs, so initData's page argument has
				// no effect on the request.
				return MyService.getInstance().newMoneytreeLogList(
						UserInfoContext.getAigo_ID(mActivity), mPage, log_type);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception err) {
				try {
					// The list is rebuilt here after onClick or a successful claim has set it to
					// null.
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}

					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						List<Map> data_list = CkxTrans.getList(result_map.get("data") + "");
						temp_list.addAll(data_list);
						// Example: after the reply for page 1, mPage becomes 2, so the next
						// scrollDown asks for page 2.
						ShakeDetailActivity.this.mPage += 1;
						// The number of rows on this page is passed to the footer helper.
						hxUtility.padingListViewData(data_list.size());
						// The adapter and its two listeners are created once per list, and later
						// pages only refresh it. The adapter wraps temp_list itself, so rows
						// appended above appear on notifyDataSetChanged.
						if (mAdapter == null) {
							mAdapter = new ShakeDetailsAdapter(mActivity,
									temp_list, log_type);
							// 添加并且显示
							gold_details_list.setAdapter(mAdapter);
							mAdapter.setSureListener(new ItemSureListener() {
								@Override
								public void sureOnClick(int position, View v) {
									goods_get(position);
								}
							});
							mAdapter.setItemListener(new ItemListener() {
								@Override
								public void OnClick(int position, View v) {
									Intent intent = new Intent(mActivity,
											ExchangePointDetailActivity.class);
									// position indexes temp_list, which is the same list the
									// adapter shows.
									intent.putExtra("goods_id", temp_list
											.get(position).get("goods_id")
											.toString());
									startActivity(intent);
								}
							});
						} else {
							mAdapter.notifyDataSetChanged();
						}

					} else {
						// When the reply is empty or missing, a new adapter over the rows kept so
						// far is set. It gets no row or claim listeners, and an error toast is
						// shown.
						mAdapter = new ShakeDetailsAdapter(mActivity,
								temp_list, log_type);
						// 添加并且显示
						gold_details_list.setAdapter(mAdapter);
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, isload);
	}

	private void goods_get(final int position) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The log id is read from temp_list at the moment the request runs.
				return MyService.getInstance().goodsGet(
						UserInfoContext.getAigo_ID(mActivity),
						temp_list.get(position).get("log_id").toString());
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception err) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						System.out.println(result_map);

						// code is compared without conversion, so only the String "ok" counts. The
						// msg checks cover three known failures, and any other msg shows nothing.
						if ("ok".equals(result_map.get("code"))) {
							// Clearing these three makes the reload build a new list and adapter
							// starting from page 1.
							mAdapter = null;
							temp_list = null;
							mPage = 1;
							initData(mPage, false);
							Toast.makeText(mActivity, "领取成功", Toast.LENGTH_LONG).show();
						} else if ("no_on_sale".equals(result_map.get("msg"))) {
							Toast.makeText(mActivity, "该商品已经下架", Toast.LENGTH_LONG).show();
						} else if ("no_check".equals(result_map.get("msg"))) {
							Toast.makeText(mActivity, "该商品没有审核", Toast.LENGTH_LONG).show();
						} else if ("no_stock".equals(result_map.get("msg"))) {
							Toast.makeText(mActivity, "该商品没有库存", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		// This reset runs for every click, before the switch, so the next load starts a new list
		// at page 1 under the chosen filter.
		mAdapter = null;
		temp_list = null;
		mPage = 1;
		switch (v.getId()) {
		case R.id.radio2:
			log_type = 0;
			initData(mPage, true);
			break;
		case R.id.radio3:
			log_type = 1;
			initData(mPage, true);
			break;
		case R.id.radio4:
			log_type = 2;
			initData(mPage, true);
			break;
		case R.id.radio5:
			log_type = 3;
			initData(mPage, true);
			break;
		default:
			break;
		}
	}
}
