/*
 * Shows a two-level category browser: a list of top categories beside a grid of their
 * sub-categories, loaded from one request. LoadData passes a network task and a UI task to
 * HttpUtil.postTask. The UI task parses the response's data.list into two parallel lists: names,
 * and each entry's raw cat_son string. Row 0 is selected first. Tapping a list row re-parses that
 * row's cat_son into a new grid adapter. Tapping a grid cell opens ExchangePointActivity with the
 * cell's cat_id and cat_name plus the aid and select_name this screen was started with.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.CatSecClassAdapter;
import com.valnofen.alliance.home.adapter.HomeMoreAdpter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomExchangeMoreActivity extends Activity {

	private ListView catListView;
	private GridView catGridView;
	/**
	 * Parallel to mSonList: index i in both lists describes the same top-level entry.
	 */
	private List<String> listName;
	/**
	 * Fixed parent category id sent with the category request in LoadData.
	 */
	private String parent_id = "477";
	private CatSecClassAdapter catSecconedAdapter;
	private HomeMoreAdpter moreAdapter;
	/**
	 * Holds each entry's cat_son as a string, which is parsed into a list only when that row is
	 * shown.
	 */
	private List<String> mSonList;
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private TextView cat_title_name;
	/**
	 * Both values come from the launching intent and are forwarded unchanged to
	 * ExchangePointActivity, unless aid is empty.
	 */
	private String aid = "";
	private String select_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_chinashop_cat_detail);
		mActivity = this;
		Intent intent = getIntent();

		// An absent extra makes getStringExtra return null and replaces the "" default, so the
		// "".equals(aid) checks below then take the else branch.
		select_name = intent.getStringExtra("select_name");
		aid = intent.getStringExtra("aid");
		// Views and the top bar must exist before LoadData, because its UI callback writes to
		// catListView, catGridView and cat_title_name.
		initUi();
		initTopBar();
		LoadData();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(android.view.View.VISIBLE);
		mTopBarManager.setRightImgVisibile(android.view.View.INVISIBLE);

		mTopBarManager.setLeftImgBg(R.drawable.img_back);

		mTopBarManager.setChannelText(R.string.jifenduihuan);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
 			}
		});

	}

	private void initUi() {
		catListView = (ListView) findViewById(R.id.cat_lv_title);
		catGridView = (GridView) findViewById(R.id.cat_gv_info);
		cat_title_name = (TextView) findViewById(R.id.cat_title_name);

	}

	private void LoadData() {

		
		  // The String returned by the NetTask is what the UiTask receives as result.
		  HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
		  
		  @Override public String execute() throws Exception { 
			  String aigoid = UserInfoContext
		  				.getAigo_ID(HomExchangeMoreActivity.this.mActivity);
		  		return HomeRequstService.getInstance().initChinaCatDate(aigoid, parent_id); 

		  } },
		  
		  new HttpUtil.UiTask<String>() {
		  
		  @Override public void execute(String result, Exception e) { 
			  try {
					// A null or empty response only shows a toast and leaves the list and grid
					// empty.
					if (!CkxTrans.isNull(result)) {
						Map mapDate = CkxTrans.getMap(result);
						// Expected shape is {data: {list: [{cat_name, cat_son}, ...]}};
						// concatenating with "" turns each nested value into text so CkxTrans can
						// parse it again.
						Map mapList = CkxTrans.getMap("" + mapDate.get("data"));
						String listJson = "" + mapList.get("list");
						List<Map> mList = CkxTrans.getList(listJson);
						listName = new ArrayList<String>();
						mSonList = new ArrayList<String>();
						for (int i = 0; i < mList.size(); i++) {
							listName.add("" + mList.get(i).get("cat_name"));
							mSonList.add("" + mList.get(i).get("cat_son"));
						}
						// Only the first successful load builds the adapters and attaches the
						// row-click listener; otherwise the existing list adapter is just
						// refreshed.
						if (catSecconedAdapter == null) {

							catSecconedAdapter = new CatSecClassAdapter(
									mActivity, listName);
							catListView.setAdapter(catSecconedAdapter);
							// Defaults to the first category; an empty list makes listName.get(0)
							// throw, which the catch below only prints.
							catListView.setItemChecked(0, true);
							cat_title_name.setText(listName.get(0));
							// Declared final so the grid click listener below can read the
							// sub-category maps for row 0.
							final List sonList = CkxTrans.getList(mSonList.get(0)
									+ "");
							
							if (moreAdapter == null) {
								moreAdapter = new HomeMoreAdpter(mActivity, sonList);
								catGridView.setAdapter(moreAdapter);
								moreAdapter.setCatItemOnclick(new HomeMoreAdpter.CatItemMoreGvClick() {
									
									@Override
									public void OnCatGvItemClick(int position) {
										Intent intent = new Intent(
												mActivity,
												ExchangePointActivity.class);
										intent.putExtra("cat_id",
												((Map) sonList.get(position))
														.get("cat_id").toString());
										intent.putExtra(
												"cat_name",
												((Map) sonList.get(position))
														.get("cat_name")
														.toString());
										// With an empty aid, a fixed select_name label is sent
										// instead of the incoming one.
										if("".equals(aid)){
											intent.putExtra("aid","");
											intent.putExtra("select_name","商圈");
										}else{
											intent.putExtra("aid",aid);
											intent.putExtra("select_name",select_name);
										}
										
										startActivity(intent);
									}
								});
							} else {
								moreAdapter.notifyDataSetChanged();
							}

							// On a row tap, that row's cat_son is parsed into a fresh list, and a
							// new grid adapter and click listener are built around it.
							catSecconedAdapter.setCatItemOnclick(new CatSecClassAdapter.CatItemLvClick() {

										@Override
										public void OnCatItemClick(int position) {
						
											final List loc_sonList = CkxTrans
													.getList(mSonList
															.get(position) + "");
											catListView.setItemChecked(
													position, true);
											
											moreAdapter = new HomeMoreAdpter(
													mActivity, loc_sonList);
											catGridView.setAdapter(moreAdapter);
											cat_title_name.setText(listName.get(position));
											moreAdapter.setCatItemOnclick(new HomeMoreAdpter.CatItemMoreGvClick() {

												@Override
												public void OnCatGvItemClick(
														int position) {
													Intent intent = new Intent(
															mActivity,
															ExchangePointActivity.class);
													intent.putExtra(
															"cat_id",
															((Map) loc_sonList
																	.get(position))
																	.get("cat_id")
																	.toString());
													intent.putExtra(
															"cat_name",
															((Map) loc_sonList
																	.get(position))
																	.get("cat_name")
																	.toString());
													if("".equals(aid)){
														intent.putExtra("aid","");
														intent.putExtra("select_name","商圈");
													}else{
														intent.putExtra("aid",aid);
														intent.putExtra("select_name",select_name);
													}
												
													startActivity(intent);
												}
											});
											
											// Both fields are cleared after every row tap; the
											// ListView and GridView still hold their adapters, so
											// later taps keep reaching this listener.
											catSecconedAdapter = null;
											moreAdapter=null;
										}
									});
						} else {
							catSecconedAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					// Parse or cast failures end up here and are only printed; no toast is shown.
					e1.printStackTrace();
				} 
		  } }, true);
		 
	}
}
