/*
 * Shows a searchable FAQ list fetched from the server, plus a category popup opened from the top
 * bar's right image. initData runs the request in the background, then on the UI side replaces
 * myFaq_list and builds an adapter only when none exists. The popup loads categories through
 * initTypeData and appends one extra entry. A normal pick stores cat_id and reloads the list,
 * while the extra entry opens FaqAskActivity. A search clears myFaqAdapter, and so does a category
 * pick once a list exists, so the next response builds a fresh adapter.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.FaqAdapter;
import com.valnofen.alliance.explor.adapter.FaqAdapter.ItemElement1Listener;
import com.valnofen.alliance.explor.adapter.FaqTypeAdapter;
import com.valnofen.alliance.explor.adapter.FaqTypeAdapter.ItemTypeListener;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqActivity extends Activity implements OnClickListener{

	Activity mActivity;
	private TopBarManager mTopBarManager;
	NoScrollListView lv_faq;
	private EditText faq_edit_orderSn;
	private TextView explor_faq_seach;
	
	private List<Map> myFaqType_list;//分类
	private List<Map> myFaq_list;//列表
	private FaqAdapter myFaqAdapter;
	private FaqTypeAdapter faqTypeAdapter;//分类适配器
	
	private ListView baidumap_lv;
	private PopupWindow popupwindow;
	
	private TextView tv_anew_share;
	
	/**
	 * Stays empty. The search text goes straight to initData as an argument and is never stored
	 * here, so category requests and category reloads send this value.
	 */
	private String keys = "";//检索信息
	/**
	 * Empty until a popup entry is picked. After that it keeps the chosen id, and every later
	 * search sends it.
	 */
	private String cat_id = "";//id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_faq);
		mActivity = this;
		initTopBar();
		initUI();
		initData(keys,cat_id);
	}
	
	
	/**
	 * 列表
	 */
	private void initData(final String keys,final String cat_id)
	{
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				String result = ExplorService.getInstance().newFaq(UserInfoContext.getAigo_ID(mActivity),CkxTrans.replaceBlank(keys) ,cat_id);
				return result;
			}
		}, new HttpUtil.UiTask<String>()
		{
			public void execute(String result, Exception error)
			{
				try
				{
					// When CkxTrans.isNull judges the result empty, the current list and adapter
					// stay as they are. Parse errors fall to the catch below and are only printed.
					if (!CkxTrans.isNull(result))
					{
						Map map = CkxTrans.getMap(result);
							myFaq_list = CkxTrans.getList(map.get("data")+"");
							// To show new rows, callers set myFaqAdapter to null before calling
							// initData, so this branch runs and binds the freshly parsed list.
							if (myFaqAdapter == null)
							{
								myFaqAdapter = new FaqAdapter(mActivity, myFaq_list);
								lv_faq.setAdapter(myFaqAdapter);
								
								// Row clicks look up the entry in myFaq_list by position at click
								// time. add_time is concatenated, so an absent value arrives as
								// the text null.
								myFaqAdapter.setListener(new ItemElement1Listener() {

									@Override
									public void delOnClick(int position) {
										Intent intent = new Intent(mActivity, MyFaqInfoActivity.class);
										intent.putExtra("title", myFaq_list.get(position).get("title").toString());
										intent.putExtra("add_time", myFaq_list.get(position).get("add_time")+"");
										intent.putExtra("content", myFaq_list.get(position).get("content").toString());
										startActivity(intent);
									}
								});
							}
							else
							{
								myFaqAdapter.notifyDataSetChanged();
							}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, true);
	}

	private void initUI() {
		lv_faq = (NoScrollListView) findViewById(R.id.lv_faq);
		faq_edit_orderSn = (EditText)findViewById(R.id.faq_edit_orderSn);
		explor_faq_seach = (TextView)findViewById(R.id.explor_faq_seach);
		explor_faq_seach.setOnClickListener(this);
	}

	private void initTopBar() {
		View v = this.findViewById(R.id.topbar_faq);
		mTopBarManager = new TopBarManager(v, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FaqActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setRightImgBg(R.drawable.modity_img);
		mTopBarManager.setRightImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the popup. A popup that is showing is closed; otherwise a new one is
				// inflated and its categories are requested again before it drops down 5 pixels
				// below the icon.
				if (popupwindow != null && popupwindow.isShowing())
				{
					popupwindow.dismiss();
				}
				else
				{
					initmPopupWindowView();
					popupwindow.showAsDropDown(v, 0, 5);
				}
			}
		});
		
		mTopBarManager.setChannelText(R.string.faq);
	}
	
	
	

	public void initmPopupWindowView() {
		// 获取自定义布局的视图
		View customView = mActivity.getLayoutInflater().inflate(R.layout.popview_faq_item, null, false);
		// 创建PopupWindow实例,宽高均为MATCH_PARENT
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Any touch that reaches the popup's root view closes the popup and clears the field, so
		// the next tap on the icon builds a new one. Returning false leaves the event unconsumed.
		customView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		// Full opacity, so the window behind the popup is not dimmed.
		backgroundAlpha(1f);
		// 定义popupwindow里面的控件
		baidumap_lv = (ListView) customView.findViewById(R.id.baidumap_lv);
		
		// Categories arrive asynchronously, so the list inside the popup may fill in after the
		// popup is already showing.
		initTypeData();
	}
	
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 分类
	 */
	private void initTypeData()
	{
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				String result = ExplorService.getInstance().newFaqList("259804", CkxTrans.replaceBlank(keys),cat_id);
				return result;
			}
		}, new HttpUtil.UiTask<String>()
		{
			public void execute(String result, Exception error)
			{
				try
				{
					if (!CkxTrans.isNull(result))
					{
						Map map = CkxTrans.getMap(result);
						myFaqType_list = CkxTrans.getList(map.get("data")+"");
							faqTypeAdapter = new FaqTypeAdapter(mActivity,getData(myFaqType_list));
							baidumap_lv.setAdapter(faqTypeAdapter);
							
							faqTypeAdapter.setListener(new ItemTypeListener() {

								@Override
								public void delOnClick(int position) {
									
									popupwindow.dismiss();
									cat_id = myFaqType_list.get(position).get("cat_id")+"";
									
									// The appended entry carries cat_id 99 and opens the question
									// form instead of filtering the list.
									if("99".equals(cat_id))
									{
										Intent intent = new Intent(FaqActivity.this,FaqAskActivity.class);
										startActivity(intent);
									}
									else
									{
										// Emptying the list and dropping the adapter makes the
										// response build a new adapter for the filtered rows.
										if (myFaq_list != null)
										{
											myFaq_list.clear();
											myFaqAdapter = null;
										}
										initData(keys,cat_id);
									}
									
								}
							});
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * Adds one map with cat_id 99 and a feedback label to the given list and returns that same
	 * list. For example, three server categories become four rows with feedback last. The list
	 * must be non-null and modifiable.
	 */
	private List<Map> getData(List<Map> list_map)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cat_id", "99");
		map.put("cat_name", "意见反馈");
		list_map.add(map);
		return  list_map;
	}

	@Override
	public void onClick(View v)
	{
		myFaq_list = null;
		myFaqAdapter = null;
		switch (v.getId())
		{
		case R.id.explor_faq_seach:
			if (myFaq_list != null)
			{
				myFaq_list.clear();
				myFaqAdapter = null;
			}
			// Searches with the text now in the edit field, combined with the last chosen
			// category.
			initData(faq_edit_orderSn.getText().toString(),cat_id);
			break;
		}
	}



	
}
