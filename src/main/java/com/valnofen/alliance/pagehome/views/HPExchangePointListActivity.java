/*
 * Shows a filterable list of exchange-point results with three drop-down filters: category, region
 * and sort order. Every filter change resets the paging state and calls initBoomsData, which posts
 * a request through HttpUtil and fills one of two ListViews in its UI callback, depending on
 * isBoomLoad. When isBoomLoad is true, pages accumulate in temp_list behind mAdapter and the
 * footer utility asks for more on scroll. When it is false, the request also sends latitude and
 * longitude, and a single page is shown through msAdapter. Each filter PopupWindow is rebuilt from
 * a newly inflated layout every time it opens, and it reuses the lv_pop_* fields for its own
 * lists.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.pagehome.adapter.HPExcPointAddressAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointKindCenterAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointListAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointSellerAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointSortAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointkindLeftAdapter;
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

/**
 * Handles the clicks of the three filter headers itself; every other view in this screen uses an
 * anonymous listener.
 */
public class HPExchangePointListActivity extends Activity implements View.OnClickListener{

	/**
	 * lv_homepage_exc shows msAdapter results (location mode) and lv_homepage_exc_seller shows the
	 * paged mAdapter results; initBoomsData makes exactly one of them visible per response.
	 */
	private ListView lv_homepage_exc,lv_homepage_exc_seller;
	
	private TextView	kinds_radio_layout,sq_radio_layout,sort_radio_layout;
	
	private ImageView	kinds_highttolow,sq_highttolow,sort_highttolow;
	
	private RelativeLayout		rela_kinds,rela_sq,rela_sort;
	
	/**
	 * The k, c and s popups belong to the category, region and sort headers; each touch listener
	 * sets its own field to null after dismissing, so the next header click builds a new popup.
	 */
	private PopupWindow k_popupwindow,c_popupwindow,s_popupwindow;
	
	private ListViewUtility mUtility;
	/**
	 * 商家列表
	 */
	protected HPExcPointSellerAdapter msAdapter;
	/**
	 * 商品列表
	 */
	protected HPExcPointListAdapter mAdapter;
	
	private HPExcPointKindCenterAdapter catAdapter;
	
	/**
	 * Raw subcategories from the last LoadKindData response; the center list shows
	 * addAllList(cat_List), which is one entry longer.
	 */
	private List<Map> cat_List;
	
	/**
	 * Last page parsed from a list response; in paged mode it is appended to temp_list, in
	 * location mode it is handed to msAdapter.
	 */
	protected List<Map> list;
	
	/**
	 * Rows of all pages loaded so far in paged mode; every filter change sets it to null so the
	 * next response starts a new list.
	 */
	private List<Map> temp_list;
	
	/**
	 * mEntities is the left category column built from Kind_Name; gx_list holds the eight sort
	 * choices.
	 */
	private ArrayList<Map> mEntities,gx_list;
	
	/**
	 * Three parallel rows: column i joins a category id, its display name and its icon resource,
	 * so all rows must keep the same length and order.
	 */
	private Object[][] Kind_Name = new Object[][] {
			{ "481", "705", "487", "483", "488", "482", "479", "480", "484", "485", "706", "707" },
			{ "美食","酒店","旅游" ,"文化" ,"娱乐","生活","丽人","课程","教育","门票","咨询","家居"},
			{ R.drawable.njfxl1_03,R.drawable.njfxl1_15,R.drawable.njfxl1_19, R.drawable.njfxl1_22,R.drawable.njfxl1_25,R.drawable.njfxl1_27,R.drawable.njfxl1_29,R.drawable.njfxl1_31,R.drawable.njfxl1_33,R.drawable.njfxl1_36,R.drawable.njfxl1_39,R.drawable.njfxl1_41}};
	
	/**
	 * 左边顶级
	 */
	private ListView lv_pop_left;
	/**
	 * 中间数据
	 */
	private	ListView lv_pop_center;
	/**
	 * 右侧列表
	 */
	private	ListView lv_pop_right;
	/**
	 * 分类id与名称
	 */
	private String k_cat_id,cat_id,cat_name;
	private String type;
	private String select_name;
	/**
	 * aid is the region id sent with every list request; it starts as the intent value and is
	 * replaced when a region is picked.
	 */
	private String fatherId="",c_parent_id="2",parent_id="52",aid;

	/**
	 * 是否显示商品列表（否则显示附近商家）
	 */
	private boolean isBoomLoad=false;
	
	/**
	 * Page number sent with list requests; starts at 1, grows only after a parsed paged-mode
	 * response and is reset to 1 by every filter change.
	 */
	private int		mPage=1;
	
	/**
	 * sel, keys, dealer_id, cid and sort go unchanged into initExchangeList; cityId keeps the
	 * intent's aid, so the region popup keeps listing the same parent's regions after aid changes.
	 */
	private String 	sel="1",keys="",dealer_id="",cid="",cityId,sort="6";
	
	private TopBarManager mTopBarManager;
	
	private ImageLoaderManager imageLoder;
	
	Activity mActivity;
	
	protected LinearLayout empty_layout;
	
	/**
	 * Extras are read before initTopBar and initUI because both put cat_name on screen, and
	 * paddingList runs before the first request so mUtility exists when the response arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_excpoint_list);
		
		mActivity	=	this;
		imageLoder = new ImageLoaderManager(mActivity);
		
		Intent intent	= getIntent();
		cat_id			= 	getIntent().getStringExtra("cat_id");
		// k_cat_id is the category used by list requests, while cat_id is reused as the category
		// the popup is browsing; the two diverge once the category popup opens.
		k_cat_id		=	cat_id;
		cat_name		=	intent.getStringExtra("cat_name");
		aid				= 	getIntent().getStringExtra("aid");
		cityId			=	aid;
		isBoomLoad		=	getIntent().getBooleanExtra("isBoomLoad", false);
		type			=	getIntent().getStringExtra("type");
		select_name		=	getIntent().getStringExtra("select_name");
		
		
		// Type "2" sends cat_name as keys with sel "0"; picking any sort later resets sel to "1"
		// or "2".
		if ("2".equals(type)) {
			keys = cat_name;
			sel = "0";
		}
		initTopBar();	
		initUI();
		
		
		// A missing select_name extra is null, which is not equal to "", so it takes the else
		// branch.
		if("".equals(select_name)){
			sq_radio_layout.setText("全部商圈");
		}else{
			sq_radio_layout.setText(select_name);
		}
		
		paddingList(isBoomLoad);
		
		// Paged mode starts with sort "0"; location mode starts with "6", the tradeId of the "附近"
		// sort entry, so the header label matches the request.
		if(isBoomLoad){
			sort = "0";
			initBoomsData(isBoomLoad,true);
			
		}else{
			sort = "6";
			sort_radio_layout.setText("附近");
			initBoomsData(isBoomLoad,true);
		}
	}

	//上拉刷新
	private void paddingList(final boolean isShowSeller) {
		mUtility=ListViewUtility.createFootViewUtility(mActivity, lv_homepage_exc_seller,15);
		mUtility.setListener(new com.valnofen.alliance.util.ListViewUtility.PaddingListener() {
			
			@Override
			public void scrollDown() {
				initBoomsData(true,true);
			}
		});
	}
	/**
	 * isShowSeller picks the initExchangeList overload, which differs only by the added latitude
	 * and longitude; isload is passed unchanged as postTask's last argument.
	 */
	private void initBoomsData(final boolean isShowSeller,boolean isload) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return isShowSeller?
				HomeRequstService.getInstance().initExchangeList(
						UserInfoContext.getAigo_ID(mActivity), k_cat_id, dealer_id, aid, cid, sort, keys, sel, mPage):
				
				HomeRequstService.getInstance().initExchangeList(
						UserInfoContext.getAigo_ID(mActivity), k_cat_id, dealer_id, aid, cid, sort, keys, sel, mPage,UserInfoContext.GetLAT(mActivity),UserInfoContext.GetLOG(mActivity));
			}

		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				Map map=null;
				try{
					// Created lazily because filter handlers set it to null before requesting.
					if(temp_list==null){
						temp_list = new ArrayList<Map>();
					}
					// An empty result changes nothing on screen and leaves mPage as it was.
					if (!CkxTrans.isNull(result)) {
						map=CkxTrans.getMap(result);
						list = CkxTrans.getList(""+map.get("list"));
						
						if(isShowSeller){
							temp_list.addAll(list);
							lv_homepage_exc_seller.setVisibility(View.VISIBLE);
							lv_homepage_exc.setVisibility(View.GONE);
							// The empty view depends on the accumulated total, so an empty later
							// page keeps the earlier rows visible and the empty view hidden.
							if(temp_list.size()==0){
								empty_layout.setVisibility(View.VISIBLE);
							}else{
								empty_layout.setVisibility(View.GONE);
							}
							
							// Advanced only after a response has been parsed, so a failed request
							// is retried with the same page number on the next scroll.
							mPage++;
							mUtility.padingListViewData(list.size());
							// The adapter is built once per filter state over temp_list, and later
							// pages are added to that same list, so notifyDataSetChanged suffices;
							// filter changes null mAdapter so the new temp_list gets its own
							// adapter.
							if(mAdapter==null){
								final List<Map> shown_list = temp_list;
								mAdapter	=	new HPExcPointListAdapter(sel,mActivity, shown_list);
								lv_homepage_exc_seller.setAdapter(mAdapter);
								
								mAdapter.setListener(new HPExcPointListAdapter.ItemElementListener() {
									
									@Override
									public void delOnClick(int position) {
										Intent intent = new Intent(mActivity, HPExchangePointDetailActivity.class);
										// shown_list is the adapter's backing list, so the clicked
										// position indexes it directly.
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
						// An empty location result switches to paged mode. For example, sort "6"
						// returning zero rows sets sort "0", isBoomLoad true and the label "默认排序",
						// then sends a second request. The rest of this branch still runs for the
						// empty page until that second response shows the paged list.
						if (list.size()<1) {
							sort = "0";
							isBoomLoad=true;
							sort_radio_layout.setText("默认排序");
							initBoomsData(isBoomLoad,false);
						}
						
						mUtility.padingListViewData(0);
						lv_homepage_exc_seller.setVisibility(View.GONE);
						lv_homepage_exc.setVisibility(View.VISIBLE);
						if (msAdapter == null) {
							msAdapter = new HPExcPointSellerAdapter(sel,mActivity,list);
							lv_homepage_exc.setAdapter(msAdapter);
						} else {
							msAdapter.notifyDataSetChanged();
						}
					}
				}
				}catch(Exception e1){
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		},isload);
	}
	
	/**
	 * The title is the category name from the intent; the left image closes the activity.
	 */
	private void initTopBar() {
		View topbar_view = (View) findViewById(R.id.topbar_excpoint_list);
		mTopBarManager = new TopBarManager(topbar_view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText(cat_name);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		
	}
	/**
	 * All three filter headers route to this activity's onClick; the category header starts with
	 * the intent's category name.
	 */
	private void initUI() {
		
		lv_homepage_exc=(ListView)findViewById(R.id.lv_homepage_exc);
		lv_homepage_exc_seller=(ListView)findViewById(R.id.lv_homepage_exc_seller);
		
		kinds_radio_layout=(TextView)findViewById(R.id.kinds_radio_layout);
		kinds_radio_layout.setText(cat_name);
		kinds_highttolow=(ImageView)findViewById(R.id.kinds_highttolow);
		
		sq_radio_layout=(TextView)findViewById(R.id.sq_radio_layout);
		sq_highttolow=(ImageView)findViewById(R.id.sq_highttolow);
		
		sort_radio_layout=(TextView)findViewById(R.id.sort_radio_layout);
		sort_highttolow=(ImageView)findViewById(R.id.sort_highttolow);
		
		empty_layout=(LinearLayout)findViewById(R.id.empty_layout);

		rela_kinds=	(RelativeLayout)findViewById(R.id.rela_kinds);
		rela_kinds.setOnClickListener(this);
		
		rela_sq=	(RelativeLayout)findViewById(R.id.rela_sq);
		rela_sq.setOnClickListener(this);
		
		rela_sort=(RelativeLayout)findViewById(R.id.rela_sort);
		rela_sort.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.rela_kinds:
				if (c_popupwindow != null && c_popupwindow.isShowing()){
					sq_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					c_popupwindow.dismiss();
				}
				if (s_popupwindow != null && s_popupwindow.isShowing()) {
					sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					s_popupwindow.dismiss();
				}
				if (k_popupwindow != null && k_popupwindow.isShowing()) {
					kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					k_popupwindow.dismiss();

				} else {
					kinds_highttolow.setBackgroundResource(R.drawable.njfcp_04);
					showkindPopW();
					k_popupwindow.showAsDropDown(v, 0, 5); 
				}
				break;
			case R.id.rela_sq:
				// Region defaults are restored on every click of the region header.
				fatherId = "";
				c_parent_id = "2";
				parent_id = "52";
				if (k_popupwindow != null && k_popupwindow.isShowing()) {
					kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					k_popupwindow.dismiss();
				}
				if (s_popupwindow != null && s_popupwindow.isShowing()) {
					sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					s_popupwindow.dismiss();
				}
				if (c_popupwindow != null && c_popupwindow.isShowing()) {
					sq_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					c_popupwindow.dismiss();
				} else {
					sq_highttolow.setBackgroundResource(R.drawable.njfcp_04);
					showcirPopW();
					c_popupwindow.showAsDropDown(v, 0, 5);

				}
				break;
				case R.id.rela_sort:
					if (c_popupwindow != null
							&& c_popupwindow.isShowing()) {
						sq_highttolow
								.setBackgroundResource(R.drawable.njfcp_03);
						c_popupwindow.dismiss();
					}
					
					if (k_popupwindow != null && k_popupwindow.isShowing()) {
						kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
						k_popupwindow.dismiss();
					}
					
					if (s_popupwindow != null && s_popupwindow.isShowing()) {
						sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
						s_popupwindow.dismiss();
					} else {
						sort_highttolow.setBackgroundResource(R.drawable.njfcp_04);
						showsortPopW();
						s_popupwindow.showAsDropDown(v, 0, 5);

					}
					break;
			default:
				break;
		}
		
	}
	
	/**
	 * Builds a full-screen category popup whose root touch listener dismisses it and returns
	 * false, leaving the touch unconsumed. Clearing catAdapter makes LoadKindData bind a new
	 * adapter to this popup's newly inflated center list instead of notifying one attached to an
	 * old view.
	 */
	private void showkindPopW() {
		View customView = getLayoutInflater().inflate(R.layout.aaigo_activity_homepage_popview_item, null, false);
		k_popupwindow = new PopupWindow(customView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (k_popupwindow != null && k_popupwindow.isShowing()) {
					kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					k_popupwindow.dismiss();
					k_popupwindow = null;
				}
				return false;
			}
		});
		// Window alpha 1 keeps the activity fully opaque behind the popup.
		backgroundAlpha(1f);
		lv_pop_left = (ListView)customView.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView)customView.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) customView.findViewById(R.id.lv_pop_right);
		
		
		if(catAdapter!=null){
			catAdapter = null;
		}
		
		LoadKindLeftData();

		// Only the browsed category moves to the first Kind_Name column; k_cat_id, used by list
		// requests, changes only when a center entry is picked.
		cat_id=(String)Kind_Name[0][0];
		cat_name=(String)Kind_Name[1][0];
		LoadKindData(true);
		
		lv_pop_center.setVisibility(View.VISIBLE);
		lv_pop_right.setVisibility(View.GONE);
	}
	
	/**
	 * 选择类别左侧
	 */
	private void LoadKindLeftData() {
		mEntities = new ArrayList<Map>();
		for (int i = 0; i < Kind_Name[0].length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cat_id", Kind_Name[0][i]);
			map.put("cat_name", Kind_Name[1][i]);
			map.put("cat_img", "drawable://" + Kind_Name[2][i]);
			mEntities.add(map);
		}
		HPExcPointkindLeftAdapter catlAdapter = new HPExcPointkindLeftAdapter(mActivity,mEntities);
		lv_pop_left.setAdapter(catlAdapter);
		lv_pop_left.setItemChecked(0, true);
		
		catlAdapter.setCatItemOnclick(new HPExcPointkindLeftAdapter.CatLItemLvClick() {
					@Override
					public void OnCatItemClick(int position) {
						// Clearing catAdapter and cat_List makes LoadKindData build a new center
						// adapter for the picked parent; the result list is not reloaded until a
						// center entry is chosen.
						lv_pop_left.setItemChecked(position, true);
						catAdapter = null;
						cat_List = null;
						cat_id	= mEntities.get(position).get("cat_id").toString();
						cat_name	= mEntities.get(position).get("cat_name").toString();
						LoadKindData(false);

					}
				});
	}
	
	/**
	 * Loads the subcategories of cat_id, parsing the response as result, then its "data" map, then
	 * that map's "list"; failures show a short toast.
	 */
	private void LoadKindData(boolean isLoad) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initChinaCatDate(
						UserInfoContext.getAigo_ID(mActivity), cat_id);
			}

		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				Map mapDate=null;
				Map mapList = null;
				try{
					if (!CkxTrans.isNull(result)) {
						mapDate=CkxTrans.getMap(result);
						mapList=CkxTrans.getMap(""+mapDate.get("data"));
						cat_List=CkxTrans.getList(""+mapList.get("list"));
							if (catAdapter == null) {
								catAdapter = new HPExcPointKindCenterAdapter(mActivity,addAllList(cat_List));
								lv_pop_center.setAdapter(catAdapter);
								catAdapter.setCatItemOnclick(new HPExcPointKindCenterAdapter.CatCItemLvClick() {
							@Override
							public void OnCatItemClick(int position) {
								
								// Position 0 is the "全部" entry added by addAllList and filters by
								// the parent cat_id itself. Position p above 0 is cat_List entry
								// p-1; for example, position 1 is the first subcategory.
								// addAllList rebuilds the list on each call, so the positions stay
								// the same.
								if (position == 0) {
									k_cat_id=cat_id;
									kinds_radio_layout.setText(cat_name);
								} else {
									k_cat_id=addAllList(cat_List).get(position).get("cat_id").toString();
									kinds_radio_layout.setText(addAllList(cat_List).get(position).get("cat_name").toString());
								}
								// Reset before requesting, so the new category starts at page 1
								// with new adapters instead of appending to the old rows.
								mPage = 1;
								
								temp_list = null;
								mAdapter = null;
								list=null;
								msAdapter = null;
								initBoomsData(isBoomLoad,true);
								kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
								k_popupwindow.dismiss();
								
							}
						});

					} else {

						catAdapter.notifyDataSetChanged();
					}
				}
				}catch(Exception e1){
					e1.printStackTrace();
					Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		},isLoad);
	}
	
	/**
	 * Returns a new list one entry longer than its input: a "全部" entry with empty cat_id comes
	 * first, then copies holding only cat_id and cat_name, with empty img, cat_son and flag. A
	 * null cat_id or cat_name throws NullPointerException. The parameter shadows the temp_list
	 * field, which stays untouched.
	 */
	private List<Map> addAllList(List<Map> temp_list) {
		List<Map> t_list=new ArrayList<Map>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("img", "");
		map.put("cat_id", "");
		map.put("cat_name", "全部");
		map.put("cat_son", "");
		map.put("flag", "");
		t_list.add(map);
		for (int i = 0; i < temp_list.size(); i++) {
			Map<String, String> tmap = new HashMap<String, String>();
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
	 * The region popup uses only its left list, filled with the regions under cityId.
	 */
	private void showcirPopW() {
		View customView = getLayoutInflater().inflate(R.layout.aaigo_activity_homepage_popview_item, null, false);
		c_popupwindow = new PopupWindow(customView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (c_popupwindow != null && c_popupwindow.isShowing()) {
					sq_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					c_popupwindow.dismiss();
					c_popupwindow = null;
				}
				return false;
			}
		});

		backgroundAlpha(1f);
		
		lv_pop_left = (ListView)customView.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView) customView.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) customView.findViewById(R.id.lv_pop_right);
		
		
		initAddressLeftData(cityId);
		
		lv_pop_right.setVisibility(View.GONE);
		lv_pop_center.setVisibility(View.GONE);
		
	}
	
	private List<Map> location_left_list;
	
	/**
	 * The parameter shadows the parent_id field. The response's "data" is read as a list of
	 * regions with region_name and region_id. Failures are only printed, so the popup stays empty.
	 */
	private void initAddressLeftData(final String parent_id){
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return MediaService.getInstance().newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),parent_id);
            }

        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
        		try {
        			Map reuslt_map = CkxTrans.getMap(result);
    				location_left_list = CkxTrans.getList(""+reuslt_map.get("data"));
    				HPExcPointAddressAdapter address_adapter=new HPExcPointAddressAdapter(mActivity, location_left_list,0);
    				lv_pop_left.setAdapter(address_adapter);
    				
    				address_adapter.setListener(new HPExcPointAddressAdapter.ItemElementleListener() {
						
						@Override
						public void delOnClick(int position) {
							
							// Picking a region updates the header, closes the popup and resets
							// paging so the next request starts from page 1 under the new region.
							sq_radio_layout.setText(""+location_left_list.get(position).get("region_name"));
							c_popupwindow.dismiss();
							
							mPage = 1;
							temp_list = null;
							mAdapter = null;
							list=null;
							msAdapter = null;
							// Only aid changes; cityId stays, so reopening the popup lists the
							// same regions.
							aid=location_left_list.get(position).get("region_id").toString();
							initBoomsData(isBoomLoad,true);
						}

					});

        		} catch (Exception e1) {
        			e1.printStackTrace();
        		}
            }
        },true);
    }
	
	/**
	 * Uses a different layout from the other two popups, but it has the same three list ids, and
	 * only the left list is shown.
	 */
	private void showsortPopW() {

		View customView = getLayoutInflater().inflate(R.layout.activity_tabar_media_popview_item, null, false);
		s_popupwindow = new PopupWindow(customView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (s_popupwindow != null && s_popupwindow.isShowing()) {
					sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
					s_popupwindow.dismiss();
					s_popupwindow = null;
				}
				return false;
			}
		});
		backgroundAlpha(1f);
		lv_pop_left = (ListView)customView.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView) customView.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) customView.findViewById(R.id.lv_pop_right);
		
		lv_pop_right.setVisibility(View.GONE);
		lv_pop_center.setVisibility(View.GONE);
		
		initGXList();

	}
	
	/**
	 * 初始化排序列表
	 */
	private void initGXList() {
		// Eight entries: entries 0 to 6 use their index as a string tradeId, while entry 7 stores
		// the Integer 2.
		gx_list = new ArrayList<Map>();
		for (int i = 0; i < 8; i++) {
			Map myinfo = new HashMap();
			if (i == 0) {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "默认排序");
			}else if (i == 1) {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "积分由低到高");
			}else if (i == 2) {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "积分由高到低");
			}else if (i == 3) {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "兑换量由低到高");
			}else if (i == 4){
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "兑换量由高到低");
			}else if (i == 5) {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "最新上架");
			}else if (i == 6){
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "附近");
			}else {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", 2);
				myinfo.put("tradeName", "积分+现金");
			}
			gx_list.add(myinfo);
		}
		HPExcPointSortAdapter m1Adapter=new HPExcPointSortAdapter(mActivity, gx_list);
		lv_pop_left.setAdapter(m1Adapter);
		m1Adapter.setListener(new HPExcPointSortAdapter.ItemElement3Listener() {
			
			@Override
			public void delOnClick(int position) {
				// Entries 0 to 6 set sel "1" and sort to their tradeId; for example, position 2
				// gives sort "2". Entry 7 sets sort "0" and sel "2" from its Integer's toString.
				if (position!=7) {
					sel = "1";
					sort=gx_list.get(position).get("tradeId").toString();
				}else {
					sort="0";
					sel=gx_list.get(position).get("tradeId").toString();
				}
				sort_radio_layout.setText(gx_list.get(position).get("tradeName").toString());
				mPage=1;
				temp_list = null;
				mAdapter = null;
				list=null;
				msAdapter = null;
				
				// Only position 6, "附近", switches to location mode with latitude and longitude;
				// every other choice uses paged mode.
				if (position!=6) {
					isBoomLoad=true;
					initBoomsData(isBoomLoad,true);
				}else {
					msAdapter = null;
					isBoomLoad=false;
					initBoomsData(isBoomLoad,true);
				}
				
				sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				s_popupwindow.dismiss();
				
			}
		});
		
		
	}
	
	/**
	 * Sets the activity window's alpha, where 1 is fully opaque and 0 is fully transparent.
	 */
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha; 
		this.getWindow().setAttributes(lp);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any open popup, resetting its arrow, and then finishes the activity; other
		// keys are passed on unchanged.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		
			if (c_popupwindow != null && c_popupwindow.isShowing()) {
				sq_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				c_popupwindow.dismiss();
			}
			if (k_popupwindow != null && k_popupwindow.isShowing()) {
				kinds_highttolow.setBackgroundResource(R.drawable.njfcp_03);
				k_popupwindow.dismiss();
			}
			if (s_popupwindow != null && s_popupwindow.isShowing()) {
				sort_highttolow.setBackgroundResource(R.drawable.njfcp_03);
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
