/*
 * Shows the user's shopping cart: onCreate fetches the cart, then fills the total label and a list
 * adapter, and switches between the goods views and an empty-cart panel by list size. A
 * position-to-quantity map (numList) built from the loaded goods goes to the adapter. The top-bar
 * right button later joins that map into a comma-separated string, posts it, and replaces the
 * total from the reply. The commit button passes the loaded goods to the order screen. Result code
 * 1 from a launched screen loads the address list and opens order confirmation with the chosen
 * address.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.entity.ListMapEntity;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.MyOrderActivity;
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.pagehome.adapter.HPChinaGoodsShopCarAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 我的购物车 */

public class HPChinaGoodsShopCarListActivity extends Activity implements View.OnClickListener{
	private TopBarManager mTopBarManager;
	private Activity mActivity;
	private NoScrollListView mlistView;
	private TextView money;
	/**
	 * Goods maps parsed from data.list; stays null until a load succeeds, which the commit_order
	 * branch checks.
	 */
	private List<Map> mlist;
	private HPChinaGoodsShopCarAdapter shopAdapter;
	private RelativeLayout rela_null;
	
	
	/**
	 * The "data" object of the cart response, holding "total" and "list".
	 */
	Map mapDate;
	/**
	 * Cart total, first taken from data.total and later replaced by the number returned from
	 * updataShopCar.
	 */
	private Float total;
	private int mposition=0;
	private List<Map> data_list;
	/**
	 * Keys run 0..n-1 to match list positions and values are goods_number text, so joining by key
	 * gives quantities in list order.
	 */
	private Map<Integer, String> numList;
	private  ImageView myshoppingcartgo;
	private ScrollView sll_have;
	private LinearLayout bottom_layout;
	private TextView commit_order;
	private TextView shopcar_hint;
	
	int num;
	int goodsNum;
	TextView goods_num;
	
	/**
	 * handleMessage only calls super, so messages sent here get default handling only.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initTopBar and initUi must run before loadDate, because its callback writes to money,
		// sll_have and the other bound views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_car_list);
		mActivity=this;
		initTopBar();
		initUi();
		loadDate();
	}
	
	private void initUi() {
		sll_have = (ScrollView) findViewById(R.id.sll_have);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		commit_order = (TextView) findViewById(R.id.commit_order);
		commit_order.setOnClickListener(this);
		mlistView = (NoScrollListView) findViewById(R.id.mlistview_reddetil);
		money = (TextView) findViewById(R.id.money);
		rela_null = (RelativeLayout) findViewById(R.id.rela_null);
		myshoppingcartgo = (ImageView) findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(this);
		shopcar_hint = (TextView) findViewById(R.id.shopcar_hint);
		
	}
	
	private void loadDate() {

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The cart request uses the id and session stored in UserInfoContext.
				return HomeRequstService.getInstance().initCarList(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.getSession_ID(mActivity));
			}

		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// A null or empty result only shows a failure toast; any exception below is
					// printed and leaves the screen as it was.
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						/**
						 * 第一个RS data
						 */
						mapDate = CkxTrans.getMap(mapJson.get("data")+"");
						/**
						 * 全场合计
						 */
						total = Float.parseFloat(mapDate.get("total")+"");
						money.setText("合计：￥" + String.valueOf(total));

						/**
						 * 第二个RS list   所有的商品信息
						 */
						mlist = CkxTrans.getList(mapDate.get("list")+"");
					
						// With goods, the scroll view, bottom bar and hint show and the empty
						// panel hides; with an empty list the reverse.
						if(mlist.size()!=0){
							
							sll_have.setVisibility(View.VISIBLE);
							bottom_layout.setVisibility(View.VISIBLE);
							rela_null.setVisibility(View.GONE);
							
							shopcar_hint.setVisibility(View.VISIBLE);
							shopcar_hint.requestFocus();
							
						
						}else{
							sll_have.setVisibility(View.GONE);
							bottom_layout.setVisibility(View.GONE);
							rela_null.setVisibility(View.VISIBLE);
						}
						// shopAdapter is set back to null at the end of every load, so each load
						// builds a fresh numList and a new adapter.
						if (shopAdapter == null) {
							numList = new HashMap<Integer, String>();
							for (int i = 0; i < mlist.size(); i++) {
								// Example: two goods with goods_number 2 and 5 give {0:"2",
								// 1:"5"}.
								numList.put(i, mlist.get(i).get("goods_number")+"");
							}
							shopAdapter = new HPChinaGoodsShopCarAdapter(mActivity, mlist,money,total,numList);
							mlistView.setAdapter(shopAdapter);
						} else {
							shopAdapter.notifyDataSetChanged();
						}
						shopAdapter = null;
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);

	}

	private void initTopBar() {

		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);

		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("完成");
		mTopBarManager.setRightTvOnClickListener(this);
		mTopBarManager.setChannelText(R.string.gouwuche);
		mTopBarManager.setLeftImgOnClickListener(this);
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same as the hardware back key in onKeyDown: result code 2 with an empty intent, then
		// finish.
		case R.id.header_title_left_img:
			Intent intent=new Intent();
			mActivity.setResult(2, intent);
			mActivity.finish();
			break;
		// Joins numList values in key order, e.g. {0:"2", 1:"5"} becomes "2,5"; does nothing when
		// no load has built numList yet.
		case R.id.header_title_right_tv:     // 编辑按钮
			if(numList!=null){
				String newNum="";
				for (int i = 0; i < numList.size(); i++) {	
					newNum+=numList.get(i);
					if(i<numList.size()-1){
						newNum+=",";
					}
				}
				Log.e("lkl", "拼接后的商品数量="+newNum);
				updataShopCar(newNum); // 更新商品数量
			}
			break;
		case R.id.commit_order:
			// A null list means the cart was never loaded, so the user is told it is empty and the
			// screen closes.
			if(mlist==null){
				Toast.makeText(mActivity, "购物车空空如也，先去逛逛吧", Toast.LENGTH_LONG).show();
				finish();
				break;
			}
			Intent mintent = new Intent(this,
					MyOrderActivity.class);
			Bundle mbundle = new Bundle();
			// The goods list is wrapped in ListMapEntity so it can travel as the serializable
			// extra "goodsList"; this screen then finishes.
			ListMapEntity listMap = new ListMapEntity();
			listMap.setLisMap(mlist);
			mbundle.putSerializable("goodsList", listMap);
			mintent.putExtras(mbundle);
			startActivity(mintent);
			finish();
			break;
			
		case R.id.myshoppingcartgo: // 去逛逛
			
			// Opens the main screen with isGo=1 and closes the cart.
			Intent intent1=new Intent(mActivity,MainActivity.class);
			intent1.putExtra("isGo", 1);
			startActivity(intent1);
			finish();
			break;
		default:
			break;
		}
	}
	

	// 提交新的购物车商品数量
	
	public void updataShopCar(final String newNum){
		//1.请求
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().updateCarList(UserInfoContext.getAigo_ID(mActivity), UserInfoContext.getSession_ID(mActivity),newNum);
			}

		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// Only code "ok" updates the total; other codes give no message, and a missing
					// code throws into the catch.
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						/**
						 * 第一个RS data
						 */
						if(mapJson.get("code").equals("ok")){
							Toast.makeText(mActivity, "您的购物车已更新", Toast.LENGTH_SHORT).show();
							// The reply's data holds the new total; the label shows that text as
							// received.
							total = Float.parseFloat(mapJson.get("data")+"");
							money.setText("合计：￥" + mapJson.get("data"));
						}
						
					} else {
						Toast.makeText(mActivity, "更新失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	
	}

	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only result code 1 acts; the "return" extra (default 0) is the index into the address
    	// list.
    	if(resultCode==1){
			loadAddrssInfo(data.getIntExtra("return",0));
    }
}
	private void loadAddrssInfo(final int position){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Fetches the addresses, wraps the one at position in MyMap and opens
				// MyOrderSureActivity with an empty orderRemark.
				return MyService.getInstance().newAddressList(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
		        try{
		        	if(!CkxTrans.isNull(result)){
		            	Map result_map = CkxTrans.getMap(result);//总的MAP
		            	mposition = position;
		        		data_list = CkxTrans.getList(result_map.get("data")+"");
		        		MyMap myMap = new MyMap();
		        		// A position outside the list throws here and the catch leaves this screen
		        		// open.
		        		myMap.setMap(data_list.get(position));
						Bundle bundle=new Bundle();
						Intent intent=new Intent(mActivity, MyOrderSureActivity.class);
						intent.putExtra("orderRemark", "");
						bundle.putSerializable("data_list", myMap);
						intent.putExtras(bundle);
	    				startActivity(intent);
		        		finish();
		        	}
		        }catch(Exception e1){
		        	e1.printStackTrace();
		        }
			}
		    }, true);	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result code 2, finishes and consumes the key; other keys return false, and
		// super.onKeyDown is never called.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			Intent intent=new Intent();
			mActivity.setResult(2, intent);
			mActivity.finish();
			flag = true;
	    }
		return flag;
	}

}
