/*
 * Lets the user choose a city and returns the choice to the caller as "city_name" and "region_id"
 * extras on result code 2. Every exit, including back, sets code 2, and the back paths send no
 * extras. The city passed in as "nowCity" is shown as the located city. Nine fixed hot cities fill
 * a grid, and a region tree loaded from the server fills an expandable list. Two requests run at
 * start: one resolves nowCity to a region id for the located-city row, and the other loads the
 * tree.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CustomExpandableListView;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.home.adapter.SelectAddressAdapter;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择区域
 */
public class SelectAddressActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	List<Map> mlist;
	protected List<Map> location_list;
	
	private LinearLayout  city_linlayout;                  //定位
	private TextView	city_name;        //城市
	private Intent mback;          
	private TopBarManager mTopBarManager;
	private String nowCity;
	/**
	 * cityHot and regionId are parallel, so index i of one pairs with index i of the other and
	 * both must keep the same length and order. For example, grid position 1 returns "西安" with
	 * "311".
	 */
	private String[] cityHot = new String[] { "北京", "西安", "淄博","泉州", "南宁", "厦门", "濮阳","海口", "天津" };
	private String[] regionId = new String[]{ "52", "311", "299","58", "97", "60", "166", "120", "343" };
	private NoScrollGridView city_hot_gv;             //热门城市
	private CustomExpandableListView ex_provider;
	private SelectAddressAdapter cityAdapter;
	private String locationId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_home_selectaddress);

		mActivity = this;
		nowCity = getIntent().getStringExtra("nowCity");
		// A missing extra becomes "", so initUI shows the failure text and the region lookup is
		// sent an empty name.
		if(nowCity == null)
			nowCity="";

		// One shared result intent is filled by whichever selection handler fires. It is created
		// before initUI because the grid listener writes into it.
		mback = new Intent();           //返回当前城市ID
		
		// initUI must run before initAddressData, because the tree request's callback sets the
		// adapter on the ex_provider view found in initUI.
		initUI();
		initTopBar();
		initAddressData();//初始化提供商数据
		initLocationCityId();//根据城市名称获取城市ID
	}

	private void initLocationCityId() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return MediaService.getInstance().newLibCommonRegionId(UserInfoContext.getAigo_ID(mActivity),nowCity);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String a, Exception exception) {
				try {
					if (!CkxTrans.isNull(a)) {
						Map resultMap = CkxTrans.getMap(a);
						if (resultMap.get("code").equals("ok")) {
							// The data field is itself parsed as a map, and its region_id is kept
							// as a string. Until this callback runs, locationId stays null and the
							// located-city row returns a null region_id.
							locationId=CkxTrans.getMap(resultMap.get("data")+"").get("region_id")+"";
						}  
					} 
				} catch (Exception e) {e.printStackTrace();}
			}
		}, false);
		
	}

	/** 设置操作栏 */
	private void initTopBar() {
		View topbar = this.findViewById(R.id.topbar_selectaddress);
		mTopBarManager = new TopBarManager(topbar, this);
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText(R.string.select_address);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				mActivity.setResult(2, intent);
				mActivity.finish();
			}
		});
	}

	private void initUI(){
		city_name = (TextView) findViewById(R.id.city_name);
		
		//判断是否定位成功
		if ("未定位".equals(nowCity)) {
			city_name.setText("定位失败");
			Toast.makeText(mActivity,
					"请检查网络或者定位权限是否开启", Toast.LENGTH_SHORT).show();
		} else if (nowCity == null || "".equals(nowCity)) {
			city_name.setText("定位失败");
			Toast.makeText(mActivity,
					"请检查网络或者定位权限是否开启", Toast.LENGTH_SHORT).show();
		} else {
			city_name.setText(nowCity.trim());

		}
		//点击不做任何操作
		city_name.setOnClickListener(null);
		
		ex_provider =(CustomExpandableListView )findViewById(R.id.ex_provider);
		city_hot_gv=(NoScrollGridView) findViewById(R.id.city_hot_gv);					//热门GridView

		city_linlayout=(LinearLayout) findViewById(R.id.city_linlayout);
		city_linlayout.setOnClickListener(this);

		List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < cityHot.length; i++) {
			Map<String, Object> listem = new HashMap<String, Object>();
			listem.put("cityHot", cityHot[i]); // 键名必须和下面SimpleAdapter()的第四个参数一样
			listems.add(listem);
		}

		SimpleAdapter cityHotAdapter = new SimpleAdapter(mActivity, listems,
				R.layout.activity_home_city_list_item, new String[] { "cityHot" },
				new int[] { R.id.city_name_tx });

		city_hot_gv.setAdapter(cityHotAdapter);
		
		// 城市列表的Onclick 事件 
		city_hot_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				mback.putExtra("region_id", regionId[position]);  
				mback.putExtra("city_name", cityHot[position]); 
				setResult(2, mback);
				mActivity.finish();
			}
		});
	}
	
	private void initAddressData(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				// Loads the whole region list. Each entry carries its child cities as a serialized
				// "son_data" field.
				return MediaService.getInstance().newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),"");
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String a, Exception exception) {
				try {
					if (!CkxTrans.isNull(a)) {
						Map resultMap = CkxTrans.getMap(a);
						if (resultMap.get("code").equals("ok")) {	
							// mlist is kept for the click handlers, which look up children by
							// group position.
							mlist = CkxTrans.getList(resultMap.get("data")+"");	//数据
							if(cityAdapter==null){
								cityAdapter= new SelectAddressAdapter(mActivity, mlist);
								ex_provider.setAdapter(cityAdapter);
								ex_provider.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
									
									@Override
									public boolean onChildClick(ExpandableListView parent, View v,
											int groupPosition, int childPosition, long id) {
										TextView mcity1 = (TextView) v.findViewById(R.id.city1);	
										// The group's son_data string is reparsed on every click
										// and the child is picked by childPosition, so the adapter
										// must show children in the same order as son_data.
										List<Map> list= CkxTrans.getList(mlist.get(groupPosition).get("son_data")+"");
										mback.putExtra("city_name", list.get(childPosition).get("region_name")+"");
										mback.putExtra("region_id", list.get(childPosition).get("region_id")+"");
										setResult(2, mback);
										mActivity.finish();
										return true;
									}
								});
								// Grid items inside a group report (position, groupPosition) and
								// resolve through the same son_data lookup as child rows.
								cityAdapter.setgvItemListener(new SelectAddressAdapter.gvItemLitener() {
									
									@Override
									public void gvItemOnClick(int position, int groupPosition) {
										List<Map> list=CkxTrans.getList(mlist.get(groupPosition).get("son_data")+"");
										mback.putExtra("city_name", list.get(position).get("region_name")+"");
										mback.putExtra("region_id", list.get(position).get("region_id")+"");
										setResult(2, mback);
										mActivity.finish();
									}
								});
							}
							cityAdapter=null;
						} else {
							// A non-ok code and an empty response both show the same network
							// toast. Exceptions from parsing are only printed, and the list stays
							// empty.
							Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	//监听手机的回退键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean temp = false;
		// The back key is consumed and returns result 2 with no extras. Other keys return false,
		// so they are not marked handled.
		if (keyCode == event.KEYCODE_BACK) {
			Intent intent = new Intent();
			mActivity.setResult(2, intent);
			mActivity.finish();
			temp = true;
		}
		return temp;
	}

	//视图点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_linlayout:
			// Returns the located name as passed in, untrimmed, with the id found by
			// initLocationCityId.
			mback.putExtra("city_name", nowCity);    //返回城市名称
			mback.putExtra("region_id", locationId);
			setResult(2, mback);
			finish();
			break;
		default:
			break;
		}
	}
}
