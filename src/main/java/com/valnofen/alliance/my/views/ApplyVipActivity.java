/*
 * Collects a membership application form, pre-fills it from the server and posts it back. onCreate
 * reads the float status extra, wires the fields and top bar, then loads existing data with type 0
 * or 1. The top bar's right text validates the fields and calls comitApply. The sex field opens a
 * popup list built by getData. The trade field opens a dialog of two linked wheels, and the second
 * wheel supplies tradeId, which submission requires. The recommender and tradeId fields are shared
 * between the loaders, the listeners and the submit path.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.wheelview.OnWheelScrollListener;
import com.valnofen.alliance.custom.wheelview.WheelView;
import com.valnofen.alliance.explor.adapter.FaqTypeAdapter;
import com.valnofen.alliance.media.adapter.TradeWheelAdapter;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyVipActivity  extends Activity implements OnClickListener{
	private PopupWindow popupwindow;
	/**
	 * Read from the intent with default 0. Below 2 the form submits apply type "0", at exactly 2
	 * it submits "1", and the same threshold picks which data initData loads.
	 */
	private float status;
	private EditText medit_1,medit_2,medit_3,medit_4,medit_5,medit_7,medit_8,medit_10;
	private CheckBox mcheck;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private boolean isEdit=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_vip);
		this.mActivity=this;
		Intent intent=getIntent();
		status=intent.getFloatExtra("status", 0);	
		initUI();
		initTopBar();		
		// Status 0 or 1 (also the default when the extra is missing) loads type 0 data. A status
		// of 2 or more hides the checkbox, so the recommender field can't be swapped for the fixed
		// administrator value, and loads type 1 data.
		if(status<2){//不是主播
			initData(0);
		}else{//是主播
			mcheck.setVisibility(View.GONE);
			initData(1);
		}	
	}

	private ListView baidumap_lv;
	private FaqTypeAdapter faqTypeAdapter;
	//初始化popwindow
	public void initmPopupWindowView() {
		View customView = mActivity.getLayoutInflater().inflate(R.layout.popview_item, null, false);  // 自定义布局
		// Fixed 300 px width; the height follows the list.
		popupwindow = new PopupWindow(customView, 300, LayoutParams.WRAP_CONTENT);    // 创建PopupWindow实例
		// Touching the popup content closes it and drops the reference, so the next tap on the sex
		// field builds a new popup; returning false leaves the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}				
				return false;
			}

		});
		baidumap_lv = (ListView) customView.findViewById(R.id.baidumap_lv);
		faqTypeAdapter = new FaqTypeAdapter(mActivity, getData());
		baidumap_lv.setAdapter(faqTypeAdapter);
		faqTypeAdapter.setListener(new FaqTypeAdapter.ItemTypeListener() {
			@Override
			public void delOnClick(int position) {
				// position indexes list_map, the same list the adapter was given, so the chosen
				// entry's cat_name becomes the sex text.
				medit_2.setText(""+list_map.get(position).get("cat_name").toString());
				popupwindow.dismiss();
			}
		});
	}
	/**
	 * Shared by the adapter and the item listener; getData refills it in place rather than
	 * replacing it.
	 */
	private List<Map> list_map=new ArrayList<Map>();
	/**
	 * Clears and refills the list with the two sex options each time the popup is built, so
	 * repeated opens don't duplicate entries. Both entries share cat_id "01", and only cat_name is
	 * read.
	 */
	private List<Map> getData() {
		if (list_map != null)
			list_map.clear();
		Map<String, Object> man_map = new HashMap<String, Object>();
		man_map.put("cat_id", "01");
		man_map.put("cat_name", "男");
		list_map.add(man_map);
		Map<String, Object> woman_map = new HashMap<String, Object>();
		woman_map.put("cat_id", "01");
		woman_map.put("cat_name", "女");
		list_map.add(woman_map);
		return list_map;

	}
	
	private void initUI(){
		medit_1=(EditText)findViewById(R.id.medit_1);
		medit_2=(EditText)findViewById(R.id.medit_2);
		medit_2.setOnClickListener(this);
		medit_3=(EditText)findViewById(R.id.medit_3);
		medit_4=(EditText)findViewById(R.id.medit_4);
		medit_5=(EditText)findViewById(R.id.medit_5);
		
		medit_5.setOnClickListener(this);
		medit_7=(EditText)findViewById(R.id.medit_7);
		medit_8=(EditText)findViewById(R.id.medit_8);
		medit_10=(EditText)findViewById(R.id.medit_10);
		mcheck=(CheckBox)findViewById(R.id.mcheck);
		
		// Checked shows the fixed administrator value in the recommender field. Unchecked restores
		// recommender, which stays empty until initData fills it.
		mcheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					medit_8.setText("管理员");
				}else{
					medit_8.setText(recommender);
				}
				
			}
		});
	}
	
	private void initTopBar() {
		View view1 = findViewById(R.id.topbar_center_apply_vip);
		mTopBarManager = new TopBarManager(view1, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvText("提交");
		mTopBarManager.setRightTvTextColor("#fd7e0c");
		
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View arg0) {

				// tradeId starts as "0", so the check fails on the trade until one is picked. The
				// medit_5 text itself is not checked.
				if(medit_1.getText().toString().equals("")||medit_2.getText().toString().equals("")||
						medit_3.getText().toString().equals("")||medit_4.getText().toString().equals("")||
						tradeId.equals("")||tradeId.equals("0")||medit_7.getText().toString().equals("")||medit_8.getText().toString().equals("")||
						medit_10.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "信息填写不全，请检查", Toast.LENGTH_SHORT).show();	
				}else{
					// Checks run in order: every field filled, sex exactly one of the two popup
					// values, then phone length. The first failure shows its toast and nothing is
					// sent.
					if(medit_2.getText().toString().equals("男")||medit_2.getText().toString().equals("女")){
						// Only the length is checked, so any 11 characters pass, while a 10-digit
						// number, for example, is rejected.
						if(medit_3.getText().toString().length()!=11){
							Toast.makeText(getApplicationContext(), "请输入有效的手机号", Toast.LENGTH_SHORT).show();	
						}else{
							if(status<2){//不是主播
								// With the box checked, the fixed administrator value is sent even
								// if the field text was edited afterwards.
								if(mcheck.isChecked()){
									comitApply("0","管理员");
								}else{
									comitApply("0",medit_8.getText().toString());
								}								
							}
							else{//是主播
								// In this branch only a status of exactly 2 submits, with apply
								// type "1".
								if(status==2){
									comitApply("1",medit_8.getText().toString());
								}	
							}
						}
					}else{
						Toast.makeText(getApplicationContext(), "请填写有效的性别", Toast.LENGTH_SHORT).show();	
					}
				}												
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}
	/**
	 * Last recommender received from the server; the checkbox listener restores it when unchecked.
	 */
	protected String 
	recommender="";
	/**
	 * Posts the form fields together with tradeId (not the trade field text), the given
	 * recommender and the apply type. A reply whose code is "ok" toasts and closes the screen.
	 * Otherwise msg "no_checker" or "no_all" picks a toast, and any other msg is silent. An empty
	 * reply does nothing, and a reply missing code or msg throws inside the try and is only
	 * printed.
	 */
	public void comitApply(final String apply_type, final String rember) {		
		HttpUtil.postTask(getApplicationContext(), new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return MyService.getInstance().RequestVipApply(UserInfoContext.getAigo_ID(mActivity),
						medit_1.getText().toString(),medit_2.getText().toString(),
						medit_3.getText().toString(),medit_4.getText().toString(),
						tradeId,medit_7.getText().toString(),rember,apply_type,medit_10.getText().toString());
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if (("ok").equals(map.get("code").toString())) {
							Toast.makeText(mActivity, "您的申请已提交", Toast.LENGTH_SHORT).show();	
							finish();							
						} else if (("no_checker").equals(map.get("msg").toString())) {
							Toast.makeText(mActivity, "推荐人不存在", Toast.LENGTH_SHORT).show();	
						}else if (("no_all").equals(map.get("msg").toString())) {
							Toast.makeText(mActivity, "信息填写不全", Toast.LENGTH_SHORT).show();	
						}
					}
				} catch (Exception e1) {	
					e1.printStackTrace();
				} 
			}
		}, true);
	}
	private void initData(final int apply_type) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return MyService.getInstance().RequestVIPInfoData(UserInfoContext.getAigo_ID(mActivity),apply_type);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						// The reply's data value is itself a serialized map, so it is parsed
						// twice.
						Map map = CkxTrans.getMap(CkxTrans.getMap(result).get("data").toString());
						mTopBarManager.setChannelText(""+map.get("showtitle"));
						// Each value is converted with ""+, so a missing key reaches isNull as the
						// text "null". A field whose value fails the check keeps its current text.
						if(!CkxTrans.isNull(""+map.get("vname"))){
							medit_1.setText(""+map.get("vname"));
						}
						if(!CkxTrans.isNull(""+map.get("sex"))){
							medit_2.setText(""+map.get("sex"));
						}
						if(!CkxTrans.isNull(""+map.get("mobile"))){
							medit_3.setText(""+map.get("mobile"));
						}
						if(!CkxTrans.isNull(""+map.get("company"))){
							medit_4.setText(""+map.get("company"));
						}
						if(!CkxTrans.isNull(""+map.get("pos"))){
							medit_7.setText(""+map.get("pos"));
						}
						if(!CkxTrans.isNull(""+map.get("recommender"))){
							// Stored as well as shown so the checkbox can restore it later.
							recommender=""+map.get("recommender");
							medit_8.setText(recommender);
						}
						if(!CkxTrans.isNull(""+map.get("apply_content"))){
							medit_10.setText(""+map.get("apply_content"));
						}					
					}
				} catch (Exception e1) {			
					e1.printStackTrace();				
				} 
			}
		}, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.medit_2://性别
			// A tap on the sex field toggles the popup: an open popup is closed, otherwise a fresh
			// one is built and shown 5 px below the field.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}			
			break;
			
		case R.id.medit_5://行业
			showTradeDialog();
			break;
		default:
			break;
		}
	}
	private List<Map> list_map_trade_z;
	private List<Map> list_map_trade_f;
	private TradeWheelAdapter trade_adapter_z;
	private TradeWheelAdapter trade_adapter_f;
	WheelView trade_category_z;
	WheelView trade_category_f;
	private Dialog trade_dialog;
	/**
	 * Id of the chosen second-level trade. "0" means none picked, which the submit check rejects.
	 */
	private String tradeId="0";
	/**
	 * Loads the first wheel with the top-level list, requested with id "0".
	 */
	private void initTradeZData(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return MediaService.getInstance().newLibCommonTradeList(UserInfoContext.getAigo_ID(mActivity),"0");
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map reuslt_map = CkxTrans.getMap(result);
						list_map_trade_z=CkxTrans.getList(""+reuslt_map.get("data"));
					   if(list_map_trade_z!=null){
							trade_adapter_z=new TradeWheelAdapter(list_map_trade_z);
						    trade_category_z.setAdapter(trade_adapter_z);
					    }
					}
				} catch (Exception e1) {	
					e1.printStackTrace();
				} 
			}
		}, false);
	}
	/**
	 * Loads the second wheel with the trade list under the given id. The parameter shadows the
	 * field, so the chosen tradeId isn't changed here.
	 */
	private void initTradeFData(final String tradeId){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return MediaService.getInstance().newLibCommonTradeList(UserInfoContext.getAigo_ID(mActivity),tradeId);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map reuslt_map = CkxTrans.getMap(result);
						list_map_trade_f=CkxTrans.getList(""+reuslt_map.get("data"));
					   if(list_map_trade_f!=null){
							trade_adapter_f=new TradeWheelAdapter(list_map_trade_f);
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
	 * Builds a new dialog and two new wheels on every open. Both loads start before the wheels
	 * exist, so their reply handlers, which set the wheel adapters, must run after this method has
	 * assigned trade_category_z and trade_category_f. The second wheel starts with the list for id
	 * "1" and is reloaded whenever the first wheel stops on an item.
	 */
	private void showTradeDialog() {
		trade_dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_tabar_media_company_dialog, null);
		LinearLayout dia_ll=(LinearLayout)layout.findViewById(R.id.dia_ll);
		TextView btn_dismis = (TextView) layout.findViewById(R.id.btn_dismis);
		TextView btn_commit = (TextView) layout.findViewById(R.id.btn_commit);
		
		//初始化滚轮
		initTradeZData();
		initTradeFData("1");
		trade_category_z = new WheelView(mActivity);
		trade_category_z.setCyclic(true);
		trade_category_z.setVisibleItems(5);
		
		trade_category_f = new WheelView(mActivity);
		trade_category_f.setVisibleItems(5);
		
								
		LayoutParams lp1 = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Equal weights split the row evenly between the two wheels.
		lp1.weight=1;
		LayoutParams lp2 = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.weight=1;
		
		dia_ll.addView(trade_category_z,lp1);
		dia_ll.addView(trade_category_f,lp2);
		
		trade_category_z.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				try {
					// Reloads the second wheel with the children of the first wheel's current
					// item. If the first list hasn't loaded, the exception is printed and the
					// second wheel keeps its old list.
					initTradeFData(""+list_map_trade_z.get(trade_category_z.getCurrentItem()).get("tradeId"));					
				} catch (Exception e) {
					e.printStackTrace();
				}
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
				try {	
					// Copies the name and id of the second wheel's current item. If its list is
					// missing, the exception skips dismiss, so the dialog stays open and tradeId
					// keeps its value.
					medit_5.setText(""+list_map_trade_f.get(trade_category_f.getCurrentItem()).get("tradeName"));
					tradeId=""+list_map_trade_f.get(trade_category_f.getCurrentItem()).get("tradeId");
					trade_dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}

		});
		trade_dialog.setContentView(layout);
		trade_dialog.show();
	}					
}
