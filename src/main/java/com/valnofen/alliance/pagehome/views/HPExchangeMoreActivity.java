/*
 * Fetches a category list from the server and shows it, and a tap on a category opens
 * HPExchangePointListActivity for that category. onCreate reads select_name and aid from the
 * launching intent, finds the list view, sets up the top bar, then calls LoadData. The string
 * returned by the NetTask reaches the UiTask as result. The UiTask parses it, fills list_map and
 * cat_adapter, and attaches the item handler, which forwards the area values to the next screen.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.HPExcPointAllcatAdapter;
import com.valnofen.alliance.pagehome.adapter.HPExcPointAllcatAdapter.ItemOnClickChinaListener;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class HPExchangeMoreActivity extends Activity {

	private Activity mActivity;
	private ImageLoaderManager manager;
	protected HPExcPointAllcatAdapter cat_adapter;
	protected List<Map> list_map;
	private ListView cat_lv;
	/**
	 * Sent with every request in LoadData and never changed in this class.
	 */
	private String parent_id = "477";
	private String select_name;//用户选中的商圈名称
	/**
	 * Read from the launching intent and only forwarded on an item tap; it is null if the extra
	 * was absent.
	 */
	private String aid;
	private TopBarManager mTopBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_excpoint_allcat);
		 mActivity = this;
		 manager = new ImageLoaderManager(mActivity);
		Intent intent = getIntent();
		select_name = intent.getStringExtra("select_name");
		aid = intent.getStringExtra("aid");
		initUi();
		initTopBar();
		// Runs last because its UI callback uses cat_lv, which initUi must already have set.
		LoadData();
	}

	
	private void initTopBar() {

		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		//隐藏右按钮
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// 设置左按钮事件
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText("全部分类");
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initUi() {
		cat_lv = (ListView) findViewById(R.id.cat_lv);
	}

	private void LoadData() {

		HttpUtil.postTask(mActivity, new NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				// Sends the user id from UserInfoContext together with parent_id; the string
				// returned here is what the UiTask receives as result.
				return HomeRequstService.getInstance().initChinaCatDate(
						UserInfoContext.getAigo_ID(mActivity), parent_id);
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				
				try {
					// The outcome depends only on result: when CkxTrans.isNull reports it empty,
					// the failure toast is shown and no adapter is set.
					if (!CkxTrans.isNull(result)) {
						// Parses two levels: the top map's "data" value is turned into a string
						// and parsed again, then its "list" value becomes list_map. If "list" is
						// missing, toString throws, the catch below prints it, and no toast
						// appears.
						Map result_map = CkxTrans.getMap(result);
						Map data_map = CkxTrans.getMap(result_map.get("data")
								+ "");
						list_map = CkxTrans.getList(data_map.get("list")
								.toString());
						cat_adapter = new HPExcPointAllcatAdapter(mActivity,
								list_map,manager);
						cat_lv.setAdapter(cat_adapter);

						cat_adapter
								.setItemOnclick(new ItemOnClickChinaListener() {

									@Override
									public void ItemOnClick(int position) {

										Intent intent = new Intent(mActivity,
												HPExchangePointListActivity.class);
										intent.putExtra("type", "1");
										// Reads cat_id and cat_name from the tapped entry;
										// list_map is the same list the adapter was built from, so
										// the position indexes match.
										intent.putExtra("cat_id",
												list_map.get(position).get(
														"cat_id").toString());
										intent.putExtra("cat_name", list_map
												.get(position).get("cat_name")
												.toString());
										intent.putExtra("isBoomLoad", true);
										//如果未获取到地址标识则返回为空
										if (("").equals(aid)) {
											intent.putExtra("aid", "");
											intent.putExtra("select_name", "全部商圈");
										} else {
											intent.putExtra("aid", aid);
											intent.putExtra("select_name", select_name);
										}
										startActivity(intent);
										
									}
								});
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					// Parse errors are only printed; the list then stays without an adapter.
					e2.printStackTrace();
				}
			}
		}, true);
	}
}
