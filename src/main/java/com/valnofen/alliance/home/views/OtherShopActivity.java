/*
 * Lists the shops handed over by the caller and lets the user dial a shop or open it on a map. The
 * shops arrive as the string extra shop_data, which initUI parses once into a list of maps. That
 * same list backs the adapter and is indexed by the row position that the two listener classes
 * receive.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.home.adapter.SubbranchAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 查看其他门店列表
 */
public class OtherShopActivity extends Activity{
	Activity mActivity;
	private ListView home_othershop_list_lv;
	private TextView tv_home_othershop;
	private TopBarManager mTopBarManager;
	private String shop_data;
	private List<Map> shop_data_list;
	private SubbranchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_home_othershop);
		mActivity =  OtherShopActivity.this;
		// This is read before initUI runs, because initUI parses this string.
		shop_data = getIntent().getStringExtra("shop_data");
		initUI();
		initTopBar();
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_home_othershop);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText(R.string.shoplist);

	}

	private void initUI() {
		tv_home_othershop = (TextView)findViewById(R.id.tv_home_othershop);
		home_othershop_list_lv = (ListView)findViewById(R.id.home_othershop_list_lv);
		
		shop_data_list = CkxTrans.getList(shop_data);
		adapter = new SubbranchAdapter(mActivity, shop_data_list);
		 adapter.setPhoneListener(new setonPhoneListener());
		adapter.setAddressListener(new setonAddressListener());
		home_othershop_list_lv.setAdapter(adapter);
		
		// The header count is the number of parsed shops. For example, three entries give "3店通用".
		tv_home_othershop.setText(shop_data_list.size()+"店通用");
	}

	 class setonPhoneListener implements SubbranchAdapter.onPhoneListener {
	        @Override
	        public void OnPhoneClick(int position) {
	            // Builds a tel: URI from the row's mobile value. ACTION_DIAL only opens the dialer
	            // with the number filled in; it does not place the call.
	            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+shop_data_list.get(position).get("mobile")));
	            startActivity(intent);
	        }
	    }
	 class setonAddressListener implements SubbranchAdapter.onAddressListener {

	        @Override
	        public void OnAddressClick(int position) {
	            Intent intent = new Intent(mActivity, ShopMapActivity.class);
	            // Each value goes through toString, so a row missing lng, lat, dealer_name or
	            // address throws a NullPointerException here.
	            intent.putExtra("lng", shop_data_list.get(position).get("lng").toString());
	            intent.putExtra("lat", shop_data_list.get(position).get("lat").toString());
	            intent.putExtra("name", shop_data_list.get(position).get("dealer_name").toString());
	            intent.putExtra("address", shop_data_list.get(position).get("address").toString());
	            startActivity(intent);
	        }
	    }
}
