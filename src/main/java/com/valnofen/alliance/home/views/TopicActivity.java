/*
 * Shows a topic page for the ad_id passed in the intent: a banner image, a title and a list of
 * goods. onCreate binds the list, inflates a header view holding the banner and sets up the top
 * bar, then requests the topic. The response callback fills the banner, sets the top bar title
 * from ad_name, adds the header and installs the adapter. Tapping an item opens one of two detail
 * screens, chosen by the row's url_type, and passes the row's goods_id.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.HomeAigoRecomListAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class TopicActivity extends Activity implements View.OnClickListener {

	private ListView new_goods_lv;//列表
	ImageLoaderManager manager;
	TopBarManager mTopBarManager;
	private Activity mActivity;
	private String ad_id;
	private HomeAigoRecomListAdapter aigoRecomAdapter;
	
	View headerView;
	private ImageView top_image;
	/**
	 * Rows of the loaded topic; the item click handler reads the tapped row from this same list by
	 * position.
	 */
	private List<Map> mapData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_topic);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		ad_id = this.getIntent().getStringExtra("ad_id");
		new_goods_lv = (ListView) findViewById(R.id.new_goods_lv);
		// Inflated with no parent, so the header is shown only once the response handler adds it
		// to the list.
		headerView = getLayoutInflater().inflate(R.layout.home_topic_title_image, null);
		top_image = (ImageView) headerView.findViewById(R.id.sure_btn);
		initTopBar();
		loadTopicDate();
	}
	
	private void loadTopicDate() {

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().getBannerTopic(
						UserInfoContext.getAigo_ID(mActivity),ad_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						Map data = CkxTrans.getMap(mapJson.get("data") + "");
						String img_logo = data.get("img_logo") + "";//顶部banner图
						// The banner image is loaded only when img_logo is not an empty string.
						if (!img_logo.equals("")) {
							manager.setViewImage(top_image, img_logo, R.drawable.img_default);
						}
						// The header is added before setAdapter, an order that older Android
						// versions require for list headers.
						new_goods_lv.addHeaderView(headerView);
						mTopBarManager.setChannelText(data.get("ad_name") + "");
						mapData = CkxTrans.getList(data.get("list") + "");
						
						aigoRecomAdapter = new HomeAigoRecomListAdapter(mActivity,mapData,"2");
						new_goods_lv.setAdapter(aigoRecomAdapter);
						aigoRecomAdapter.setItemOnclick(new HomeAigoRecomListAdapter.ItemOnClickAigoRecomListener() {
										
							@Override
							public void ItemOnClick(int position) {
								Intent mintent = new Intent();
								// 根据后台返回值判断，区分来源
								if ("goods_show".equals(mapData.get(position).get("url_type") + "")) {
									mintent.setClass(mActivity, HPChinaGoodsDetailActivity.class);
								} else {
									mintent.setClass(mActivity, HPExchangePointDetailActivity.class);
								}
								// goods_id is passed as a string built from the row value, for
								// whichever screen was chosen.
								mintent.putExtra("goods_id", mapData.get(position).get("goods_id") + "");
								startActivity(mintent);
							}
										});
						
					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		// The right text view is made visible but given empty text in white, so it takes up space
		// without showing anything.
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("");
		mTopBarManager.setRightTvTextColor("#FFFFFF");
		mTopBarManager.setChannelText(R.string.zhuanti);
		// The activity itself handles the left image's clicks; onClick below matches it by the
		// header_title_left_img id.
		mTopBarManager.setLeftImgOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the top bar's left image is handled; it closes the page.
		case R.id.header_title_left_img:
			finish();
			break;
		}
	}

}
