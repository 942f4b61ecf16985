/*
 * Shows a paged sale list whose rows come from SaleService.new_home_temai and, on a tap, opens the
 * screen that matches the row's ad type. onCreate sets up the top bar, the views and the footer
 * paging helper, then loads page 1. Each successful load appends the parsed rows to temp_list,
 * advances page, and either creates the SaleAdapter or refreshes it. Three header buttons switch
 * position_id; each switch clears the list and the adapter and restarts from page 1. A scroll
 * listener and a Handler show a back-to-top button once the list has moved past its first rows.
 */
package com.valnofen.alliance.sale.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valnofen.alliance.home.views.TopicActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsListActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.sale.adapter.SaleAdapter;
import com.valnofen.alliance.sale.service.SaleService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SaleActivity extends Activity implements View.OnClickListener {

	private RelativeLayout price_radio;
	private Button sale_radio_gh;
	private Button sale_radio_exc;
	private ImageButton img_btn_scroll;
	private ListView lv_sale;
	private SaleAdapter saleAdapter;
	private List<Map> data_list;
	/**
	 * Accumulates every loaded page and is the list the adapter draws from, so it must be cleared
	 * and the adapter notified whenever the filter changes; the click callbacks index into it by
	 * position.
	 */
	protected ArrayList<Map> temp_list = new ArrayList<Map>();
	Activity mActivity;
	private ImageLoaderManager manager;
	private ListViewUtility mUtility;
	private TopBarManager mTopBarManager;

	/**
	 * Message 1 hides the back-to-top button, 2 shows it, and 3 scrolls smoothly to the first row
	 * and hides it; onScroll and onClick post these codes.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				img_btn_scroll.setVisibility(View.GONE);
				break;
			case 2:
				img_btn_scroll.setVisibility(View.VISIBLE);
				break;
			case 3:
				lv_sale.smoothScrollToPosition(0);
				img_btn_scroll.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Query state for the next request: page starts at 1 and rises after each successful load, and
	 * onClick resets it together with position_id.
	 */
	protected int page = 1;

	protected String position_id = "0";

	protected String act = "temai";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run before paddingList, which needs lv_sale, and paddingList must run before
		// initData, because the load callback reports into mUtility.
		setContentView(R.layout.aaigo_activity_sale);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		initTopBar();
		initUI();
		paddingList();
		initData();

	}
	
	private void paddingList() {
		// Attaches the footer paging helper to the list; its scrollDown callback loads the next
		// page using the current page counter.
		mUtility = ListViewUtility.createFootViewUtility(mActivity, lv_sale,15);
		mUtility.setListener(new ListViewUtility.PaddingListener() {
			
			@Override
			public void scrollDown() {
				initData();
			}
		});
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_sale);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.GONE);
		mTopBarManager.setRightImgVisibile(View.GONE);
		mTopBarManager.setChannelText(R.string.media);
	}
	

	private void initUI() {

		price_radio = (RelativeLayout) findViewById(R.id.price_radio);
		price_radio.setOnClickListener(this);
		sale_radio_gh = (Button) findViewById(R.id.sale_radio_gh);
		sale_radio_gh.setOnClickListener(this);
		sale_radio_exc = (Button) findViewById(R.id.sale_radio_exc);
		sale_radio_exc.setOnClickListener(this);
		img_btn_scroll = (ImageButton) findViewById(R.id.img_btn_scroll);
		img_btn_scroll.setOnClickListener(this);
		lv_sale = (ListView) findViewById(R.id.lv_sale);

		
		// A row tap caught by the list's own item listener opens SaleInsideActivity without
		// passing any row data.
		lv_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(SaleActivity.this,
						SaleInsideActivity.class);
				startActivity(intent);
			}
		});

		lv_sale.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A firstVisibleItem above 3 shows the button and one below 3 hides it; at exactly
				// 3 no message is sent, so the button keeps its state.
				if (firstVisibleItem > 3) {
					handler.sendEmptyMessage(2);
				}
				if (firstVisibleItem < 3) {
					handler.sendEmptyMessage(1);
				}
			}
		});

		
	}

	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				return SaleService.getInstance().new_home_temai(UserInfoContext.getAigo_ID(mActivity), page, position_id, act);
			}
		}, new HttpUtil.UiTask<String>() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void execute(String result, Exception e) {
				// Recreated if null so that addAll below has a list to append to.
				if (temp_list == null) {
					temp_list = new ArrayList<Map>();
				}
				try {

					// A response that CkxTrans.isNull rejects shows a failure toast; a parsed
					// response whose code is not ok is dropped without any message.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code"))) {
							data_list = CkxTrans.getList(""
									+ result_map.get("data"));
							// Rows are appended rather than replaced, and page advances only here,
							// so after a failed request the next load asks for the same page
							// again.
							temp_list.addAll(data_list); 
							page++;
							mUtility.padingListViewData(data_list.size());
							// The adapter is built on the first successful load after start or
							// after a tab switch, since onClick nulls it; later pages only notify
							// the existing adapter.
							if (saleAdapter == null) {
								saleAdapter = new SaleAdapter(mActivity,
										temp_list, manager);
								lv_sale.setAdapter(saleAdapter);
								// Taps on a row's body and on its button both look the row up in
								// temp_list and route it through gogogo.
								saleAdapter
										.setItemOnclick(new SaleAdapter.ItemOnClickSaleListener() {

											@Override
											public void ItemOnClick(int position) {
												Map map = temp_list
														.get(position);
												gogogo(map);
											}
										});

								saleAdapter
										.setbtnOnclick(new SaleAdapter.BtnOnClickSaleListener() {

											@Override
											public void BtnOnClick(int position) {

												Map map = temp_list
														.get(position);
												gogogo(map);
											}
										});
								
							} else {
								saleAdapter.notifyDataSetChanged();

							}
						}

					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
		
	}

	/**
	 * Routes by the row's ad_type: 4 opens TopicActivity with ad_id, 3 opens the dealer goods list
	 * when dealer_id is present, and 2 opens a goods detail screen chosen by goods_type (1 or 2;
	 * any other value opens nothing). Any other ad_type opens ad_url with ACTION_VIEW.
	 * String.equals is false for non-String values, so a numeric or missing ad_type falls through
	 * to the last branch.
	 */
	private void gogogo(Map map) {
		if ("4".equals(map.get("ad_type"))) {
			Intent intent_f = new Intent(mActivity, TopicActivity.class);
			intent_f
					.putExtra("ad_id", map.get("ad_id").toString());
			startActivity(intent_f);
		} else if ("3".equals(map.get("ad_type"))) {
			if(map.get("dealer_id") != null){
				Intent intent_d = new Intent(mActivity, HPChinaGoodsListActivity.class);
				intent_d.putExtra("dealer_id", ""+map.get("dealer_id"));
				startActivity(intent_d);
			}
		} else if ("2".equals(map.get("ad_type"))) {
			// 2为商品
			
			if ("1".equals(map.get("goods_type"))) {
				// 爱购1
				Intent intent_exc = new Intent(mActivity,
						HPExchangePointDetailActivity.class);
				intent_exc.putExtra("goods_id",
						""+map.get("goods_id"));
				startActivity(intent_exc);
			} else if ("2".equals(map
					.get("goods_type"))) {
				// 国货2
				Intent intent_gh = new Intent(mActivity,
						HPChinaGoodsDetailActivity.class);
				intent_gh.putExtra("goods_id", ""+map.get("goods_id")
						);
				startActivity(intent_gh);
			}
		} else {
			if(map.get("ad_url") != null){
				// A link that contains neither scheme anywhere in its text is prefixed with http
				// so that Uri.parse yields an address ACTION_VIEW can resolve.
				String link = ""+map.get("ad_url");
				if (!StringUtils.contains(link, "http://") && !StringUtils.contains(link, "https://")) {
					link = "http://"+link;
				} 
				Uri uri = Uri.parse(link);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price_radio:
			// 选中后的
			price_radio.setBackgroundResource(R.drawable.order_dbg_show);
			sale_radio_gh.setBackgroundResource(R.drawable.order_dbg);
			sale_radio_exc.setBackgroundResource(R.drawable.order_dbg);
			// Clearing the shared list and notifying the old adapter before dropping it empties
			// the visible rows at once; nulling saleAdapter makes the next successful load build a
			// fresh adapter. The other two tabs repeat this reset, with position_id set to 70 or
			// 71 instead of 0.
			temp_list.clear();
			if (saleAdapter != null) saleAdapter.notifyDataSetChanged();
			this.saleAdapter = null;
			position_id = "0";
			page = 1;
			initData();
			break;
		case R.id.sale_radio_gh:
			sale_radio_gh.setBackgroundResource(R.drawable.order_dbg_show);
			price_radio.setBackgroundResource(R.drawable.order_dbg);
			sale_radio_exc.setBackgroundResource(R.drawable.order_dbg);
			temp_list.clear();
			if (saleAdapter != null) saleAdapter.notifyDataSetChanged();
			this.saleAdapter = null;
			position_id = "70";
			page = 1;
			initData();
			break;
		case R.id.sale_radio_exc:
			sale_radio_exc.setBackgroundResource(R.drawable.order_dbg_show);
			sale_radio_gh.setBackgroundResource(R.drawable.order_dbg);
			price_radio.setBackgroundResource(R.drawable.order_dbg);
			temp_list.clear();
			if (saleAdapter != null) saleAdapter.notifyDataSetChanged();
			this.saleAdapter = null;
			position_id = "71";
			page = 1;
			initData();
			break;
		// Scrolls back to the top and hides the button, through the handler's message 3.
		case R.id.img_btn_scroll:
			handler.sendEmptyMessage(3);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this activity is embedded in a parent activity, it declines key events by returning
		// false; on its own, it uses the default handling, so back still closes it.
		if (this.getParent() == null) {
			return super.onKeyDown(keyCode, event);
		} else {
			return false;
		}
	}


}
