/*
 * Shows the seller's orders filtered by a status tab (0, 1 or 2), paged as the list scrolls and
 * optionally narrowed by an order number typed in the search box. Each tab tap or search resets
 * mPage, temp_list and mAdapter, then getSellerOrderList fetches page 1. Each reply updates the
 * three tab counts, appends its orders and advances mPage. The return and confirm listeners are
 * attached only when the adapter is built while status is 0; they open an AlertDialog and then
 * call dealOrder or sureOrder. A confirmed goods record reloads the status 0 list from page 1,
 * while a returned order is removed from the list in place.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.SellerOrderAdapter;
import com.valnofen.alliance.my.adapter.SellerOrderAdapter.ItemPrGvListener;
import com.valnofen.alliance.my.adapter.SellerOrderAdapter.ItemSureListener;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.ListViewUtility.PaddingListener;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SellerOrderActivity extends Activity implements OnClickListener {

	ListView seller_dd_lv;
	ImageView imageview_back;
	/**
	 * Next page to request. It is 1 after any reset.
	 */
	public int mPage = 1;
	/**
	 * Selected tab: 0, 1 or 2 picks radio_ready, radio_push or radio_pull. It comes from the
	 * status intent extra, which defaults to 0.
	 */
	public int status = 0;
	public ListViewUtility hxUtility;
	Activity mActivity;
	SellerOrderAdapter mAdapter;
	private RadioButton radio_ready;
	private RadioButton radio_push;
	private RadioButton radio_pull;
	private TextView tv_commit;
	public static String wait_num;
	public static String used_num;
	public static String tui_num;
	EditText seller_edit_orderSn;
	/**
	 * Search text sent with every list request. It stays empty until the search button is pressed
	 * and is cleared again after a successful confirm.
	 */
	private String sc = "";
	View seller_dd_search;
	ImageView seller_dd_back;
	protected ArrayList<Map> temp_list;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_order);
		mActivity = this;
		Intent intent = getIntent();
		// Read before initView so the matching radio button gets checked. A value other than 0, 1
		// or 2 checks none but is still sent with the request.
		status = intent.getIntExtra("status", 0);
		initView();
		paddingData();
		// The list is loaded once at creation; returning to this screen does not refetch it.
		getSellerOrderList(status, mPage);
	}

	/**
	 * 通过id绑定控件并设定监听
	 */
	private void initView() {
		seller_dd_lv = (ListView) findViewById(R.id.lv_order_neirong);
		seller_edit_orderSn = (EditText) findViewById(R.id.seller_edit_orderSn);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		radio_ready = (RadioButton) findViewById(R.id.radio_ready);
		radio_ready.setOnClickListener(this);
		radio_push = (RadioButton) findViewById(R.id.radio_push);
		radio_push.setOnClickListener(this);
		radio_pull = (RadioButton) findViewById(R.id.radio_pull);
		radio_pull.setOnClickListener(this);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		imageview_back.setOnClickListener(this);
		if (status == 0) {
			radio_ready.setChecked(true);
		} else if (status == 1) {
			radio_push.setChecked(true);
		} else if (status == 2) {
			radio_pull.setChecked(true);
		}
		
	}

	/**
	 * 封装了一个ListView的分页效果
	 */
	public void paddingData() {
		// 初始化一个加载更多的帮助类
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				seller_dd_lv, 15);
		// Scrolling to the bottom requests the next page using the current status and mPage
		// fields.
		hxUtility.setListener(new PaddingListener() {
			// 为帮助类设置监听
			@Override
			public void scrollDown() {
				// 回调函数-加载更多数据的逻辑
				getSellerOrderList(status, mPage);
			}
		});
	}

	/**
	 * The request reads the fields status, mPage and sc at the time it runs, so the two parameters
	 * are not used by the request itself; callers pass those same fields.
	 */
	public void getSellerOrderList(final int status, final int mpage) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().sellerOrderList(
						UserInfoContext.getAigo_ID(mActivity), SellerOrderActivity.this.status, mPage, sc);
			}

		}, new UiTask<String>() {
			@SuppressWarnings("unused")
			@Override
			public void execute(String result, Exception excep) {
				try {
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}
					if (CkxTrans.isNull(result) == false) {
						Map map = CkxTrans.getMap(result);
						// The data object carries both the tab counts and order_list. The counts
						// are rewritten on every page, so they show the latest reply's values.
						Map data_map = CkxTrans.getMap("" + map.get("data"));
						radio_ready.setText("待处理（"+data_map.get("count_order_undeal")+"）");
						radio_push.setText("已处理（"+data_map.get("count_order_deal")+"）");
						radio_pull.setText("已退单（"+data_map.get("count_order_return")+"）");
						List<Map> order_list = CkxTrans.getList(""
								+ data_map.get("order_list"));
						temp_list.addAll(order_list);
						// For example, after pages 1 and 2 of status 1 load, mPage is 3 and the
						// next scroll asks for page 3.
						mPage++;
						hxUtility.padingListViewData(order_list.size());
						// A new adapter is built only after a reset has nulled mAdapter, and it
						// receives the status and search text current at that moment.
						if (mAdapter == null) {
							mAdapter = new SellerOrderAdapter(mActivity,
									temp_list, SellerOrderActivity.this.status,sc);
							seller_dd_lv.setAdapter(mAdapter);
							// Return and confirm actions are wired only for the status 0 tab;
							// adapters built for tabs 1 and 2 get no listeners.
							if(SellerOrderActivity.this.status==0){
								mAdapter.setPrGvListener(new ItemPrGvListener() {
									
									@Override
									public void delOnClick(final int position, View view) {
										new AlertDialog.Builder(mActivity)
										.setMessage("退单将返回积分到该用户帐户，确实要退单吗？")
										.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
														// The order_id at the tapped position is sent along
														// with the position, so the row can be dropped once
														// the server accepts the return.
														dealOrder(temp_list
														.get(position)
														.get("order_id")
														.toString(),position);
														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															
														}
													}).show();
									
									}
								});
								mAdapter.setSureListener(new ItemSureListener() {
									
									@Override
									public void sureOnClick(final int position, View view) {
										new AlertDialog.Builder(mActivity)
										.setMessage("确实要确认该订单吗？")
										.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															// The order position picks the order; its first goods is the one
															// the confirm button was shown for.
															List<Map> goods_list = CkxTrans.getList(temp_list.get(position).get("order_goods_list").toString());
														   // The rec_id of that goods entry, not the order_id,
														   // is what sureOrder sends to the server.
														   sureOrder(goods_list.get(0).get("rec_id").toString());
														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															
														}
													}).show();
									
									}
								});
							}
						} else {
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// On an empty result with no adapter yet, a plain adapter is shown over
						// temp_list without being kept, so the list shows none after a reset.
						if (mAdapter == null) {
							seller_dd_lv.setAdapter(new SellerOrderAdapter(mActivity, temp_list,SellerOrderActivity.this.status,sc));
						}
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * Returns an order on the server. When the code is ok, the row at position is removed in
	 * place. Any other code only shows a failure toast, and a null result does nothing.
	 */
	public void dealOrder(final String oderSn,final int position) {
		  HttpUtil.postTask(mActivity, new NetTask<String>() {
		   @Override
		   public String execute() throws Exception {
		    return MyService.getInstance().orderReturn(UserInfoContext.getAigo_ID(mActivity),oderSn);
		   }
		  }, new UiTask<String>() {
		   @Override
		   public void execute(String result, Exception excep) {
		    if (result==null) {
		     
		    } else {
		     try {
		      System.out.println("result="+result);
		      Map map=CkxTrans.getMap(result);
		      if("ok".equals(""+map.get("code"))){
		       Toast.makeText(mActivity, "退单成功", Toast.LENGTH_LONG).show();
		       temp_list.remove(position);
		       mAdapter.notifyDataSetChanged();
		      }else{
		       Toast.makeText(mActivity, "退单失败", Toast.LENGTH_LONG).show();
		      }
		     } catch (Exception e) {
		      e.printStackTrace();
		     }
		     
		    }
		   }
		  }, true);
		 }
	
	/**
	 * Confirms a goods record by rec_id. On success, the screen is reset to the status 0 tab with
	 * no search text, and page 1 is fetched so the counts and list are rebuilt from the server.
	 */
	public void sureOrder(final String oderSn) {
		  HttpUtil.postTask(mActivity, new NetTask<String>() {
		   @Override
		   public String execute() throws Exception {
		    return MyService.getInstance().orderSure(UserInfoContext.getAigo_ID(mActivity),oderSn);
		   }
		  }, new UiTask<String>() {
		   @Override
		   public void execute(String result, Exception excep) {
		    if (result==null) {
		     
		    } else {
		     try {
		      System.out.println("result="+result);
		      Map map=CkxTrans.getMap(result);
		      if("ok".equals(""+map.get("code"))){
		       Toast.makeText(mActivity, "确认成功", Toast.LENGTH_LONG).show();	      
		       mPage = 1;
				// Nulling temp_list and mAdapter makes the next reply build a new list and a new
				// adapter that has the status 0 listeners.
				temp_list = null;
				mAdapter = null;
				status = 0;
				sc = "";
				getSellerOrderList(status, mPage);
		      }else{
		       Toast.makeText(mActivity, "确认失败", Toast.LENGTH_LONG).show();
		      }
		     } catch (Exception e) {
		      e.printStackTrace();
		     }
		     
		    }
		   }
		  }, true);
		 }

	@Override
	public void onClick(View v) {
		// Every click, including back, first drops the loaded rows and the adapter reference, so
		// the next reply starts a fresh list. The old adapter stays attached to the ListView until
		// that reply sets a new one.
		mPage = 1;
		temp_list = null;
		mAdapter = null;
		switch (v.getId()) {
		case R.id.tv_commit:
			// The search box text becomes sc for this request and for all later requests on any
			// tab.
			sc=seller_edit_orderSn.getText().toString();
			CkxTrans.replaceBlank(sc);
			getSellerOrderList(status, mPage);
			break;
		case R.id.radio_ready:
			// Switching tabs keeps the current sc, so a search stays applied across tabs.
			this.status = 0;
			getSellerOrderList(status, mPage);
			break;
		case R.id.radio_push:
			this.status = 1;
			getSellerOrderList(status, mPage);
			break;
		case R.id.radio_pull:
			this.status = 2;
			getSellerOrderList(status, mPage);
			break;
		case R.id.imageview_back:
			this.finish();
		default:
			break;
		}
	}

}
