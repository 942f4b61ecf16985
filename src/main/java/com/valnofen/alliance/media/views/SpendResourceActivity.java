/*
 * Shows a paged list of resource posts from MediaService, filtered by location, post type, trade
 * and a search keyword. Every request runs through HttpUtil.postTask, where a NetTask makes the
 * call and a UiTask parses the JSON reply with CkxTrans. The filter values live in fields.
 * Changing any of them resets page, data_temp and mAdapter and calls initData, while the list
 * footer's scrollDown callback calls initData to append the next page. Rows in data_temp are
 * shared with SpendResourceAdapter, whose callbacks flip a row's isqw flag or open other screens.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.media.adapter.MediaCompanyInfoTradeAdapter;
import com.valnofen.alliance.media.adapter.MediaCompanyInfoTradeAdapter.ItemElement3Listener;
import com.valnofen.alliance.media.adapter.MediaSpdResAddressAdapter;
import com.valnofen.alliance.media.adapter.MediaSpdResAddressAdapter.ItemElementListener;
import com.valnofen.alliance.media.adapter.SpendResourceAdapter;
import com.valnofen.alliance.media.adapter.SpendResourceAdapter.setOnQbClickListener;
import com.valnofen.alliance.media.adapter.SpendResourceAdapter.setOnQwClickListener;
import com.valnofen.alliance.media.adapter.SpendResourceAdapter.setOnTsClickListener;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.ListViewUtility.PaddingListener;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpendResourceActivity extends Activity implements OnClickListener{

	private Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * One popup per filter button: a_ for location (radio1), z_ for post type (radio2), h_ for
	 * trade (radio3). Each is rebuilt every time it opens and set back to null when a touch on its
	 * root dismisses it.
	 */
	private PopupWindow a_popupwindow, z_popupwindow, h_popupwindow;
	/**
	 * The three lv_pop_ fields point at the lists inside whichever popup was built last, so the
	 * network callbacks fill that popup's lists.
	 */
	private ListView lv_pop_left, lv_pop_center, lv_pop_right,lv_media_spdres;
	private List<Map> location_left_list, location_right_list, trade_list, gx_list;
	private RadioButton radio1, radio2, radio3;
	/**
	 * Current filter values sent with every list request. They start empty and change only through
	 * a popup pick or a search.
	 */
	private String infotype = "", tradeId = "", location_id = "",keywords="";
	/**
	 * Number of the next page to request. It rises after each non-empty reply and goes back to 1
	 * whenever a filter or the keyword changes.
	 */
	private int page = 1;
	/**
	 * Every row loaded so far, in display order. The same list object is handed to mAdapter, so
	 * appending to it and calling notifyDataSetChanged shows the new rows.
	 */
	private List<Map> data_temp;
	private SpendResourceAdapter mAdapter;
	private ListViewUtility hxUtility;
	/**
	 * Sent as the parent when loading the trade list. Nothing in this class assigns it, so it
	 * stays empty.
	 */
	private String fatherId = "";
	/**
	 * Parent location whose children fill the right-hand address list. It starts at this fixed id
	 * and keeps the last left-hand pick between popup openings.
	 */
	private String parent_id = "110000";
	private EditText edit_search_spdres;
	private TextView tv_search;
	private RelativeLayout rel_search_input_spdres;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_media_spd_res_activity);
		mActivity = this;
		// initUI must run first so that lv_media_spdres exists for paddingData. paddingData must
		// run before initData because the first reply calls hxUtility.
		initUI();
		initTopBar();
		paddingData();
		initData();
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_spd_res);
		mTopBarManager = new TopBarManager(view, this);
		// 设置TopBar的左右按钮的可见性及右侧文字，左侧文字不可见，右侧可见。
		mTopBarManager.setLeftTvVisibile(View.INVISIBLE);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightTvText("我要发布");
		// 设置TopBar的左右按钮的点击事件
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Publishing goes through a server check instead of opening the form directly.
				newResourcesCheck();
			}
		});
		mTopBarManager.setChannelText(R.string.spend_res);
	}
	
	/**
	 * Asks the server whether this user may publish. A reply whose msg is "novip" only shows a
	 * toast. Any other msg opens FBSpendResourceActivity with that msg as the "permission" extra
	 * and closes this screen. A reply that cannot be parsed is printed and otherwise ignored, so
	 * nothing visible happens.
	 */
	public void newResourcesCheck(){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newResourcesCheck(UserInfoContext.getAigo_ID(mActivity));
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// If the reply has no "msg" key, toString throws here and the catch below
					// swallows it.
					String msg = CkxTrans.getMap(result).get("msg").toString();
					if("novip".equals(msg)){
						Toast.makeText(mActivity, "抱歉，您不是会员，暂不能发布！", Toast.LENGTH_LONG).show();
					}else{
						Intent intent = new Intent(mActivity, FBSpendResourceActivity.class);
						intent.putExtra("permission", msg);
						startActivity(intent);
						finish();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
			}
		},false);
	}

	private void initUI() {
		lv_media_spdres = (ListView) findViewById(R.id.lv_media_spdres);
		edit_search_spdres = (EditText) findViewById(R.id.edit_search_spdres);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio1.setOnClickListener(this);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
	}

	public void paddingData() {
		// The footer utility is created on lv_media_spdres with a page size of 20. Its scrollDown
		// callback reuses initData, which requests the current page with the current filters.
		hxUtility=ListViewUtility.createFootViewUtility(mActivity,lv_media_spdres , 20);
		hxUtility.setListener(new PaddingListener() {
			
			@Override
			public void scrollDown() {
				initData();
			}
		});
	}
	
	/**
	 * Requests one page for the current filters and appends it. The reply's "data" array must hold
	 * at least one element carrying "data_list", and only that first element is read. If
	 * CkxTrans.isNull reports the result empty, nothing changes and page is not advanced, so the
	 * next call asks for the same page again.
	 */
	private void initData() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newResourcesList(UserInfoContext.getAigo_ID(mActivity),
						infotype, tradeId,location_id, page,keywords);
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// data_temp is null after any filter reset, so a fresh list is made here for
					// the new result set.
					if (data_temp == null) {
						data_temp = new ArrayList<Map>();
					}
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						List<Map> map_list = CkxTrans.getList(result_map
								.get("data") + "");
						List<Map> data_list = CkxTrans.getList(map_list.get(0)
								.get("data_list") + "");
						getData(data_list);
						// page moves forward only after the rows are appended. For example, a
						// first reply of 20 rows leaves page at 2 and data_temp with 20 entries.
						page++;
						// The footer utility is told how many rows this page held.
						hxUtility.padingListViewData(data_list.size());
						// mAdapter is null on the first reply and after every reset. The adapter
						// is bound to the current data_temp and the row callbacks are attached
						// once; later pages only refresh it.
						if(mAdapter==null){
							mAdapter = new SpendResourceAdapter(mActivity, data_temp,true);
							lv_media_spdres.setAdapter(mAdapter);
							mAdapter.setQwListener(new setOnQwClickListener() {
								
								@Override
								public void onQwclick(int position) {
									// isqw flips between "true" and "false" for the tapped row,
									// and any value other than "true" becomes "true". The adapter
									// reads the new value on the refresh below.
									String isqw = data_temp.get(position).get("isqw")+"";
									if("true".equals(isqw)){
										data_temp.get(position).put("isqw", "false");
									}else{
										data_temp.get(position).put("isqw", "true");
									}
									System.out.println(isqw);
									mAdapter.notifyDataSetChanged();
								}
							});
							mAdapter.setTsListener(new setOnTsClickListener() {
								
								@Override
								public void onTsclick(int position) {
									// Opens a screen for this post, passing its infoId as a
									// string.
									Intent intent = new Intent(mActivity,SpendResourceTSActivity.class);
									intent.putExtra("infoId", data_temp.get(position).get("infoId")+"");
									startActivity(intent);
								}
							});
							mAdapter.setQbListener(new setOnQbClickListener() {
								
								@Override
								public void onQbclick(int position) {
									// Opens a screen for this row's author, passing the row's
									// userId and author as strings.
									Intent intent = new Intent(mActivity,SpendResourceAllActivity.class);
									intent.putExtra("userId", data_temp.get(position).get("userId")+"");
									intent.putExtra("author", data_temp.get(position).get("author")+"");
									startActivity(intent);
								}
							});
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
			}
		}, true);
	}

	/**
	 * Copies each server row into a new map of strings. Because of + "", a missing key becomes the
	 * text "null" rather than a null value. isqw is "true" when content is longer than 100
	 * characters: 150 characters gives "true", exactly 100 gives "false". Rows are appended to
	 * data_temp, which must already be non-null, and the return value is that same list.
	 */
	private List<Map> getData(List<Map> list_map) {
		int list_size = list_map.size();
		for (int i = 0; i < list_size; i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("counts", list_map.get(i).get("counts") + "");
			if((list_map.get(i).get("content") + "").length()>100){
				map.put("isqw", "true");
			}else{
				map.put("isqw", "false");
			}
			map.put("content", list_map.get(i).get("content") + "");
			map.put("mobile", list_map.get(i).get("mobile") + "");
			map.put("author", list_map.get(i).get("author") + "");
			map.put("icon", list_map.get(i).get("icon") + "");
			map.put("infotype", list_map.get(i).get("infotype") + "");
			map.put("add_time", list_map.get(i).get("add_time") + "");
			map.put("infoId", list_map.get(i).get("infoId") + "");
			map.put("email", list_map.get(i).get("email") + "");
			map.put("weixin", list_map.get(i).get("weixin") + "");
			map.put("qq", list_map.get(i).get("qq") + "");
			map.put("mobile_ishide",
					list_map.get(i).get("mobile_ishide") + "");
			map.put("location_id", list_map.get(i).get("location_id") + "");
			map.put("location_name",
					list_map.get(i).get("location_name") + "");
			map.put("tradeId", list_map.get(i).get("tradeId") + "");
			map.put("trade_name", list_map.get(i).get("trade_name") + "");
			map.put("userId", list_map.get(i).get("userId") + "");
			map.put("aigo_id", list_map.get(i).get("aigo_id") + "");
			data_temp.add(map);
		}
		return data_temp;
	}

	/**
	 * Builds the location popup from a fresh layout sized to fill the window. The centre list is
	 * hidden and the right list shown, so the left list holds top-level locations and the right
	 * list their children. Both lists are filled asynchronously, so onClick may show the popup
	 * before they have content.
	 */
	public void showaddressPopW() {
		View v = getLayoutInflater().inflate(
				R.layout.activity_tabar_media_popview_item, null, false);
		a_popupwindow = new PopupWindow(v,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		

		// After dismissing, returning false leaves the touch event unconsumed by this listener.
		v.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (a_popupwindow != null && a_popupwindow.isShowing()) {
					a_popupwindow.dismiss();
					a_popupwindow = null;
				}
				return false;
			}
		});
		// Alpha 1 keeps the activity window fully opaque behind the popup.
		backgroundAlpha(1f);
		lv_pop_left = (ListView) v.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView) v.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) v.findViewById(R.id.lv_pop_right);
		initAddressLeftData();
		lv_pop_center.setVisibility(View.GONE);
		lv_pop_right.setVisibility(View.VISIBLE);

	}

	/**
	 * Post-type popup: only the left list is used, and initZYList fills it at once with four fixed
	 * choices.
	 */
	public void showzyPopW() {
		View v = getLayoutInflater().inflate(
				R.layout.activity_tabar_media_popview_item, null, false);
		z_popupwindow = new PopupWindow(v,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	

		v.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (z_popupwindow != null && z_popupwindow.isShowing()) {
					z_popupwindow.dismiss();
					z_popupwindow = null;
				}
				return false;
			}
		});
		backgroundAlpha(1f);
		lv_pop_left = (ListView) v.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView) v.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) v.findViewById(R.id.lv_pop_right);
		lv_pop_center.setVisibility(View.GONE);
		lv_pop_right.setVisibility(View.GONE);
		initZYList();
	}
	
	/**
	 * Trade popup: only the left list is used, and initHangYeData fills it from the server once
	 * its reply arrives.
	 */
	public void showhyPopW() {
		View v = getLayoutInflater().inflate(
				R.layout.activity_tabar_media_popview_item, null, false);
		h_popupwindow = new PopupWindow(v,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		

		v.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (h_popupwindow != null && h_popupwindow.isShowing()) {
					h_popupwindow.dismiss();
					h_popupwindow = null;
				}
				return false;
			}
		});
		backgroundAlpha(1f);
		lv_pop_left = (ListView) v.findViewById(R.id.lv_pop_left);
		lv_pop_center = (ListView) v.findViewById(R.id.lv_pop_center);
		lv_pop_right = (ListView) v.findViewById(R.id.lv_pop_right);
		lv_pop_center.setVisibility(View.GONE);
		lv_pop_right.setVisibility(View.GONE);
		initHangYeData();
	}
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Loads trades for fatherId into the current popup's left list. Picking one stores its
	 * tradeId, shows its tradeName on radio3, resets paging and rows, reloads, and closes the
	 * trade popup.
	 */
	private void initHangYeData() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newLibCommonTradeList(UserInfoContext.getAigo_ID(mActivity),
						fatherId);
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map reuslt_map = CkxTrans.getMap(result);
					trade_list = CkxTrans.getList(reuslt_map.get("data")+"");
					MediaCompanyInfoTradeAdapter address_adapter = new MediaCompanyInfoTradeAdapter(mActivity,trade_list);
					lv_pop_left.setAdapter(address_adapter);
					address_adapter.setListener(new ItemElement3Listener() {
						
						@Override
						public void delOnClick(int position) {
							tradeId = trade_list.get(position).get("tradeId")+"";
							radio3.setText(trade_list.get(position).get("tradeName")+"");
							page = 1;
							// data_temp and mAdapter are cleared together because the old adapter
							// still holds the old list, so a new adapter must be bound to the new
							// one.
							data_temp = null;
							mAdapter = null;
							initData();
							h_popupwindow.dismiss();
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
			}
		}, true);
	}
	
	/**
	 * Builds the four post-type choices locally, each with its index as tradeId, and that index
	 * becomes infotype. For example, tapping the third entry sets infotype to "2" and radio2's
	 * text to that entry's name.
	 */
	private void initZYList() {
		
		gx_list = new ArrayList<Map>();
		for(int i = 0;i<4;i++){
			Map myinfo = new HashMap();
			if(i==0){
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "全部");
			}else if(i==1){
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "供");
			}else if(i==2){
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "需");
			}else {
				myinfo.put("fatherId", "0");
				myinfo.put("tradeId", i+"");
				myinfo.put("tradeName", "公告");
			}
			gx_list.add(myinfo);
		}
		MediaCompanyInfoTradeAdapter gxAdapter = new MediaCompanyInfoTradeAdapter(mActivity,gx_list);
		lv_pop_left.setAdapter(gxAdapter);
		gxAdapter.setListener(new ItemElement3Listener() {
			
			@Override
			public void delOnClick(int position) {
				infotype = gx_list.get(position).get("tradeId")+"";
				radio2.setText(gx_list.get(position).get("tradeName")+"");
				page = 1;
				data_temp = null;
				mAdapter = null;
				initData();
				z_popupwindow.dismiss();
			}
		});
	}

	/**
	 * Loads top-level locations, with an empty parent, into the left list and marks its first row
	 * checked. It then loads the right list for parent_id as it currently stands, not necessarily
	 * for the checked row.
	 */
	private void initAddressLeftData() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newLibCommonLocationList(UserInfoContext.getAigo_ID(mActivity),
						"");
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map reuslt_map = CkxTrans.getMap(result);
					location_left_list = CkxTrans.getList(reuslt_map.get("data")+"");
					
					MediaSpdResAddressAdapter address_adapter = new MediaSpdResAddressAdapter(mActivity,location_left_list,0);
					lv_pop_left.setAdapter(address_adapter);
					lv_pop_left.setItemChecked(0, true);
					address_adapter.setListener(new ItemElementListener() {
						
						@Override
						public void delOnClick(int position) {
							// A left pick changes the shared parent_id field and refills only the
							// right list. The main list stays as it is until a right-hand pick.
							parent_id = location_left_list.get(position).get("id")+"";
							lv_pop_left.setItemChecked(position, true);
							initAddressRightData(parent_id);
						}
					});
					initAddressRightData(parent_id);
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
			}
		}, true);
	}
	
	/**
	 * The parameter shadows the field, so the request uses the value passed in. Picking a child
	 * sets location_id and radio1's text from that row, resets paging and rows, reloads, then
	 * closes the location popup.
	 */
	private void initAddressRightData(final String parent_id) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newLibCommonLocationList(UserInfoContext.getAigo_ID(mActivity),
						parent_id);
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map reuslt_map = CkxTrans.getMap(result);
					location_right_list = CkxTrans.getList(reuslt_map.get("data")+"");
					MediaSpdResAddressAdapter address_adapter = new MediaSpdResAddressAdapter(mActivity,location_right_list,1);
					lv_pop_right.setAdapter(address_adapter);
					address_adapter.setListener(new ItemElementListener() {
						
						@Override
						public void delOnClick(int position) {
							radio1.setText(location_right_list.get(position).get("location_name")+"");
							location_id = location_right_list.get(position).get("id")+"";
							page = 1;
							data_temp = null;
							mAdapter = null;
							initData();
							a_popupwindow.dismiss();
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
			}
		}, false);
	}
	@Override
	public void onClick(View v) {
		// Each filter button closes the other two popups, then toggles its own. If its popup is
		// open it is dismissed; otherwise a new one is built and shown 5 pixels below the button.
		switch (v.getId()) {
		case R.id.radio2:

			if (h_popupwindow != null && h_popupwindow.isShowing()) {
				h_popupwindow.dismiss();

			}
			if (a_popupwindow != null && a_popupwindow.isShowing()) {
				a_popupwindow.dismiss();
			}
			if (z_popupwindow != null && z_popupwindow.isShowing()) {
				z_popupwindow.dismiss();
			} else {
				showzyPopW();
				z_popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.radio3:

			if (z_popupwindow != null && z_popupwindow.isShowing()) {
				z_popupwindow.dismiss();
			}
			if (a_popupwindow != null && a_popupwindow.isShowing()) {
				a_popupwindow.dismiss();
			}
			if (h_popupwindow != null && h_popupwindow.isShowing()) {
				h_popupwindow.dismiss();
			} else {
				showhyPopW();
				h_popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.radio1:

			if(h_popupwindow != null && h_popupwindow.isShowing()){
				h_popupwindow .dismiss();
			}
			if (z_popupwindow != null && z_popupwindow.isShowing()) {
				z_popupwindow.dismiss();
			}

			if (a_popupwindow != null && a_popupwindow.isShowing()) {
				a_popupwindow.dismiss();
			} else {
				showaddressPopW();
				a_popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.tv_search:
			// A search resets paging and rows like a filter change while the other filter values
			// stay in force.
			page = 1;
			data_temp = null;
			mAdapter = null;
			keywords = edit_search_spdres.getText().toString();
			CkxTrans.replaceBlank(keywords);
			initData();
			break;
	   }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any open popup and finishes the activity; other keys do nothing here before
		// the call below.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (a_popupwindow != null && a_popupwindow.isShowing()) {
				a_popupwindow.dismiss();
			}
			if (z_popupwindow != null && z_popupwindow.isShowing()) {
				z_popupwindow.dismiss();
			}
			if (h_popupwindow != null && h_popupwindow.isShowing()) {
				h_popupwindow.dismiss();
			}
			finish();
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
}
