/*
 * Goods management screen that inflates its layout and looks up its NoScrollListView; it builds no
 * top bar.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.person.adapter.CommodityManageAdapter;
import com.velvarix.activity.R;

/**商品管理ACTIVITY**/
public class CommodityManageActivity extends Activity implements OnClickListener {
	CommodityManageAdapter madapter;
	NoScrollListView commodity_manage_noScrollListView;
	Activity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_commodity_manage);
		mActivity = this;
		initUI();
	}
	/**
	 * 初始化控件
	 */
	private void initUI() {
		
		// The cast requires the view with this id in the layout to be a NoScrollListView; any
		// other type throws ClassCastException when the screen is created.
		commodity_manage_noScrollListView = (NoScrollListView) findViewById(R.id.commodity_manage_noScrollListView);
	}
	
	@Override
	public void onClick(View v) {
	}
}
