/*
 * Runs a form screen for adding or editing a delivery address: recipient name, phone, street
 * address, and a province, city and district picked from three wheels. When the intent's "isEidt"
 * extra is true, the "data_map" string is parsed into pos_data_map, which fills the fields and the
 * region ids. Otherwise the form starts blank and saves with address_id "0". The picker dialog
 * loads region lists through MediaService: a province change reloads cities, and each city load
 * reloads districts. Confirming the picker copies region ids into provinceId, cityId and
 * districtId, which saveAddress validates and posts through MyService. The back key and the
 * top-left button compare the fields against their starting values and offer a leave-or-save
 * dialog.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.wheelview.CommenAddressWheelAdapter;
import com.valnofen.alliance.custom.wheelview.OnWheelScrollListener;
import com.valnofen.alliance.custom.wheelview.WheelView;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 添加地址
 *
 */
public class AddAddressActivity extends Activity implements OnClickListener{

	private EditText et_recv_name;
	private EditText et_tel;
	private EditText et_address;
	private TextView tv_select_address;
	/**
	 * The three wheels, adapters and lists form parallel triples for province, city and district;
	 * a wheel's current item is used directly as an index into the matching list.
	 */
	private WheelView address_category_p;
	private WheelView address_category_c;	
	private WheelView address_category_d;
	private CommenAddressWheelAdapter address_adapter_p;
	private CommenAddressWheelAdapter address_adapter_c;
	private CommenAddressWheelAdapter address_adapter_d;
	/**
	 * Each list holds region maps read by "region_id" and "region_name", and is replaced whenever
	 * a region reply arrives.
	 */
	private List<Map> list_map_address_p;
	private List<Map> list_map_address_c;
	private List<Map> list_map_address_d;
	private RelativeLayout rl_my_address_save;
	private Dialog address_dialog;
	
	ImageView addressnewdz;
	
	Dialog sure_dialog;
	private Dialog dialog;

	Activity mActivity;
	//状态信息，判断是修改，还是保存 默认是false
	private boolean isEdit=false;
	//点击后的地址信息
	private Map pos_data_map;
	//Intent传来的字符串
	private String str_data_map;
	//默认从这个序号请求数据
	private String parent_id="1";
	
	/**
	 * These ids are what saveAddress sends; they come either from the intent's map or from the
	 * picker's confirm button.
	 */
	private String provinceId;
	private String cityId;
	private String districtId;
	
    /**
     * Taken from the intent and used only after a successful save, to choose between closing and
     * opening the address list.
     */
    private String type;
    
    private TopBarManager mTopBarManager;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_set_addaddress);
		
		mActivity = this;


		Intent intent = getIntent();

		// The extra key is spelled "isEidt"; any caller must use that exact key to get edit mode.
		isEdit=intent.getBooleanExtra("isEidt", false);

		type=intent.getStringExtra("type");
		
		if(isEdit){
			str_data_map=intent.getStringExtra("data_map");

			// Parsed before initUI, since initUI and every later edit-mode branch read
			// pos_data_map.
			pos_data_map = CkxTrans.getMap(str_data_map);

		}

		initUI();

		initTopBar();
	}




	private void initUI() {
		

		et_recv_name = (EditText) findViewById(R.id.et_recv_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_address = (EditText) findViewById(R.id.et_address);
		
		tv_select_address=(TextView)findViewById(R.id.tv_select_address);
		tv_select_address.setOnClickListener(this);
		rl_my_address_save=(RelativeLayout)findViewById(R.id.rl_my_address_save);
		rl_my_address_save.setOnClickListener(this);
		
		if(isEdit){

			// String concatenation turns a missing map value into the text "null", which then
			// appears in the field.
			et_recv_name.setText(""+pos_data_map.get("recv_name"));
			et_tel.setText(""+pos_data_map.get("tel"));
			et_address.setText(""+pos_data_map.get("address"));

			tv_select_address.setText(pos_data_map.get("province")+" "+pos_data_map.get("city")+" "+pos_data_map.get("district"));
			
			// The ids are taken as they are from the intent's map; a missing id stays null.
			provinceId=pos_data_map.get("provinceId")==null?null:""+pos_data_map.get("provinceId");
			cityId=pos_data_map.get("cityId")==null?null:""+pos_data_map.get("cityId");
			districtId=pos_data_map.get("districtId")==null?null:""+pos_data_map.get("districtId");
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.tv_select_address://省市区
			
			showAddressDialog();
			
			break;
		case R.id.rl_my_address_save://确定保存
			
			// Only emptiness is checked here; the phone format, the name and the region are
			// checked later in saveAddress.
			if("".equals(et_recv_name.getText().toString())){
				Toast.makeText(mActivity, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
			}else if("".equals(et_tel.getText().toString())){
				Toast.makeText(mActivity, "请填写收货人电话", Toast.LENGTH_SHORT).show();
			}else if("".equals(et_address.getText().toString())){
				Toast.makeText(mActivity, "请填写具体地址", Toast.LENGTH_SHORT).show();
			}else{
				if(isEdit){
					// Edit mode resubmits the map's address_id, while a new address is sent with
					// "0".
					saveAddress(""+pos_data_map.get("address_id"));
				}else{
					saveAddress("0");
				}
			}
			
			break;

		default:
			break;
		}

	}


	//顶部初始化，右侧按钮隐藏
	private void initTopBar() {
		
		View view = findViewById(R.id.topbar_addaddress);
		
		//初始化顶部
		mTopBarManager = new TopBarManager(view,this);
		
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);

		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Uses the same unsaved-changes test as onKeyDown, so either way of leaving
				// behaves alike.
				String str_et_recv_name = et_recv_name.getText().toString();
				String str_et_tel = et_tel.getText().toString();
				String str_et_address = et_address.getText().toString();
				
				if(isEdit){
					String recv_name =""+pos_data_map.get("recv_name");
					String tel =""+pos_data_map.get("tel");
					String address =""+pos_data_map.get("address");
					// Only the three text fields are compared, so a region change alone lets the
					// screen close without a prompt.
					if(str_et_recv_name.equals(recv_name)&&str_et_tel.equals(tel)&&str_et_address.equals(address)){
						mActivity.finish();
					}else{
						showDialog();
					}
				}else{
					// A new address leaves silently only when all three fields are empty; any
					// typed text brings up the leave dialog.
					if("".equals(str_et_recv_name)&&"".equals(str_et_tel)&&"".equals(str_et_address)){
						mActivity.finish();
					}else{
						showDialog();
					}
				}
				
			}
		});
		
		// Both branches hide the right image; only the title string differs between editing and
		// adding.
		if(isEdit){
			mTopBarManager.setChannelText(R.string.compileaddaddress);
			mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		}else {
			mTopBarManager.setChannelText(R.string.addaddress);
			mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		}
					
	}
	/**对话框删除提醒
	 * 
	 */
	private void sureDialog() {
		// Confirming calls delAddress without dismissing this dialog; a non-empty delete reply
		// then closes the whole screen.
		sure_dialog = new Dialog(mActivity, R.style.newDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.activity_tabar_my_double_dialog, null);
		TextView edit_msg = (TextView)layout.findViewById(R.id.edit_msg_al);
		edit_msg.setHint("确实要删除该地址吗？");
		TextView commit = (TextView)layout.findViewById(R.id.commit);
		commit.setText("确定");
		TextView dismiss = (TextView)layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delAddress();
			}
		});
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sure_dialog.dismiss();
			}
		});
		sure_dialog.setContentView(layout);
		sure_dialog.show();
	}
	/**删除地址
	 * 
	 */
	private void delAddress() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Deletes the address by the address_id from pos_data_map, a value that only edit
				// mode sets.
				return MyService.getInstance().delAddress(UserInfoContext.getAigo_ID(mActivity),""+pos_data_map.get("address_id"));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// Any non-empty reply opens the address list with type "1" and finishes this
					// screen; an empty reply does nothing.
					if(!CkxTrans.isNull(result)){
						Map reuslt_map =CkxTrans.getMap(result);
						
						// 跳转地址页面
                        Intent mintent = new Intent(mActivity,CollectAddressActivity.class);
                        mintent.putExtra("type", "1");
                        startActivity(mintent);
                        finish();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}


			}
		}, true);
		
	}	
	
	
	/**保存地址
	 * 
	 */
	private void saveAddress(String address_id) {
		// Checks run in this order: phone format, then the name, then the region. Only the first
		// failing check shows a toast, and no request is sent.
		final String phone = et_tel.getText().toString();

        if(!CkxTrans.isMobileNO(phone)) {
            Toast.makeText(mActivity, "请填写正确的手机号格式", Toast.LENGTH_SHORT).show();
        } else {
            final String name = et_recv_name.getText().toString();
            // A name that CkxTrans.hasCrossScriptRisk flags is refused with the toast below.
            if (CkxTrans.hasCrossScriptRisk(name)) {
                Toast.makeText(mActivity, "收货人只能是汉字", Toast.LENGTH_SHORT).show();
            } else if (CkxTrans.isNull(provinceId)) {
                Toast.makeText(mActivity, "请选择地区信息", Toast.LENGTH_SHORT).show();
            } else {
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("recv_name", name);
                params.put("address", et_address.getText().toString());
                params.put("tel", phone);
                params.put("provinceId", provinceId);
                params.put("cityId", cityId);
                params.put("districtId", districtId);
                params.put("address_id", address_id);

                HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
                    @Override
                    public String execute() throws Exception {
                        return MyService.getInstance().saveAddress(UserInfoContext.getAigo_ID(mActivity), params);
                    }
                }, new HttpUtil.UiTask<String>() {
                    @Override
                    public void execute(String result, Exception e) {
                        try {
                            // A refused or missing reply keeps the user on this screen with a
                            // message; parse failures are only printed.
                            if (!CkxTrans.isNull(result)) {
                                Map reuslt_map = CkxTrans.getMap(result);
                                // 跳转地址页面
                                if (!"ok".equals("" + reuslt_map.get("code"))) {
                                    Toast.makeText(mActivity, "地址保存失败", Toast.LENGTH_SHORT).show();
                                } else if ("2".equals(type) || "3".equals(type)) {
                                    finish();
                                    Toast.makeText(mActivity, "新地址已保存", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent mintent = new Intent(mActivity, CollectAddressActivity.class);
                                    mintent.putExtra("type", type);
                                    // Starts a copy made by Intent's copy constructor, which
                                    // carries the same target and extras.
                                    startActivity(new Intent(mintent));
                                    finish();

                                }

                            } else {
                                Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                    }
                }, true);
            }
        }
	}
	
	
    	
	private void showAddressDialog() {
		// Each opening builds a new dialog, new wheels and new requests, so a selection made
		// earlier in the dialog is not kept.
		address_dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.activity_tabar_media_company_dialog, null);
		LinearLayout dia_ll = (LinearLayout)layout.findViewById(R.id.dia_ll);

		TextView btn_dismis = (TextView)layout.findViewById(R.id.btn_dismis);
		TextView btn_commit = (TextView)layout.findViewById(R.id.btn_commit);
		

		

		

		// The first city and district lists are requested with these fixed parent ids, before any
		// province is chosen. The replies set adapters on the wheel fields assigned just below.
		initAddressPData(); // 省
		initAddressCData("2"); // 市
		initAddressDData("52"); // 区

		address_category_p = new WheelView(mActivity);
		// Only the province wheel wraps around; the city and district wheels stop at their ends.
		address_category_p.setCyclic(true);
		address_category_p.setVisibleItems(7);

		address_category_c = new WheelView(mActivity);
		address_category_c.setVisibleItems(7);
		
		address_category_d = new WheelView(mActivity);
		address_category_d.setVisibleItems(7);


		// Three equal weights split the dialog's row into three columns of the same width.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.weight = 1;

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.weight = 1;

		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp3.weight = 1;

		

		dia_ll.addView(address_category_p, lp1);
		dia_ll.addView(address_category_c, lp2);
		dia_ll.addView(address_category_d, lp3);

		
		address_category_p.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Scrolling the province wheel reloads the city list, and the city list the districts.
				initAddressCData(""+ list_map_address_p.get(address_category_p.getCurrentItem()).get("region_id"));
			}
		});

		address_category_c.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Districts follow the city the wheel rests on. A city reload also triggers a
				// district reload by itself in initAddressCData.
				initAddressDData(""+ list_map_address_c.get(address_category_c.getCurrentItem()).get("region_id"));
			}
		});




		// 关闭选择框
		btn_dismis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cancelling leaves the text and the three ids unchanged.
				address_dialog.dismiss();
			}
		});
		// 确认选择
		btn_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Nothing happens until all three lists have loaded; the dialog then stays open.
				if(list_map_address_p==null||list_map_address_c==null||list_map_address_d==null){
					return;
				}
				// The shown text joins region names, while the stored ids below come from the same
				// rows' region_id values.
				tv_select_address.setText(
						  list_map_address_p.get(address_category_p.getCurrentItem()).get("region_name")+" "
						+ list_map_address_c.get(address_category_c.getCurrentItem()).get("region_name")+" "
						+ list_map_address_d.get(address_category_d.getCurrentItem()).get("region_name")
						);
				
				// Adding "" turns each id into a string, and a missing id becomes "null".
				provinceId = list_map_address_p.get(address_category_p.getCurrentItem()).get("region_id")+"";
				cityId = list_map_address_c.get(address_category_c.getCurrentItem()).get("region_id")+"";
				districtId = list_map_address_d.get(address_category_d.getCurrentItem()).get("region_id")+"";
				
				address_dialog.dismiss();
			}
		});


		address_dialog.setContentView(layout);
		address_dialog.show();
	}




	private void initAddressPData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),parent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map reuslt_map =CkxTrans.getMap(result);

						// The "data" value is turned into text and parsed again into a list of
						// region maps.
						list_map_address_p = CkxTrans.getList(""+reuslt_map.get("data"));
						
						if(list_map_address_p!=null){
							address_adapter_p = new CommenAddressWheelAdapter(list_map_address_p);
							address_category_p.setAdapter(address_adapter_p);
							
							// In edit mode the saved province is selected by matching its name
							// against region_name, not by id.
							if(isEdit){
								selectPosition(list_map_address_p, ""+pos_data_map.get("province"), address_category_p);
							}
							
						}
						
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}


			}
		}, false);

	}

	private void initAddressCData(String parent_id) {
		// Copied into a final local so the anonymous NetTask can capture it.
		final String thisparent_id=parent_id;
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),thisparent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map reuslt_map =CkxTrans.getMap(result);

						list_map_address_c = CkxTrans.getList(""+reuslt_map.get("data"));

						if(list_map_address_c!=null){
							address_adapter_c = new CommenAddressWheelAdapter(list_map_address_c);
							address_category_c.setAdapter(address_adapter_c);
							
							
							if(isEdit){
								selectPosition(list_map_address_c, ""+pos_data_map.get("city"), address_category_c);
							}
							// Every successful city load starts a district load for the current
							// city, so districts always follow the most recent city list.
							initAddressDData(""+ list_map_address_c.get(address_category_c.getCurrentItem()).get("region_id"));
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}


			}
		}, false);

	}
	

	private void initAddressDData(String parent_id) {
		final String thisparent_id=parent_id;
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newLibCommonRegionList(UserInfoContext.getAigo_ID(mActivity),thisparent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map reuslt_map =CkxTrans.getMap(result);

						list_map_address_d = CkxTrans.getList(""+reuslt_map.get("data"));

						if(list_map_address_d!=null){
							address_adapter_d = new CommenAddressWheelAdapter(list_map_address_d);
							address_category_d.setAdapter(address_adapter_d);
							
							if(isEdit){
								// Matches the saved district by name, the same way as the province
								// and city.
								selectPosition(list_map_address_d, ""+pos_data_map.get("district"), address_category_d);
							}
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}


			}
		}, false);

	}
	
	/**
	 * Scans the whole list and has no break, so the last row whose region_name equals the name
	 * wins; with no match the wheel keeps its position. The parameter is used for city and
	 * district names too.
	 */
	private void selectPosition(List<Map> list_map,String provinceId,WheelView wv) {
		for (int i = 0; i < list_map.size(); i++) {
			if(provinceId.equals(""+list_map.get(i).get("region_name"))){
				wv.setCurrentItem(i);
			}
		}
	}
	
	
	
	    
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Same unsaved-changes test as the top-left button: edit mode compares with the original
	// values, and add mode checks for empty fields.
	if(keyCode == KeyEvent.KEYCODE_BACK) {
				
		String str_et_recv_name = et_recv_name.getText().toString();
		String str_et_tel = et_tel.getText().toString();
		String str_et_address = et_address.getText().toString();
		
		if(isEdit){
			String recv_name =""+pos_data_map.get("recv_name");
			String tel =""+pos_data_map.get("tel");
			String address =""+pos_data_map.get("address");
			if(str_et_recv_name.equals(recv_name)&&str_et_tel.equals(tel)&&str_et_address.equals(address)){
				mActivity.finish();
			}else{
				showDialog();
			}
		}else{
			if("".equals(str_et_recv_name)&&"".equals(str_et_tel)&&"".equals(str_et_address)){
				mActivity.finish();
			}else{
				showDialog();
			}
		}
		// Returning true consumes the back key, so the screen closes only through finish() or the
		// dialog.
		return true;
	}
		// Other keys return false without calling super, which reports them as unhandled.
		return false;
	}
	
	 /**
	 * 未保存离开确认对话框
	 */
	private void showDialog() {
		// The leave dialog offers saving, leaving without saving, or closing the dialog to keep
		// editing.
		dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.activity_radar_friends_redialog, null);
		TextView commit = (TextView)layout.findViewById(R.id.commit);
		commit.setText("保存并离开");
		TextView r_close = (TextView)layout.findViewById(R.id.r_close);
		TextView dismiss = (TextView)layout.findViewById(R.id.dismiss);
		dismiss.setText("果断离开");
		TextView edit_msg = (TextView)layout.findViewById(R.id.edit_msg);
		edit_msg.setText("未保存收货地址，确认离开？");
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Repeats the save button's emptiness checks, so an incomplete form keeps this
				// dialog open with a toast.
				if("".equals(et_recv_name.getText().toString())){
					Toast.makeText(mActivity, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
				}else if("".equals(et_tel.getText().toString())){
					Toast.makeText(mActivity, "请填写收货人电话", Toast.LENGTH_SHORT).show();
				}else if("".equals(et_address.getText().toString())){
					Toast.makeText(mActivity, "请填写具体地址", Toast.LENGTH_SHORT).show();
				}else{
					// The dialog is dismissed before saving; if saveAddress then refuses the input
					// or the server rejects it, the user stays on the form.
					dialog.dismiss();
					if(isEdit){
						saveAddress(""+pos_data_map.get("address_id"));
					}else{
						saveAddress("0");
					}
				}
				

			}
		});
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Leaving discards every change, including a region that was picked but not saved.
				finish();
			}


		});
		r_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Closes only the dialog; the form and its entries stay as they were.
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		dialog.show();

	}
}
