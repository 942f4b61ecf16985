/*
 * Shows a product detail screen for three listing kinds chosen by the "type" extra: "1" priced in
 * points (积分) and "3" priced in yuan, both with bid records and a bid increment, and "2" a
 * new-goods trial with a quantity. onCreate reads the extras, then initTopBar and initUI must run
 * before LoadDate, because LoadDate's callback writes into the views initUI looks up. LoadDate
 * fetches the detail, fills the image, the description web view and the record list, and decides
 * from state and times whether the bottom button stays clickable. The bottom button reveals a
 * confirm panel; confirming opens HomeAuctionActivity for types 1 and 3, or for type 2 a hint
 * dialog whose result code 1 triggers AigoPay.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.HomeRecordAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 新品/拍品详情
 * 
 */
public class NewGoodsDetailActivity extends Activity implements View.OnClickListener {
	private TopBarManager mTopBarManager;
	private RadioButton basicInfo, goodsInfo, assessInfo; // 基本信息，详细信息，评价
	private TextView goods_price, count, goods_weight, end_time;// 价格，参与人数，加价幅度/数量，结束时间
	private TextView price_name, item_name_1, item2_name, item2_value;// 价格标签，加价幅度/数量标签，起拍价标签及数值
	private RelativeLayout bottom_btn, commenView, commen_info,
			item_layout_2;
	private LinearLayout detail_info;
	private ImageView basicinfo_imgs; // 商品简图
	private NoScrollListView comment_list;
	private WebView detailinfo_webview;

	private TextView btn_new_goods;

	private Activity mActivity;
	// 拍品记录
	private HomeRecordAdapter recordAdapter;
	/**
	 * Expected to be "1", "2" or "3"; any other value leaves the labels and button states
	 * untouched.
	 */
	private String type;
	/**
	 * auc_id starts from the intent but LoadDate replaces it with the server's value for types 1
	 * and 3; acu_type is forced to "2" for type 2; try_price is the price shown and later sent
	 * onward.
	 */
	private String auc_id, acu_type, goods_id, bid_points, try_price;
	private String counts;
	private TextView user_jf;
	/**
	 * Set only by LoadDate for types 1 and 3, so it stays null until that response arrives.
	 */
	private String add_fd;
	private String nowTime;
	private SimpleDateFormat df;

	private RelativeLayout item_layout_3;
	private TextView gh_txt_goodname;// 弹出层中的商品名称

	private LinearLayout ll_qyinfo;// 弹出确认出价
	private Button btn_commit, btn_dismiss;// 确定、取消

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_goods_detail);
		mActivity = this;
		Intent mintent = getIntent();
		type = mintent.getStringExtra("type");
		auc_id = mintent.getStringExtra("auc_id");
		goods_id = mintent.getStringExtra("goods_id");
		acu_type = mintent.getStringExtra("acu_type");
		// type must be supplied, since equals is called on it directly; types 1 and 3 take the
		// last bid price, type 2 the trial price.
		if (type.equals("1")) {
			try_price = mintent.getStringExtra("last_price");
		} else if (type.equals("2")) {
			try_price = mintent.getStringExtra("try_price");
			acu_type = "2";
		} else if (type.equals("3")) {
			try_price = mintent.getStringExtra("last_price");
		}
		counts = mintent.getStringExtra("counts");
		
		// If any id is empty the activity keeps the bare layout: no top bar, no listeners and no
		// request.
		if(auc_id.equals("") || goods_id.equals("") || acu_type.equals("")){
			return;
		}else{
			initTopBar();
			initUI();
			LoadDate();//加载数据
		}
	}

	/**
	 * Runs the detail request through HttpUtil.postTask and handles the returned string in the
	 * UiTask.
	 */
	private void LoadDate() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initGoodsListDetail(
						UserInfoContext.getAigo_ID(mActivity), auc_id, goods_id,
						acu_type);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				// Any exception here, such as a missing key whose null value has toString called
				// on it or an unparseable end time, is caught and only printed, which can leave
				// the screen partly filled.
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if (!map.get("code").equals("ok")) {
							Toast.makeText(mActivity, "该商品暂无详情信息", Toast.LENGTH_SHORT).show();
						} else {
							
							// The data value is turned back into a string and parsed as its own
							// map.
							Map mapdate = CkxTrans.getMap(map.get("data") + "");
							if (!mapdate.get("img").equals("")) {
								ImageLoaderManager img = new ImageLoaderManager(mActivity);
								img.setViewImage(basicinfo_imgs, mapdate
										.get("img").toString(), R.drawable.img_default);
							} else {
								Toast.makeText(mActivity, "该商品暂无图片", Toast.LENGTH_SHORT).show();
							}
							
							// 选择框底部的东西
							gh_txt_goodname.setText(mapdate.get("goods_name").toString());
							// For type 2, state "1" means ended: the button greys out and loses
							// its listener, so the confirm panel can no longer open.
							if (type.equals("2")) {//新品
								goods_weight.setText(mapdate.get("goods_number").toString());
								end_time.setText(mapdate.get("end_time") + "");
								if ("1".equals(mapdate.get("state"))) {
									bottom_btn.setBackgroundResource(R.color.shenhui);
									btn_new_goods.setText("已结束");
									bottom_btn.setOnClickListener(null);
								} else {
									bottom_btn.setBackgroundResource(R.color.o_topbar_bg);
								}
							} else if ("1".equals(type)) {	
								// The server's auc_id replaces the intent value, so the bid screen
								// receives this one.
								auc_id = mapdate.get("auc_id").toString();
								add_fd = mapdate.get("add_nums").toString();
								goods_weight.setText(add_fd+"积分");
								end_time.setText(mapdate.get("end_time").toString());
								item2_value.setText(mapdate.get("start_points")+"积分");
								if ((mapdate.get("state")).equals("1")) {	
									bottom_btn.setBackgroundResource(R.color.baihui);
									bottom_btn.setOnClickListener(null);
									btn_new_goods.setText("已结束");
								} else {
									// Formatting now and parsing it back drops the milliseconds,
									// so now and end_time are compared to the second; a now inside
									// the end second compares equal and the auction still counts
									// as open.
									df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									nowTime = df.format(new Date());
									Calendar c1 = Calendar.getInstance();
									Calendar c2 = Calendar.getInstance();
									String end_times = "" + mapdate.get("end_time");
									c1.setTime(df.parse(nowTime));
									c2.setTime(df.parse(end_times));
									// A positive result means now is later than end_time.
									int results = c1.compareTo(c2);
									if (results > 0) {	
										bottom_btn.setBackgroundResource(R.color.baihui);
										bottom_btn.setOnClickListener(null);
										btn_new_goods.setText("已结束");
									} else {	
										bottom_btn.setBackgroundResource(R.color.o_topbar_bg);
										btn_new_goods.setText("我要竞拍");
									}
								}
							} else if ("3".equals(type)) {	
								auc_id = mapdate.get("auc_id").toString();
								goods_weight.setText(mapdate.get("add_nums")+"元");
								add_fd = mapdate.get("add_nums").toString();
								end_time.setText(mapdate.get("end_time").toString());
								item2_value.setText(mapdate.get("start_points") + "元");
								// Type 3 has three states: ended if now is after end_time, which
								// is checked first, not yet started if start_time is after now,
								// and open only when now is strictly between the two.
								df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式化时间
								nowTime = df.format(new Date());
								Calendar c1 = Calendar.getInstance();
								Calendar c2 = Calendar.getInstance();
								Calendar c3 = Calendar.getInstance();
								String start_time = mapdate.get("start_time").toString();
								String end_time=mapdate.get("end_time").toString();
								// A failed parse is caught here and the rest continues; any
								// calendar not yet set keeps the instant getInstance gave it.
								try {
									c1.setTime(df.parse(start_time));
									c2.setTime(df.parse(nowTime));
									c3.setTime(df.parse(end_time));
								} catch (ParseException e1) {
									System.err.println("格式不正确");
								}
								// CompareTo(value
								// object):CompareTo()中是一个object的对象，
								// c1大就返回大于0的数字，c1若小就返回小于0的数字，相等返回0
								int result2 = c1.compareTo(c2);
								int result1 = c2.compareTo(c3);
								if (result1 > 0) {	
									bottom_btn.setBackgroundResource(R.color.shenhui);
									bottom_btn.setOnClickListener(null);
									btn_new_goods.setText("已结束");
								} else if (result2 > 0) {//未到起拍时间
									bottom_btn.setBackgroundResource(R.color.shenhui);
									bottom_btn.setOnClickListener(null);
									btn_new_goods.setText("暂未起拍");
								} else if (result2< 0 &&result1< 0) {	
									bottom_btn.setBackgroundResource(R.color.o_topbar_bg);
									btn_new_goods.setText("我要竞拍");
								}
							}
							// With zoom, a wide viewport and an initial scale of 1 percent, the
							// description HTML starts zoomed out as far as the WebView allows;
							// about:blank serves as its base URL.
							WebSettings webSettings = detailinfo_webview.getSettings();
							webSettings.setSupportZoom(true);
							webSettings.setBuiltInZoomControls(true);
							webSettings.setUseWideViewPort(true);
							detailinfo_webview.setInitialScale(1);
							detailinfo_webview.loadDataWithBaseURL("about:blank", mapdate.get("goods_desc") + "","text/html", "UTF-8", null);
							// The auction_data list feeds the record list, and the adapter also
							// receives type.
							List<Map> auction = CkxTrans.getList("" + mapdate.get("auction_data"));
							// The field is cleared right after this block, so every response
							// builds a new adapter and sets it on the list.
							if (recordAdapter == null) {
								recordAdapter = new HomeRecordAdapter(
										mActivity, auction, type);
								comment_list.setAdapter(recordAdapter);
							} else {
								recordAdapter.notifyDataSetChanged();
							}
							recordAdapter = null;
						}
					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * The title string depends on type, and the right text is left empty; both top-bar clicks go
	 * to onClick.
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("");
		mTopBarManager.setRightTvTextColor("#FFFFFF");
		if ("1".equals(type)) {
			mTopBarManager.setChannelText(R.string.paipinxiangqing);
		} else if ("2".equals(type)) {
			mTopBarManager.setChannelText(R.string.xinpinxiangqing);
		} else if ("3".equals(type)) {
			mTopBarManager.setChannelText(R.string.paipinxiangqing);
		}
		mTopBarManager.setLeftImgOnClickListener(this);
		mTopBarManager.setRightTvOnClickListener(this);
	}

	private void initUI() {
		basicInfo = (RadioButton) findViewById(R.id.basic_info);
		basicInfo.setOnClickListener(this);
		goodsInfo = (RadioButton) findViewById(R.id.goods_info);
		goodsInfo.setOnClickListener(this);
		assessInfo = (RadioButton) findViewById(R.id.assess);
		assessInfo.setOnClickListener(this);
		// 拍品记录
		if ("1".equals(type) || "3".equals(type)) {
			assessInfo.setText("竞拍记录");
		}

		// 上部
		goods_price = (TextView) findViewById(R.id.goods_price);
		count = (TextView) findViewById(R.id.count);
		goods_weight = (TextView) findViewById(R.id.goods_weight);
		end_time = (TextView) findViewById(R.id.end_time);

		// 底部
		bottom_btn = (RelativeLayout) findViewById(R.id.bottom_btn);
		bottom_btn.setOnClickListener(this);

		// 三大区段
		detail_info = (LinearLayout) findViewById(R.id.detail_info);
		commen_info = (RelativeLayout) findViewById(R.id.commen_info);
		detailinfo_webview = (WebView) findViewById(R.id.detailinfo_webview);

		basicinfo_imgs = (ImageView) findViewById(R.id.basicinfo_imgs);

		comment_list = (NoScrollListView) findViewById(R.id.comment_list);

		btn_new_goods = (TextView) findViewById(R.id.btn_new_goods);
		price_name = (TextView) findViewById(R.id.price_name);
		item_name_1 = (TextView) findViewById(R.id.item_name_1);
		item_layout_2 = (RelativeLayout) findViewById(R.id.item_layout_2);  
		item_layout_3 = (RelativeLayout) findViewById(R.id.item_layout_3);
		item_layout_3.setOnClickListener(this);
		user_jf = (TextView) findViewById(R.id.user_jf);
		gh_txt_goodname = (TextView) findViewById(R.id.gh_txt_goodname);
		ll_qyinfo = (LinearLayout) findViewById(R.id.ll_qyinfo);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		btn_dismiss = (Button) findViewById(R.id.btn_dismiss);
		btn_dismiss.setOnClickListener(this);
		
		// item2_name and item2_value are looked up only for types 1 and 3; for type 2 they stay
		// null, and LoadDate writes item2_value only in those two branches.
		if ("1".equals(type)) { // 拍品
			price_name.setText("当前价：");
			item_name_1.setText("加价幅度：");
			
			count.setText(counts+"人出价");
			item_layout_2.setVisibility(View.VISIBLE);
			item2_name = (TextView) findViewById(R.id.item2_name);
			item2_value = (TextView) findViewById(R.id.item2_value);
			item2_name.setText("起拍价：");
			
			// Type 1 shows the price in points, type 3 in yuan, with user_jf labelled 爱国币.
			goods_price.setText(try_price+"积分");
			user_jf.setVisibility(View.VISIBLE);
		} else if(type.equals("2")){    //新品
			price_name.setText("抢鲜价：");
			item_name_1.setText("数量：");	
			goods_price.setText("￥" + try_price);
			
			count.setText(counts+"人参与");
		}else if (type.equals("3")){
			price_name.setText("当前价：");
			item_name_1.setText("加价幅度：");
			
			count.setText(counts+"人出价");
			item_layout_2.setVisibility(View.VISIBLE);
			item2_name = (TextView) findViewById(R.id.item2_name);
			item2_value = (TextView) findViewById(R.id.item2_value);
			item2_name.setText("起拍价：");
			
			goods_price.setText(try_price+"元");
			user_jf.setVisibility(View.VISIBLE);
			user_jf.setText("爱国币");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_title_left_img:// 返回
			finish();
			break;
		// Only shows the confirm panel; LoadDate removes this listener once the listing has ended
		// or not yet started.
		case R.id.bottom_btn:// 马上竞拍
			ll_qyinfo.setVisibility(View.VISIBLE);
			break;
		// Each tab makes one section visible and hides the other two with INVISIBLE, so they keep
		// their layout space.
		case R.id.basic_info:// 基本信息
			detail_info.setVisibility(View.VISIBLE);
			commen_info.setVisibility(View.INVISIBLE);
			detailinfo_webview.setVisibility(View.INVISIBLE);
			break;
		case R.id.goods_info:// 商品详情
			detailinfo_webview.setVisibility(View.VISIBLE);
			detail_info.setVisibility(View.INVISIBLE);
			commen_info.setVisibility(View.INVISIBLE);
			break;
		case R.id.assess:// 评价详情
			commen_info.setVisibility(View.VISIBLE);
			detail_info.setVisibility(View.INVISIBLE);
			detailinfo_webview.setVisibility(View.INVISIBLE);
			break;
		case R.id.item_layout_3:
			finish();
			break;
			
			
			
		// Without a stored user id this opens the login screen and stops, leaving the panel
		// visible.
		case R.id.btn_commit:// 确认出价
		{
			if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
				Intent intent = new Intent();
				intent.setClass(mActivity,
						NewLoginActivity.class);
				startActivity(intent);
				break;
			}
			
			if(type.equals("2")){
				Intent mintent = new Intent(mActivity, HomeHintDialog.class);
				mintent.putExtra("hintCon",
						"参与新品试用将扣除相应的爱国币，如未成功会自动返还，确定要参加吗？");
				mintent.putExtra("btn1", "确定");
				mintent.putExtra("btn2", "取消");
				// The hint dialog is started with request code 10; onActivityResult looks only at
				// the result code.
				startActivityForResult(mintent, 10);
			}else if ("1".equals(type)||"3".equals(type)) {
				// Sends try_price as now_price together with the auc_id and add_fd set by
				// LoadDate.
				Intent mintent = new Intent(mActivity,com.valnofen.alliance.home.views.HomeAuctionActivity.class);
				mintent.putExtra("now_price", try_price);
				mintent.putExtra("auc_type", acu_type);
				mintent.putExtra("counts", counts);
				mintent.putExtra("auc_id", auc_id);
				mintent.putExtra("type", type);
				mintent.putExtra("add_fd", add_fd);
				startActivity(mintent);
			}
		}
		break;
		case R.id.btn_dismiss:
			ll_qyinfo.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * A result code of 1 from any activity started for a result starts payment; the request code
	 * is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1){
			AigoPay();
		}
	}
	/**
	 * Submits the trial with the user id, auc_id, acu_type and try_price, followed by three empty
	 * strings.
	 */
	private void AigoPay() {

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance()
						.submitGoodsListDetail(
								UserInfoContext.getAigo_ID(mActivity), auc_id,
								acu_type, try_price, "", "", "");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map map = CkxTrans.getMap(result);
							if(map.get("code").equals("ok")){
								Toast.makeText(mActivity, "提交成功，感谢参与", Toast.LENGTH_SHORT).show();
							}else if(map.get("code").equals("fail") && map.get("msg").equals("noaigomoney")){
								Toast.makeText(mActivity, "爱国币不足，请先充值", Toast.LENGTH_SHORT).show();
							}
						} else {
							// An empty result is reported to the user as a server timeout.
							Toast.makeText(mActivity, "服务器连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
			}
		}, true);
		
	}
}
