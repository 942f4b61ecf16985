/*
 * Shows and saves the card privacy setting held in the mobile_ishide field, using four check
 * boxes. onCreate parses the "data" extra into data_map, and initUI turns its mobile_ishide string
 * into check box states. The save button in the top bar rebuilds mobile_ishide from the boxes,
 * then initData posts every card field from data_map with only that value replaced. A reply with
 * code "ok" sets the "refresh_meida" flag and closes the page.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户名片隐私设置
 *
 */
public class MediaSaveConActivity extends Activity{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private CheckBox check_all;
	private CheckBox check_vip;
	private CheckBox check_seller;
	private CheckBox check_goods;
	/**
	 * Rebuilt on each save click, always "0" followed by the codes of the checked boxes in the
	 * fixed order 1, 2, 3, 4. For example, vip plus goods gives "0,1,4".
	 */
	private String mobile_ishide = "0";
	private String result_data; //获取数据
	private Map result_map;
	/**
	 * result_map is the extra as a whole; data_map is its "data" entry parsed a second time. Both
	 * initUI and initData read the card fields from data_map.
	 */
	private Map data_map; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.velvarix.activity.R.layout.activity_tabbar_media_bj_savecon);
		mActivity=MediaSaveConActivity.this;
		result_data = getIntent().getStringExtra("data");
		result_map = CkxTrans.getMap(result_data);
		// The "data" value is joined with "" so that getMap always receives a string, even when
		// the value is not one.
		data_map = CkxTrans.getMap(result_map.get("data")+"");
		initTopbar();
		initUI();
	}

	private void initUI(){
		check_all = (CheckBox) findViewById(R.id.check_all);
		// Checking check_all clears vip and seller, and checking either of those clears check_all,
		// so after any click "all" and vip/seller are never checked together. The programmatic
		// setChecked calls below fire these listeners too.
		check_all.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				buttonView.setChecked(isChecked);
				if(check_all.isChecked()){
					check_vip.setChecked(false);
					check_seller.setChecked(false);
				}
			}
		});
		
		check_vip = (CheckBox) findViewById(R.id.check_vip);
		check_vip.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				buttonView.setChecked(isChecked);
				if(check_vip.isChecked()){
					check_all.setChecked(false);
				}
			}
		});
		
		check_seller = (CheckBox) findViewById(R.id.check_seller);
		check_seller.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				buttonView.setChecked(isChecked);
				if(check_seller.isChecked()){
					check_all.setChecked(false);
				}
			}
		});
		
		check_goods = (CheckBox)findViewById(R.id.check_goods);
		// The stored mobile_ishide string is matched exactly, so only these six forms select vip
		// and/or seller, and "0" or "0,4" leave all three unchecked; any other value, including
		// "null" from a missing key or one containing "3", checks check_all instead.
		if(("0,1").equals(data_map.get("mobile_ishide")+"") || ("0,1,4").equals(data_map.get("mobile_ishide")+"")){
			check_vip.setChecked(true);
		}else if(("0,2").equals(data_map.get("mobile_ishide")+"") || ("0,2,4").equals(data_map.get("mobile_ishide")+"")){
			check_seller.setChecked(true);
		}else if(("0,1,2").equals(data_map.get("mobile_ishide")+"") || ("0,1,2,4").equals(data_map.get("mobile_ishide")+"")){
			check_seller.setChecked(true);
			check_vip.setChecked(true);
		}else if(("0").equals(data_map.get("mobile_ishide")+"") || ("0,4").equals(data_map.get("mobile_ishide")+"")){
			// vip, seller and all stay unchecked
		}else{
			check_all.setChecked(true);
		}
		
		// The goods box is set apart from the branch above: any "4" in the string checks it. For
		// example, "0,3,4" checks both all and goods.
		if((-1) == (data_map.get("mobile_ishide")+"").indexOf("4")){
			check_goods.setChecked(false);
		}else{
			check_goods.setChecked(true);
		}
	}
	
	private void initTopbar(){
		View view = findViewById(R.id.topbar_media_bj_person);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(0); // 0表示显示
		mTopBarManager.setRightTvVisibile(0);
		mTopBarManager.setLeftImgBg(com.velvarix.activity.R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {// 点击后退图标关闭页面
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTopBarManager.setRightTvText(R.string.save);
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset on every click so that repeated saves do not keep appending codes.
				mobile_ishide = "0";
				if (check_vip.isChecked()) {
					mobile_ishide += ",1";
				}
				if (check_seller.isChecked()) {
					mobile_ishide += ",2";
				}
				if (check_all.isChecked()) {
					mobile_ishide += ",3";
				}
				if (check_goods.isChecked()) {
					mobile_ishide +=",4";
				}
				initData();
			}
		});

		mTopBarManager.setChannelText(com.velvarix.activity.R.string.media);
	}
	
	private void initData(){
		// Copies each card field back unchanged from data_map, so the server receives the whole
		// card; a key missing from data_map is sent as a null value.
		final Map<String, Object> postValue = new HashMap();
		postValue.put("vname", data_map.get("vname"));
		postValue.put("mobile", data_map.get("mobile"));
		postValue.put("mobile_ishide", mobile_ishide);
		postValue.put("email", data_map.get("email"));
		postValue.put("trade", data_map.get("trade"));
		postValue.put("company", data_map.get("company"));
		postValue.put("address", data_map.get("address"));
		postValue.put("aboutme", data_map.get("aboutme"));
		postValue.put("pos", data_map.get("pos"));
		postValue.put("qq", data_map.get("qq"));
		postValue.put("weixin", data_map.get("weixin"));
		postValue.put("weibo", data_map.get("weibo"));
		postValue.put("provide", data_map.get("provide"));
		postValue.put("requests", data_map.get("requests"));
		postValue.put("intrest", data_map.get("intrest"));
		postValue.put("signwrite", data_map.get("signwrite"));
		postValue.put("urlname", data_map.get("urlname"));
		postValue.put("bgstyle", data_map.get("bgstyle"));
		postValue.put("city", data_map.get("city"));
		postValue.put("cityId", data_map.get("cityId"));
		postValue.put("trade_name", data_map.get("trade_name"));
		// The NetTask runs the save request, and its string result or exception is handed to the
		// UiTask below.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newVcardSave(UserInfoContext.getAigo_ID(mActivity), postValue);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception error) {
				try{
					// The page closes only for a non-empty reply whose code is "ok"; any other
					// reply leaves it open with no message. Exceptions, such as a reply with no
					// "code", are caught and printed.
					if(!CkxTrans.isNull(result)){
						Map map = CkxTrans.getMap(result);
						if("ok".equals(map.get("code").toString())){
							UserInfoContext.setUserInfoForm(mActivity,"refresh_meida",true);
							Toast.makeText(mActivity,"保存成功",Toast.LENGTH_LONG).show();
							finish();
						}					
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
}
