/*
 * Lists goods for a dealer, category and keyword passed as intent extras, loading them page by
 * page. onCreate turns missing extras into empty strings, binds the views, attaches footer paging
 * to the list and requests page 1. Each response's rows are appended to one shared list, mPage is
 * advanced, and the adapter is created on the first load and only notified after that. Tapping
 * search clears the paging state and the dealer and category filters, and takes the typed keyword.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.TodayKindListAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToadyKindListActivity extends Activity implements View.OnClickListener{
	private ListViewUtility hxUtility;
	/**
	 * Number of the next page to request; it starts at 1 and is raised only after a non-empty
	 * server response.
	 */
	private int mPage = 1;
	private ListView today_dd_lv,today_serch_lv;
	TodayKindListAdapter mAdapter;
	ArrayList<Map> list;
	private LinearLayout today_dd_search;
	private EditText today_edit_orderSn;

	private ImageView today_dd_back;
	
	private TextView tv_anew_share;
	private TextView shop_name;
	private TextView shop_phone;
	private TextView header_title;
	private TextView header_total;
	Activity mActivity;
	private LinearLayout today_shop_layout;
	/**
	 * Request filters; each is normalised to an empty string when its extra is absent, so the
	 * request never receives null for them.
	 */
	private String dealer_id = "";
	private String cat_id = "";
	private String keys = "";
	public static String total;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_home_toady_kind);
		mActivity = this;
		Intent intent=getIntent();
		
		dealer_id=intent.getStringExtra("dealer_id");
		if (null==dealer_id) {
			dealer_id = "";
		}
		cat_id=intent.getStringExtra("cat_id");
		if (null==cat_id) {
			cat_id = "";
		}
		keys=intent.getStringExtra("keys");
		if (null==keys) {
			keys = "";
		}
		
		initUI();

		paddingData();
		//请求数据
		getSellerOrderList(mPage);
		
	}
	private void initUI(){
		
		today_dd_lv = (ListView) findViewById(R.id.today_dd_lv);
		today_serch_lv = (ListView) findViewById(R.id.today_serch_lv);
		today_dd_search=(LinearLayout)findViewById(R.id.today_dd_search);
		today_dd_search.setOnClickListener(ToadyKindListActivity.this);
		today_edit_orderSn=(EditText)findViewById(R.id.today_edit_orderSn);
		
		header_title=(TextView)findViewById(R.id.header_title);
		header_total=(TextView)findViewById(R.id.header_total);
		
		today_dd_back = (ImageView) findViewById(R.id.today_dd_back);
		today_dd_back.setOnClickListener(ToadyKindListActivity.this);
		
		tv_anew_share = (TextView) findViewById(R.id.tv_anew_share);
		tv_anew_share.setOnClickListener(ToadyKindListActivity.this);
		
		today_shop_layout =(LinearLayout) findViewById(R.id.today_shop_layout);
		shop_name = (TextView) findViewById(R.id.shops_name);
		shop_phone  = (TextView) findViewById(R.id.shop_phone);
		
	}
	
	public void paddingData() {
		// Paging is attached to today_dd_lv, the list that also receives the adapter, with 15
		// passed as the third argument.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				today_dd_lv, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {

			@Override
			public void scrollDown() {
				// Uses the current mPage, which the success handler has already advanced, so
				// successive scrolls ask for pages 2, 3 and so on.
				getSellerOrderList(mPage);
			}
		});
	}
	/**
	 * Requests page mpage of the goods for the dealer, category and keyword held in the fields,
	 * and appends the rows to the list.
	 */
	public void getSellerOrderList(final int mpage) {
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The user id, the three filters and the page are sent together, with "0" as the
				// last argument.
				return HomeRequstService.getInstance()
						.initChinaGoodsList(UserInfoContext.getAigo_ID(mActivity),
								dealer_id, cat_id, mpage, keys, "0");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// On an empty result only a toast is shown and mPage is unchanged, so the next
					// scroll asks for the same page again.
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "请求服务器失败", 	Toast.LENGTH_SHORT).show();
					} else {
						// list is null on the first load and after a search reset.
						if (list == null) {
							list = new ArrayList<Map>();
						}
						// Reads result.data.list: each nested value is turned back into a string
						// and parsed again, one level at a time.
						List<Map> rows = CkxTrans.getList("" + CkxTrans.getMap("" + CkxTrans.getMap(result).get("data")).get("list"));
						list.addAll(rows);
						// The page advances even when no rows came back.
						mPage++;
						// The number of rows received on this page is reported to the paging
						// helper.
						hxUtility.padingListViewData(rows.size());
						// The adapter holds the same list object, so later pages need only addAll
						// plus notifyDataSetChanged; after a search reset both are null and a
						// fresh pair is built.
						if (mAdapter == null) {
							mAdapter = new TodayKindListAdapter(mActivity, list);
							today_dd_lv.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e2) {
					
					e2.printStackTrace();
				}
			}
		}, true);
		
	}
	@Override	
	public void onClick(View v) {
		switch (v.getId()) {	

		case R.id.today_dd_back:
			finish();
			break;
		case R.id.today_dd_search:
			// Nulling the adapter and list and resetting mPage to 1 makes the next load start a
			// new result set from page 1, filtered by the keyword alone because dealer and
			// category are cleared.
			mAdapter = null;
			mPage = 1;
			dealer_id = "";
			cat_id = "";
			list = null;
			keys = today_edit_orderSn.getText().toString();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When hosted inside a parent activity, key presses are not consumed here; returning false
		// leaves them to be handled elsewhere.
		if (getParent() != null) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
