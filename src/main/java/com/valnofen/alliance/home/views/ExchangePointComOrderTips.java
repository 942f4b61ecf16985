/*
 * Confirmation screen shown after a completed exchange. The int extra "type" (0 when absent) hides
 * the points line when it is 1 and is forwarded as "sel" to the order list. ExchangePointComOrder
 * starts this screen without that extra, so there the points line is visible. One button opens the
 * order list and closes this screen; the other closes it and calls Contant.exit().
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnofen.alliance.my.views.MyOrderListActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.Contant;
import com.velvarix.activity.R;

public class ExchangePointComOrderTips extends Activity implements
		View.OnClickListener {
	private TopBarManager mTopBarManager;

	private Button btn_exc, btn_order;
	private TextView tv_order_point;
	private int type;
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_home_exc_point_comordertips);
		mActivity = this;
		type = getIntent().getIntExtra("type",0);
		btn_exc = (Button) findViewById(R.id.btn_exc);
		btn_exc.setOnClickListener(this);

		btn_order = (Button) findViewById(R.id.btn_order);
		btn_order.setOnClickListener(this);
		
		tv_order_point = (TextView) findViewById(R.id.tv_order_point);
		if(type == 1){
			tv_order_point.setVisibility(View.GONE);
		}else{
			tv_order_point.setVisibility(View.VISIBLE);
		}
		initTopBar();
	}

	private void initTopBar() {
		View layout = findViewById(R.id.topbar_home_comorder);
		mTopBarManager = new TopBarManager(layout, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// The back action is bound to the left text view's click listener.
		mTopBarManager
				.setLeftTvOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ExchangePointComOrderTips.this.finish();
					}
				});
		mTopBarManager.setChannelText(R.string.exc_success);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order:
			Intent order_intent = new Intent(mActivity,
					MyOrderListActivity.class);
			order_intent.putExtra("sel", type);
			startActivity(order_intent);
			// Finishing here keeps this confirmation off the back stack once the order list is
			// open.
			finish();
			break;
		case R.id.btn_exc:
			// This screen is finished before Contant.exit(), which closes the screens registered
			// through Contant.addActivity.
			mActivity.finish();
			Contant.exit();
			break;

		}
	}

}
