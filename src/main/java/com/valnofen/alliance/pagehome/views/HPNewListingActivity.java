/*
 * Shows a "new listings" list built from ten locally made placeholder entries, with no server
 * call. onCreate finds the list view, sets up the top bar, fills the entries and attaches the
 * adapter.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valnofen.alliance.pagehome.adapter.HPNewListingAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HPNewListingActivity extends Activity{
	Activity mActivity;
	private TopBarManager mTopBarManager;

	private ListView newlist_lv;//新品上市列表
	private ArrayList<Map> newlist_list;
	private HPNewListingAdapter newlistAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aaigo_activity_homepage_newlisting);
		mActivity = this;
		
		// initUI has to run first, because the adapter is attached to newlist_lv at the end of
		// onCreate.
		initUI();
		initTopBar();
		
		newlist_list = new ArrayList<Map>();
		// Each entry puts the loop index into its text, for example i = 3 gives "3折起" and "剩3天".
		// The name and image string are the same for all ten.
		for (int i = 0; i < 10; i++) {
			Map map = new HashMap();
			map.put("dz", ""+i+"折起");
			map.put("name", "唐兹妈妈装秋装新品特卖");
			map.put("days", "剩"+i+"天");
			map.put("img", "drawable://2130838238");
			newlist_list.add(map);
		}
		
		newlistAdapter = new HPNewListingAdapter(mActivity, newlist_list);
		newlist_lv.setAdapter(newlistAdapter);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager
				.setLeftImgOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("新品上市");
	}

	private void initUI() {
		newlist_lv = (ListView) findViewById(R.id.newlist_lv);
	}

	
}
