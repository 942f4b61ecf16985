/*
 * Shows the signed-in user's orders as a paged list fetched through MyService and lets the user
 * file a return request, confirm receipt or view shipping details for a row. The header's two
 * labels set sel (0 or 1) and four radio buttons set sel_tab (0 to 3); each switch clears mAdapter
 * and temp_list, sets mPage back to 1 and reloads. Each non-empty response appends its rows to
 * temp_list and advances mPage. The list footer helper then asks initData for the next page on
 * scroll-down. Row buttons report a position that is looked up in temp_list to open one of three
 * dialogs, whose actions post further requests.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.MyOrderAdapter;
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
 * 我的订单 显示页面
 */
public class MyOrderListActivity extends Activity implements
		OnClickListener {
	/**
	 * Created in initTopBar; initView dereferences it when sel is 1, so onCreate must call
	 * initTopBar before initView.
	 */
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private RadioGroup radioGroup2;
	private RadioButton radio2, radio3, radio4, radio5;
	/**
	 * 进入我的订单的标签选择
	 */
	private int sel = 0;
	/**
	 * 订单显示的标签状态
	 */
	private int sel_tab = 0;
	/**
	 * 订单里面的List
	 */
	private ListView nolv_myorder;
	/**
	 * Next page to request: starts at 1, is incremented after each non-empty response, and is
	 * reset to 1 whenever the tab, filter or order state changes.
	 */
	private int mPage = 1;
	List<Map> order_list;
	MyOrderAdapter mAdapter;
	private LayoutInflater flater;
	private Dialog dialog; // tuidan
	Dialog sure_dialog; // sure huo
	Dialog selec_dialog; // wuliu
	private Button daalog_cancel;
	private Button dalog_sure;
	String str = "";
	/**
	 * Rebuilt on every onResume by paddingData, replacing the previous helper and its listener.
	 */
	public ListViewUtility hxUtility; // 自动加载插件
	/**
	 * Rows from every page loaded since the last reset; nulling it together with mAdapter makes
	 * the next response start a fresh list and a fresh adapter.
	 */
	private List<Map> temp_list; // 请求服务器返回的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_myorder);
		mActivity = this;
		// The "sel" extra picks the header tab the page opens on, defaulting to 0 (left).
		sel = getIntent().getIntExtra("sel", 0);
		initTopBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// paddingData must run before initData because the response callback calls hxUtility;
		// mPage is not reset here, so a resumed activity requests the page after the ones already
		// in temp_list.
		paddingData();
		initData(mPage);
	}

	/**
	 * 获取全部订单
	 * 
	 * @param page
	 *            要获取的页码
	 */
	private void initData(final int page) {
		str = CkxTrans.replaceBlank(str);

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {// 数据访问

					@Override
					public String execute() throws Exception {
						return MyService.getInstance().newMyOrder(
								UserInfoContext.getAigo_ID(mActivity), sel,
								sel_tab, page);

					}
				}, new HttpUtil.UiTask<String>() {

					@Override
					public void execute(String result, Exception e) {
						try {

							// Tab and filter switches set temp_list to null, so it is recreated
							// here on the first response after a reset.
							if (temp_list == null) {
								temp_list = new ArrayList<Map>();
							}
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								// The payload is nested: the top-level "data" object holds
								// "data_list", and each level is turned back into a string with ""
								// + so CkxTrans can parse it again.
								Map data_map = CkxTrans.getMap(""
										+ map.get("data"));

								final List<Map> order_list = CkxTrans
										.getList(""
												+ data_map.get("data_list"));
								// For example, a first response of 15 rows leaves temp_list with
								// 15 entries and mPage at 2, so the next scroll-down asks for page
								// 2.
								temp_list.addAll(order_list);
								mPage++;
								// Only this page's row count is passed, not the total, to the
								// footer helper that paddingData created with 15.
								hxUtility.padingListViewData(order_list.size());
								// The adapter is built only on the first non-empty response after
								// a reset; later pages append to temp_list, the list this adapter
								// was built with, and just notify it.
								if (mAdapter == null) {
									mAdapter = new MyOrderAdapter(sel,
											mActivity, temp_list);

									nolv_myorder.setAdapter(mAdapter);
									mAdapter.setTDListener(new  MyOrderAdapter.ItemTuiDanListener() {

										@Override
										public void tdOnClick(int position) {
											// The row listeners index temp_list by the adapter
											// position, so the adapter rows must stay in temp_list
											// order.
											String order_id = temp_list
													.get(position)
													.get("order_id")
													.toString();

											RadarFriendsDialog(order_id);
										}
									});

									mAdapter.setSHListener(new MyOrderAdapter.ItemShouHuoListener() {

										@Override
										public void shOnClick(int position) {
											String orderId = temp_list.get(
													position).get("order_id")
													.toString();
											sureDialog(orderId);

										}
									});

									mAdapter.setWLListener(new MyOrderAdapter.ItemWuLiuListener() {

										@Override
										public void wlOnClick(int position) {

											// Shipping details come from the last entry of the
											// order's "order_goods_data" list; earlier entries are
											// ignored.
											List<Map> t_list = CkxTrans
													.getList(""
															+ temp_list
																	.get(position)
																	.get("order_goods_data"));
											String express_no = t_list
													.get(t_list.size() - 1)
													.get("express_no")
													.toString();

											String express_name = t_list
													.get(t_list.size() - 1)
													.get("express_name")
													.toString();
											selelctDialog(express_no,
													express_name);
										}
									});

								} else {

									mAdapter.notifyDataSetChanged();
								}

							} else {
								// With an empty result and no adapter yet, a plain adapter is shown
								// over temp_list without being kept, and mPage does not advance.
								if (mAdapter == null) {
									nolv_myorder.setAdapter(new MyOrderAdapter(sel,
											mActivity, temp_list));
								}
								Toast.makeText(mActivity, "请求服务器失败",
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e1) {
							// Parse and cast failures in the response are only printed, leaving
							// the list as it was.
							e1.printStackTrace();
						}
					}
				}, true);
	}

	/**
	 * 退单申请时提示框
	 * 
	 */
	private void RadarFriendsDialog(final String orderId) {
		// A new dialog is built on every tap and stored in the field; both buttons dismiss
		// whatever the field holds, which is this newest dialog.
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View dialog_view = getLayoutInflater().inflate(
				R.layout.activity_my_order_dialog, null);
		final EditText edit_msg_al = (EditText) dialog_view
				.findViewById(R.id.edit_msg_al);
		edit_msg_al.setHint(mActivity.getString(R.string.myorder_dialog_msg));

		TextView commit = (TextView) dialog_view.findViewById(R.id.commit);
		commit.setText("提交");
		TextView dismiss = (TextView) dialog_view.findViewById(R.id.dismiss);

		dismiss.setText("取消");
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty text is rejected, so a reason made only of spaces is
				// accepted.
				if ("".equals(edit_msg_al.getText().toString())) {

					Toast.makeText(mActivity, "请您填写退货原因或者要求", Toast.LENGTH_SHORT).show();

				} else {

					// The dialog closes before the request is sent, so a failed request leaves
					// nothing to retry from.
					dialog.dismiss();
					ComitExitOrder(orderId, edit_msg_al.getText().toString());
				}
			}
		});

		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}

		});

		dialog.setContentView(dialog_view);
		dialog.show();
	}

	/**
	 * 确认收货时出现的Dialog
	 */
	private void sureDialog(final String orderId) {
		// The confirm button does not close this dialog itself; SureRecive dismisses sure_dialog
		// once a non-empty response arrives, so it stays open if the result is empty.
		sure_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View dialog_view = getLayoutInflater().inflate(
				R.layout.activity_tabar_my_double_dialog, null);
		TextView edit_msg_al = (TextView) dialog_view
				.findViewById(R.id.edit_msg_al);
		edit_msg_al.setHint("确实要确认收货吗？");

		TextView commit = (TextView) dialog_view.findViewById(R.id.commit);
		commit.setText("确定");
		TextView dismiss = (TextView) dialog_view.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SureRecive(orderId);

			}
		});

		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sure_dialog.dismiss();

			}

		});

		sure_dialog.setContentView(dialog_view);
		sure_dialog.show();
	}

	/**
	 * 快递单查看Dialog
	 */
	private void selelctDialog(String express_no, String express_name) {
		// Display only: the single button just closes the dialog.
		selec_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View dialog_view = getLayoutInflater().inflate(
				R.layout.activity_tabar_my_sel_wl_dialog, null);
		TextView edit_msg_no = (TextView) dialog_view
				.findViewById(R.id.edit_msg_no);
		edit_msg_no.setText(express_no);
		TextView edit_msg_name = (TextView) dialog_view
				.findViewById(R.id.edit_msg_name);
		edit_msg_name.setText(express_name);
		TextView commit = (TextView) dialog_view.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selec_dialog.dismiss();
			}
		});

		selec_dialog.setContentView(dialog_view);
		selec_dialog.show();
	}

	/**
	 * 退单申请
	 * 
	 * @param orderId
	 *            退单申请的订单ID
	 * @param reason
	 *            退单申请的原因
	 */
	private void ComitExitOrder(final String orderId, final String reason) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {// 数据访问

					@Override
					public String execute() throws Exception {

						return MyService
								.getInstance()
								.newMyOrderReturnApply(
										UserInfoContext.getAigo_ID(mActivity),
										orderId, reason);
					}
				}, new HttpUtil.UiTask<String>() {

					@Override
					public void execute(String result, Exception e) {
						try {
							// An empty or "null" result is ignored without any toast.
							if (result == null || "".equals(result)
									|| "null".equals(result)) {

							} else {
								// 将返回来的数据转成Map
								Map map = CkxTrans.getMap(result);
								Object code = map.get("code");
								// The "code" value is compared as a string; any other value,
								// including a missing one, counts as failure.
								if ("ok".equals(code)) {
									Toast.makeText(getApplicationContext(),
											"您的退单申请已经提交。", Toast.LENGTH_LONG)
											.show();

									// After a return request succeeds, paging is reset and page 1
									// is reloaded, so the list shows the order's new state.
									mPage = 1;
									mAdapter = null;
									temp_list = null;
									initData(mPage);
								} else {
									Toast.makeText(getApplicationContext(),
											"您的退单申请提交失败",
											Toast.LENGTH_LONG).show();

								}
							}

						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, false);
	}

	/**
	 * 确认收货按钮
	 */
	private void SureRecive(final String orderId) {
		str = CkxTrans.replaceBlank(str);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {// 数据访问

					@Override
					public String execute() throws Exception {
						return MyService.getInstance()
								.newMyOrderShippingConfirm(
										UserInfoContext.getAigo_ID(mActivity),
										orderId);

					}
				}, new HttpUtil.UiTask<String>() {

					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {

								Map map = CkxTrans.getMap(result);

								// A response without "code" throws here and is caught below, so
								// neither toast appears and the dialog stays open.
								if (map.get("code").equals("ok")) {
									sure_dialog.dismiss();
									// Unlike a return request, a confirmed receipt does not reload
									// the list.
									Toast.makeText(getApplicationContext(),
											"您的订单确认收货成功。", Toast.LENGTH_LONG)
											.show();

								} else {
									sure_dialog.dismiss();
									Toast.makeText(getApplicationContext(),
											"您的订单确认收货失败",
											Toast.LENGTH_LONG).show();

								}
							}

						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, true);

	}

	// 异步加载
	public void paddingData() {

		// The footer helper is built with 15; scrolling to the end calls initData with the current
		// mPage to load the next page.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				nolv_myorder, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {

			@Override
			public void scrollDown() {
				initData(mPage);
			}
		});
	}

	private void initView() {
		nolv_myorder = (ListView) this.findViewById(R.id.nolv_myorder);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);

		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);

		radio4 = (RadioButton) findViewById(R.id.radio4);
		radio4.setOnClickListener(this);

		radio5 = (RadioButton) findViewById(R.id.radio5);
		radio5.setOnClickListener(this);

		// Opening with sel 1 repeats the right label's click styling: highlighted right label,
		// "待收货" on radio4 and radio2 checked.
		if (sel == 1) {
			mTopBarManager
					.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#ff7200"));
			mTopBarManager
					.setRightLinearHeaderTvBg(CkxTrans.parseToColor("#FE9E5C"));
			radio4.setText("待收货");
			radio2.setChecked(true);
		}
	}

	private void initTopBar() {

		View view = findViewById(R.id.topbar_myorder);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 页面title
		mTopBarManager.setChannelText(R.string.myorder);
		// 4 is the value of View.INVISIBLE, so the right image keeps its space but is hidden.
		mTopBarManager.setRightImgVisibile(4);
		mTopBarManager.setLinearHeaderVisible(View.VISIBLE);
		mTopBarManager.setLeftLinearHeaderTVText(R.string.order_head_title_left);
		mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans.parseToColor("#ff7200"));
		mTopBarManager
				.setRightLinearHeaderTVText(R.string.order_head_title_right);
		// 左侧标签，Text点击事件
		mTopBarManager.setLeftLinearHeaderTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans
						.parseToColor("#ff7200"));
				mTopBarManager.setRightLinearHeaderTvBg(CkxTrans
						.parseToColor("#FE9E5C"));
				// Clearing the adapter, list and page together makes initData rebuild the list
				// from page 1 for the newly chosen tab.
				mAdapter = null;
				temp_list = null;
				mPage = 1;
				sel_tab = 0;
				sel = 0;
				radio2.setChecked(true);
				radio4.setText("待体验");
				initData(mPage);

			}
		});

		// 右侧标签，Text点击事件
		mTopBarManager
				.setRightLinearHeaderTVOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						mTopBarManager.setLeftLinearHeaderTVBg(CkxTrans
								.parseToColor("#FE9E5C"));
						mTopBarManager.setRightLinearHeaderTvBg(CkxTrans
								.parseToColor("#ff7200"));
						// Same reset as the left label, but with sel 1, which is passed to both
						// the request and the new adapter.
						mAdapter = null;
						temp_list = null;
						mPage = 1;
						sel_tab = 0;
						sel = 1;
						radio4.setText("待收货");
						radio2.setChecked(true);
						initData(mPage);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// This listener is registered only on the four radios, so each click clears the list and
		// reloads page 1 with sel_tab set from 0 to 3.
		mAdapter = null;
		temp_list = null;
		mPage = 1;
		switch (v.getId()) {
		case R.id.radio2:
			sel_tab = 0;
			initData(mPage);
			break;

		case R.id.radio3:
			sel_tab = 1;
			initData(mPage);
			break;
		case R.id.radio4:
			sel_tab = 2;
			initData(mPage);
			break;
		case R.id.radio5:
			sel_tab = 3;
			initData(mPage);
			break;
		}

	}

}
