/*
 * Shows the subcategories of one parent in two panes: category names on the left and a grid of the
 * selected category's children on the right. The parent id and title come from the launching
 * Intent. LoadDate fetches that parent's categories and splits each entry into a name list and a
 * parallel list of raw child JSON strings. Picking a left item re-parses its child string into the
 * grid, and picking a grid cell opens ChinaGoodsListActivity for that child.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.CatSecClassAdapter;
import com.valnofen.alliance.home.adapter.CatThreeAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 加载中国馆分类
 * 
 */
public class ChianShopCatgDetailActivity extends Activity {
	private TextView cat_title_name;
	private ListView catListView;
	private GridView catGridView;
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private List<String> listName;
	/**
	 * Each category's cat_son is held here as unparsed text, in the same order as listName, so
	 * index i of both lists describes one category.
	 */
	private List<String> mSonList;
	/**
	 * Holds the parsed children of the selected category. Grid click handlers read this field at
	 * click time, so they use the latest selection.
	 */
	private List<Map> sonList;
	private CatSecClassAdapter catSecconedAdapter;
	private CatThreeAdapter catThreeAdapter;
	private String parentId;
	private String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_chinashop_cat_detail);
		mActivity = this;
		Intent mintent = getIntent();
		parentId = mintent.getStringExtra("parent_id");
		titleName = mintent.getStringExtra("title_name");
		// initUi runs before LoadDate so the reply callback finds its views.
		initUi();
		LoadDate(parentId);
		initTopBar();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setChannelText(titleName);
		mTopBarManager
				.setLeftImgOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 初始化控件
	 */
	private void initUi() {
		catListView = (ListView) findViewById(R.id.cat_lv_title);
		catGridView = (GridView) findViewById(R.id.cat_gv_info);
		cat_title_name = (TextView) findViewById(R.id.cat_title_name);
	}

	/**
	 * 进行发送请求
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private void LoadDate(final String parentId) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().initChinaCatDate(
						UserInfoContext.getAigo_ID(mActivity), parentId);
			}

		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception cause) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapDate = CkxTrans.getMap(result);
						// The reply nests the category array under data.list, and each element
						// carries cat_name and cat_son.
						Map mapList = CkxTrans.getMap(mapDate.get("data") + "");
						String List1 = mapList.get("list") + "";
						List<Map> mList = CkxTrans.getList(List1);
						listName = new ArrayList<String>();
						mSonList = new ArrayList<String>();
						// Builds the parallel lists. For example, entries A with sons X and B with
						// sons Y give listName [A, B] and mSonList [X, Y].
						for (int i = 0; i < mList.size(); i++) {
							listName.add(mList.get(i).get("cat_name") + "");
							mSonList.add(mList.get(i).get("cat_son") + "");
						}

						// 左侧adapter
						if (catSecconedAdapter == null) {
							catSecconedAdapter = new CatSecClassAdapter(
									mActivity, listName);
							catListView.setAdapter(catSecconedAdapter);

							// 右侧的适配器 默认显示第一个

							catListView.setItemChecked(0, true);
							cat_title_name.setText(listName.get(0));
							sonList = CkxTrans
									.getList(new StringBuilder(mSonList.get(0))
											.toString());
							if (null == catThreeAdapter) {

								catThreeAdapter = new CatThreeAdapter(
										mActivity, sonList);
								catGridView.setAdapter(catThreeAdapter);

								catThreeAdapter
										.setCatItemOnclick(new CatThreeAdapter.CatItemGvClick() {

											@Override
											public void OnCatGvItemClick(int position) {
												Intent mintent = new Intent(mActivity, ChinaGoodsListActivity.class);
												// Passes the clicked child's cat_id and cat_name,
												// plus type "1", to the goods list.
												mintent.putExtra("cat_id", sonList.get(position).get("cat_id") + "");
												mintent.putExtra("cat_name", sonList.get(position).get("cat_name") + "");
												mintent.putExtra("type", "1");
												startActivity(mintent);
												Contant.addActivity(mActivity);
											}
										});

								catThreeAdapter = null;
							} else {
								catThreeAdapter.notifyDataSetChanged();
							}

							

							// 点击左侧分类切换右侧分类内容
							catSecconedAdapter
									.setCatItemOnclick(new CatSecClassAdapter.CatItemLvClick() {

										@Override
										public void OnCatItemClick(int position) {
											// Re-parses the chosen category's stored child text,
											// then moves the check mark and heading to that
											// category.
											sonList = CkxTrans.getList(new StringBuilder(
													mSonList.get(position)).toString());
											catListView.setItemChecked(position, true);
											cat_title_name.setText(listName.get(position));
											// catThreeAdapter is set to null after the first grid
											// setup and again after each pick. This branch
											// therefore builds a fresh grid adapter over the new
											// sonList every time.
											if (null == catThreeAdapter) {

												catThreeAdapter = new CatThreeAdapter(
														mActivity, sonList);
												catGridView.setAdapter(catThreeAdapter);
												catThreeAdapter
														.setCatItemOnclick(new CatThreeAdapter.CatItemGvClick() {

															@Override
															public void OnCatGvItemClick(
																	int position) {
																Intent mintent = new Intent(mActivity, ChinaGoodsListActivity.class);
																mintent.putExtra("cat_id", sonList.get(position).get("cat_id") + "");
																mintent.putExtra("cat_name", sonList.get(position).get("cat_name") + "");
																mintent.putExtra("type", "1");
																startActivity(mintent);
																Contant.addActivity(mActivity);
															}
														});
											} else {
												catThreeAdapter.notifyDataSetChanged();
											}

											catSecconedAdapter = null;
											catThreeAdapter = null;

										}
									});

						} else {
							catSecconedAdapter.notifyDataSetChanged();
						}

					} else {
						// A null or empty reply shows a short toast saying the server request
						// failed.
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					// Any exception while parsing or binding is only printed.
					e.printStackTrace();
				}

			}
		}, true);
	}
}
