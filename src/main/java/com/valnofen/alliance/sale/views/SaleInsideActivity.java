/*
 * Shows a grid of sale items built locally instead of fetched. initUI fills ten maps with name,
 * dz, days and img values and hands them to SaleInsideAdapter on a NoScrollGridView. The top bar
 * is set up first, and clicking its left image finishes the activity.
 */
package com.valnofen.alliance.sale.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.pagehome.views.RefreshScrollView;
import com.valnofen.alliance.sale.adapter.SaleInsideAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SaleInsideActivity extends Activity implements View.OnClickListener{
	
	ListView lv_saleinside;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private RefreshScrollView saleinside_scroll;
	ImageView img_saleinside;
	TextView tv_saleinside_tuijian;
	TextView tv_saleinside_days;
	NoScrollGridView saleinside_noScrollgv;
	private ArrayList<Map> sale_list;
	private SaleInsideAdapter madapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_saleinside);
		// Assigned before initTopBar and initUI, which pass it to TopBarManager and to the
		// adapter.
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI() {
		img_saleinside = (ImageView) findViewById(R.id.img_saleinside);
		img_saleinside.setOnClickListener(this);
		tv_saleinside_tuijian = (TextView) findViewById(R.id.tv_saleinside_tuijian);
		tv_saleinside_days = (TextView) findViewById(R.id.tv_saleinside_days);
		saleinside_noScrollgv = (NoScrollGridView) findViewById(R.id.saleinside_noScrollgv);
		saleinside_scroll = (RefreshScrollView) findViewById(R.id.saleinside_scroll);
		
		//添加数据，开始适配
		sale_list = new ArrayList<Map>();
		
		// Each of the ten rows embeds its index i, from 0 to 9, in its dz and days texts, so rows
		// differ only there; every row uses the same drawable URI for its image.
		for (int i = 0; i < 10; i++) {
			Map map = new HashMap();
			map.put("dz", i+"折起");		
			map.put("name", "唐兹妈妈装秋装新品特卖");
			map.put("days", "剩"+i + "天");
			map.put("img", "drawable://2130838238");
			sale_list.add(map);
		}
		madapter = new SaleInsideAdapter(mActivity, sale_list);
		saleinside_noScrollgv.setAdapter(madapter);

	}
	

	private void initTopBar()
	{
		View view = findViewById(R.id.topbar_saleinside);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		// Clicking the left image finishes this activity, which returns to the screen that started
		// it.
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right image is shown here, while SaleActivity hides both top-bar images.
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.mediainside);
	}


	@Override
	public void onClick(View v) {
	}
}
