/*
 * Shows the signed-in user's saved delivery addresses in a list, reloading them from the server on
 * every resume and switching to an empty-state panel when the server reports a non-ok code. Each
 * row's arrow opens a small popup with edit and delete entries. Edit opens AddAddressActivity with
 * the row's map as JSON. Delete asks for confirmation, calls the server, then removes the row
 * locally. The adapter, the popup handlers and delAddress all index into the shared data_map list
 * by row position, and both the footer and the new-address text start AddAddressActivity in create
 * mode and close this screen.
 */
package com.valnofen.alliance.person.views.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.my.views.AddAddressActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectAddressActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	
	
	private ListView ly_my_set_address;
	private RelativeLayout linear_my_set_address_null ;
	private List<Map> data_map;
	TextView tv_my_set_address_newdz;
	
	View footerView;
	protected CollectAddressAdapter mAdapter;
	
	private PopupWindow popupwindow;
	private ListView baidumap_lv;
	private SelectAddressPopoupAdapter popupwindowAdapter;
	private List<Map> list_agree = new ArrayList<Map>();	
	private Dialog dialog;
	/**
	 * Sent as the "type" extra when creating an address; nothing in this class changes it from the
	 * empty string.
	 */
	private String type="";
	
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_set_collectaddress);
		mActivity = this;
		initUI();
		initTopBar();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the adapter makes initData build a new one around the freshly fetched list,
		// because data_map is replaced by a new list on each load and an old adapter would keep
		// rendering the previous list.
		mAdapter =null;
		initData();
	}
	
	private void initUI(){
		ly_my_set_address = (ListView) findViewById(R.id.ly_my_set_address);
		linear_my_set_address_null = (RelativeLayout) findViewById(R.id.linear_my_set_address_null);
		tv_my_set_address_newdz = (TextView) findViewById(R.id.tv_my_set_address_newdz);
		tv_my_set_address_newdz.setOnClickListener(this);
		
		 // The footer sits below the last row; tapping it starts AddAddressActivity in create mode
		 // and finishes this activity.
		 footerView = this.getLayoutInflater().inflate(R.layout.activity_tabar_my_set_address_foot_layout, null);
		 footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Intent intent = new Intent(mActivity, AddAddressActivity.class);
			    intent.putExtra("isEdit", false);
			    intent.putExtra("type", type);
			    startActivity(intent);
			    finish();
			}
		});
		 ly_my_set_address.addFooterView(footerView);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("收货地址");
	}
	
	
	private void initData() {
		
		// The first task fetches the address list for the current user id; the second handles the
		// raw response string together with any error.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newAddressList(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String t, Exception err) {
				try {
					// When CkxTrans.isNull reports the response as empty, nothing on screen
					// changes; a code of "ok" supplies the new list under "data", and any other
					// code shows the empty-state panel.
					if(!CkxTrans.isNull(t)){
						Map result_map = CkxTrans.getMap(t);
						String resultCode = result_map.get("code").toString();
						if("ok".equals(resultCode)){
							data_map = CkxTrans.getList(result_map.get("data").toString());
							// Only the first successful load after a resume creates the adapter
							// and wires the popup listener; any later load in the same resume just
							// refreshes it.
							if(mAdapter==null){
								ly_my_set_address.setVisibility(View.VISIBLE);
								linear_my_set_address_null.setVisibility(View.GONE);
								mAdapter = new CollectAddressAdapter(mActivity, data_map,"2");
								ly_my_set_address.setAdapter(mAdapter);
								mAdapter.setItemListener(new CollectAddressAdapter.PopWindListener() {
									@Override
									public void OnClick(View view, int pos) {
										// The arrow toggles: a tap while a popup is open closes
										// it, otherwise a new popup for this row is built and
										// shown 5 pixels below the tapped view.
										if (popupwindow != null && popupwindow.isShowing()) {
											popupwindow.dismiss();
										} else {
											initmPopupWindowView(pos);
											popupwindow.showAsDropDown(view, 0, 5);// 设置layout在PopupWindow中显示的位置
										}
									}
								});
							}else{
								mAdapter.notifyDataSetChanged();
							} 
						}else{
							ly_my_set_address.setVisibility(View.GONE);
							linear_my_set_address_null.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
	
	
	
	/**
	 * pos is the row index when the user confirmed, and it is used both to read address_id for the
	 * request and to remove the row after an "ok" reply; for example, deleting row 2 of 5 leaves 4
	 * rows, which the adapter redraws from the shared list.
	 */
	private void delAddress(final int pos){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().delAddress(UserInfoContext.getAigo_ID(mActivity),data_map.get(pos).get("address_id").toString());
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String t, Exception err) {
				try {
					if(!CkxTrans.isNull(t)){
						String resultCode = CkxTrans.getMap(t).get("code").toString();
						if("ok".equals(resultCode)){
							data_map.remove(pos);
							// Once the last address is gone, the footer is removed and the
							// empty-state panel replaces the list.
							if(data_map.size()==0){
								ly_my_set_address.removeFooterView(footerView);
								ly_my_set_address.setVisibility(View.GONE);
								linear_my_set_address_null.setVisibility(View.VISIBLE);
							}
							mAdapter.notifyDataSetChanged(); 
						}
					}
				} catch (Exception e) {
					// Failures are only logged, so the row stays in the list.
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * 弹出菜单的数据（编辑、删除）
	 */
	private List<Map> getData() {
		// list_agree is reused for every popup, so it is cleared before refilling; the order
		// matters because the menu handler treats position 0 as edit and any other position as
		// delete.
		if(list_agree!=null){
			list_agree.clear();
		}
		Map<String, Object> man_map = new HashMap<String, Object>();
		man_map.put("area_name", "编辑");
		list_agree.add(man_map);		
		Map<String, Object> women_map = new HashMap<String, Object>();
		women_map.put("area_name", "删除");
		list_agree.add(women_map);
		return list_agree;
	}
	
	/**
	 * A fresh popup is built each time the menu opens, and pos is captured by the menu handler so
	 * edit and delete act on that row.
	 */
	public void initmPopupWindowView(final int pos) {
		// 获取自定义布局文件的视图
		View customView = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_com_popuwindow, null, false);
		// 创建PopupWindow实例,150是宽度
		popupwindow = new PopupWindow(customView, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A touch on the popup's content dismisses it and drops the reference, so the next arrow
		// tap creates a new popup; returning false leaves the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		baidumap_lv = (ListView) customView.findViewById(R.id.lv_pop_left);
		popupwindowAdapter = new SelectAddressPopoupAdapter(mActivity,getData());
		baidumap_lv.setAdapter(popupwindowAdapter);
		popupwindowAdapter.setListener(new SelectAddressPopoupAdapter.ItemElement3Listener() {
			
			@Override
			public void delOnClick(int position) {
				// The row's map is sent as JSON so the editor can prefill it, and this screen
				// stays open, so onResume reloads the list on return.
				if(position==0){
					Intent intent = new Intent(mActivity, AddAddressActivity.class);
					intent.putExtra("isEidt", true);
					intent.putExtra("data_map", CkxTrans.MapToJsonStr(data_map.get(pos)));
					intent.putExtra("type", "");
					startActivity(intent); 
				}else{
					// Deletion waits for the confirm button; the other button only closes the
					// dialog.
					dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
					View layout = LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
					TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
					TextView commit = (TextView) layout.findViewById(R.id.commit);
					TextView dismiss = (TextView) layout.findViewById(R.id.dismiss); 
					edit_msg.setText("是否删除该条收货地址");
					commit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							delAddress(pos);
							dialog.dismiss();
						}
					});
					dismiss.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(layout);
					dialog.show();
				} 
				// The popup closes right after either choice.
				popupwindow.dismiss();
			}
		});
	}
	
	
	
	
	
	
	
	@Override
	public void onClick(View v) {
		// Only the new-address text is registered with this listener.
		switch (v.getId()) {
		case R.id.tv_my_set_address_newdz:
		    Intent intent = new Intent(mActivity, AddAddressActivity.class);
		    intent.putExtra("isEdit", false);
		    intent.putExtra("type", type);
		    startActivity(intent);
		    finish();
			break;
			
		}
		
	}	
	
}
