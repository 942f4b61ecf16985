/*
 * Shows one dealer's shop page: header info, three goods grids and links to the full goods list.
 * onCreate reads dealer_id and initUi binds the views. initDate then posts one shopDetail request,
 * and its reply fills the name, phone and count texts, gives each grid a ShopDetailAdapter over
 * the goods_new, goods_promote or goods_hot list, and loads the shop image. Tapping a grid item
 * opens ChinaGoodsDetailActivity with that item's goods_id. The three header layouts open
 * ChinaGoodsListActivity for this dealer with a sort extra.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.home.adapter.ShopDetailAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ChinaShopDetailActivity extends Activity implements
		android.view.View.OnClickListener {

	private ImageView back, xin, share, shop_icon;
	private TextView shop_name, shop_tel;
	private TextView all_num, new_num, sales_num;
	private RelativeLayout all_goods_layout, new_goods_layout, cu_goods_layout;
	private Activity mActivity;
	private NoScrollGridView new_good_gv, sales_good_gv, hot_good_gv;
	private ShopDetailAdapter mAdapterNew;
	private ShopDetailAdapter mAdapterSales;
	private ShopDetailAdapter mAdapterHot;
	private String delear_id;
	/**
	 * These lists are fields so that each grid's click listener reads the list its adapter was
	 * built from.
	 */
	private List<Map> goodsNew;
	List<Map> goodsPromote;
	List<Map> goodsHot;

	@Override
	@SuppressWarnings("all")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_china_shop_detail);
		mActivity = this;
		Intent mintent = getIntent();
		delear_id = mintent.getStringExtra("dealer_id");
		initUi();
	}

	private void initUi() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		xin = (ImageView) findViewById(R.id.xin);
		share = (ImageView) findViewById(R.id.share);

		shop_icon = (ImageView) findViewById(R.id.shop_icon);
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_tel = (TextView) findViewById(R.id.shop_tel);
		all_num = (TextView) findViewById(R.id.all_num);
		new_num = (TextView) findViewById(R.id.new_num);
		sales_num = (TextView) findViewById(R.id.sales_num);

		all_goods_layout = (RelativeLayout) findViewById(R.id.all_goods_layout);
		all_goods_layout.setOnClickListener(this);
		new_goods_layout = (RelativeLayout) findViewById(R.id.new_goods_layout);
		new_goods_layout.setOnClickListener(this);
		cu_goods_layout = (RelativeLayout) findViewById(R.id.cu_goods_layout);
		cu_goods_layout.setOnClickListener(this);
		new_good_gv = (NoScrollGridView) findViewById(R.id.new_good_gv);
		sales_good_gv = (NoScrollGridView) findViewById(R.id.sales_good_gv);
		hot_good_gv = (NoScrollGridView) findViewById(R.id.hot_good_gv);
		// The request starts last because its reply writes into every view bound above.
		initDate(delear_id);
	}

	/**
	 * 数据初始化
	 */
	private void initDate(final String delear_id) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {

				return HomeRequstService.getInstance().shopDetail(
						UserInfoContext.getAigo_ID(mActivity), delear_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@SuppressWarnings({ "rawtypes", "all" })
			@Override
			public void execute(String result, Exception e) {
				Map mapJson;
				try {
					// Any failure while parsing, whether of the outer JSON, "data" or "baseinfo",
					// jumps to the catch and leaves the layout's initial texts.
					mapJson = CkxTrans.getMap(result);
					Map dataList = CkxTrans
							.getMap("" + mapJson.get("data"));
					// Each value is concatenated with "", so a missing key shows the text "null".
					Map baseinfo = CkxTrans.getMap("" + dataList.get("baseinfo"));
					shop_name.setText(baseinfo
							.get("dealer_name")+"");
					shop_tel.setText("电话：" +baseinfo
							.get("mobile")+"");
					// counts_1 to counts_3 fill the counters shown beside the all, new and
					// promoted goods layouts.
					all_num.setText(baseinfo
							.get("counts_1")+"");
					new_num.setText(baseinfo
							.get("counts_2")+"");
					sales_num.setText(baseinfo
							.get("counts_3")+"");

					goodsNew = CkxTrans.getList(dataList
							.get("goods_new")+"");
					goodsPromote = CkxTrans
							.getList(dataList.get("goods_promote")+"");
					goodsHot = CkxTrans.getList(dataList
							.get("goods_hot")+"");

					// Each block pairs a grid with its adapter and a listener that uses the grid
					// position as an index into the same list.
					if (mAdapterNew == null) {

						mAdapterNew = new ShopDetailAdapter(mActivity,
								goodsNew);
						new_good_gv.setAdapter(mAdapterNew);
						new_good_gv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Intent mintent = new Intent(ChinaShopDetailActivity.this,ChinaGoodsDetailActivity.class);
										// The goods_id is converted to a string because
										// ChinaGoodsDetailActivity receives it as a string extra.
										mintent.putExtra("goods_id",goodsNew.get(position).get("goods_id")+"");
										startActivity(mintent);
									}

								});
					}

					if (mAdapterSales == null) {
						mAdapterSales = new ShopDetailAdapter(mActivity,goodsPromote);
						sales_good_gv.setAdapter(mAdapterSales);
						sales_good_gv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Intent mintent = new Intent(ChinaShopDetailActivity.this,ChinaGoodsDetailActivity.class);
										mintent.putExtra("goods_id",goodsPromote.get(position).get("goods_id")+"");
										startActivity(mintent);
									}
								});
					}
					if (mAdapterHot == null) {
						mAdapterHot = new ShopDetailAdapter(mActivity,
								goodsHot);
						hot_good_gv.setAdapter(mAdapterHot);
						hot_good_gv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Intent mintent = new Intent(ChinaShopDetailActivity.this,ChinaGoodsDetailActivity.class);
										mintent.putExtra("goods_id",goodsHot.get(position).get("goods_id")+"");
										startActivity(mintent);
									}
								});
					}

					mAdapterNew = null;
					mAdapterSales = null;
					mAdapterHot = null;

					// The image is loaded only when the text is non-empty; img_default is passed
					// to the loader with the URL.
					String img = baseinfo.get("img").toString();
					if (!"".equals(img)) {
						ImageLoaderManager mc = new ImageLoaderManager(
								mActivity);
						mc.setViewImage(shop_icon, img,
								R.drawable.img_default);
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		// The back button finishes the activity; the three layouts each start the goods list for
		// this dealer.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.all_goods_layout:
			// No cat_id, cat_name or type extra is sent, so ChinaGoodsListActivity uses empty
			// strings for the category and search text.
			Intent mintent = new Intent(this,
					ChinaGoodsListActivity.class);
			// The list activity sends sort straight to its request; "0" is the sales order there,
			// and "2" below is newest.
			mintent.putExtra("sort", "0");
			mintent.putExtra("dealer_id", delear_id);
			startActivity(mintent);
			break;
		case R.id.new_goods_layout:
			Intent mintent1 = new Intent(this,
					ChinaGoodsListActivity.class);
			mintent1.putExtra("sort", "2");
			mintent1.putExtra("dealer_id", delear_id);
			startActivity(mintent1);
			break;
		case R.id.cu_goods_layout:
			Intent mintent2 = new Intent(this,
					ChinaGoodsListActivity.class);
			// "4" is passed as it is and is sent unchanged in the list activity's request.
			mintent2.putExtra("sort", "4");
			mintent2.putExtra("dealer_id", delear_id);
			startActivity(mintent2);
			break;

		default:
			break;
		}
	}
}
