/*
 * Shows a paged list of the user's orders, filtered by `sel` (picked with the `my_col` / `my_ly`
 * pair) and `sel_tab` (picked with five status tabs). Each `onResume` builds a fresh footer pager
 * and requests page `mPage`. Each response appends its rows to `temp_list`, advances `mPage`, and
 * either creates the adapter with its three row callbacks or refreshes it. Changing a filter
 * clears `mAdapter` and `temp_list` and sets `mPage` to 1 before fetching, so the next response
 * builds a new adapter. Row callbacks open dialogs for a return request, delivery confirmation or
 * courier details.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.MyOrderAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyNewOrderListActivity extends Activity implements View.OnClickListener {

	private ListView nolv_myorder;
	private RadioGroup rg_all; // 顶层radiobutton的集合
	private RadioGroup radioGroup2;
	private LayoutInflater flater;
	/**
	 * 0 when `my_col` is selected (`radio6` hidden) and 1 when `my_ly` is selected (`radio6` shown
	 * and `radio4` relabelled); sent with every list request.
	 */
	private int sel = 0;
	/**
	 * Status tab index 0..4, mapped to `radio2`, `radio3`, `radio4`, `radio5` and `radio6` in that
	 * order, so `radio5` is 3 and `radio6` is 4.
	 */
	private int sel_tab = 0;
	MyOrderAdapter mAdapter;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;
	private RadioButton radio5;
	private RadioButton radio6;
	public ListViewUtility hxUtility;
	Activity mActivity;
	/**
	 * Next page to request, starting at 1; raised only after a non-empty response.
	 */
	private int mPage = 1;
	/**
	 * Rows from every page loaded so far; the adapter is built on this same list, so `addAll` plus
	 * `notifyDataSetChanged` shows new pages, and setting it to null starts over.
	 */
	private List<Map> temp_list;
	private RadioButton my_col, my_ly;

	private Dialog dialog;
	private Button daalog_cancel, dalog_sure;
	List<Map> order_list;
	String str = "";
	Dialog sure_dialog;
	Dialog selec_dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_myorder);
		mActivity = this;
		Intent intent = getIntent();
		sel = intent.getIntExtra("sel", 0);
		sel_tab = intent.getIntExtra("sel_tab", 0);
		// `initTopBar` must run first because `initView` calls `setChecked` on `my_col` / `my_ly`,
		// which only `initTopBar` looks up.
		initTopBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Creates `hxUtility` before any response arrives, because the response handler calls
		// `padingListViewData` on it.
		paddingData();
		// `mPage` is not reset here, so coming back after page 1 loaded requests page 2 and
		// appends it to the existing rows.
		initData(mPage, false);
	}

	private void initData(final int page, final boolean isLoad) {
		str = CkxTrans.replaceBlank(str);
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return MyService
								.getInstance()
								.newMyOrder(
										UserInfoContext
												.getAigo_ID(mActivity),
										sel,sel_tab,page);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception ex) {
						try {
							// Recreated lazily after a filter change or a return request has set
							// it to null.
							if(temp_list == null){
								temp_list = new ArrayList<Map>();
							}
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								// The rows sit at `data.data_list`; each level is turned back into
								// a string with `+ ""` and parsed again, so a missing key yields
								// the text "null".
								Map data_map = CkxTrans.getMap(map.get("data") + "");
								final List<Map> order_list = CkxTrans
										.getList(data_map.get("data_list") + "");
								temp_list.addAll(order_list);
								// For example, after page 1 arrives `mPage` becomes 2, so the next
								// scroll-down requests page 2.
								mPage++;
								hxUtility
										.padingListViewData(order_list
												.size());
								// Built once per reset and bound to `temp_list`; later pages only
								// need a refresh.
								if (mAdapter == null) {
									mAdapter = new MyOrderAdapter(sel,mActivity,
											temp_list);
									nolv_myorder.setAdapter(mAdapter);
									mAdapter.setTDListener(new MyOrderAdapter.ItemTuiDanListener() {
										@Override
										public void tdOnClick(int position) {
											// Reads `temp_list` at click time, so `position`
											// indexes the full accumulated list.
											String order_id = temp_list.get(
													position).get("order_id")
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
											// `order_goods_data` is a nested JSON list; the
											// courier number and name come from its last entry,
											// index 0 for a single item.
											final List<Map> t_list = CkxTrans
													.getList(temp_list.get(
															position).get(
															"order_goods_data")
															+ "");
											String express_no = t_list.get(
													t_list.size() - 1).get(
													"express_no").toString();
											String express_name = t_list.get(
													t_list.size() - 1).get(
													"express_name").toString();
											selelctDialog(express_no,express_name);
										}
									});
								} else {
									mAdapter.notifyDataSetChanged();
								}
							} else {
								// On an empty result, an adapter over the current (possibly empty)
								// list is still attached. `mPage` is not advanced, so the same
								// page is asked for again.
								if (mAdapter == null) {
									nolv_myorder.setAdapter(new MyOrderAdapter(sel,mActivity,
											temp_list));
								}
								Toast.makeText(mActivity, "请求服务器失败",
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, isLoad);
	}

	/**
	 * Return request dialog: an empty reason is refused with a toast; otherwise the dialog closes
	 * before the request is sent.
	 */
	private void RadarFriendsDialog(final String orderId) {
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_my_order_dialog, null);
		final EditText edit_msg_al = (EditText) layout
				.findViewById(R.id.edit_msg_al);
		edit_msg_al.setHint(mActivity
				.getString(R.string.myorder_dialog_msg));
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("提交");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty string is refused; a reason made only of spaces passes.
				if ("".equals(edit_msg_al.getText().toString())) {
					Toast.makeText(mActivity, "请您填写退货原因或者要求",
							Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					ComitExitOrder(orderId,edit_msg_al.getText().toString());
				}
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Delivery confirmation dialog: Confirm does not close it itself. `SureRecive` closes it when
	 * a non-empty response arrives, whether the code is "ok" or not.
	 */
	private void sureDialog(final String orderId) {
		sure_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_tabar_my_double_dialog, null);
		final TextView edit_msg_al = (TextView) layout
				.findViewById(R.id.edit_msg_al);
		edit_msg_al.setHint("确实要确认收货吗？");
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("确定");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SureRecive(orderId);
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sure_dialog.dismiss();
			}
		});
		sure_dialog.setContentView(layout);
		sure_dialog.show();
	}
	/**
	 * Read-only display of courier number and name; the button only closes the dialog.
	 */
	private void selelctDialog(String express_no, String express_name) {
		selec_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_tabar_my_sel_wl_dialog, null);
		final TextView edit_msg_no = (TextView) layout.findViewById(R.id.edit_msg_no);
		edit_msg_no.setText(express_no);
		final TextView edit_msg_name = (TextView) layout.findViewById(R.id.edit_msg_name);
		edit_msg_name.setText(express_name);
		
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selec_dialog.dismiss();
			}
		});
		selec_dialog.setContentView(layout);
		selec_dialog.show();
	}
	/**
	 * Sends the return reason. On code "ok" it resets paging and the adapter and reloads page 1,
	 * so the changed order shows its new state. A null, "" or "null" result shows nothing.
	 */
	private void ComitExitOrder(final String orderId,final String string) {
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return MyService
								.getInstance()
								.newMyOrderReturnApply(
										UserInfoContext
												.getAigo_ID(mActivity),
										orderId, string);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if (result != null && !"".equals(result)
									&& !"null".equals(result)) {
								Map map = CkxTrans.getMap(result);
								if ("ok".equals(map.get("code"))) {
									Toast.makeText(getApplicationContext(),
											"您的退单申请已经提交。", Toast.LENGTH_LONG)
											.show();
									mPage = 1;
									mAdapter = null;
									temp_list = null;
									initData(mPage, true);
								} else {
									Toast.makeText(getApplicationContext(),
											"您的退单申请提交失败", Toast.LENGTH_LONG)
											.show();
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}, false);
	}
	private void SureRecive(final String orderId) {
		str = CkxTrans.replaceBlank(str);
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return MyService
								.getInstance()
								.newMyOrderShippingConfirm(
										UserInfoContext
												.getAigo_ID(mActivity),
										orderId);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception ex) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								// If the response has no `code`, this throws; the catch below only
								// prints it and the dialog stays open.
								if (map.get("code").equals("ok")) {
									sure_dialog.dismiss();
									Toast.makeText(getApplicationContext(),
											"您的订单确认收货成功。", Toast.LENGTH_LONG).show();
								} else {
									sure_dialog.dismiss();
									Toast.makeText(getApplicationContext(),
											"您的订单确认收货失败", Toast.LENGTH_LONG).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, true);
	}

	// 底部翻页
	public void paddingData() {
		// Page size 15; rebuilt on each `onResume`. Scrolling to the bottom loads `mPage` with
		// `isLoad` set to true.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				nolv_myorder, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				initData(mPage, true);
			}
		});
	}
	private void initView() {
		nolv_myorder = (ListView) findViewById(R.id.nolv_myorder);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
		radio4 = (RadioButton) findViewById(R.id.radio4);
		radio4.setOnClickListener(this);
		radio6 = (RadioButton) findViewById(R.id.radio6);
		radio6.setOnClickListener(this);
		radio5 = (RadioButton) findViewById(R.id.radio5);
		radio5.setOnClickListener(this);
		
		// 初始化页签
		if(sel_tab == 0){
			radio2.setChecked(true);
		}else if(sel_tab == 1){
			radio3.setChecked(true);
		}else if(sel_tab == 2){
			radio4.setChecked(true);
		}else if(sel_tab == 3){
			radio5.setChecked(true);
		}else if(sel_tab == 4){
			radio6.setChecked(true);
		}
		// When `sel` is 1, `radio4` is relabelled; when `sel` is 0 it keeps its layout label.
		if(sel == 1){
			radio4.setText("待收货");
		}
		// If these buttons are in `rg_all`, checking one here fires its listener. Because `sel`
		// already matches, that only sets the backgrounds and returns without a reload.
		if(sel == 0){
			my_col.setChecked(true);	
			radio6.setVisibility(View.GONE);
		}else{
			my_ly.setChecked(true);
			radio6.setVisibility(View.VISIBLE);
		}
		
	}

	private void initTopBar() {
		my_col = (RadioButton) findViewById(R.id.my_col);
		my_ly = (RadioButton) findViewById(R.id.my_ly);
		
		rg_all = (RadioGroup) findViewById(R.id.rg_all);
		// Each branch sets the pair's backgrounds first and returns early when `sel` already
		// matches the tapped side. Otherwise it clears the list state, switches `sel`, resets to
		// tab 0 and reloads page 1.
		rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0, int sel_all) {
						if(my_col.getId() ==  sel_all){
							my_col.setBackgroundResource(R.drawable.ashape_radio_left_select);
							my_ly.setBackgroundResource(R.drawable.ashape_radio_right);
							if(sel == 0){
								return;
							}
							mAdapter = null;
							temp_list = null;
							mPage = 1;
							sel_tab = 0;
							sel = 0;
							// `setChecked` does not call `onClick`, so the reload comes only from
							// the explicit `initData` below.
							radio2.setChecked(true);
							radio4.setText("待体验");
							if(sel == 0){
								radio6.setVisibility(View.GONE);
							}else{
								radio6.setVisibility(View.VISIBLE);
							}
							initData(mPage, true);						
						}else if(my_ly.getId() == sel_all){
							my_col.setBackgroundResource(R.drawable.ashape_radio_left);	
							my_ly.setBackgroundResource(R.drawable.ashape_radio_right_select);
							if(sel != 0){
								return;
							}
							mAdapter = null;
							temp_list = null;
							mPage = 1;
							sel_tab = 0;
							sel = 1;
							radio4.setText("待收货");
							radio2.setChecked(true);
							if(sel == 0){
								radio6.setVisibility(View.GONE);
							}else{
								radio6.setVisibility(View.VISIBLE);
							}
							initData(mPage, true);								
						}
					}
		});
	}

	@Override
	public void onClick(View v) {
		// The reset runs for every clicked view, even one outside the switch; the next response
		// then builds a new adapter.
		mAdapter = null;
		temp_list = null;
		mPage = 1;
		switch (v.getId()) {
		case R.id.radio2:
			sel_tab = 0;
			initData(mPage,true);
			break;
		case R.id.radio3:
			sel_tab = 1;
			initData(mPage,true);
			break;
		case R.id.radio4:
			sel_tab = 2;			
			initData(mPage,true);
			break;
		case R.id.radio6:
			sel_tab = 4;
			initData(mPage,true);			
			break;
		case R.id.radio5:
			sel_tab = 3;
			initData(mPage,true);
			break;
		default:
			break;
		}
	}
}
