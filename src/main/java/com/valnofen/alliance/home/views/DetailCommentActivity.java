/*
 * Shows a product's comments, filtered by a category code and loaded from the server. onCreate
 * reads goods_id and a starting filter code from the launching Intent, binds the five filter
 * buttons and loads comments for that code. Each button click drops the adapter field, clears the
 * current list and reloads with a fixed code from "0" to "4". LoadCommenDate sends the request
 * through HttpUtil.postTask, then in the UI task parses the JSON reply, replaces dataList, updates
 * the count text and binds the list view.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.CommentAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

//本页面是用于 加载商品评论信息的页面

public class DetailCommentActivity extends Activity implements View.OnClickListener{

	Activity mActivity;
	private TopBarManager mTopBarManager;
	
	private NoScrollListView excinfo_lv_comment;//商品的所有评论集合
	
	private TextView  allCommen;//所有评论  按钮	
	private TextView  imgCommen;//有图评论  按钮
	private TextView  goodCommen;//好评  按钮
	private TextView  middleCommen;//中评  按钮
	private TextView  bedCommen;//差评  按钮 
	
	/**
	 * The codes onClick sends are 0 all, 1 good, 2 middle, 3 bad and 4 with pictures; the first
	 * load uses whatever the Intent supplied.
	 */
	private String type ;//筛选的范围  0：全部评论   点击哪个按钮 返回的type值就是0-4  
	private String goods_id ;//商品的id号  
	
	protected List<Map> dataList ;//声明一个集合 将所有的评论信息存入集合 
	protected CommentAdapter commenAdapter ;//评论 数据适配器
	
	private TextView tv_anew_share ;//共有几人评价   的textview 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_home_detail_comment);
		mActivity = this;
		// getStringExtra returns null when an extra is absent, and that null goes into the request
		// unchanged.
		goods_id = this.getIntent().getStringExtra("goods_id");
		type = this.getIntent().getStringExtra("type");
		initUI();
		initTopBar();
		
		// This runs after initUI because the response handler writes to tv_anew_share and
		// excinfo_lv_comment.
		LoadCommenDate(type);//加载商品上评论的所有信息 
	}
	
	
	/***************************  加载布局文件 各个控件***************************************/
	
	private void initUI() {
		tv_anew_share = (TextView) findViewById(R.id.tv_anew_share);
		
		excinfo_lv_comment = (NoScrollListView) findViewById(R.id.excinfo_lv_comment);
		
		allCommen = (TextView) findViewById(R.id.all_commen);//全部评论 按钮
		allCommen.setOnClickListener(this);
		
		imgCommen = (TextView) findViewById(R.id.img_commen);//图片 按钮
		imgCommen.setOnClickListener(this);
		
		goodCommen = (TextView) findViewById(R.id.good_commen_tv);//好评 按钮
		goodCommen.setOnClickListener(this);
		
		middleCommen = (TextView) findViewById(R.id.middle_commen_tv);//中评 按钮
		middleCommen.setOnClickListener(this);
		
		bedCommen = (TextView) findViewById(R.id.bed_commen_tv);//差评 按钮
		bedCommen.setOnClickListener(this);
	}

	/***************************  给点击事件赋值********************************************/
	@Override
	public void onClick(View v) {
		// Nulling the adapter makes the response handler build and set a new CommentAdapter around
		// the freshly parsed list, rather than notifying an adapter that holds the previous list
		// object.
		commenAdapter = null;//置换适配器 为空  
		if (dataList != null) {
			dataList.clear();//清空集合内元素
		}
		switch (v.getId()) {
		
		case R.id.all_commen://点击 查看全部评论
			// For example, tapping "good" sends "1", so only good comments come back and replace
			// the list.
			LoadCommenDate("0");
			break;
			
		case R.id.img_commen://点击 查看有图评论
			LoadCommenDate("4");
			break;

		case R.id.good_commen_tv://点击 查看 好评评论
			LoadCommenDate("1");
			break;
			
		case R.id.middle_commen_tv://点击 查看 中评评论
			LoadCommenDate("2");
			break;
			
		case R.id.bed_commen_tv://点击 查看 差评评论
			LoadCommenDate("3");
			break;

		default:
			break;
		}
	}
	
	/**
	 * 加载顶部的状态条样式
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_radarfriends);
		mTopBarManager = new TopBarManager(view, this);

		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DetailCommentActivity.this.finish();
			}
		});
		
		mTopBarManager.setChannelText("评论");
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}
	
	
	/**
	 * 加载商品 各个评论的信息   包括加载   商品的所有评论   商品 有图评论 
	 * 商品好评  商品中评  商品差评
	 * 
	 */
	private void LoadCommenDate(final String sel) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// The request carries the current user id from UserInfoContext, the product id and
				// the filter code.
				return HomeRequstService.getInstance().initCommenDate(UserInfoContext.getAigo_ID(mActivity), goods_id, sel);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty or null reply, which includes a failed request since e is not
					// checked, ends in the failure toast and leaves the list as it was.
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if (mapJson.get("code").equals("ok")) {
							// The "data" value is turned back into a string and parsed into a new
							// list, which replaces the reference in dataList.
							dataList = CkxTrans.getList(mapJson.get("data")+"");
					
							// The count is the size of the returned list, so a reply with 3
							// entries shows 共有3人评价.
							tv_anew_share.setText("共有"+dataList.size()+"人评价");
							
							//初始化 评论信息适配器 
							if(commenAdapter == null){
								commenAdapter = new CommentAdapter(mActivity,dataList);
								excinfo_lv_comment.setAdapter(commenAdapter);
							}else{
								commenAdapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "获取评论信息失败", Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e2) {
					// Any parse error, including a reply without a "code" key, lands here and
					// shows the server-failure toast instead.
					Toast.makeText(mActivity, "服务器访问失败", Toast.LENGTH_SHORT).show();
					e2.printStackTrace();
				}
			}
		}, true);
	}

	
}
