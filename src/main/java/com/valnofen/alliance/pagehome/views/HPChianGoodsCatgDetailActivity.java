/*
 * Shows a two-level category picker for the parent category passed in the intent. One request
 * fetches the children of parent_id: their names fill the left list, and the first entry's
 * subcategories fill the grid. onCreate reads the extras, binds the views, starts the load and
 * then builds the top bar. Choosing a list row parses that row's cat_son text into sonList and
 * shows it in the grid. Tapping a grid cell opens HPChinaGoodsListActivity for that subcategory.
 */
package com.valnofen.alliance.pagehome.views;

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

public class HPChianGoodsCatgDetailActivity extends Activity{
	private Activity mActivity;
	private TopBarManager mTopBarManager;
    private GridView catGridView;
    private ListView catListView;
    private CatSecClassAdapter catSecconedAdapter;
    private CatThreeAdapter catThreeAdapter;
    /**
     * Subcategories currently shown in the grid; the grid click handlers read this field at tap
     * time, so after another row is chosen they index into the newly parsed list.
     */
    private List<Map> sonList;
    private String parentId;
    /**
     * Parallel lists filled from the same response entries: listName holds each cat_name and
     * mSonList the matching raw cat_son text, which is parsed only when that row is shown.
     */
    private List<String> listName,mSonList;
    private TextView cat_title_name;
    private String titleName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_chinashop_cat_detail);
		mActivity = this;
		Intent mintent = getIntent();
		parentId =mintent.getStringExtra("parent_id");
		titleName =mintent.getStringExtra("title_name");
		// initUi has to run before LoadDate because the response handler writes to the list, grid
		// and title views that initUi binds.
		initUi();
		LoadDate(parentId);
		initTopBar();
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		// The channel text is the title_name extra, so onCreate must read it before this method
		// runs.
		mTopBarManager.setChannelText(titleName);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initUi(){
		catListView=(ListView) findViewById(R.id.cat_lv_title);
		catGridView=(GridView) findViewById(R.id.cat_gv_info);
		cat_title_name = (TextView) findViewById(R.id.cat_title_name);
	}
	
	/**
	 * Posts one request for the children of parentId together with the user id from
	 * UserInfoContext; a reply that CkxTrans.isNull rejects only shows a toast.
	 */
	private void LoadDate(final String parentId){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

					@Override
					public String execute() throws Exception {
						return HomeRequstService
								.getInstance()
								.initChinaCatDate(
										UserInfoContext
												.getAigo_ID(mActivity),
										parentId);
					}
				}, new HttpUtil.UiTask<String>() {

					@Override
					public void execute(String t, Exception ex) {
						try {
							if (!CkxTrans.isNull(t)) {
								// The categories are nested under data.list; each level is turned
								// back into text with ""+ and parsed again by CkxTrans.
								Map mapDate = CkxTrans.getMap(t);
								Map mapList = CkxTrans.getMap(""+mapDate.get("data"));
								String listJson = ""+mapList.get("list");
								List<Map> mList=CkxTrans.getList(listJson);
								// Both lists are rebuilt from mList in one loop, so entry i of
								// mList, listName and mSonList always refers to the same category.
								listName=new ArrayList<String>();
								mSonList=new ArrayList<String>();
                                for(int i=0;i<mList.size();i++){
                                	   listName.add(""+mList.get(i).get("cat_name"));
                                	   mSonList.add(""+mList.get(i).get("cat_son"));
                                }
                                if(catSecconedAdapter==null){
                                	catSecconedAdapter=new CatSecClassAdapter(mActivity, listName);
                                	catListView.setAdapter(catSecconedAdapter);
                                	// The first category is selected and shown by default; if
                                	// data.list is empty, listName.get(0) throws and the catch
                                	// below only prints it, leaving both views without adapters.
                                	catListView.setItemChecked(0, true);
                                	 cat_title_name.setText(listName.get(0));
                                	 sonList =  CkxTrans.getList(""+mSonList.get(0));
                                   	if(catThreeAdapter==null){
                                   		catThreeAdapter= new CatThreeAdapter(mActivity, sonList);
                                   		catGridView.setAdapter(catThreeAdapter);
                                   		catThreeAdapter.setCatItemOnclick(new CatThreeAdapter.CatItemGvClick() {
											
											@Override
											public void OnCatGvItemClick(int position) {
												Intent mintent= new Intent(mActivity,HPChinaGoodsListActivity.class);
												// Values become strings through ""+, so a missing
												// key is sent as the text "null"; type "1" makes the
												// goods list drop cat_name as its search keyword.
												mintent.putExtra("cat_id", ""+sonList.get(position).get("cat_id"));
												mintent.putExtra("cat_name",""+sonList.get(position).get("cat_name"));
												mintent.putExtra("type", "1");
												mActivity.startActivity(mintent);
												Contant.addActivity(mActivity);
											}
										});
                                   		// With the field cleared here, the first row click below
                                   		// goes through the creation branch and attaches a new
                                   		// adapter built on that row's sonList.
                                   		catThreeAdapter=null;
                                   	}else{
                                   		catThreeAdapter.notifyDataSetChanged();
                                   	}
                                	catSecconedAdapter.setCatItemOnclick(new CatSecClassAdapter.CatItemLvClick() {
										
										@Override
										public void OnCatItemClick(int position) {
											 // The row's cat_son text is parsed on every click, so
											 // choosing the same row again produces a fresh list
											 // object.
											 sonList =  CkxTrans.getList(""+mSonList.get(position));
                                    		 catListView.setItemChecked(position, true);
                                    		 cat_title_name.setText(listName.get(position));
                                    	   	// A new adapter is needed in this branch because
                                    	   	// sonList now refers to a different list than the one
                                    	   	// the grid's previous adapter was built on.
                                    	   	if(catThreeAdapter==null){
                                    	   		catThreeAdapter= new CatThreeAdapter(mActivity, sonList);
                                    	   		catGridView.setAdapter(catThreeAdapter);
                                    	   		catThreeAdapter.setCatItemOnclick(new CatThreeAdapter.CatItemGvClick() {
													
													@Override
													public void OnCatGvItemClick(int position) {
														Intent mintent= new Intent(mActivity,HPChinaGoodsListActivity.class);
														mintent.putExtra("cat_id", ""+sonList.get(position).get("cat_id"));
														mintent.putExtra("cat_name",""+sonList.get(position).get("cat_name"));
														mintent.putExtra("type", "1");
														mActivity.startActivity(mintent);
														Contant.addActivity(mActivity);
													}
												});
                                  	
                                    	   	}else{
                                    	   		catThreeAdapter.notifyDataSetChanged();
                                    	   	}
                                    	   	catSecconedAdapter=null;
                                    	   	catThreeAdapter=null;
										}
									});
                                }else{
                                	catSecconedAdapter.notifyDataSetChanged();
                                }
                               }else
                               {
							      Toast.makeText(mActivity, "请求服务器失败",
								   Toast.LENGTH_SHORT).show();
							   }
				            } catch (Exception e) {
						           e.printStackTrace();
							}
				}}, true);
	}
}
