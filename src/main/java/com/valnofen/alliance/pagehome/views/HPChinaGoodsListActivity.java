/*
 * Lists goods for a category, dealer or search keyword page by page and lets the user re-sort or
 * search. onCreate turns missing intent extras into empty strings, binds the sort tabs and title
 * bar, attaches a footer loader that calls LoadDate on scroll, and loads the first page. Each
 * reply appends its page to allList, advances mPage and either creates the adapter or refreshes
 * it. Every click routed to onClick resets paging, drops the list and adapter and bumps
 * mRequestSeq so replies to older requests are ignored. Tapping an item opens
 * HPChinaGoodsDetailActivity with its goods_id.
 */
package com.valnofen.alliance.pagehome.views;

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

public class HPChinaGoodsListActivity extends Activity implements View.OnClickListener{
	private EditText titleTv1;
	private TextView titleTv2, titleLeft,titleRight, volumtRadio, newtRadio, priceTv;
	private RelativeLayout home_title_name_layout_new,priceRadio,empty_layout;
	private ListView chinaGoodsLv;
	private HPTodayKindListAdapter mAdapter;
	private Activity mActivity;
	public ListViewUtility hxUtility;
	private String catId,delear_id;
	private String type;//为"1"时不使用传入的cat_name作关键字
	/**
	 * Search keyword sent with every request: set from cat_name, cleared when type is "1", and
	 * replaced by the title text on a search tap.
	 */
	private String keys="";
	/**
	 * mListd holds only the latest page; allList accumulates every page since the last reset and
	 * is the list the adapter shows.
	 */
	private List<Map> mListd,allList;
	/**
	 * Number of the next page to request; it starts at 1 and is advanced after each reply that
	 * parses.
	 */
	private int mPage=1;
	private String sort ="0";//0销量,1和3价格,2新品
	private int mRequestSeq = 0;// 当前查询序号
	/**
	 * Direction for the next price tap: true sends sort "1", false sends "3", and it flips on each
	 * tap.
	 */
	private boolean isHight= true;
	private ImageView highttolow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_chinashop_list);
		mActivity = this;
		Intent mintent =getIntent();
		catId=mintent.getStringExtra("cat_id");
		keys=mintent.getStringExtra("cat_name");
		delear_id=mintent.getStringExtra("dealer_id");
		type = mintent.getStringExtra("type");
		// sort comes straight from the intent and falls back to "0" if the caller did not pass it.
		// The tabs set it to a value only after a click.
		sort = mintent.getStringExtra("sort");
		if(sort==null){
			sort="0";
		}
		// The type check runs before the null checks, so keys ends up "" both when type is "1" and
		// when cat_name is missing.
		if("1".equals(type)){
			keys="";
		}
		if(catId==null){
			catId="";
		}
		if(keys==null){
			keys="";
		}
		if(delear_id==null){
			delear_id="";
		}
		initUI();
		initTitle();
		// The footer loader is attached before the first load, so its scroll callback and the
		// first page both go through LoadDate with the shared mPage.
		paddingData();
		LoadDate(mPage, keys);
	}
	private void initUI(){
		home_title_name_layout_new = (RelativeLayout) findViewById(R.id.home_title_name_layout_new);
		home_title_name_layout_new.setBackgroundResource(R.drawable.home_title_bg);
		volumtRadio = (TextView) findViewById(R.id.volum_radio);//店铺销量
		volumtRadio.setOnClickListener(this);
		priceRadio = (RelativeLayout) findViewById(R.id.price_radio);//最低最高
		priceRadio.setOnClickListener(this);
		newtRadio = (TextView) findViewById(R.id.new_radio);//上架新品
		newtRadio.setOnClickListener(this);
		priceTv=(TextView) findViewById(R.id.price_radio_layout);
		chinaGoodsLv = (ListView) findViewById(R.id.china_goods_lv);
		highttolow = (ImageView) findViewById(R.id.highttolow);
		empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
		volumtRadio.setBackgroundResource(R.drawable.order_dbg_show);
		priceRadio.setBackgroundResource(R.drawable.order_dbg);
		newtRadio.setBackgroundResource(R.drawable.order_dbg);
		priceTv.setSelected(false);
		newtRadio.setSelected(false);
		volumtRadio.setSelected(true);
	}
	private void initTitle() {
		View view = findViewById(R.id.home_title);
	    titleLeft = (TextView) view.findViewById(R.id.home_title_left_new);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		titleTv1 = (EditText) view.findViewById(R.id.title_tv1_new);
		titleTv1.setVisibility(View.VISIBLE);
		titleTv2 = (TextView) view.findViewById(R.id.title_tv2_new);
		titleRight = (TextView) view.findViewById(R.id.home_title_right_new);
		titleRight.setOnClickListener(this);
	}
	
	public void paddingData() {
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				chinaGoodsLv, 20);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {

			@Override
			public void scrollDown() {
				LoadDate(mPage,keys);
			}
		});
	}
	private void LoadDate(final int page,final String title_keys){
		// seq records the request generation at send time. Example: page 2 is requested with seq
		// 0, the user taps the price tab so mRequestSeq becomes 1, and when the page-2 reply
		// arrives 0 != 1, so it is dropped.
		final int seq = mRequestSeq;
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

					@Override
					public String execute() throws Exception {
						return HomeRequstService
								.getInstance()
								.initChinaGoodsList(
										UserInfoContext
												.getAigo_ID(mActivity),
										delear_id,catId,page,title_keys,sort);
					}

				}, new HttpUtil.UiTask<String>() {

					@Override
					public void execute(String t, Exception ex) {
						if (seq != mRequestSeq) {
							return;
						}
						try {
							// allList is null after onClick, so the first reply of a new query
							// starts a fresh list.
							if(allList==null){
								allList=new ArrayList<Map>();
							}
							if (!CkxTrans.isNull(t)) {
								 Map mapJson = CkxTrans.getMap(t);
								 Map mapData = CkxTrans.getMap(""+mapJson.get("data"));
								 String total =""+mapData.get("total");
								 // The hint combines the keyword with the server's total; keyword
								 // "tea" and total 42 give "tea  共有42条记录".
								 titleTv1.setHint(title_keys+"  共有"+total+"条记录");
								 mListd= CkxTrans.getList(""+mapData.get("list"));
								 // Pages build up in allList. The adapter and the item click both
								 // index into this same list, held as shownList by the click.
								 allList.addAll(mListd);
								 // Checked after appending, so the empty view shows only when no
								 // page of the current query has returned any item.
								 if(allList.size()==0){
									 empty_layout.setVisibility(View.VISIBLE);
								 }else{
									 empty_layout.setVisibility(View.INVISIBLE);
								 }
								 // The counter advances even when the page held no items, so the
								 // next scroll asks for the following page.
								 mPage++;
								 hxUtility.padingListViewData(mListd.size());
								 if(mAdapter==null){
									 // shownList pins the list this adapter was built on, so item
									 // clicks keep indexing that list even after onClick sets
									 // allList to null.
									 final List<Map> shownList = allList;
									 mAdapter = new HPTodayKindListAdapter(mActivity, allList);
									 chinaGoodsLv.setAdapter(mAdapter);
									 mAdapter.setPrGvListener(new HPTodayKindListAdapter.ItemPrGvListener() {
										
										@Override
										public void delOnClick(int position, View v) {
											Intent mintent = new Intent(mActivity,HPChinaGoodsDetailActivity.class);
											mintent.putExtra("goods_id", ""+shownList.get(position).get("goods_id"));
											mActivity.startActivity(mintent);
											Contant.addActivity(mActivity);
										}
									});
								 }else{
									 mAdapter.notifyDataSetChanged();
								 }
					 
							} else {
								Toast.makeText(mActivity, "请求服务器失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, true);
	}
	@Override
	public void onClick(View v) {
		// These resets run before the switch, so every click reaching this method, including ids
		// that fall to default, restarts paging at page 1 and discards pending replies.
		mPage=1;
		mRequestSeq++;
		allList=null;
		mAdapter=null;
		switch (v.getId()) {
		case R.id.volum_radio://店铺销量
			sort="0";
			// LoadDate is started before the tab states change; it only reads sort, keys and
			// mPage, which are already set.
			LoadDate(mPage, keys);
			priceTv.setSelected(false);
			newtRadio.setSelected(false);
			volumtRadio.setSelected(true);
			volumtRadio.setBackgroundResource(R.drawable.order_dbg_show);
			priceRadio.setBackgroundResource(R.drawable.order_dbg);
			newtRadio.setBackgroundResource(R.drawable.order_dbg);
			break;
		case R.id.price_radio://最高最低
			// Price taps alternate: the first sends "1" and shows low_to_hight, the next sends "3"
			// and shows hight_to_low.
			if(isHight){
				sort="1";
				highttolow.setBackgroundResource(R.drawable.low_to_hight);
				isHight =false;
			}else{
				sort="3";
				highttolow.setBackgroundResource(R.drawable.hight_to_low);
				isHight=true;
			}
			priceTv.setSelected(true);
			newtRadio.setSelected(false);
			volumtRadio.setSelected(false);
			volumtRadio.setBackgroundResource(R.drawable.order_dbg);
			priceRadio.setBackgroundResource(R.drawable.order_dbg_show);
			newtRadio.setBackgroundResource(R.drawable.order_dbg);
			LoadDate(mPage, keys);
			break;
		case R.id.new_radio://上架新品
			sort="2";
			priceTv.setSelected(false);
			newtRadio.setSelected(true);
			volumtRadio.setSelected(false);
			volumtRadio.setBackgroundResource(R.drawable.order_dbg);
			priceRadio.setBackgroundResource(R.drawable.order_dbg);
			newtRadio.setBackgroundResource(R.drawable.order_dbg_show);
			LoadDate(mPage, keys);
			break;
		case R.id.home_title_left:
			finish();
			break;
		case R.id.home_title_right_new:
			// The text typed in the title field becomes the new keyword, and later scroll loads
			// keep using it.
			keys = titleTv1.getText().toString();
			LoadDate(mPage,keys);
			break;
		default:
			break;
		}
	}
}
