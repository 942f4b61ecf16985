/*
 * Shows one ordinary order passed in by the launching Intent, fills the header, amount and
 * recipient views from it, lists its goods through OrderGoodsAdapter, and picks the bottom buttons
 * from the order's status text. An unpaid order gets a pay button that opens PayUtilActivity.
 * Orders awaiting shipment, shipped or received get a return-request button. That button opens a
 * reason dialog, and submitting a non-empty reason posts it through HttpUtil.postTask to
 * MyService. When the reply's "code" is "ok", the activity finishes. onCreate must fill orderInfo
 * before initUI runs, because initUI reads it straight away.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.views.PayUtilActivity;
import com.valnofen.alliance.my.adapter.OrderGoodsAdapter;
import com.valnofen.alliance.my.entity.OrderDetailEntity;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends Activity{
	private TopBarManager mTopBarManager;
	private Activity mActivity;
	private TextView order_state;
	private TextView order_num;
	private TextView order_time;
	private TextView order_beizhu_edit;
	private TextView fukuan_money;
	private TextView yunfei_money;
	private TextView user_name;
	private TextView user_phone;
	private TextView addrss_con;
	private NoScrollListView order_list;
	private OrderGoodsAdapter goodsListAdapter;
	private Button btn_left, btn_right;
	private Dialog dialog;
	/**
	 * Order id kept as a string; the pay button parses it with Integer.valueOf, so a non-numeric
	 * id throws NumberFormatException only when that button is tapped.
	 */
	private String orderId;
	private  OrderDetailEntity orderInfo;
	private List<OrderGoodsDetailEntity> goodsInfo;
	private RelativeLayout logists;
	private TextView log_num,log_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		mActivity = this;
		 Intent mintent = getIntent();
		// The caller must put a serializable OrderDetailEntity under "data"; without extras
		// getExtras() returns null and this line throws.
		orderInfo = (OrderDetailEntity) mintent.getExtras().getSerializable("data");
	     initTopBar();
	     initUI();
	}
	private void initUI(){
		order_state = (TextView) findViewById(R.id.order_state_value);
		order_num = (TextView) findViewById(R.id.order_num_value);
		order_time = (TextView) findViewById(R.id.order_time_value);
		order_beizhu_edit = (TextView) findViewById(R.id.order_beizhu_edit);
		fukuan_money = (TextView) findViewById(R.id.fukuan_money);
		yunfei_money = (TextView) findViewById(R.id.yunfei_money);
		user_name = (TextView) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
		addrss_con = (TextView) findViewById(R.id.addrss_con);
		order_list = (NoScrollListView) findViewById(R.id.order_list);
		logists = (RelativeLayout) findViewById(R.id.logistic_layout);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		log_name =(TextView) findViewById(R.id.log_name);
		
		order_state.setText(orderInfo.getOrderStatus());
		order_num.setText(orderInfo.getOrderNum());
		order_time.setText(orderInfo.getOrderTime());
		order_beizhu_edit.setText(orderInfo.getPostscript());
		// Amounts are shown as text with the currency sign and a colon in front, so a goods amount
		// of "25.00" shows as "￥：25.00".
		fukuan_money.setText("￥："+orderInfo.getGoodsAmount());
		yunfei_money.setText("￥："+orderInfo.getShippingFee());
		user_name.setText(orderInfo.getRecvName());
		user_phone.setText(orderInfo.getRecvTel());
		addrss_con.setText(orderInfo.getRecvAddress());
		orderId = orderInfo.getOrderId();
		// The goods list must hold at least one entry, because the logistics row and the pay
		// intent both read index 0.
		goodsInfo = orderInfo.getGoodsList();
		// Only the first goods entry's express number is used. The logistics row is hidden when
		// that number is null or the literal text "null", which is how an absent value can arrive
		// as text.
		if(goodsInfo.get(0).getExpressNo()==null||"null".equals(goodsInfo.get(0).getExpressNo())){
			logists.setVisibility(View.GONE);
		}else{
			log_name.setText(goodsInfo.get(0).getExpressNo()+"");
		}
		// Status labels are matched exactly against the server's text. Any label not listed below
		// falls to the final else, which hides both buttons.
		if("未付款".equals(orderInfo.getOrderStatus())){
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText("立即支付");
			btn_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Pay hand-off: this screen passes sel 1, and the exchange detail screen
					// passes 0 for the same extras, so PayUtilActivity can tell the two callers
					// apart.
					Intent intent = new Intent(mActivity,PayUtilActivity.class);
					intent.putExtra("goods_name", goodsInfo.get(0).getGoodsName());
					intent.putExtra("order_amount", orderInfo.getGoodsAmount());
					intent.putExtra("order_sn", orderInfo.getOrderNum());
					intent.putExtra("order_id", Integer.valueOf(orderId));
					intent.putExtra("sel", 1);
					startActivity(intent);
					
				}
			});
			
		}else if("待发货".equals(orderInfo.getOrderStatus())){
			// Awaiting shipment: only the left button shows, offering a return request.
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId);
				}
			});
		}else if("确认收货".equals(orderInfo.getOrderStatus())){
			// Confirmed receipt gets the same return-request button as the other open states.
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId);
				}
			});
		}else if("退货".equals(orderInfo.getOrderStatus())){
			// Returned and cancelled orders offer no action, so both buttons are hidden.
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		}else if("取消".equals(orderInfo.getOrderStatus())){
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		}else if("已发货".equals(orderInfo.getOrderStatus())){
			// Shipped orders can still request a return.
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId);
				}
			});
		}else{
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		}
		
		goodsListAdapter = new OrderGoodsAdapter(mActivity, goodsInfo);
		order_list.setAdapter(goodsListAdapter);
	}
	
	
	private void initTopBar() {
		// 初始化头部的Bar
		View view = findViewById(R.id.topbar_my);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				OrderDetailActivity.this.finish();
			}
		});
		mTopBarManager.setChannelText(R.string.order_info);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);

	}
	/**
	 * Builds a fresh dialog on each call and stores it in the field, so both button listeners
	 * dismiss the current one. The orderId is captured as final for the listener.
	 */
	private void RadarFriendsDialog(final String orderId){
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
				
				// Only an exactly empty reason is refused; a reason made only of spaces passes and
				// is sent.
				if("".equals(edit_msg_al.getText().toString())){
					Toast.makeText(mActivity, "请您填写退货原因或者要求", Toast.LENGTH_SHORT).show();
				}else{
					// The dialog is closed before the request starts, so a failed post leaves no
					// dialog open to retry from.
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
				// Sends the stored user id, the order id and the typed reason as one return
				// application.
				return MyService.getInstance().newMyOrderReturnApply(UserInfoContext.getAigo_ID(mActivity), orderId, reason);
			}
			
		}, new HttpUtil.UiTask<String>(){

			@Override
			public void execute(String result, Exception e) {
				
				Map<String,String> maps;
				try {
					// A null, empty or literal "null" reply ends here with no toast, so the user
					// sees nothing happen.
					if(result != null && !"".equals(result)&&!"null".equals(result)){
						// The reply is parsed into a map; a parse failure drops into the catch and
						// only prints the stack trace.
						maps = CkxTrans.getMap(result);
						if("ok".equals(maps.get("code"))){
							Toast.makeText(getApplicationContext(), "您的退单申请已经提交。", Toast.LENGTH_LONG).show();
							// Finishing after success returns to the previous screen, which is
							// left to refresh the order state itself.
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
