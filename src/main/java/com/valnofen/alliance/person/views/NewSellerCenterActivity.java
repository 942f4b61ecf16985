/*
 * Drives the seller-center screen. On a resume that needs it, initData fetches the dealer-center
 * record for the stored user id in a background task. On the UI thread it then parses the status,
 * dealer id, points and move-log count, and uses them to show or hide menu rows. onClick turns
 * each row tap into an Intent for a sub-screen, passing along the parsed points or status. The
 * isLoad flag links the two: a full parse clears it so later resumes skip the request, and the
 * bind and unbind taps set it again so the screen refreshes on return.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.my.views.AllotJFRecourdInfoActivity;
import com.valnofen.alliance.my.views.ApplyVipActivity;
import com.valnofen.alliance.my.views.CentreAllotMarkActivity;
import com.valnofen.alliance.my.views.GiveIntegralActivity;
import com.valnofen.alliance.my.views.GiveIntegralRecordActivity;
import com.valnofen.alliance.my.views.GiveIntegralRecordInfoActivity;
import com.valnofen.alliance.my.views.SellerBindActivity;
import com.valnofen.alliance.my.views.SellerGoodsGLActivity;
import com.valnofen.alliance.my.views.SellerGoodsSCActivity;
import com.valnofen.alliance.my.views.SellerOrderActivity;
import com.valnofen.alliance.my.views.VipCheckActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;

public class NewSellerCenterActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Held so the anonymous listeners and tasks below can use the activity as their Context.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private RelativeLayout rl_unbind,// 未绑定订单时显示
			rl_my_sellercenter_shdd,// 售货订单
			rl_my_sellercenter_cpsc,// 产品上传
			rl_my_sellercenter_cpgl,// 产品管理
			rl_my_sellercenter_jcbd,// 解除绑定
			rl_my_sellercenter_zsjf,// 赠送积分
			rl_my_sellercenter_zsjl,// 赠送记录
			rl_my_sellercenter_jffp,// 积分分配
			rl_my_sellercenter_fpjl,// 分配记录
			rl_my_sellercenter_sqvip,// 申请vip商户
			rl_my_sellercenter_sqvvip,// 申请VVIP商户
			rl_my_sellercenter_vipsh,// 申请VIP商户(审核中)
			rl_my_sellercenter_vvipsh;// 申请VVIP商户(审核中)
	private LinearLayout linear_bind;// 已绑定
	private TextView tv_dealer_name,// 经销商名称
			my_sellercenter_ycl;// 已处理

	/**
	 * Starts true so that the first onResume loads data.
	 */
	private boolean isLoad = true;
	private TextView my_sellercenter_wcl, my_sellercenter_ytd;
	/**
	 * Merchant level from the server; initData compares it with 2 and 4, and it is forwarded as an
	 * extra to the VIP application screen.
	 */
	protected Float status;
	private Float dealer_id;
	/**
	 * Points balance; a value above zero reveals the gift and allocation rows, and it is passed on
	 * to both of those screens.
	 */
	private Float credit_points;
	private Float count_move_logs;
	private Map dealer_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_new_seller_center);
		mActivity = this;
		initTopBar();
		// initUI must run here, before onResume calls initData, because the load callback writes
		// to the views it looks up.
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoad) {
			initData();
		}
	}

	private void initUI() {
		rl_unbind = (RelativeLayout) findViewById(R.id.rl_unbind);
		rl_unbind.setOnClickListener(this);
		linear_bind = (LinearLayout) findViewById(R.id.linear_bind);
		tv_dealer_name = (TextView) findViewById(R.id.tv_dealer_name);

		rl_my_sellercenter_shdd = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_shdd);
		rl_my_sellercenter_shdd.setOnClickListener(this);
		rl_my_sellercenter_cpsc = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_cpsc);
		rl_my_sellercenter_cpsc.setOnClickListener(this);
		rl_my_sellercenter_cpgl = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_cpgl);
		rl_my_sellercenter_cpgl.setOnClickListener(this);

		rl_my_sellercenter_jcbd = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_jcbd);
		rl_my_sellercenter_jcbd.setOnClickListener(this);

		rl_my_sellercenter_zsjf = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_zsjf);
		rl_my_sellercenter_zsjf.setOnClickListener(this);
		rl_my_sellercenter_zsjl = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_zsjl);
		rl_my_sellercenter_zsjl.setOnClickListener(this);
		rl_my_sellercenter_jffp = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_jffp);
		rl_my_sellercenter_jffp.setOnClickListener(this);
		rl_my_sellercenter_fpjl = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_fpjl);
		rl_my_sellercenter_fpjl.setOnClickListener(this);
		rl_my_sellercenter_sqvip = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_sqvip);
		rl_my_sellercenter_sqvip.setOnClickListener(this);
		rl_my_sellercenter_sqvvip = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_sqvvip);
		rl_my_sellercenter_sqvvip.setOnClickListener(this);
		rl_my_sellercenter_vipsh = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_vipsh);
		rl_my_sellercenter_vipsh.setOnClickListener(this);
		rl_my_sellercenter_vvipsh = (RelativeLayout) findViewById(R.id.rl_my_sellercenter_vvipsh);
		rl_my_sellercenter_vvipsh.setOnClickListener(this);

	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_newmysellercenter);

		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.newmysellercenter);
	}

	private void initData() {
		// The NetTask performs the request and returns the raw response string; the UiTask
		// receives that string and updates the views.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {

				String result = MyService.getInstance().ShowDealerCenter(
						UserInfoContext.getAigo_ID(mActivity));
				return result;
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {

				try {
					if (!CkxTrans.isNull(result)) {
						Map resultMap = CkxTrans.getMap(result);
						// If the data, dealer_id, credit_points, count_move_logs or dealer_info
						// key is missing, toString throws a NullPointerException and control jumps
						// to the catch below.
						String data = resultMap.get("data").toString();
						Map dataMap = CkxTrans.getMap(data);

						// Unlike the lines below, status is read through string concatenation, so
						// a missing key becomes the text null and Float.valueOf throws
						// NumberFormatException; either exception lands in the catch.
						status = Float.valueOf("" + dataMap.get("status"));
						dealer_id = Float.valueOf(dataMap.get("dealer_id")
								.toString());
						credit_points = Float.valueOf(dataMap
								.get("credit_points").toString());
						count_move_logs = Float.valueOf(dataMap.get(
								"count_move_logs").toString());
						dealer_info = CkxTrans.getMap(dataMap
								.get("dealer_info").toString());
						// 未绑定状态下
						if (dealer_id == 0) {
							// The Float unboxes for the comparison, so a dealer_id of 0 or 0.0
							// counts as unbound.
							rl_unbind.setVisibility(View.VISIBLE);
							linear_bind.setVisibility(View.GONE);
							// 隐藏售货订单
							rl_my_sellercenter_shdd.setVisibility(View.GONE);
							// 隐藏产品上传
							rl_my_sellercenter_cpsc.setVisibility(View.GONE);
							// 隐藏产品管理
							rl_my_sellercenter_cpgl.setVisibility(View.GONE);
							// 解除绑定
							rl_my_sellercenter_jcbd.setVisibility(View.GONE);
						} else {
							// 显示经销商名称
							tv_dealer_name
									.setText(dataMap.get("dealer_name")
											.toString());
							rl_unbind.setVisibility(View.GONE);
							linear_bind.setVisibility(View.VISIBLE);
							// 显示售货订单
							rl_my_sellercenter_shdd.setVisibility(View.VISIBLE);
							// 显示产品上传
							rl_my_sellercenter_cpsc.setVisibility(View.VISIBLE);
							// 显示产品管理
							rl_my_sellercenter_cpgl.setVisibility(View.VISIBLE);
							// 显示解除绑定
							rl_my_sellercenter_jcbd.setVisibility(View.VISIBLE);
						}
						// 当拥有会员积分大于0时显示赠送积分,赠送记录,积分分配
						if (credit_points > 0) {
							// 赠送积分
							rl_my_sellercenter_zsjf.setVisibility(View.VISIBLE);
							// 赠送记录
							rl_my_sellercenter_zsjl.setVisibility(View.VISIBLE);
							// 积分分配
							rl_my_sellercenter_jffp.setVisibility(View.VISIBLE);
						}
						// 当分配记录条数大于0时显示分配记录
						if (count_move_logs > 0) {
							// 分配记录
							rl_my_sellercenter_fpjl.setVisibility(View.VISIBLE);
						}
						//状态<2为飞云云店用户
						if(status<2){
							rl_my_sellercenter_sqvip.setVisibility(View.VISIBLE);
						}
						//状态=2为VIP商户
						if(status== 2){
							rl_my_sellercenter_sqvvip.setVisibility(View.VISIBLE);
						}
						//状态>2为VIP待审核
						if(status > 2){
							// These checks are not exclusive: status 3 shows only this VIP-review
							// row, while status 4 or more passes both this test and the next, so
							// both review rows appear; status 2 shows only the VVIP apply row.
							rl_my_sellercenter_vipsh.setVisibility(View.VISIBLE);
						}
						//状态>=4为VVIP待审核
						if(status >= 4){
							rl_my_sellercenter_vvipsh.setVisibility(View.VISIBLE);
						}
						// Cleared only here, after every field has parsed and the visibilities are
						// set.
						isLoad = false;
					}
				} catch (Exception e1) {
					// A parse failure ends here, and a null result skips the block entirely; in
					// both cases isLoad stays true, so the request repeats on the next resume.
					e1.printStackTrace();
					// Shows a short toast with a fixed message; any view already changed before
					// the failing line keeps its new visibility.
					Toast.makeText(mActivity, "\u8bf7\u6c42\u670d\u52a1\u5668\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 未绑定订单项
		case R.id.rl_unbind:
			// Setting isLoad makes onResume reload after SellerBindActivity closes, so the bound
			// or unbound layout reflects the change; btype 0 opens it for binding and the unbind
			// row below passes 1.
			isLoad = true;
			Intent allot_intent = new Intent(mActivity, SellerBindActivity.class);
			allot_intent.putExtra("btype", 0);
			startActivity(allot_intent);
			break;
		// 售货订单
		case R.id.rl_my_sellercenter_shdd:
			Intent shdd_intent = new Intent(mActivity, SellerOrderActivity.class);
			// status 0 is the same extra that the my_sellercenter_wcl case sends; the ycl and ytd
			// cases send 1 and 2.
			shdd_intent.putExtra("status", 0);
			startActivity(shdd_intent);
			break;
		// 产品上传
		case R.id.rl_my_sellercenter_cpsc:
			Intent cpsc_intent = new Intent(mActivity, SellerGoodsSCActivity.class);
			startActivity(cpsc_intent);
			break;
		// 产品管理
		case R.id.rl_my_sellercenter_cpgl:
			Intent cpgl_intent = new Intent(mActivity,
					SellerGoodsGLActivity.class);
			startActivity(cpgl_intent);
			break;
		// 解除绑定
		case R.id.rl_my_sellercenter_jcbd:
			isLoad = true;
			Intent bd_intent = new Intent(mActivity, SellerBindActivity.class);
			bd_intent.putExtra("btype", 1);
			startActivity(bd_intent);
			break;
		// 赠送积分
		case R.id.rl_my_sellercenter_zsjf:
			Intent send_intent = new Intent(mActivity, GiveIntegralActivity.class);
			// Passes the Float balance from the last successful load as a Serializable extra.
			send_intent.putExtra("credit_points", credit_points);
			startActivity(send_intent);
			break;
		// 赠送记录
		case R.id.rl_my_sellercenter_zsjl:
			turngiverec();
			break;
		// 积分分配
		case R.id.rl_my_sellercenter_jffp:
			Intent giv_intent = new Intent(mActivity, CentreAllotMarkActivity.class);
			giv_intent.putExtra("credit_points", credit_points);
			startActivity(giv_intent);
			break;
		// 分配记录
		case R.id.rl_my_sellercenter_fpjl:
			Intent ar_intent = new Intent(mActivity, AllotJFRecourdInfoActivity.class);
			startActivity(ar_intent);
			break;
		// 申请VIP商户
		case R.id.rl_my_sellercenter_sqvip:
			Intent sqvip_intent = new Intent(mActivity, ApplyVipActivity.class);
			// Both apply rows open ApplyVipActivity with the same extra; only the status value,
			// below 2 or equal to 2, differs between them.
			sqvip_intent.putExtra("status", status);
			startActivity(sqvip_intent);
			break;
		// 申请VVIP商户
		case R.id.rl_my_sellercenter_sqvvip:
			Intent sqvvip_intent = new Intent(mActivity, ApplyVipActivity.class);
			sqvvip_intent.putExtra("status", status);
			startActivity(sqvvip_intent);
			break;
		// 申请VIP商户(审核中)
		case R.id.rl_my_sellercenter_vipsh:
			Intent vipsh_intent = new Intent(mActivity, VipCheckActivity.class);
			// apply_type 0 selects the VIP review, and 1 in the next case selects the VVIP review,
			// on the same screen.
			vipsh_intent.putExtra("apply_type", 0);
			startActivity(vipsh_intent);
			break;
		// 申请VVIP商户(审核中)
		case R.id.rl_my_sellercenter_vvipsh:
			Intent vvipsh_intent = new Intent(mActivity, VipCheckActivity.class);
			vvipsh_intent.putExtra("apply_type", 1);
			startActivity(vvipsh_intent);
			break;
		case R.id.my_sellercenter_wcl:
			Intent wcl_intent = new Intent(mActivity, SellerOrderActivity.class);
			wcl_intent.putExtra("status", 0);
			startActivity(wcl_intent);
			break;
		case R.id.my_sellercenter_ycl:
			Intent ycl_intent = new Intent(mActivity, SellerOrderActivity.class);
			ycl_intent.putExtra("status", 1);
			startActivity(ycl_intent);
			break;
		case R.id.my_sellercenter_ytd:
			Intent ytd_intent = new Intent(mActivity, SellerOrderActivity.class);
			ytd_intent.putExtra("status", 2);
			startActivity(ytd_intent);
			break;
		default:
			break;
		}
	}

	// 跳转赠送记录
	private void turngiverec() {
		// Unlike initData, this request runs on every tap and never touches isLoad; its result
		// only decides which record screen opens.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				String result = MyService.getInstance().newIntegralRecordCounts(mActivity,
						UserInfoContext.getAigo_ID(mActivity));
				return result;
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// When CkxTrans.isNull reports the result as empty, neither screen opens.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// sender_id is read only for the detail screen. Failures are only logged,
						// with no toast.
						if ("send_points_log".equals(result_map.get("result"))) {
							String sender_id = result_map.get("sender_id")
									.toString();
							Intent intent = new Intent(mActivity,
									GiveIntegralRecordInfoActivity.class);
							intent.putExtra("sender_id", sender_id);
							startActivity(intent);
						} else {
							// Any other result value, including a missing one, opens the record
							// list.
							Intent intent = new Intent(mActivity,
									GiveIntegralRecordActivity.class);
							startActivity(intent);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);

	}
}
