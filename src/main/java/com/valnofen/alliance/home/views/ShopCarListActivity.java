/*
 * Shows the user's cart, lets quantities be edited and saved, and leads on to ordering. loadDate
 * fetches the cart and shows either the list or an empty layout. It also seeds numList with each
 * row's goods_number, keyed by row index, and hands that map to the adapter along with the total
 * view and total. The "完成" button joins numList into a comma string and saves it, then replaces
 * the total with the server's figure. Checkout hands the cart rows to MyOrderActivity, and an
 * address result with code 1 reloads addresses and opens MyOrderSureActivity.
 */
package com.valnofen.alliance.home.views;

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
import com.valnofen.alliance.home.adapter.ShopCarAdapter;
import com.valnofen.alliance.home.entity.ListMapEntity;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车列表
 */
public class ShopCarListActivity extends Activity implements View.OnClickListener {

	private Activity mActivity;
	private TopBarManager mTopBarManager;             
	Map mapDate;                       //总信息
	private List<Map> mlist;                       //里层list
	private ShopCarAdapter shopAdapter;				//适配器
	private Float total;
	private TextView commit_order,money,shopcar_hint;
	TextView goods_num;
	private NoScrollListView mlistView;                   
	private RelativeLayout rela_null;				//没有数据时加载的布局
	private ScrollView sll_have;					//有数据时加载的布局
	private LinearLayout bottom_layout;				//最底部确定
	private ImageView myshoppingcartgo;				//跳转
	int goodsNum;
	/**
	 * Keys run from 0 to n-1 in row order, matching mlist. The save step reads them by index to
	 * join the values in order.
	 */
	private Map<Integer, String> numList;			//存储对应列表中商品数量
	//初始化数据所需参数：
	private int mposition = 0;											//编辑收货地址时，所改地址在列表里的位置
	private List<Map> data_list;										//地址列表
	int num;
	
	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_car_list);
		mActivity = this;
		initTopBar();	
		initUi();
		// Views must be looked up first, because loadDate's callback sets their visibility and
		// text.
		loadDate();
	}
	
	private void initUi(){
		sll_have = (ScrollView) findViewById(R.id.sll_have);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		commit_order=(TextView) findViewById(R.id.commit_order);
		commit_order.setOnClickListener(this);
		mlistView = (NoScrollListView) findViewById(R.id.mlistview_reddetil); 
		money = (TextView) findViewById(R.id.money);
		rela_null = (RelativeLayout) findViewById(R.id.rela_null);
		myshoppingcartgo = (ImageView) findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(this);
		shopcar_hint = (TextView) findViewById(R.id.shopcar_hint);
	}
	
	private void loadDate(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initCarList(UserInfoContext.getAigo_ID(mActivity),UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String a, Exception exception) {
				try {
					if (!CkxTrans.isNull(a)) {
						Map mapJson=CkxTrans.getMap(a);
						mapDate=CkxTrans.getMap(mapJson.get("data")+"");
						// If "total" is missing or not a number, parseFloat throws and the catch
						// skips the rest, leaving the list and the layout visibility unchanged.
						total=Float.parseFloat(mapDate.get("total")+"");
						money.setText("合计：￥"+String.valueOf(total));
						mlist=CkxTrans.getList(mapDate.get("list")+"");   // 判断购物车是否有数据  
						// A non-empty cart shows the list and the bottom bar, while an empty one
						// shows rela_null instead. shopcar_hint is made visible and focused only
						// on the non-empty path.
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
						
						if(shopAdapter==null){
							numList = new HashMap<Integer, String>();
							// For example, rows with goods_number 2 and 5 give {0:"2", 1:"5"}.
							for(int i = 0;i<mlist.size();i++){
								numList.put(i, mlist.get(i).get("goods_number")+"");
							}
							shopAdapter=new ShopCarAdapter(mActivity, mlist, money,total,numList);
							mlistView.setAdapter(shopAdapter);
							
						}else{
							shopAdapter.notifyDataSetChanged();
						}
						shopAdapter=null;
					} else {
						Toast.makeText(mActivity, "请求服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	private void initTopBar(){
		View topbar = this.findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(topbar, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("完成");
		mTopBarManager.setRightTvOnClickListener(this);
		mTopBarManager.setChannelText(R.string.gouwuche);
		mTopBarManager.setLeftImgOnClickListener(this);
	}
	//监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_title_left_img:
			Intent intent = new Intent();
			mActivity.setResult(2, intent);
			mActivity.finish();
			break;
		case R.id.header_title_right_tv:
			// numList is null until the cart has loaded, so tapping 完成 before then does nothing.
			if(numList!=null){
				String newNum = "";
				// For example, {0:"2", 1:"1", 2:"5"} becomes "2,1,5". Values are taken by key from
				// 0 to size-1, so each index must be present.
				for(int i=0;i<numList.size();i++){
					newNum+=numList.get(i);
					if(i<numList.size()-1){
						newNum+=",";
					}
				}
				Log.e("shopcar", "拼接后的商品数量="+newNum);
				updataShopCar(newNum);
			}
			break;
		case R.id.commit_order:
			// mlist is null when the cart has not loaded or its parse failed. In that case a toast
			// is shown and the screen closes instead of going to checkout.
			if(mlist==null){									//进去购物车结算的时，没有数据给出提示
				Toast.makeText(mActivity, "购物车空空如也，先去逛逛吧", Toast.LENGTH_LONG).show();
				ShopCarListActivity.this.finish();
				return;
			}
			Intent mintent = new Intent(this,MyOrderActivity.class);
			Bundle mbundle = new Bundle();
			// The rows are wrapped in ListMapEntity so they travel as one Serializable extra,
			// "goodsList".
			ListMapEntity listMap = new ListMapEntity();
			listMap.setLisMap(mlist);
			mbundle.putSerializable("goodsList", listMap);
			mintent.putExtras(mbundle);
			startActivity(mintent);
			finish();

			break;
		case R.id.myshoppingcartgo:
			//购物车去逛逛
			Intent intent1 = new Intent(mActivity,MainActivity.class);
			// Opens MainActivity with isGo set to 1, then closes the cart.
			intent1.putExtra("isGo", 1);
			startActivity(intent1);
			finish();
			break;
		default:
			break;
		}
	}

	public void updataShopCar(final String newNum){
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return HomeRequstService.getInstance().updateCarList(UserInfoContext.getAigo_ID(mActivity),UserInfoContext.getSession_ID(mActivity),newNum);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String a, Exception exception) {
				try {
					if (!CkxTrans.isNull(a)) {
						Map mapJson=CkxTrans.getMap(a);
						// Only code "ok" updates the total, and the response's data field is taken
						// as the new total and shown as received. Any other code gives no
						// feedback, while an empty response shows 更新失败.
						if(mapJson.get("code").equals("ok")){
							
							Toast.makeText(mActivity, "您的购物车已更新", Toast.LENGTH_SHORT).show();
							total=Float.parseFloat(mapJson.get("data")+"");
							money.setText("合计：￥"+mapJson.get("data"));
						}
					} else {
						Toast.makeText(mActivity, "更新失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is handled. The "return" extra is the index of the chosen address and
		// defaults to 0.
		if(resultCode == 1){
			loadAddrssInfo(data.getIntExtra("return",0));
		}
	}
	
	private void loadAddrssInfo(final int position) {
		//重新获取地址信息
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return MyService.getInstance().newAddressList(
						UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String a, Exception exception) {
				Map result_map;
				try {
					if (!CkxTrans.isNull(a)) {
						result_map = CkxTrans.getMap(a);
						mposition =  position;
						data_list = CkxTrans.getList(result_map.get("data")+"");
						MyMap myMap = new MyMap();
						// The address at that index is wrapped in MyMap and sent as "data_list"
						// with an empty "orderRemark". An index beyond the fetched list throws,
						// and the exception is only printed.
						myMap.setMap(data_list.get(position));	
						Bundle bundle = new Bundle();
						Intent intent = new Intent(mActivity,
								MyOrderSureActivity.class);
						intent.putExtra("orderRemark", "");
						bundle.putSerializable("data_list", myMap);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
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
		boolean temp=false;
		// The back key is consumed and returns result 2 with an empty intent. Other keys return
		// false.
		if(keyCode==event.KEYCODE_BACK ){
			Intent intent = new Intent();
			mActivity.setResult(2, intent);
			mActivity.finish();
			temp=true;
		}
		return temp;
	}
}
