/*
 * Shows a paged product list fetched from the server for a dealer, category and search text,
 * sorted by sales, price or newest. onCreate reads the intent extras, binds the views and the
 * scroll-to-load footer, then requests page 1. Each later scroll requests page mPage again through
 * LoadDate. Every click resets paging, drops the adapter and bumps mRequestSeq, so replies to
 * earlier requests are ignored and the next reply builds a fresh list. Tapping an item opens
 * ChinaGoodsDetailActivity with that item's goods_id.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.TodayKindListAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChinaGoodsListActivity extends Activity implements View.OnClickListener {
	private Activity mActivity;
	private TextView titleLeft, titleTv2, titleRight;
	private EditText titleTv1;
	private RelativeLayout home_title_name_layout;
	private TextView volumtRadio;// 销量
	private RelativeLayout priceRadio;// 价格
	private TextView newtRadio;// 最新
	private TextView priceTv;
	private ListView chinaGoodsLv;
	private RelativeLayout empty_layout;
	private TodayKindListAdapter mAdapter;
	private ImageView highttolow;
	private String keys = "";//查询字符
	public ListViewUtility hxUtility;
	private int mPage = 1;// 第多少页
	/**
	 * Each LoadDate call captures this value and compares it when the reply arrives; only onClick
	 * changes it.
	 */
	private int mRequestSeq = 0;// 当前查询序号
	private List<Map> mListd; // 下一页
	/**
	 * Holds every page of the current query; null means the next reply starts a new list and a new
	 * adapter.
	 */
	private List<Map> allList; // 所有页
	private String sort = "0";//0销量1价格升序2最新3价格降序
	/**
	 * Chooses the direction of the next price tap: true selects ascending "1", false selects
	 * descending "3".
	 */
	private boolean isHight = true;
	private String catId;//栏目
	private String delear_id;
	private String type;
	@Override
	@SuppressWarnings("all")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_china_goods_list);
		mActivity = this;
		Intent mintent = getIntent();
		catId = mintent.getStringExtra("cat_id");
		keys = mintent.getStringExtra("cat_name");
		delear_id = mintent.getStringExtra("dealer_id");
		type = mintent.getStringExtra("type");
		// sort falls back to "0" when the caller puts no "sort" extra.
		sort = mintent.getStringExtra("sort");
		if (sort == null) {
			sort = "0";
		}
		// Type "1" discards cat_name, so the first request sends an empty search string and only
		// catId filters.
		if ("1".equals(type)) {
			keys=""; 
		}
		// Missing extras become empty strings, so the request receives "" rather than null.
		if (catId == null) {
			catId = "";
		}
		if (keys == null) {
			keys = "";
		}
		if (delear_id == null) {
			delear_id = "";
		}
		// The views must be bound first: paddingData needs chinaGoodsLv, and the reply to LoadDate
		// writes titleTv1 and empty_layout.
		initUI();
		initTitle();
		paddingData();
		LoadDate(mPage,keys);
	}

	private void initUI() {
		// 标题修改
		home_title_name_layout = (RelativeLayout) findViewById(R.id.home_title_name_layout);
		home_title_name_layout.setBackgroundResource(R.drawable.home_title_bg);
		
		volumtRadio = (TextView) findViewById(R.id.volum_radio);
		volumtRadio.setOnClickListener(this);
		priceRadio = (RelativeLayout) findViewById(R.id.price_radio);
		priceRadio.setOnClickListener(this);
		newtRadio = (TextView) findViewById(R.id.new_radio);
		newtRadio.setOnClickListener(this);
		priceTv = (TextView) findViewById(R.id.price_radio_layout);
		chinaGoodsLv = (ListView) findViewById(R.id.china_goods_lv);
		highttolow = (ImageView) findViewById(R.id.highttolow);
		empty_layout=(RelativeLayout) findViewById(R.id.empty_layout);
		volumtRadio.setBackgroundResource(R.drawable.order_dbg_show);
		priceRadio.setBackgroundResource(R.drawable.order_dbg);
		newtRadio.setBackgroundResource(R.drawable.order_dbg);
		priceTv.setSelected(false);
		newtRadio.setSelected(false);
		volumtRadio.setSelected(true);

	}

	private void initTitle() {
		View view = (View) findViewById(R.id.home_title);
		titleLeft = (TextView) view.findViewById(R.id.home_title_left);// 返回
		titleLeft.setBackgroundResource(R.drawable.nsc_01);
		titleLeft.setOnClickListener(this);
		titleTv1 = (EditText)view.findViewById(R.id.title_tv1);
		titleTv1.setVisibility(View.VISIBLE);
		titleTv2 = (TextView) view.findViewById(R.id.title_tv2);
		titleRight = (TextView) view.findViewById(R.id.home_title_right);
		titleRight.setText("查找");
		titleRight.setTextColor(getResources().getColor(R.color.white));
		titleRight.setOnClickListener(this);
	}

	/**
	 * 上拉加载更多
	 */
	public void paddingData() {
		// The scrollDown callback reads the keys field, so text entered through the search button
		// also applies to later pages.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				chinaGoodsLv, 20);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				LoadDate(mPage,keys);
			}
		});
	}

	/**
	 * 加载网络数据
	 */
	private void LoadDate(final int pagei, final String keys_search) {
		// The snapshot is taken before the request starts, so a click that lands while the request
		// is pending makes this reply stale.
		final int seq = mRequestSeq;
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initChinaGoodsList(UserInfoContext.getAigo_ID(mActivity), delear_id, catId, pagei, keys_search,sort);
			}
		}, new HttpUtil.UiTask<String>() {
			@SuppressWarnings({ "rawtypes", "all" })
			@Override
			public void execute(String result, Exception e) {
				Map mapJson;
				// Example: a page request is sent with seq 0, then the user taps price, so
				// mRequestSeq becomes 1 and a new request is sent. The seq-0 reply then returns
				// here and is not appended to the new list.
				if (seq != mRequestSeq) {
					return;
				}
				try {
					if (allList == null) {
						allList = new ArrayList<Map>();
					}
					// An empty result shows a toast and leaves mPage and the list unchanged.
					if (!CkxTrans.isNull(result)) {
						mapJson = CkxTrans.getMap(result);
						Map mapData = CkxTrans
								.getMap("" + mapJson.get("data"));
						// Concatenation turns a missing total into the text "null". With keys
						// "tea" and total 35, the hint reads "tea  共有35条记录".
						String total = mapData.get("total")+"";
						titleTv1.setHint(keys_search+"  共有"+total+"条记录");
						mListd = CkxTrans.getList("" + mapData.get("list"));
						allList.addAll(mListd);
						if (allList.size() == 0) {
							empty_layout.setVisibility(View.VISIBLE);
						}else {
							empty_layout.setVisibility(View.INVISIBLE);
						}
						// The page advances after every parsed reply, even one with no items.
						mPage++;
						hxUtility.padingListViewData(mListd.size());
						// Only the first reply after a reset creates the adapter over allList;
						// later pages are appended to that same list and only trigger a refresh.
						if (mAdapter == null) {
							final List<Map> shownList = allList;
							mAdapter = new TodayKindListAdapter(mActivity,
									allList);
							chinaGoodsLv.setAdapter(mAdapter);
							mAdapter.setPrGvListener(new TodayKindListAdapter.ItemPrGvListener() {
								@Override
								public void delOnClick(int position, View view) {
									Intent mintent = new Intent(mActivity,ChinaGoodsDetailActivity.class);
									// position indexes shownList, the list this adapter was
									// built with.
									mintent.putExtra("goods_id",shownList.get(position).get("goods_id")+"");
									startActivity(mintent);
									Contant.addActivity(mActivity);
								}
							});

						} else {
							mAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e1) {
					// A parse failure is printed and swallowed, leaving whatever was applied
					// before it.
					e1.printStackTrace();
				}

			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		// This reset runs for every click, including back and the search button, before the switch
		// picks the action.
		mPage = 1;
		mRequestSeq++;
		allList=null;
		mAdapter = null;
		switch (v.getId()) {
		case R.id.volum_radio:
			sort = "0";
			LoadDate(mPage,keys);
			priceTv.setSelected(false);
			newtRadio.setSelected(false);
			volumtRadio.setSelected(true);
			volumtRadio.setBackgroundResource(R.drawable.order_dbg_show);
			priceRadio.setBackgroundResource(R.drawable.order_dbg);
			newtRadio.setBackgroundResource(R.drawable.order_dbg);
			break;

		case R.id.price_radio:
			// Trace: isHight starts true, so the first tap sends "1" and sets it false, a second
			// tap sends "3", and a third sends "1" again.
			if (isHight) {
				sort = "1";
				highttolow.setBackgroundResource(R.drawable.low_to_hight);
				isHight = false;
			}else {
				sort = "3";
				highttolow.setBackgroundResource(R.drawable.hight_to_low);
				isHight = true;
			}
			priceTv.setSelected(true);
			newtRadio.setSelected(false);
			volumtRadio.setSelected(false);
			volumtRadio.setBackgroundResource(R.drawable.order_dbg);
			priceRadio.setBackgroundResource(R.drawable.order_dbg_show);
			newtRadio.setBackgroundResource(R.drawable.order_dbg);
			LoadDate(mPage,keys);
			break;

		case R.id.new_radio:
			sort = "2";
			priceTv.setSelected(false);
			newtRadio.setSelected(true);
			volumtRadio.setSelected(false);
			volumtRadio.setBackgroundResource(R.drawable.order_dbg);
			priceRadio.setBackgroundResource(R.drawable.order_dbg);
			newtRadio.setBackgroundResource(R.drawable.order_dbg_show);
			LoadDate(mPage,keys);
			break;
		case R.id.home_title_left:
			finish();
			break;
		case R.id.home_title_right:
		// The typed text replaces keys, so it is used for this request and for every later scroll
		// load.
		keys = titleTv1.getText().toString();
				LoadDate(mPage,keys);
		
			break;
		default:
			break;
		}
	}
}
