/*
 * Lists goods from the exchange service, or a list of sellers when the device location is sent,
 * and narrows the results with three drop-down filters for category, region and sort order. The
 * isBoomLoad flag picks the mode: false calls initBoomsData(true), which sends latitude and
 * longitude and shows one page of sellers; true calls initBoomsData(false), which appends pages of
 * goods as the list is scrolled to its footer. Each filter popup is built from the same layout,
 * and each one rebinds the shared lv_pop_left, lv_pop_center and lv_pop_right fields to its own
 * lists. A pick in a popup sets the query fields, resets mPage, temp_list and the adapters, and
 * then reloads from page one. onCreate must run initUI before paddingList and the first load,
 * because both use the views that initUI looks up.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.ExcPointCatCenterAdapter;
import com.valnofen.alliance.home.adapter.ExcPointCatLeftAdapter;
import com.valnofen.alliance.home.adapter.ExcPointListAdapter;
import com.valnofen.alliance.home.adapter.ExcPointSellerListAdapter;
import com.valnofen.alliance.home.adapter.JFExchageGridAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.media.adapter.MediaCompanyInfoTradeAdapter;
import com.valnofen.alliance.media.adapter.RegionAddressAdapter;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangePointActivity extends Activity implements View.OnClickListener{
	private RadioButton exc_radio_kind,exc_radio_cirsell,exc_radio_sort;
	private ListView lv_home_exc,lv_pop_left,lv_pop_center,lv_pop_right;
	Activity mActivity;
	private ArrayList<Map> mEntities;
	/**
	 * These strings are the query sent by initBoomsData. k_cat_id is the category filter that is
	 * actually sent, while cat_id is only the category whose sub-categories the kind popup shows.
	 * aid is the region filter, and sort and sel come from the sort popup. The default sort of "6"
	 * matches the "附近" entry at index 6 of gx_list, which is also the label onCreate puts on the
	 * sort button.
	 */
	private String fatherId="",c_parent_id="2",parent_id="52" ,aid="",cat_id="",k_cat_id="",dealer_id = "",cid = "",sort="6",keys="",sel="1";
	private List<Map>location_left_list,location_right_list;
	protected List<Map> location_center_list;
	private ListViewUtility mUtility;
	private ExcPointListAdapter mAdapter;
	private ExcPointSellerListAdapter msAdapter;
	/**
	 * This is the next page to ask for. It starts at 1, goes up by one after each goods page, and
	 * is set back to 1 whenever a filter changes.
	 */
	private int mPage = 1;
	List<Map> cat_List;
	private JFExchageGridAdapter kind_l_Adapter;
	private TopBarManager mTopBarManager;
	private String cat_name,type;
	private ExcPointCatCenterAdapter catAdapter;
	/**
	 * temp_list builds up every goods page fetched so far. Filter handlers set it to null so the
	 * next load starts a new list instead of adding to the old rows.
	 */
	private List<Map> temp_list,trade_list,gx_list;
	
	
	private boolean c_isShow = false;
	private boolean s_isShow = false;
	private boolean k_isShow = false;
	private PopupWindow c_popupwindow,s_popupwindow,k_popupwindow;
	private String select_name="";
	/**
	 * This keeps the region id that came in the intent. aid changes when the user picks a region,
	 * so the region popup uses cityId to list regions under the starting one every time.
	 */
	private String cityId;
	private RelativeLayout empty_layout;
	
	/**
	 * This table has two rows, ids in row 0 and display names in row 1, matched by column. Both
	 * rows need the same length, because LoadKindLeftData walks row 0 and reads row 1 at the same
	 * index.
	 */
	private String[][]Kind_Name=new String [][]{{"481","705","487","483","488","482","479","480","484","485","706","707"},
			{"美食","酒店","旅游","文化","娱乐","生活","丽人","课程","教育","门票","咨询","家居"}};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_tabar_home_exc_point_activity);
    	mActivity = ExchangePointActivity.this;
		// This is missing from the intent unless the caller sets it, and then it defaults to
		// false, which makes the first load show sellers.
		isBoomLoad = getIntent().getBooleanExtra("isBoomLoad", false);
    	cat_id = getIntent().getStringExtra("cat_id");k_cat_id = cat_id;
    	cat_name = getIntent().getStringExtra("cat_name");
    	type = getIntent().getStringExtra("type");
    	aid = getIntent().getStringExtra("aid");cityId = aid;
    	select_name = getIntent().getStringExtra("select_name");
    	// When type is "2", the category name is used as a search keyword and sel becomes "0".
    	// onClick also refuses to open the kind popup in this case.
    	if("2".equals(type)){
    		keys = cat_name;
    		sel ="0";
    	}
    	initUI();
    	exc_radio_cirsell.setText("全部商区");
    	exc_radio_sort.setText("附近");
		initTopBar();
		paddingList();
		// Both branches pass the inverse of isBoomLoad, so a goods load happens only when
		// isBoomLoad is true.
		if(isBoomLoad){
			initBoomsData(false);
		}else{
			initBoomsData(isBoomLoad?false:true);
		}
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_excpoint_list);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText(cat_name);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
	}
	
	private void paddingList() {
		// The footer helper is tied to lv_home_exc, so initUI must have run first. It calls
		// scrollDown when the list is scrolled down to the footer.
		mUtility = ListViewUtility.createFootViewUtility(mActivity,lv_home_exc,15);
		mUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				// Only goods mode loads more pages. Seller mode reports 0 rows to the footer and
				// never asks for a second page.
				if(isBoomLoad){
					initBoomsData(isBoomLoad?false:true);
				}
			}
		});
	}
	/**
	 * isBoomLoad is true for the paged goods list and false for the location-based seller list.
	 * The region picks and every sort pick except "附近" set it to true, and "附近" sets it to false.
	 */
	private boolean isBoomLoad = false;
	/**
	 * This fetches one page for the current query fields on a background task, then parses the
	 * "list" array on the UI task. When isShowSeller is true, the device latitude and longitude
	 * are added to the request. A null result changes nothing on screen.
	 */
	private void initBoomsData(final boolean isShowSeller) {
		HttpUtil.postTask(mActivity,new HttpUtil.NetTask<String>(){
			@Override
			public String execute() throws Exception {
				return !isShowSeller?HomeRequstService.getInstance()
						.initExchangeList(UserInfoContext.getAigo_ID(mActivity),
								k_cat_id, dealer_id, aid, cid, sort, keys,
								sel, mPage):HomeRequstService.getInstance()
								.initExchangeList(UserInfoContext.getAigo_ID(mActivity),
										k_cat_id, dealer_id, aid, cid, sort, keys,
										sel, mPage,
										UserInfoContext.GetLAT(mActivity),
										UserInfoContext.GetLOG(mActivity));
			}
		}, new HttpUtil.UiTask<String>(){
			@Override
			public void execute(String result, Exception e) {
				try {
					// A filter handler may have set temp_list to null, so a new list is made here
					// before rows are added to it.
					if(temp_list == null){temp_list = new ArrayList<Map>();}
					if(!CkxTrans.isNull(result)){
						Map map = CkxTrans.getMap(result);
						List<Map> list = CkxTrans.getList(map.get("list")+"");
						// In goods mode, the new rows are appended to temp_list. The empty view
						// reflects the total count, not the size of this page, so an empty third
						// page still leaves the earlier rows in view.
						if(!isShowSeller){
							temp_list.addAll(list);
							if(temp_list.size()==0){
								empty_layout.setVisibility(View.VISIBLE);
							}else{
								empty_layout.setVisibility(View.INVISIBLE);
							}
							// The page number goes up only after a parse has worked. A failed
							// request keeps mPage, so the next scroll asks for the same page
							// again.
							mPage += 1;
							// The footer is given this page's row count, which it compares with
							// the 15 passed to createFootViewUtility.
							mUtility.padingListViewData(list.size());
							if(mAdapter == null){
								final List<Map> shown_list = temp_list;
								mAdapter = new ExcPointListAdapter(sel,mActivity, shown_list);
								lv_home_exc.setAdapter(mAdapter);
								mAdapter.setListener(new ExcPointListAdapter.ItemElementListener() {
			            					@Override
			            					public void delOnClick(int position) {
			            						Intent intent = new Intent(mActivity,ExchangePointDetailActivity.class);
			            						// The position indexes shown_list, the same list the
			            						// adapter shows, so rows and detail ids stay
			            						// aligned.
			            						intent.putExtra("goods_id", shown_list.get(position).get("goods_id").toString());
			            						startActivity(intent);
			            						Contant.addActivity(mActivity);
			            					}
			            				});
							}else{
								mAdapter.notifyDataSetChanged();
							}
						}
						else{
							// Passing 0 here keeps the footer from asking for another page in
							// seller mode.
							mUtility.padingListViewData(0);
							if(msAdapter == null){
								msAdapter = new ExcPointSellerListAdapter(sel,mActivity, list);
								lv_home_exc.setAdapter(msAdapter);
							}else{
								msAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
            }
		},true);
	}
	
	private void initUI() {
		exc_radio_kind = (RadioButton) findViewById(R.id.exc_radio_kind);exc_radio_kind.setOnClickListener(this);
		exc_radio_cirsell = (RadioButton) findViewById(R.id.exc_radio_cirsell);exc_radio_cirsell.setOnClickListener(this);
		exc_radio_sort = (RadioButton) findViewById(R.id.exc_radio_sort);exc_radio_sort.setOnClickListener(this);
		lv_home_exc = (ListView) findViewById(R.id.lv_home_exc);
		exc_radio_kind.setText(cat_name);
		empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
	}
	
	/**
	 * This builds the parent-category column from Kind_Name, one map per column with "cat_id" and
	 * "cat_name", and checks the first row. A tap sets cat_id and cat_name and reloads the centre
	 * column. It does not touch the goods query until a centre row is picked.
	 */
	private void LoadKindLeftData() {
		mEntities = new ArrayList<Map>();
		for (int i = 0; i < Kind_Name[0].length; i++) {
			Map map = new HashMap();
			map.put("cat_id", Kind_Name[0][i]);
			map.put("cat_name", Kind_Name[1][i]);
			mEntities.add(map);
		}
		ExcPointCatLeftAdapter catlAdapter = new ExcPointCatLeftAdapter(mActivity, mEntities);
		lv_pop_left.setAdapter(catlAdapter);
		lv_pop_left.setItemChecked(0, true);
		catlAdapter.setCatItemOnclick(new ExcPointCatLeftAdapter.CatLItemLvClick() {
			@Override
			public void OnCatItemClick(int position) {
				lv_pop_left.setItemChecked(position, true);
				// catAdapter and cat_List are cleared so that LoadKindData builds a new centre
				// adapter for the new parent category, rather than refreshing the old one.
				catAdapter = null;cat_List = null;
				cat_id = mEntities.get(position).get("cat_id").toString();
				cat_name = mEntities.get(position).get("cat_name").toString();
				LoadKindData(false);
			}
		});
	}
	
	/**
	 * 
	 * @param isLoad 加载类型：true 加载数据loading，false 表示不加载
	 */
	private void LoadKindData(boolean isLoad) {
		// This fetches the sub-categories of cat_id and shows them in the centre column, with a
		// "全部" row added at the top by addAllList. isLoad only decides whether the request shows a
		// loading indicator.
		HttpUtil.postTask(mActivity,new HttpUtil.NetTask<String>(){
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance()
						.initChinaCatDate(UserInfoContext.getAigo_ID(mActivity),
								cat_id);
			}
		}, new HttpUtil.UiTask<String>(){
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map mapDate = CkxTrans.getMap(result);
						Map mapList = CkxTrans.getMap(mapDate.get("data")+"");
						cat_List = CkxTrans.getList(mapList.get("list")+"");
						// A new adapter is made only when catAdapter is null. Both showkindPopW
						// and a left-column tap clear catAdapter before they call this method.
						if(catAdapter == null){
							catAdapter = new ExcPointCatCenterAdapter(mActivity, addAllList(cat_List));
							lv_pop_center.setAdapter(catAdapter);
							catAdapter.setCatItemOnclick(new ExcPointCatCenterAdapter.CatCItemLvClick() {
								@Override
								public void OnCatItemClick(int position) {
									// Row 0 is the added "全部" entry, so the whole parent category
									// is used as the filter and the button shows the parent's
									// name.
									if(position==0){
										k_cat_id = cat_id;
										exc_radio_kind.setText(cat_name);
									}else{
										// Because addAllList puts one row at the top, centre
										// position p is cat_List entry p-1. For example, a tap at
										// position 3 selects cat_List.get(2).
										k_cat_id = addAllList(cat_List).get(position).get("cat_id").toString();
										exc_radio_kind.setText(addAllList(cat_List).get(position).get("cat_name").toString());
									}
									// The category pick always switches to the seller list through
									// initBoomsData(true), but it leaves isBoomLoad unchanged.
									mPage = 1;
									temp_list = null;
									mAdapter = null;
									// A category choice reloads the seller list, not items,
									// with msAdapter set to null so the new list is shown.
									msAdapter = null;
									initBoomsData(true);
									k_popupwindow.dismiss();
								}
							});
						}else{
							catAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		},isLoad);
	}
	/**
	 * This returns a new list with a "全部" row first, then one row per input entry carrying only
	 * cat_id and cat_name. The other keys are blank. An entry with no cat_id or cat_name throws a
	 * NullPointerException, which the catch in LoadKindData turns into a toast. The argument is
	 * not changed.
	 */
	private List<Map> addAllList(List<Map> temp_list) {
		List<Map>t_list = new ArrayList<Map>();
		Map map = new HashMap();
		map.put("img", "");
		map.put("cat_id", "");
		map.put("cat_name", "全部");
		map.put("cat_son", "");
		map.put("flag", "");
		t_list.add(map);
		for (int i = 0; i < temp_list.size(); i++) {
			Map tmap = new HashMap();
			tmap.put("img", "");
			tmap.put("cat_id", temp_list.get(i).get("cat_id").toString());
			tmap.put("cat_name", temp_list.get(i).get("cat_name").toString());
			tmap.put("cat_son", "");
			tmap.put("flag", "");
			t_list.add(tmap);
		}
		return t_list;
	}
	
	/**
	 * This fills the left column with eight sort choices. Positions 0 to 6 use their own index as
	 * a string tradeId. Position 7 stores the Integer 2, which the click handler then sends as
	 * sel.
	 */
	private void initGXList() { 
		gx_list = new ArrayList<Map>();
		for (int i = 0; i < 8; i++) {
			Map myinfo = new HashMap();
			if (i == 0) {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "默认排序");
			} else if (i == 1) {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "积分由低到高");
			} else if (i == 2) {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "积分由高到低");
			} else if (i == 3) {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "兑换量由低到高");
			} else if (i == 4) {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "兑换量由高到低");
			} else if(i == 5){
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "最新上架");
			} else if (i == 6) {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "附近");
			} else {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", 2);
				myinfo.put("tradeName", "积分+现金");
			}
			gx_list.add(myinfo);
		}
		MediaCompanyInfoTradeAdapter m1Adapter = new MediaCompanyInfoTradeAdapter(
				mActivity, gx_list);
		lv_pop_left.setAdapter(m1Adapter);
		m1Adapter.setListener(new MediaCompanyInfoTradeAdapter.ItemElement3Listener() {
			@Override
			public void delOnClick(int position) {
				// For positions 0 to 6, the position picks sort and sel is set to "1". For
				// example, "积分由高到低" at position 2 sends sort "2" and sel "1". Position 7 sends
				// sort "0" and sel "2".
				if(position!=7){
					sel = "1";
					sort = gx_list.get(position).get("tradeId").toString();
				}else{
					sort = "0";
					sel = gx_list.get(position).get("tradeId").toString();
				}
				exc_radio_sort.setText(gx_list.get(position).get("tradeName").toString());
				mPage = 1;
				temp_list = null;
				mAdapter = null;
				// Only position 6, "附近", switches to the location-based seller list, and msAdapter
				// is cleared so the new result gets its own adapter. Every other choice goes back
				// to paged goods.
				if(position!=6){
					isBoomLoad = true;
					initBoomsData(false);
				}else{
					msAdapter = null;
					isBoomLoad = false;
					initBoomsData(true);
				}
				s_popupwindow.dismiss();
			}
		});

	}
	
	/**
	 * This lists the regions under parent_id in the left column. A tap makes that region's id the
	 * aid filter and reloads goods from page one. Errors are only printed, so the popup stays
	 * empty if the request fails.
	 */
	private void initAddressLeftData(final String parent_id){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
			return MediaService.getInstance()
					.newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),
							parent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					// There is no null check here. A null result throws inside the try and is only
					// logged.
					Map reuslt_map = CkxTrans.getMap(result);
					location_left_list = CkxTrans.getList(reuslt_map.get("data")+ "");
					RegionAddressAdapter address_adapter = new RegionAddressAdapter(mActivity, location_left_list,0);
					lv_pop_left.setAdapter(address_adapter);
					address_adapter.setListener(new RegionAddressAdapter.ItemElementleListener() {
						@Override
						public void delOnClick(int position) {
							isBoomLoad = true;
							exc_radio_cirsell.setText(location_left_list.get(position).get("region_name")+"");
							c_popupwindow.dismiss();
							mPage = 1;
							temp_list = null;
							mAdapter = null;
							// Picking a region does not change cityId, so opening the popup again
							// still lists regions under the starting id.
							aid = location_left_list.get(position).get("region_id").toString();
							initBoomsData(false);
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
		}, true);
	}
	
	private void initAddressCenterData(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
			return MediaService.getInstance()
					.newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),
							c_parent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					Map reuslt_map = CkxTrans.getMap(result);
					location_center_list = CkxTrans.getList(reuslt_map.get("data")+ "");
					RegionAddressAdapter address_adapter = new RegionAddressAdapter(mActivity, location_center_list,1);
					lv_pop_center.setAdapter(address_adapter);
					lv_pop_center.setItemChecked(0, true);
					address_adapter.setListener(new RegionAddressAdapter.ItemElementleListener() {
						@Override
						public void delOnClick(int position) {
							parent_id = location_center_list.get(position).get("region_id")+"";
							lv_pop_center.setItemChecked(position, true);
							lv_pop_right.setVisibility(View.VISIBLE);
							initAddressRightData(parent_id);
						}
					});
					initAddressRightData(parent_id);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		},false);
	}
	
	private void initAddressRightData(final String parent_id){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
			return MediaService.getInstance()
					.newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),
							parent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					Map reuslt_map = CkxTrans.getMap(result);
					location_right_list = CkxTrans.getList(reuslt_map.get("data")+ "");
					Map temp = new HashMap();temp.put("region_id", parent_id);temp.put("region_name", "全部");temp.put("parent_id", "2");
					location_right_list.add(0, temp);
					RegionAddressAdapter address_adapter = new RegionAddressAdapter(mActivity, location_right_list,2);
					lv_pop_right.setAdapter(address_adapter);
					address_adapter.setListener(new RegionAddressAdapter.ItemElementleListener() {
						@Override
						public void delOnClick(int position) {
							isBoomLoad = true;
							exc_radio_cirsell.setText(location_right_list.get(position).get("region_name").toString());
							mPage = 1;
							temp_list = null;
							mAdapter = null;
							aid = location_right_list.get(position).get("region_id").toString();
							initBoomsData(false);
							c_popupwindow.dismiss();
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		},false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exc_radio_kind:
			// Each button first closes the other two popups and then toggles its own. If its popup
			// is showing, it is dismissed; otherwise a new popup is built and dropped below the
			// button, 5 pixels down.
			if(!"2".equals(type)){
				if (c_popupwindow != null && c_popupwindow.isShowing()) {
					c_popupwindow.dismiss();
				}
				if (s_popupwindow != null && s_popupwindow.isShowing()) {
					s_popupwindow.dismiss();
				}
				if (k_popupwindow != null && k_popupwindow.isShowing()) {
					k_popupwindow.dismiss();
				} else {
					showkindPopW();
					k_popupwindow.showAsDropDown(v, 0, 5);
				}
			}
			break;
		case R.id.exc_radio_cirsell:
			fatherId="";c_parent_id="2";parent_id="52";
			if (k_popupwindow != null && k_popupwindow.isShowing()) {
				k_popupwindow.dismiss();
			}
			if (s_popupwindow != null && s_popupwindow.isShowing()) {
				s_popupwindow.dismiss();
			}
			if (c_popupwindow != null && c_popupwindow.isShowing()) {
				c_popupwindow.dismiss();
			} else {
				showcirPopW();
				c_popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.exc_radio_sort:
			if (c_popupwindow != null && c_popupwindow.isShowing()) {
				c_popupwindow.dismiss();
			}
			if (k_popupwindow != null && k_popupwindow.isShowing()) {
				k_popupwindow.dismiss();
			}
			if (s_popupwindow != null && s_popupwindow.isShowing()) {
				s_popupwindow.dismiss();
			} else {
				showsortPopW();
				s_popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each opening inflates a new view and PopupWindow that fill the screen. It rebinds the shared
	 * list fields, resets the parent category to the first Kind_Name column, and loads that
	 * column's sub-categories. The right column is hidden because categories have only two levels
	 * here.
	 */
	private void showkindPopW() {
		View customView = getLayoutInflater().inflate(R.layout.activity_tabar_media_popview_item, null, false);
		k_popupwindow = new PopupWindow(customView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		customView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the popup's root view dismisses it and sets the field to
				// null, so the next tap on the button builds a fresh popup. Returning false leaves
				// the event unconsumed.
				if(k_popupwindow!=null&&k_popupwindow.isShowing()){
					k_popupwindow.dismiss();
					k_popupwindow = null;
				}
				return false;
			}
		});
		// An alpha of 1 keeps the activity window fully opaque behind the popup.
		backgroundAlpha(1f);
		// From here on, the lv_pop_* fields point at this popup's lists. Handlers from any earlier
		// popup act on these fields and not on the views they were made with.
		lv_pop_left = (ListView) customView.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView) customView.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) customView.findViewById(R.id.lv_pop_right);
		// The old adapter belongs to an earlier popup's centre list, so it is cleared so that
		// LoadKindData attaches a new one to the centre list just found.
		if (catAdapter != null) {
			catAdapter = null;
		}
		LoadKindLeftData();
		// cat_name is also reset, so the centre "全部" row labels the button with the first column's
		// name until another parent is tapped.
		cat_id = Kind_Name[0][0];cat_name = Kind_Name[1][0];
		LoadKindData(true);
		lv_pop_center.setVisibility(ListView.VISIBLE);
		lv_pop_right.setVisibility(ListView.GONE);
	}
	
	/**
	 * The region popup shows only the left column, loaded with the regions under cityId.
	 */
	private void showcirPopW() {
		View customView = getLayoutInflater().inflate(R.layout.activity_tabar_media_popview_item, null, false);
		c_popupwindow = new PopupWindow(customView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		customView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(c_popupwindow!=null&&c_popupwindow.isShowing()){
					c_popupwindow.dismiss();
					c_popupwindow = null;
				}
				return false;
			}
		});
		backgroundAlpha(1f);
		lv_pop_left = (ListView) customView.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView) customView.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) customView.findViewById(R.id.lv_pop_right);
		initAddressLeftData(cityId);
		lv_pop_right.setVisibility(ListView.GONE);
		lv_pop_center.setVisibility(ListView.GONE);
	}
	
	/**
	 * The sort popup uses only the left column. initGXList fills it with the fixed sort choices
	 * without making a request.
	 */
	private void showsortPopW() {
		View customView = getLayoutInflater().inflate(R.layout.activity_tabar_media_popview_item, null, false);
		s_popupwindow = new PopupWindow(customView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		customView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(s_popupwindow!=null&&s_popupwindow.isShowing()){
					s_popupwindow.dismiss();
					s_popupwindow = null;
				}
				return false;
			}
		});
		backgroundAlpha(1f);
		lv_pop_left = (ListView) customView.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView) customView.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) customView.findViewById(R.id.lv_pop_right);
		lv_pop_right.setVisibility(ListView.GONE);
		lv_pop_center.setVisibility(ListView.GONE);
		initGXList();
	}
	
	/*设置背景是否昏暗状态*/
	public void backgroundAlpha(float bgAlpha){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 from a started activity also closes this one. Other codes are
        // ignored.
        switch (resultCode) {
            case 1:
                finish();
                break;
            default:
                break;
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes any open popup and then finishes the activity in the same press, so a popup
		// is not left open while the activity closes.
		case KeyEvent.KEYCODE_BACK:
			if (c_popupwindow != null && c_popupwindow.isShowing()) {
				c_popupwindow.dismiss();
			}
			if (k_popupwindow != null && k_popupwindow.isShowing()) {
				k_popupwindow.dismiss();
			}
			if (s_popupwindow != null && s_popupwindow.isShowing()) {
				s_popupwindow.dismiss();
			}
			finish();
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
}
