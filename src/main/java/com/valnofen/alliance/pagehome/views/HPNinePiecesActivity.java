/*
 * Loads one promotion page identified by the "ad_id" intent extra. initData requests it through
 * SaleService, and the reply sets the top bar title, a banner image and the goods list. Tapping an
 * item or its layout opens HPChinaGoodsDetailActivity with that item's goods_id. The adapter is
 * created on the first successful reply; later replies only call notifyDataSetChanged on it.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.HPNinePricesAdapter;
import com.valnofen.alliance.sale.service.SaleService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class HPNinePiecesActivity extends Activity{
	Activity mActivity;
	private TopBarManager mTopBarManager;

	protected String ad_id;

	private ImageView img_newlist;//活动图片
	private NoScrollListView newlist_lv;//商品列表
	private List<Map> newlist_list;
	private HPNinePricesAdapter nineAdapter;

	private ImageLoaderManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aaigo_activity_homepage_nineprice);
		mActivity = this;

		// One image loader serves the banner and is also passed to the adapter for row images.
		manager = new ImageLoaderManager(mActivity);
		// Null when the extra is missing; it is passed to the request unchanged.
		ad_id = getIntent().getStringExtra("ad_id");
		initUI();
		initTopBar();
		initData();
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
	}

	private void initUI() {
		img_newlist = (ImageView) findViewById(R.id.img_newlist);
		newlist_lv = (NoScrollListView) findViewById(R.id.newlist_lv);
		newlist_lv.setFocusable(false);
	}

	/**
	 * 数据加载
	 */
	private void initData() {
		HttpUtil.postTask(mActivity, 
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return SaleService.getInstance().new_home_99(UserInfoContext.getAigo_ID(mActivity),ad_id);
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if(!CkxTrans.isNull(result)){
								Map result_map = CkxTrans.getMap(result);
								// Only a reply whose "code" is "ok" updates the screen, and any
								// other code does nothing. A result that CkxTrans.isNull reports
								// as null shows the failure toast below.
								if("ok".equals(result_map.get("code"))){
									// Concatenating with "" turns the value into a string, so a
									// missing "data" key gives "null" here instead of a
									// NullPointerException. The toString calls on "ad_name" and
									// "ad_logo" below do throw on a missing key, and the catch
									// only logs that.
									Map data_map = CkxTrans.getMap(""+result_map.get("data"));
									
									mTopBarManager.setChannelText(data_map.get("ad_name").toString());
									
									manager.setViewImage(img_newlist, data_map.get("ad_logo").toString(), R.drawable.img_default);
									
									newlist_list = CkxTrans.getList(""+data_map.get("datalist"));

									if(nineAdapter ==null){
										
										nineAdapter = new HPNinePricesAdapter(mActivity, newlist_list,manager);
										newlist_lv.setAdapter(nineAdapter);
										// Both listeners read newlist_list at click time, so they
										// index into whichever list the field holds when the item
										// is tapped.
										nineAdapter.setListener(new HPNinePricesAdapter.ItemElement3Listener() {
											@Override
											public void delOnClick(int position) {
												Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
												mintent.putExtra("goods_id", ""+newlist_list.get(position).get("goods_id"));
												startActivity(mintent);
											}
										});
										nineAdapter.setlayListener(new HPNinePricesAdapter.ItemElementlayListener() {
											@Override
											public void layOnClick(int position) {
												Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
												mintent.putExtra("goods_id", ""+newlist_list.get(position).get("goods_id"));
												startActivity(mintent);
											}
										});
									}else
										nineAdapter.notifyDataSetChanged();
								}
							}else{
								Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}

					}
				},true);
	}
	
}
