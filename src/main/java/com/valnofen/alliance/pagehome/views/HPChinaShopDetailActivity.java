/*
 * Shows a store's details. onCreate reads dealer_id from the launching intent and binds views,
 * then posts one shop-detail request. Its UI callback fills the header (name, phone, three counts,
 * icon) and three grids for new, promoted and hot goods, hiding each grid and its title when its
 * list is empty. Tapping a grid item opens the goods detail screen with that item's goods_id.
 * Tapping one of the three category layouts opens the goods list screen for this dealer with sort
 * "0", "2" or "4".
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/** 门店详情 */
public class HPChinaShopDetailActivity extends Activity implements View.OnClickListener {
	private RelativeLayout all_goods_layout;
	private RelativeLayout new_goods_layout;
	private RelativeLayout cu_goods_layout;
	
	private NoScrollGridView new_good_gv;
	private NoScrollGridView sales_good_gv;
	private NoScrollGridView hot_good_gv;
	private TextView new_goods;
	private TextView sales_goods;
	private TextView hot_goods;
	
	private LinearLayout back;
	private ImageView xin;
	private ImageView share;
	private ImageView shop_icon;
	private TextView shop_name;
	private TextView shop_tel;
	private TextView all_num;
	private TextView new_num;
	private TextView sales_num;
	
	private Activity mActivity;
	private ShopDetailAdapter mAdapterNew;
	private ShopDetailAdapter mAdapterSales;
	private ShopDetailAdapter mAdapterHot;
	/**
	 * The three goods lists are fields, and the grid click listeners index them by position, so
	 * taps read whatever the latest response stored.
	 */
	List<Map> goodsHot;
	List<Map> goodsPromote;
	private List<Map> goodsNew;
	/**
	 * Read from the "dealer_id" extra; forwarded unchanged to the detail request and to every
	 * goods list screen.
	 */
	private String delear_id;
	
	ImageLoaderManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_chinashop_detail);
		mActivity=this;
		// Created before any request so the icon can be loaded when the response arrives.
		manager=new ImageLoaderManager(mActivity);
		/**获取返回的数据*/
		delear_id=getIntent().getStringExtra("dealer_id");
		initUi();
		
	}
	
	private void initUi() {
		back=(LinearLayout) findViewById(R.id.back);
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
		new_goods = (TextView) findViewById(R.id.new_goods);
		sales_goods = (TextView) findViewById(R.id.sales_goods);
		hot_goods = (TextView) findViewById(R.id.hot_goods);
		new_good_gv = (NoScrollGridView) findViewById(R.id.new_good_gv);
		sales_good_gv = (NoScrollGridView) findViewById(R.id.sales_good_gv);
		hot_good_gv = (NoScrollGridView) findViewById(R.id.hot_good_gv);
		
		// The request starts from initUi, so it runs once per creation of the screen.
		initDate(delear_id);
		
		
	}


	private void initDate(final String dealer_id) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().shopDetail(UserInfoContext.getAigo_ID(mActivity), dealer_id);
			}

		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				// One try covers the whole update: the first exception stops all later steps, so
				// views after the failing one keep their layout defaults.
				try {
					Map mapJson = CkxTrans.getMap(result);
					Map dataList = CkxTrans.getMap(mapJson.get("data")+"");
					// Response shape: data.baseinfo holds the header fields; data.goods_new,
					// goods_promote and goods_hot hold the grid lists.
					Map baseinfo = CkxTrans.getMap(dataList.get("baseinfo")+"");//商家title各个信息
					shop_name.setText(baseinfo.get("dealer_name")+"");
					// A missing mobile shows the text "电话：null" through string concatenation.
					shop_tel.setText("电话："+baseinfo.get("mobile"));
					all_num.setText(baseinfo.get("counts_1")+"");
					new_num.setText(baseinfo.get("counts_2")+"");
					sales_num.setText(baseinfo.get("counts_3")+"");
					goodsNew = CkxTrans.getList(dataList.get("goods_new")+"");//新进的宝贝list
					goodsPromote = CkxTrans.getList(dataList.get("goods_promote")+"");//促销的宝贝list
					goodsHot = CkxTrans.getList(dataList.get("goods_hot")+"");//热销的宝贝List
					// An empty list hides both the section title and its grid; each of the three
					// sections is checked on its own.
					if(goodsNew.size()==0){
						new_goods.setVisibility(View.GONE);
						new_good_gv.setVisibility(View.GONE);
					}else{
						new_good_gv.setVisibility(View.VISIBLE);
						new_goods.setVisibility(View.VISIBLE);
					}
					if(goodsPromote.size()==0){
						sales_goods.setVisibility(View.GONE);
						sales_good_gv.setVisibility(View.GONE);
					}else{
						sales_good_gv.setVisibility(View.VISIBLE);
						sales_goods.setVisibility(View.VISIBLE);
					}
					if(goodsHot.size()==0){
						hot_goods.setVisibility(View.GONE);
						hot_good_gv.setVisibility(View.GONE);
					}else{
						hot_good_gv.setVisibility(View.VISIBLE);
						hot_goods.setVisibility(View.VISIBLE);
					}
					// The adapters are nulled again at the end of the callback, so every response
					// creates new adapters and click listeners.
					if (mAdapterNew == null) {
						mAdapterNew = new ShopDetailAdapter(mActivity, goodsNew);
						new_good_gv.setAdapter(mAdapterNew);
						new_good_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent mintent=new Intent(mActivity,HPChinaGoodsDetailActivity.class );
								// position indexes goodsNew, the same list the adapter was given;
								// goods_id is sent as text.
								mintent.putExtra("goods_id", goodsNew.get(position).get("goods_id")+"");
								startActivity(mintent);
							}
						});
					}
					if (mAdapterSales == null) {
						mAdapterSales = new ShopDetailAdapter(mActivity, goodsPromote);
						sales_good_gv.setAdapter(mAdapterSales);
						sales_good_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent mintent=new Intent(mActivity,HPChinaGoodsDetailActivity.class );
								mintent.putExtra("goods_id", goodsPromote.get(position).get("goods_id")+"");
								startActivity(mintent);
							}
						});
					}
					if (mAdapterHot == null) {
						mAdapterHot = new ShopDetailAdapter(mActivity, goodsHot);
						hot_good_gv.setAdapter(mAdapterHot);
						hot_good_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent mintent=new Intent(mActivity,HPChinaGoodsDetailActivity.class );
								mintent.putExtra("goods_id", goodsHot.get(position).get("goods_id") + "");
								startActivity(mintent);
							}
						});
					}
					mAdapterNew = null;
					mAdapterSales = null;
					mAdapterHot = null;
					// A missing img key throws here; since this is the last step, only the icon is
					// skipped. An empty string skips loading and keeps the current icon.
					String img = baseinfo.get("img").toString();
					if(!"".equals(img)){
						manager.setViewImage(shop_icon, img, R.drawable.img_default);
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
		
	}

	@Override
	public void onClick(View v) {
		// Back only finishes. The three category layouts open the same list screen and differ only
		// in the sort value they send.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.all_goods_layout:
			Intent mintent=new Intent(this,HPChinaGoodsListActivity.class );
			mintent.putExtra("sort", "0");
			mintent.putExtra("dealer_id", delear_id);
			startActivity(mintent);
			break;
		case R.id.new_goods_layout:
			Intent mintent1=new Intent(this,HPChinaGoodsListActivity.class );
			mintent1.putExtra("sort", "2");
			mintent1.putExtra("dealer_id", delear_id);
			startActivity(mintent1);
			break;
		case R.id.cu_goods_layout:
			Intent mintent2=new Intent(this,HPChinaGoodsListActivity.class );
			mintent2.putExtra("sort", "4");
			mintent2.putExtra("dealer_id", delear_id);
			startActivity(mintent2);
			break;
		default:
			break;
		}
	}
}
