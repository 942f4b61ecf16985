/*
 * Shows one exchange order whose price combines points and money, taking the order from the
 * launching Intent. Its first goods entry supplies the image, name, price, redemption code and
 * that code's used state. The dealer details in the address map fill the text views and also drive
 * onClick, which dials the dealer's number or opens ShopMapActivity at the dealer's coordinates.
 * The first entry's pay status picks the buttons: "0" opens payment, and "2" opens a review
 * screen. A "2" order whose code is unused also gets a return request, which uses the same
 * dialog-and-post flow as the ordinary order screen.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.views.PayUtilActivity;
import com.valnofen.alliance.home.views.ShopMapActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.entity.OrderDetailEntity;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

/**
 * Acts as the click listener for the two dealer rows; the order buttons use their own anonymous
 * listeners.
 */
public class OrderExchangeDetailActivity extends Activity implements OnClickListener{
	
	private TopBarManager mTopBarManager;
	private ImageView goods_icon;
	private TextView order_con,order_shu,code_value,code_stauts,
					exc_tv_dealer_name, exc_tv_address,exc_tv_mobile,
					order_num_value,order_time_value,order_tel_content;
	private LinearLayout liear_exc_point_phone, liear_exc_point_address;
	private TextView btn_left, btn_middle, btn_right;
	private OrderDetailEntity orderInfo;
	/**
	 * Dealer values copied out of the address map for onClick; each is built with ""+, so a
	 * missing key becomes the text "null", never null.
	 */
	private String mobile,dealer_name,Maddress,lng,lat;
	private OrderExchangeDetailActivity mActivity;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_detail);
		 mActivity = this;
		 Intent mintent = getIntent();
		 // The "data" extra must hold an OrderDetailEntity with at least one goods entry, because
		 // initUi reads index 0 many times.
		 orderInfo = (OrderDetailEntity) mintent.getExtras().getSerializable("data");
		initUi();
		initTopBar();
	}
	private void initUi(){
		goods_icon= (ImageView) findViewById(R.id.goods_icon);
		order_con = (TextView) findViewById(R.id.order_con);
		order_shu = (TextView) findViewById(R.id.order_shu);
		code_value = (TextView) findViewById(R.id.code_value);
		code_stauts = (TextView) findViewById(R.id.code_stauts);
		exc_tv_dealer_name = (TextView) findViewById(R.id.exc_tv_dealer_name);
		exc_tv_address = (TextView) findViewById(R.id.exc_tv_address);
		exc_tv_mobile = (TextView) findViewById(R.id.exc_tv_mobile);
		order_num_value = (TextView) findViewById(R.id.order_num_value);
		order_time_value = (TextView) findViewById(R.id.order_time_value);
		order_tel_content = (TextView) findViewById(R.id.order_tel_content);
		liear_exc_point_phone = (LinearLayout) findViewById(R.id.liear_exc_point_phone);
		liear_exc_point_phone.setOnClickListener(this);
		
		liear_exc_point_address = (LinearLayout) findViewById(R.id.liear_exc_point_address);
		liear_exc_point_address.setOnClickListener(this);
		
		// A null URL is not equal to "", so it goes to the image loader like a real URL. Only an
		// exactly empty URL falls back to the launcher icon.
		String imgeUrl = orderInfo.getGoodsList().get(0).getGoodsImg();
		if (!"".equals(imgeUrl)) {
			ImageLoaderManager mloder = new ImageLoaderManager(mActivity);
			mloder.setViewImage(goods_icon, imgeUrl, R.drawable.img_default);
		} else {
			goods_icon.setImageResource(R.drawable.ic_launcher);
		}
		order_con.setText(orderInfo.getGoodsList().get(0).getGoodsName());
		// Price text joins points and money, so 100 points and an amount of 5 show as "100积分+5".
		order_shu.setText(orderInfo.getGoodsList().get(0).getIntegral()+"积分+"+orderInfo.getGoodsAmount());
		code_value.setText(orderInfo.getGoodsList().get(0).getCode());
		String status = orderInfo.getGoodsList().get(0).getState();
		// Code state "0" shows as unused and "1" as used; any other value leaves the layout's text
		// in place.
		if("0".equals(status)){
			code_stauts.setText("未用");
		}else if("1".equals(status)){
			code_stauts.setText("已使用");
		}
		Map<String,String> address = orderInfo.getAddressInfo();
		exc_tv_dealer_name.setText(""+address.get("dealer_name"));
		exc_tv_address.setText(""+address.get("dealer_address"));
		exc_tv_mobile.setText(""+address.get("dealer_tel"));
		// Because of the concatenation, a missing "dealer_tel" key gives "null", which passes the
		// empty-string check in onClick and is dialed as that text.
		mobile = ""+address.get("dealer_tel");
		dealer_name = ""+address.get("dealer_name");
		Maddress = ""+address.get("dealer_address");
		lng = ""+address.get("dealer_lng"); 
		lat = ""+address.get("dealer_lat");
		order_num_value.setText(orderInfo.getOrderNum());
		order_time_value.setText(orderInfo.getOrderTime());
		order_tel_content.setText(orderInfo.getRecvTel());
		btn_left = (TextView) findViewById(R.id.btn_left);
		btn_middle = (TextView) findViewById(R.id.btn_middle);
		btn_right = (TextView) findViewById(R.id.btn_right);
		// Pay status, not the order status, decides the buttons here. For values other than "0"
		// and "2", every button keeps the layout's visibility and gets no listener.
		String payStatus = orderInfo.getGoodsList().get(0).getPayStatus();
		
		if("0".equals(payStatus)){
			
			// Unpaid: only the right button remains, and its label comes from the layout.
			btn_middle.setVisibility(View.GONE);
			btn_left.setVisibility(View.GONE);
			btn_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//待付款  0： 
					Intent intent = new Intent(mActivity,PayUtilActivity.class);
					intent.putExtra("goods_name", orderInfo.getGoodsList().get(0).getGoodsName());
					intent.putExtra("order_amount", orderInfo.getGoodsAmount());
					intent.putExtra("order_sn", orderInfo.getOrderNum());
					intent.putExtra("order_id", Integer.valueOf(orderInfo.getOrderId()));
					// sel 0 marks this as the exchange-order caller of PayUtilActivity.
					intent.putExtra("sel", 0);
					startActivity(intent);
				}
			});
		}else if("2".equals(payStatus)){
			// Paid: the middle button opens the review screen for the first goods entry.
			btn_right.setVisibility(View.GONE);
			btn_middle.setVisibility(View.VISIBLE);
			btn_middle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//已付款（评价） 2：
					Intent intent = new Intent(mActivity,MyOrderPLNewActivity.class);
					intent.putExtra("goods_id",orderInfo.getGoodsList().get(0).getGoodsId() );
					intent.putExtra("goods_img",orderInfo.getGoodsList().get(0).getGoodsImg() );
					intent.putExtra("goods_name",orderInfo.getGoodsList().get(0).getGoodsName() );
					// goods_type "0" is passed unchanged to the review screen along with the goods
					// id, image and name.
					intent.putExtra("goods_type", "0");
					startActivity(intent);
				}
			});
			// A return can only be requested while the redemption code is still unused.
			if("0".equals(status)){
				btn_left.setVisibility(View.VISIBLE);
				btn_left.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						RadarFriendsDialog(orderInfo.getOrderId());
					}
				});
			}else{
				btn_left.setVisibility(View.GONE);
			}
			
		}
		
		
	}
	
	private void initTopBar() {
		// 初始化头部的Bar
		View topbar_ksc = findViewById(R.id.topbar_my);
		mTopBarManager = new TopBarManager(topbar_ksc, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				OrderExchangeDetailActivity.this.finish();

			}
		});
		mTopBarManager.setChannelText(R.string.order_info);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		
		// Both dealer rows were registered in initUi; no other view routes clicks here.
		switch (v.getId()) {
		case R.id.liear_exc_point_phone:
			//拨打网点联系电话 
			if(!"".equals(mobile)){
				// ACTION_DIAL opens the dialer with the number filled in and needs the user to
				// place the call.
				Intent phone_intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:"+mobile));
				startActivity(phone_intent);
			}
			break;
		case R.id.liear_exc_point_address:
			//跳转到地图界面
			Intent add_intent = new Intent(mActivity,ShopMapActivity.class);
			// Coordinates travel as strings, exactly as they were copied from the address map.
			add_intent.putExtra("lng", lng);
			add_intent.putExtra("lat", lat);
			add_intent.putExtra("name", dealer_name);
			add_intent.putExtra("address", Maddress);
			startActivity(add_intent);
			break;
		default:
			break;
		}
	}
	
	private void RadarFriendsDialog(final String orderId){
		// Same return dialog as on the ordinary order screen: a fresh dialog on each call, held in
		// the field so both listeners can dismiss it.
		dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View layout_dailog = (View) getLayoutInflater().inflate(R.layout.activity_my_order_dialog, null);
		final EditText edit_msg_al = (EditText) layout_dailog.findViewById(R.id.edit_msg_al);
		edit_msg_al.setHint(mActivity.getString(R.string.myorder_dialog_msg));
		TextView commit = (TextView) layout_dailog.findViewById(R.id.commit);
		commit.setText("提交");
		TextView dismiss = (TextView) layout_dailog.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Only an exactly empty reason is refused; whitespace-only text is accepted.
				if("".equals(edit_msg_al.getText().toString())){
					Toast.makeText(mActivity, "请您填写退货原因或者要求", Toast.LENGTH_SHORT).show();
				}else{
					dialog.dismiss();
					ComitExitOrder(orderId,edit_msg_al.getText().toString());
				}
				
				
			}
		});
		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.setContentView(layout_dailog);
		dialog.show();
	}
	private void ComitExitOrder(final String orderId,final String reason){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>(){

			@Override
			public String execute() throws Exception {
				// Posts the stored user id, the order id and the reason as a return application.
				return MyService.getInstance().newMyOrderReturnApply(UserInfoContext.getAigo_ID(mActivity), orderId, reason);
			}
			
		}, new HttpUtil.UiTask<String>(){

			@Override
			public void execute(String result, Exception e) {
				
				Map<String,String> maps;
				try {
					// An empty, null or "null" reply shows nothing. Otherwise, "ok" in the parsed
					// "code" shows a toast and finishes, and any other code shows the failure
					// toast.
					if(result != null && !"".equals(result)&&!"null".equals(result)){
						maps = CkxTrans.getMap(result);
						if("ok".equals(maps.get("code"))){
							Toast.makeText(getApplicationContext(), "您的退单申请已经提交。", Toast.LENGTH_LONG).show();
							finish();
						}else{
							Toast.makeText(getApplicationContext(), "您的退单申请提交失败", Toast.LENGTH_LONG).show();
						}
					}
					
				} catch (Exception e1) {
					
					e1.printStackTrace();
				}
				
			}
			
		}, false);
		
	}

}
