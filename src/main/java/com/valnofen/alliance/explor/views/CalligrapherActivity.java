/*
 * Shows a ranking list fetched with ExplorService.callrank, using sel_type 1 and the signed-in
 * account id. initData hands the request to HttpUtil.postTask as a NetTask. Its result or
 * exception goes to a UiTask, which parses the nested data and fills the list. Tapping the first
 * row opens MJPaintingActivity, and any other row opens WorksConcertActivity with that row's
 * dealer_id.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.callRankAdapter;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class CalligrapherActivity extends Activity implements View.OnClickListener{

	Activity mActivity;
	private TopBarManager mTopBarManager;
	protected callRankAdapter rankAdapter;
	private NoScrollListView aigo_ranking_lv;
	/**
	 * Parsed rows. The adapter and the item listener both read this same list, so a tapped
	 * position indexes the row that was displayed.
	 */
	protected List<Map> aigob_list; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explor_patriotictop_calligrapher);
		mActivity = this;
		
		// initUI must come before initData so the list view exists when the result callback sets
		// its adapter.
		initUI();
		initTopBar();
		initData();
	}

	private void initUI() {
		// 积分、投票排行
		aigo_ranking_lv = (NoScrollListView)findViewById(R.id.aigo_ranking_lv);
	}

	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return ExplorService.getInstance().callrank(UserInfoContext.getAigo_ID(mActivity),1);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				// Only a response with no exception and non-empty text is parsed; otherwise
				// nothing is shown and no error is reported.
				if (e == null && result != null && !"".equals(result)) {
					Map map = CkxTrans.getMap(result);
					// The response nests the rows twice: the outer object's data holds an object
					// whose own data is the list. Concatenating with an empty string turns each
					// value back into text for the next parse.
					Map data_map = CkxTrans.getMap("" + map.get("data"));
					aigob_list = CkxTrans.getList("" + data_map.get("data"));
					
					// With zero rows no adapter is set, so the list stays empty.
					if (aigob_list.size() != 0) {
						rankAdapter = new callRankAdapter(mActivity, aigob_list);
						aigo_ranking_lv.setAdapter(rankAdapter);
						rankAdapter.setListener(new callRankAdapter.ItemElementListener() {
							
							@Override
							public void delOnClick(int position) {
								
								// Row 0 is special-cased and opens its own screen without passing
								// a dealer id.
								if(position == 0)
								{
									Intent intent = new Intent (mActivity,MJPaintingActivity.class);
									startActivity(intent);
								}else{
									Intent intent = new Intent (mActivity,WorksConcertActivity.class);
									// A row with no dealer_id sends the text "null", because
									// string concatenation turns a null value into that text.
									intent.putExtra("dealer_id", ""+aigob_list.get(position).get("dealer_id"));
									startActivity(intent);
								}
								
							}
						});
						
					}
				}
			}
		}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_patriotictop_calligrapher);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CalligrapherActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.calligrapher);
	}

	@Override
	public void onClick(View v) {
	}
}
