/*
 * Runs the points-exchange order screen. onCreate reads the goods fields from the launching
 * Intent, fills the top bar and the form, then prefills the consignee name and phone from the
 * user's profile. The minus and plus buttons keep a quantity between 1 and the per-exchange limit
 * and redraw the total points. Submitting checks the name and phone and posts the order. A
 * "should_pay" reply fetches the order details and passes them to PayUtilActivity, while "finish"
 * opens the success-tips screen. Each server call pairs a NetTask that does the request with a
 * UiTask that gets its result, both handed to HttpUtil.postTask.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.PayUtilActivity;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 积分兑换--商品兑换订单
 */
public class HPExchangePointComOrder extends Activity implements OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private TextView btn_buy;
	private Button btn_jian;
	private Button btn_add;
	private TextView tv_order_name,tv_exchange_max_number,tv_order_point,tv_order_tips,tv_order_pointall;
	
	private String goods_id;
	private String goods_name;
	private String exchange_points;
	private String place;
	private String collected;
	/**
	 * Kept as the raw extra string and parsed with Integer.valueOf on every plus tap, so it must
	 * hold an integer for btn_add to work.
	 */
	private String exchange_max_number;
	/**
	 * Quantity sent with the order. It is changed only by btn_jian and btn_add, never drops below
	 * 1, and is only raised while it is below exchange_max_number.
	 */
	private int i_exchange_max_number=1;//默认数量
	/**
	 * Recomputed on every minus or plus tap as exchange_points times quantity. For example, "20"
	 * times 3 gives 60.0, which shows as "60.0积分" because a double is joined to the text.
	 */
	private double c_all;//总积分
	
	private Intent intent;
	private EditText edit_order_name,edit_order_phone,edit_order_bz;//编辑
	
	private LinearLayout collect_layout;
	private ImageView collect_icon;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_excpoint_comorder);
		mActivity = this;
		// Every extra is read as a String, so a missing key leaves the field null rather than
		// failing here.
		intent=getIntent();
		goods_id=intent.getStringExtra("goods_id");
		goods_name = intent.getStringExtra("goods_name");
		exchange_points = intent.getStringExtra("exchange_points");
		place = intent.getStringExtra("place");

		collected = getIntent().getStringExtra("collected");
		exchange_max_number = getIntent().getStringExtra("exchange_max_number");//单次兑换数量
		initTopBar();
		initUI();
		// Runs after initUI because its callback writes into edit_order_name and edit_order_phone,
		// which initUI looks up.
		getUserInfo();//绑定个人资料
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home_comorder);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		mTopBarManager.setChannelText(R.string.order_info);// 订单信息

	}
	
	private void initUI(){
		
		tv_exchange_max_number=(TextView)findViewById(R.id.tv_exchange_max_number);
		// Starts at "1" to match the default of i_exchange_max_number.
		tv_exchange_max_number.setText("1");
		
		tv_order_name=(TextView)findViewById(R.id.tv_order_name);
		
		btn_buy=(TextView)findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);
		
		tv_order_point=(TextView)findViewById(R.id.tv_order_point);//所需积分
		tv_order_pointall=(TextView)findViewById(R.id.tv_order_pointall);//积分总价
		
		tv_order_tips=(TextView)findViewById(R.id.tv_order_tips);//提示
		edit_order_name=(EditText)findViewById(R.id.edit_order_name);
		edit_order_phone=(EditText)findViewById(R.id.edit_order_phone);
		edit_order_bz=(EditText)findViewById(R.id.edit_order_bz);
		
		btn_add=(Button)findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
        btn_jian=(Button)findViewById(R.id.btn_jian);
        btn_jian.setOnClickListener(this);
		
		tv_order_name.setText(goods_name);
		tv_order_point.setText(exchange_points+"积分");
		// The total starts equal to the unit price because the quantity starts at 1.
		tv_order_pointall.setText(exchange_points+"积分");
		// Passed through Html.fromHtml, so any markup in place is rendered rather than shown as
		// text.
		tv_order_tips.setText(Html.fromHtml("温馨提示：提交前请再次确认本服务在 "+place+" 使用,以免因为地域问题无法兑换"));
	}
	
	
	//绑定个人信息
		private void getUserInfo() {
			
			HttpUtil.NetTask<String> task = new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {

					return HomeRequstService.getInstance().getUserInfo(UserInfoContext.getAigo_ID(mActivity));
				}
			};
			HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {

				@Override
				public void execute(String result, Exception e) {
					try {
						// A null result leaves the two fields empty. A reply without data,
						// user_name or mobile throws, and the catch below only prints it, so the
						// prefill fails silently.
						if (!CkxTrans.isNull(result)) {
							Map data_map = CkxTrans.getMap(CkxTrans.getMap(result).get("data").toString());

							edit_order_name.setText(data_map.get("user_name").toString());
							edit_order_phone.setText(data_map.get("mobile").toString());

						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			};
			HttpUtil.postTask(mActivity, task, uiTask, true);
		}
		

	private void exchangeOrderSubmit(final String consignee,final String tel,final String postscript) {	
			
			HttpUtil.NetTask<String> task = new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					// The quantity goes to the server as its decimal string, for example 2 becomes
					// "2".
					return HomeRequstService.getInstance().exchangeOrderSubmit(UserInfoContext.getAigo_ID(mActivity), consignee, tel, postscript,goods_id,i_exchange_max_number+"");
				}
			};
			HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {

				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map reuslt_map = CkxTrans.getMap(result);
							// Only code "ok" goes on to read data.msg. Any other code except
							// "fail" is ignored without a message.
							if ("ok".equals(reuslt_map.get("code").toString())) {
								
								Map map_data=CkxTrans.getMap(reuslt_map.get("data").toString());
								// "should_pay" means points alone did not settle the order, so the
								// returned order_id is used to load details for payment. An
								// unknown msg does nothing.
								if("should_pay".equals(map_data.get("msg").toString())){
									System.out.println(map_data.get("order_id").toString());
									showOrderDetails(map_data.get("order_id").toString());//显示订单详情
									
								}else if("finish".equals(map_data.get("msg").toString())){
									
									// No "type" extra is added, so the tips screen falls back to
									// type 0 and keeps its point tip visible.
									Intent intent=new Intent(mActivity, HPExchangePointComOrderTips.class);
									startActivity(intent);
									// Registers this screen with Contant. The tips screen's exit
									// button later calls Contant.exit().
									Contant.addActivity(mActivity);
								}
								
							} else if("fail".equals(reuslt_map.get("code").toString())){
								// Each known failure msg maps to a toast; an unknown msg shows
								// nothing.
								if("nogoods".equals(reuslt_map.get("msg").toString())){
									Toast.makeText(mActivity, "产品不存在",Toast.LENGTH_LONG).show();
								}else if("haveexchanged".equals(reuslt_map.get("msg").toString())){
									Toast.makeText(mActivity, "产品超过兑换的次数",Toast.LENGTH_LONG).show();
								}else if("notime".equals(reuslt_map.get("msg").toString())){
									Toast.makeText(mActivity, "不在有效的兑换时间范围内",Toast.LENGTH_LONG).show();
								}else if("nocheck".equals(reuslt_map.get("msg").toString())){
									Toast.makeText(mActivity, " 没有审核",Toast.LENGTH_LONG).show();
								}else if("nosale".equals(reuslt_map.get("msg").toString())){
									Toast.makeText(mActivity, "没有上架",Toast.LENGTH_LONG).show();
								}else if("nostock".equals(reuslt_map.get("msg").toString())){
									Toast.makeText(mActivity, "没有库存",Toast.LENGTH_LONG).show();
								}else if("nopoints".equals(reuslt_map.get("msg").toString())){
									Toast.makeText(mActivity, "积分不足",Toast.LENGTH_LONG).show();
								}else if("orderfail".equals(reuslt_map.get("msg").toString())){
									Toast.makeText(mActivity, "订单提交失败",Toast.LENGTH_LONG).show();
								}
								
							}
							
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			};
			HttpUtil.postTask(mActivity, task, uiTask, true);

		}
		
		//收藏
		private void newCollectGoods() {
			
			HttpUtil.NetTask<String> task = new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					// Sends the current goods_id with a fixed 0 as the third argument.
					return MediaService.getInstance().newCollectGoods(UserInfoContext.getAigo_ID(mActivity), goods_id,0);
				}
			};
			HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {

				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map result_map = CkxTrans.getMap(result);

							// Both branches mark the icon selected. A non-"ok" code is reported as
							// already collected, not as an error.
							if ("ok".equals(result_map.get("code").toString())) {
								collect_icon.setSelected(true);
								Toast.makeText(mActivity, "收藏成功",Toast.LENGTH_LONG).show();
								
							} else {
								collect_icon.setSelected(true);
								Toast.makeText(mActivity, "已收藏",Toast.LENGTH_LONG).show();
							}
							
						} else {

							Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
						}

					} catch (Exception e1) {
						e1.printStackTrace();
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();

					}

				}
			};
			HttpUtil.postTask(mActivity, task, uiTask, true);
		}
		
		
		//显示订单详情并进入支付页
				private void showOrderDetails(final String order_id) {
					HttpUtil.NetTask<String> task = new HttpUtil.NetTask<String>() {
						@Override
						public String execute() throws Exception {
							return MediaService.getInstance().showOrderDetails(UserInfoContext.getAigo_ID(mActivity),order_id);
						}
					};
					HttpUtil.UiTask<String> uiTask = new HttpUtil.UiTask<String>() {

						@Override
						public void execute(String result, Exception e) {
							try {
								if (!CkxTrans.isNull(result)) {
									Map result_map = CkxTrans.getMap(result);
									// A code other than "ok" falls through without any toast.
									if ("ok".equals(result_map.get("code").toString())) {
										Map map_data=CkxTrans.getMap(result_map.get("data").toString());
										List list_goods=CkxTrans.getList(map_data.get("order_goods_data").toString());
										// Only the first goods entry is used for the name. An
										// empty list throws, which the catch turns into the
										// "request failed" toast.
										Map  good_map=(Map) list_goods.get(0);
										Intent intent = new Intent(mActivity, PayUtilActivity.class);
										intent.putExtra("goods_name", good_map.get("goods_name").toString());//商品名称
										intent.putExtra("order_amount", map_data.get("order_amount").toString());//订单价格
										intent.putExtra("order_sn", map_data.get("order_sn").toString());//订单编号
										// order_id arrives as a String and is sent on as an
										// Integer. A non-numeric id throws and also ends in the
										// failure toast.
										intent.putExtra("order_id", Integer.valueOf(order_id));//订单id
										intent.putExtra("sel", 0);
										startActivityForResult(intent, 1);
										// This screen closes right after the payment screen
										// starts, so going back from payment skips the order form.
										finish();
									}
				
								} else {

									Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
								}

							} catch (Exception e1) {
								e1.printStackTrace();
								Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();

							}

						}
					};
					HttpUtil.postTask(mActivity, task, uiTask, true);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_buy://提交订单
				String consignee=edit_order_name.getText().toString();
				CkxTrans.replaceBlank(consignee);
				// An empty name stops the submit with a toast before any request is made. The
				// phone check below works the same way.
				if(CkxTrans.isNull(consignee)){
					Toast.makeText(mActivity, "请填写兑换人",Toast.LENGTH_LONG).show();
					return ;
				}
				
				String tel=edit_order_phone.getText().toString();
				CkxTrans.replaceBlank(tel);
				if(CkxTrans.isNull(tel)){
					Toast.makeText(mActivity, "请填写兑换人电话",Toast.LENGTH_LONG).show();
					return ;
				}
				String postscript=edit_order_bz.getText().toString();
				CkxTrans.replaceBlank(postscript);
				exchangeOrderSubmit(consignee,tel,postscript);
				break;
			case R.id.btn_jian:
				   // At quantity 1 the tap only shows a toast. The total is still recomputed
				   // below, but its value does not change.
				   if(i_exchange_max_number>1){
					   i_exchange_max_number--;
				   }else{
					   Toast.makeText(mActivity, "单次兑换量不能小于1", Toast.LENGTH_LONG).show();
				   }
				   
				   c_all=Double.valueOf(exchange_points) * i_exchange_max_number;
				   tv_order_pointall.setText(c_all+"积分");
				   tv_exchange_max_number.setText(i_exchange_max_number+"");
				break;
			case R.id.btn_add:
				   // For example, with a limit of "3" the taps go 1 to 2 to 3. A fourth tap shows
				   // the toast and leaves the total at three times the unit points.
				   if(i_exchange_max_number<Integer.valueOf(exchange_max_number)){//单次兑换数量
					   i_exchange_max_number++;
				   }else{
					  Toast.makeText(mActivity, "不能超过单次兑换数量", Toast.LENGTH_LONG).show();
				   }
				   
				   c_all=Double.valueOf(exchange_points) * i_exchange_max_number;
				   tv_order_pointall.setText(c_all+"积分");
				   tv_exchange_max_number.setText(i_exchange_max_number+"");
				break;
			default:
				break;
			}

		}

}
