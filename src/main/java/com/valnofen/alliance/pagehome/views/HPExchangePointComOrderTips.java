/*
 * Shows the exchange-success screen. It reads an int "type" extra, defaulting to 0, and hides the
 * point tip when type is 1. "View orders" opens MyOrderListActivity with that type and closes this
 * screen. The exit button finishes this screen and calls Contant.exit().
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.valnofen.alliance.my.views.MyOrderListActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.Contant;
import com.velvarix.activity.R;

/**
 * 积分兑换--商品详情-兑换-订单提示
 */
public class HPExchangePointComOrderTips extends Activity implements OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private Button btn_order,btn_exc;
	private TextView tv_order_point;//提示
	/**
	 * It stays 0 when the caller adds no "type" extra, as the order screen does.
	 */
	private int type;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_excpoint_comordertips);
		mActivity = this;
		type = getIntent().getIntExtra("type", 0);
		btn_exc=(Button)findViewById(R.id.btn_exc);
		btn_exc.setOnClickListener(this);
		btn_order=(Button)findViewById(R.id.btn_order);
		btn_order.setOnClickListener(this);
		tv_order_point=(TextView)findViewById(R.id.tv_order_point);
		// Only type 1 hides the point tip. Every other value, including the default 0, shows it.
		if(type == 1){
			tv_order_point.setVisibility(View.GONE);
		}else{
			tv_order_point.setVisibility(View.VISIBLE);
		}
		initTopBar();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home_comorder);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// Back handling is attached to the top bar's left text view through
		// setLeftTvOnClickListener.
		mTopBarManager.setLeftTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		mTopBarManager.setChannelText(R.string.exc_success);//兑换成功

	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_order://查看订单
				Intent intent = new Intent(mActivity, MyOrderListActivity.class);
				// The same type value is passed on as "sel" to choose which order list to show.
				intent.putExtra("sel",type);
				startActivity(intent);
				finish();
				break;
			case R.id.btn_exc:
				mActivity.finish();//退出
				// Called after this screen finishes. It pairs with the Contant.addActivity call
				// the order screen makes before opening this one.
				Contant.exit();
				break;
			default:
				break;
			}
	
		}

}
