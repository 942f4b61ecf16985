/*
 * Inflates the order-management layout and, through initUI, looks up the non-scrolling list view
 * that holds the orders.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.person.adapter.OrderManageAdapter;
import com.velvarix.activity.R;

public class OrderManageActivity extends Activity implements	View.OnClickListener {
	
	NoScrollListView order_manage_noScrollListView;// 订单LISTVIEW
	OrderManageAdapter madapter;//adapter
	Activity mActivity;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_order_manage);
		mActivity = this;
		initUI();
	}
		/**
		 * Runs after setContentView in onCreate, since findViewById can only find the list view
		 * once the layout is inflated.
		 */
		private void initUI() {
			order_manage_noScrollListView = (NoScrollListView) findViewById(R.id.order_manage_noScrollListView);
		}
		@Override
		public void onClick(View v) {
		}
}
