/*
 * Lets a user write a resource post and submit it through MediaService, or edit an existing post
 * when the Intent carries isFB 1 and an infoId. onCreate reads the extras, binds the views, and in
 * edit mode starts RequestBJData to fill the form from the server. Three visibility checkboxes act
 * as one choice kept in status. Two checkboxes are folded into the mobileStates string, and two
 * wheel dialogs fill tradeId and cityId by loading a parent list and then the children of the
 * chosen parent. The top bar's submit text validates the form and posts it; a reply with code "ok"
 * opens SpendResourceActivity and finishes this one.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.wheelview.NumericWheelAdapter;
import com.valnofen.alliance.custom.wheelview.OnWheelScrollListener;
import com.valnofen.alliance.custom.wheelview.WheelView;
import com.valnofen.alliance.media.adapter.TradeWheelAdapter;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布消费资源
 */
public class FBSpendResourceActivity extends Activity implements OnClickListener {
	
	/**
	 * TopBar管理类
	 */
	private TopBarManager mTopBarManager;
	
	/**
	 * Holds this activity so the anonymous listeners and network callbacks can pass it as the
	 * Context.
	 */
	Activity mActivity;
	
	private Map data_map;
	private String result_data;
	private Map result_map;
	
	/**
	 * checkBox_my_tg, checkBox_my_xy and checkBox_my_gg pick the visibility kept in status;
	 * cb_fb_seller and cb_fb_vip are read only to build or show mobileStates.
	 */
	private CheckBox checkBox_my_tg , checkBox_my_xy , checkBox_my_gg , cb_fb_seller , cb_fb_vip;
	private EditText edit_fb_content , edit_fb_mobile , edit_fb_weixin , edit_fb_email , edit_fb_qq;
	private TextView tv_fb_city , tv_fb_trade;
	
	private LinearLayout linear_address_fb , linear_trade_fb;
	
	/**
	 *  省列表的父位置ID
	 */
	private String parent_id = "1";
	
	/**
	 *  追加省位置集合
	 */
	private List<Map> list_map_address_p;
	/**
	 *  追加市位置集合
	 */
	private List<Map> list_map_address_c;
	
	/**
	 * A new adapter is built each time a location list arrives, so the wheel always shows the
	 * latest reply.
	 */
	private NumericWheelAdapter address_adapter_p;
	private NumericWheelAdapter address_adapter_c;
	/**
	 * Both wheels are created again each time showAddressDialog runs, and the load callbacks set
	 * adapters on whatever wheels these fields hold at that moment.
	 */
	WheelView address_category_p;
	WheelView address_category_c;
	
	/**
	 *  总行业ID
	 */
	private String tradeId = "0";
	/**
	 *  城市位置ID
	 */
	private String cityId;
	/**
	 *  可见范围
	 */
	private int status = 1;
	/**
	 *  是否手机其他短信   无  ，1 接收消息 ， 2 接收广告
	 */
	private String mobileStates;
	/**
	 *  是否修改发布
	 */
	private int isFB;
	/**
	 *  信息ID
	 */
	private String infoId;
	/**
	 *  二级行业集合
	 */
	private List<Map> list_map_trade_f;
	/**
	 *  一级行业集合
	 */
	private List<Map> list_map_trade_z;
	
	/**
	 * Trade adapters are rebuilt on every trade list reply, just like the location adapters.
	 */
	private TradeWheelAdapter trade_adapter_f;
	private TradeWheelAdapter trade_adapter_z;
	/**
	 * trade_category_z shows the top-level trades and trade_category_f shows the children of the
	 * chosen one; both are recreated by each showTradeDialog call.
	 */
	WheelView trade_category_f;
	WheelView trade_category_z;
	
	/**
	 *  行业选择对话框
	 */
	private Dialog trade_dialog;  ///  行业选择
	/**
	 *  位置选择对话框
	 */
	private Dialog address_dialog;  ///  位置选择
	
	/**
	 *  权限
	 */
	private String permission;
	
	
	/**
	 * Order matters here: isFB must be read before initUI, because initUI starts the edit load
	 * when isFB is 1. initUI must also run before the permission check, because it assigns
	 * checkBox_my_gg.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tabar_media_spd_res_fbres);
		
		mActivity = this;
		
		permission = getIntent().getStringExtra("permission");
		
		infoId = getIntent().getStringExtra("infoId");
		// A missing extra gives 0, so only an exact 1 turns on edit mode.
		isFB= getIntent().getIntExtra("isFB", 0);
		
		initUI();
		
		if("normalpermission".equals(permission)){
			// INVISIBLE hides the third visibility box but keeps its space in the layout, so users
			// with this permission can pick only the first two options.
			checkBox_my_gg.setVisibility(View.INVISIBLE);
		}
		
		initTopbar();
	}
	
	//初始化顶部导航栏
	private void initTopbar(){
		// The top bar is built on the included media_fb_topbar view. The left image closes the
		// screen and the right text submits.
		View view = findViewById(R.id.media_fb_topbar);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightTvText(R.string.submit);
		mTopBarManager.setRightTvTextColor("#ff7109");
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submit does not post directly: mobileStatus first rebuilds mobileStates from the
				// checkboxes, then checks the form.
				mobileStatus();
				
			}
		});
		mTopBarManager.setChannelText(R.string.spend_res_wyfb);
	}
	
	/**
	 * 判断   短信和广告
	 */
	private void mobileStatus(){
		
			// mobileStates always starts with "0". It appends "1" when cb_fb_seller is checked and
			// "2" when cb_fb_vip is checked, so only vip checked gives "0,2". The four branches
			// cover every combination, which means mobileStates is always set before submitData
			// runs.
			if(cb_fb_seller.isChecked() && cb_fb_vip.isChecked()){  ///  0 无
				mobileStates = "0"+","+"1"+","+"2";
			}else if(cb_fb_seller.isChecked() && !cb_fb_vip.isChecked()){  ///  1 短信
				mobileStates = "0"+","+"1";
			}else if(!cb_fb_seller.isChecked() && cb_fb_vip.isChecked()){   ///  2 广告
				mobileStates = "0"+","+"2";
			}else if(!cb_fb_seller.isChecked() && !cb_fb_vip.isChecked()){
				mobileStates = "0";
			}
			
			// getText()+"" turns the Editable into a String. Nothing is trimmed, so content made
			// only of spaces passes this check.
			if("".equals(edit_fb_content.getText()+"")){
				Toast.makeText(mActivity, "请输入您想发布的内容！", Toast.LENGTH_SHORT).show();
			}else if("".equals(edit_fb_mobile.getText()+"") && "".equals(edit_fb_email.getText()+"") && "".equals(edit_fb_qq.getText()+"") && "".equals(edit_fb_weixin.getText()+"")){
				Toast.makeText(mActivity, "请至少填写一种联系方式！", Toast.LENGTH_SHORT).show();
			}else{
				
				submitData();
			}
	}
	
	/**
	 *  提交数据
	 */
	private void submitData(){
		// Every value is a String. cityId stays null when no city was picked and no edit data was
		// loaded.
		final Map<String, Object> postValue = new HashMap<String, Object>();
		
		postValue.put("content", ""+edit_fb_content.getText());  ///  内容
		// status is 1, 2 or 3, set by the visibility checkboxes, and it defaults to 1 for public.
		postValue.put("infotype", status+"");  ///  状态
		postValue.put("mobile", ""+edit_fb_mobile.getText());  ///  手机
		postValue.put("email", ""+edit_fb_email.getText());  ///  邮箱
		postValue.put("qq", ""+edit_fb_qq.getText());  ///  qq
		postValue.put("weixin", ""+edit_fb_weixin.getText());  ///  微信
		postValue.put("mobile_ishide", mobileStates);  /// 是否接收短信
		postValue.put("tradeId", tradeId);    ///  行业Id
		postValue.put("location_id", cityId);       ///  城市位置ID
		// an edit (isFB 1) names the post it changes; a new post has no infoId and none is sent
		postValue.put("infoId", infoId);
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newResourcesSave(UserInfoContext.getAigo_ID(mActivity), postValue);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// A null or empty reply is ignored. Any code other than "ok" leaves the user
					// on the form with no message.
					if (!CkxTrans.isNull(result)) {
						Map map_data = CkxTrans.getMap(result);
						if("ok".equals(map_data.get("code"))){
							// The list screen is started before finish(), so Back does not return
							// to the form that was just posted.
							Intent i = new Intent(mActivity, SpendResourceActivity.class);
							startActivity(i);
							finish();
						}
					}
				} catch (Exception e1) {
					// Parse errors are only printed, and the form stays open.
					e1.printStackTrace();
				}
			}
		}, true);
	}
	
	private void initUI(){
		// initUI binds all the form views and wires the two dialog rows and the three visibility
		// boxes to this activity's onClick.
		cb_fb_seller = (CheckBox) findViewById(R.id.cb_fb_seller);
		cb_fb_vip = (CheckBox) findViewById(R.id.cb_fb_vip);
		edit_fb_content = (EditText) findViewById(R.id.edit_fb_content);
		edit_fb_mobile = (EditText) findViewById(R.id.edit_fb_mobile);
		edit_fb_weixin = (EditText) findViewById(R.id.edit_fb_weixin);
		edit_fb_email = (EditText) findViewById(R.id.edit_fb_email);
		edit_fb_qq = (EditText) findViewById(R.id.edit_fb_qq);
		tv_fb_city = (TextView) findViewById(R.id.tv_fb_city);
		tv_fb_trade = (TextView) findViewById(R.id.tv_fb_trade);
		
		linear_address_fb = (LinearLayout) findViewById(R.id.linear_address_fb);
		linear_address_fb.setOnClickListener(this);
		linear_trade_fb = (LinearLayout) findViewById(R.id.linear_trade_fb);
		linear_trade_fb.setOnClickListener(this);
		
		checkBox_my_tg = (CheckBox) findViewById(R.id.checkBox_my_tg);
		checkBox_my_tg.setOnClickListener(this);
		// Checked by default to match the default status of 1.
		checkBox_my_tg.setChecked(true);
		
		checkBox_my_xy = (CheckBox) findViewById(R.id.checkBox_my_xy);
		checkBox_my_xy.setOnClickListener(this);
		
		checkBox_my_gg = (CheckBox) findViewById(R.id.checkBox_my_gg);
		checkBox_my_gg.setOnClickListener(this);
		
		// In edit mode the form is filled later, when the server reply arrives.
		if(isFB == 1){
			RequestBJData();
		}
	}
	
	/**
	 *  请求编辑数据
	 */
	private void RequestBJData(){ 
		// Fetches the post named by infoId and copies its fields, ids and checkbox states into the
		// form.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().editResources(UserInfoContext.getAigo_ID(mActivity), infoId);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
	try {
    	
				// There is no null check on result. A failed parse is caught below and leaves the
				// form empty.
				Map map = CkxTrans.getMap(result);
				if("ok".equals(map.get("code")+"")){
					// "data" is parsed as a list and only its first entry is used; this local
					// variable hides the data_map field.
					Map data_map = CkxTrans.getList(map.get("data").toString()).get(0);
					edit_fb_content.setText(data_map.get("content").toString());  ///  内容
					edit_fb_mobile.setText(data_map.get("mobile").toString());   ///  手机
					edit_fb_weixin.setText(data_map.get("weixin").toString());  ///  微信
					edit_fb_email.setText(data_map.get("email").toString());  ///  邮箱
					edit_fb_qq.setText(data_map.get("qq").toString());    /// QQ
					// Restoring tradeId and cityId lets a resubmit keep the old trade and city
					// without reopening the dialogs.
					tradeId = data_map.get("tradeId").toString();
					cityId = data_map.get("cityId").toString();
					tv_fb_city.setText(data_map.get("prov_name").toString() + " " + data_map.get("city_name").toString());   ///  位置
					tv_fb_trade.setText(data_map.get("trade_name").toString());   ///  行业
					// An unknown value clears both boxes here. The raw value is still replaced on
					// submit, because mobileStatus rebuilds it from the boxes.
					mobileStates = data_map.get("mobile_ishide").toString();
					
					   ///  是否勾选接受短信
					if("0,1,2".equals(mobileStates)){
						cb_fb_seller.setChecked(true);
						cb_fb_vip.setChecked(true);
					}else if("0,1".equals(mobileStates)){
						cb_fb_seller.setChecked(true);
						cb_fb_vip.setChecked(false);
					}else if("0,2".equals(mobileStates)){
						cb_fb_seller.setChecked(false);
						cb_fb_vip.setChecked(true);
					}else{
						cb_fb_seller.setChecked(false);
						cb_fb_vip.setChecked(false);
					}
					// Integer.valueOf throws on a non-numeric value, which skips the checkbox
					// update below. Any number other than 1 or 2 selects the third box.
					status = Integer.valueOf(data_map.get("infotype").toString());   ///  状态
					
					   ///  判断可见要求
					if(status == 1){
						checkBox_my_xy.setChecked(false);
						checkBox_my_gg.setChecked(false);
						checkBox_my_tg.setChecked(true);
					}else if(status == 2){
						checkBox_my_tg.setChecked(false);
						checkBox_my_gg.setChecked(false);
						checkBox_my_xy.setChecked(true);
					}else{
						checkBox_my_xy.setChecked(false);
						checkBox_my_tg.setChecked(false);
						checkBox_my_gg.setChecked(true);
					}
				}
} catch (Exception e1) {
	e1.printStackTrace();
}
			}
		}, false);
	}

	@Override
	public void onClick(View v) {
		// A CheckBox toggles itself before this listener runs. Setting the clicked box back to
		// checked makes the three boxes act like a radio group, so a click on the current choice
		// does not leave none selected.
		switch (v.getId()) {
			case R.id.checkBox_my_tg:   ///  公开
				status = 1;
				checkBox_my_xy.setChecked(false);
				checkBox_my_gg.setChecked(false);
				checkBox_my_tg.setChecked(true);
				break;
			case R.id.checkBox_my_xy:    ///   协议可见
				status = 2;
				checkBox_my_tg.setChecked(false);
				checkBox_my_gg.setChecked(false);
				checkBox_my_xy.setChecked(true);
				break;
			// Status 3 can be chosen only when the box is visible, which is not the case under
			// "normalpermission".
			case R.id.checkBox_my_gg:    ///  不可见
				status = 3;
				checkBox_my_xy.setChecked(false);
				checkBox_my_tg.setChecked(false);
				checkBox_my_gg.setChecked(true);
				break;
			// Both rows open a fresh dialog each time, so the wheels always start from a new load.
			case R.id.linear_address_fb:
				showAddressDialog();
				break;
			case R.id.linear_trade_fb:
				showTradeDialog();
				break;
		}
	}
	
	//初始化追加一级位置数据
	private void initAddressPData(){
		// Loads the first-level locations under the parent_id field ("1") and puts them on the
		// first wheel.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newLibCommonLocationList(UserInfoContext.getAigo_ID(mActivity), parent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
	try {
    	
				if(!CkxTrans.isNull(result)){
					Map reuslt_map = CkxTrans.getMap(result);
					// The "data" value is turned into a string and parsed again as a list. A null
					// list leaves the old adapter in place.
					list_map_address_p = CkxTrans.getList(""+reuslt_map.get("data"));
					if(list_map_address_p != null){
						
						address_adapter_p = new NumericWheelAdapter(list_map_address_p);
						address_category_p.setAdapter(address_adapter_p);
					}
				}
} catch (Exception e1) {
	e1.printStackTrace();
}
			}
		}, false);
	}
	
	//初始化追加二级位置数据
	private void initAddressCData(final String parent_id){
		// The parameter parent_id hides the field, so each call can load the children of any
		// chosen first-level id.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The same service call as the first level, only with the chosen parent id.
				return MediaService.getInstance().newLibCommonLocationList(UserInfoContext.getAigo_ID(mActivity), parent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
	try {
    	
				if(!CkxTrans.isNull(result)){
					Map reuslt_map = CkxTrans.getMap(result);
					// Replaces the second-level list that btn_commit reads to get cityId.
					list_map_address_c = CkxTrans.getList(""+reuslt_map.get("data"));
					if(list_map_address_c != null){
						
						address_adapter_c = new NumericWheelAdapter(list_map_address_c);
						address_category_c.setAdapter(address_adapter_c);
					}
				}
} catch (Exception e1) {
	e1.printStackTrace();
}
			}
		}, false);
	}
	
	/**
	 *  显示位置选择
	 */
	private void showAddressDialog(){
		// Requests are started before the wheels exist; the callbacks reach the wheels through the
		// fields assigned just below.
		address_dialog = new Dialog(mActivity, R.style.myDialogTheme);
		 View layout = getLayoutInflater().inflate(R.layout.activity_tabar_media_company_dialog, null); 
		 LinearLayout dia_ll = (LinearLayout) layout.findViewById(R.id.dia_ll);
		 TextView btn_dismis = (TextView) layout.findViewById(R.id.btn_dismis);
		 TextView btn_commit = (TextView) layout.findViewById(R.id.btn_commit);
		 
		 initAddressPData();    //初始化一级位置数据
		 // The second wheel starts with the children of "110000", whatever the first wheel shows,
		 // until the user scrolls the first wheel.
		 initAddressCData("110000");    //初始化二级位置数据
		 
		 address_category_p = new WheelView(mActivity);
		// Only the first wheel wraps around; the second stops at its ends.
		address_category_p.setCyclic(true);
		address_category_p.setVisibleItems(5);
		 address_category_c = new WheelView(mActivity);
		 address_category_c.setVisibleItems(5);
		 LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 lp1.weight = 1.0f;
		 
		 LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 lp2.weight = 1.0f;
		 
		 dia_ll.addView(address_category_p, lp1);
		 dia_ll.addView(address_category_c, lp2);
		 
		 address_category_p.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// When a scroll stops, the "id" of the first-level item now in view is used to
				// reload the second wheel.
				initAddressCData(""+list_map_address_p.get(address_category_p.getCurrentItem()).get("id"));
			}
		}); 
		 
		 btn_dismis.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				address_dialog.dismiss();
			}
		});
		 btn_commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Commit does nothing until both lists have loaded.
				if(list_map_address_p == null || list_map_address_c == null){
					return;
				}
				// The text joins the two "location_name" values with a space, for example province
				// then city.
				tv_fb_city.setText(list_map_address_p.get(address_category_p.getCurrentItem()).get("location_name")+" "+list_map_address_c.get(address_category_c.getCurrentItem()).get("location_name"));
				// Only the second-level id is kept, so cityId always names the city, not the
				// province.
				cityId = ""+list_map_address_c.get(address_category_c.getCurrentItem()).get("id");
				address_dialog.dismiss();
			}
		});
		 address_dialog.setContentView(layout);
		 address_dialog.show();
	}
	
	//初始化行业Z数据
	private void initTradeZData(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Parent "0" asks for the top-level trades.
				return MediaService.getInstance().newLibCommonTradeList(UserInfoContext.getAigo_ID(mActivity), "0");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
	try {
    	
				if(!CkxTrans.isNull(result)){
					Map reuslt_map = CkxTrans.getMap(result);
					list_map_trade_z = CkxTrans.getList(""+reuslt_map.get("data"));
					if(list_map_trade_z != null){
						
						trade_adapter_z = new TradeWheelAdapter(list_map_trade_z);
						trade_category_z.setAdapter(trade_adapter_z);
					}
				}
} catch (Exception e1) {
	e1.printStackTrace();
}
			}
		}, false);
	}
	
	//初始化行业F数据
	private void initTradeFData(final String tradeId){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newLibCommonTradeList(UserInfoContext.getAigo_ID(mActivity), tradeId);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
	try {
    	
				if(!CkxTrans.isNull(result)){
					Map reuslt_map = CkxTrans.getMap(result);
					// Replaces the second-level trade list that btn_commit reads.
					list_map_trade_f = CkxTrans.getList(""+reuslt_map.get("data"));
					if(list_map_trade_f != null){
						
						trade_adapter_f = new TradeWheelAdapter(list_map_trade_f);
						trade_category_f.setAdapter(trade_adapter_f);
					}
				}
} catch (Exception e1) {
	e1.printStackTrace();
}
			}
		}, false);
	}
	
	/**
	 *  显示行业选择
	 */
	private void showTradeDialog(){
		trade_dialog = new Dialog(mActivity, R.style.myDialogTheme);
		 View layout = getLayoutInflater().inflate(R.layout.activity_tabar_media_company_dialog, null); 
		 LinearLayout dia_ll = (LinearLayout) layout.findViewById(R.id.dia_ll);
		 TextView btn_dismis = (TextView) layout.findViewById(R.id.btn_dismis);
		 TextView btn_commit = (TextView) layout.findViewById(R.id.btn_commit);
		 
		 initTradeZData();
		 // The second trade wheel starts filled with children of trade id "1". The first wheel is
		 // always loaded with
		 // the top-level trades under parent "0".
		 initTradeFData("1");    //初始化行业数据    
		 
		 trade_category_z = new WheelView(mActivity);
		 trade_category_z.setCyclic(true);
		 trade_category_z.setVisibleItems(5);
		 trade_category_f = new WheelView(mActivity);
		 trade_category_f.setVisibleItems(5);
		 LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 lp1.weight = 1.0f;
		 
		 LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 lp2.weight = 1.0f;
		 
		 dia_ll.addView(trade_category_z, lp1);
		 dia_ll.addView(trade_category_f, lp2);
		 
		 trade_category_z.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Trade entries carry their id under "tradeId", while location entries use "id".
				initTradeFData(""+list_map_trade_z.get(trade_category_z.getCurrentItem()).get("tradeId"));
			}
		}); 
		 
		 btn_dismis.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				trade_dialog.dismiss();
			}
		});
		 btn_commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the second-level list is read on commit, so that is the only one checked.
				if(list_map_trade_f == null){
					return;
				}
				// The shown name comes from the "tradeName" key of the chosen second-level entry.
				tv_fb_trade.setText(list_map_trade_f.get(trade_category_f.getCurrentItem()).get("tradeName").toString());
				// tradeId is taken from the second-level list and is sent with the post.
				tradeId = list_map_trade_f.get(trade_category_f.getCurrentItem()).get("tradeId")+"";
				trade_dialog.dismiss();
			}
		});
		 // The dialog is shown at once, while the list requests may still be running.
		 trade_dialog.setContentView(layout);
		 trade_dialog.show();
	}
}
