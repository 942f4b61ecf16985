/*
 * Lists a user's posts page by page, with edit and delete for each post and a top bar button to
 * start a new post. onCreate reads the user ID, the display name, the image URL and sel from the
 * intent, then wires the list, the top bar and the paging helper before loading page one. Each
 * loaded page is appended to temp_list, the single list behind the adapter. Edit opens
 * FBSpendResourceActivity with isFB 1 and the post's infoId. Delete asks for confirmation, calls
 * the server and removes the row when the reply is "ok".
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.media.adapter.MediaFBAdapter;
import com.valnofen.alliance.media.adapter.MediaFBAdapter.ItemDelListener;
import com.valnofen.alliance.media.adapter.MediaFBAdapter.ItemEditListener;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的发布页面
 *
 */
public class MyFBActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ListView lv_media_myfb;
	/**
	 * Next page to request. It starts at 1 and is incremented only after a load has been parsed,
	 * so each scrollDown asks for the page after the last one received.
	 */
	private int page = 1;
	private String vname;
	private String theImgUrl;
	private ListViewUtility hxUtility;
	/**
	 * temp_list collects every row loaded so far and backs the adapter; data_list holds only the
	 * latest page.
	 */
	protected List<Map> temp_list, data_list;
	protected MediaFBAdapter mAdapter;
	private int sel;
	private String aigo_id = "";
	private Dialog dialog;
	private TextView msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.velvarix.activity.R.layout.activity_tabar_media_myfb);
		mActivity = MyFBActivity.this;
		vname = getIntent().getStringExtra("vname");
		theImgUrl = getIntent().getStringExtra("theImgUrl");
		sel = getIntent().getIntExtra("sel", 0);
		aigo_id = getIntent().getStringExtra("aigo_id");
		// "0" stands for the signed-in user, so it is replaced with that user's ID. Any other
		// value is kept as given, and a missing extra leaves the ID null.
		if("0".equals(aigo_id)){
			aigo_id = UserInfoContext.getAigo_ID(mActivity);
		}
		initUI();
		initTopbar();
		// paddingData must run before the first load, because the load's UiTask calls hxUtility.
		paddingData();
		newResourcesMine();
	}

	private void initTopbar() {
		View view = findViewById(R.id.topbar_media_all);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setRightTvVisibile(4);
		mTopBarManager.setLeftImgBg(com.velvarix.activity.R.drawable.nsc_01);
		mTopBarManager.setRightTvText("我要发布");
		mTopBarManager.setRightTvTextColor("#ff7109");
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {// 点击后退图标关闭页面
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newResourcesCheck();
			}
		});

		mTopBarManager.setChannelText("我的发布");
	}
	
	public void newResourcesCheck() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Asks the server whether this user may post. The reply's "msg" decides between a
				// toast and opening the publish page.
				return MediaService.getInstance().newResourcesCheck(aigo_id);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception error) {
				try{
					Map map = CkxTrans.getMap(result);
					String msg = map.get("msg").toString();
					if("novip".equals(msg)){
						Toast.makeText(mActivity, "抱歉，您不是会员，暂不能发布！", Toast.LENGTH_LONG).show();
					}else{
						// Any msg other than "novip" is forwarded as the "permission" extra, with
						// isFB 0 marking a new post, and this page then finishes.
						Intent intent = new Intent(mActivity, FBSpendResourceActivity.class);
						intent.putExtra("permission", msg);
						intent.putExtra("isFB", 0);
						startActivity(intent);
						finish();
					}		
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, false);
	}
	
	private void initUI(){
		lv_media_myfb = (ListView) findViewById(R.id.lv_media_myfb);
	}
	
	public void paddingData() {
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, lv_media_myfb, 15);
		// Scrolling down to the list footer loads the next page through the same newResourcesMine
		// used for page one.
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				// 加载下一页数据
				newResourcesMine();
			}
		});
	}

	/**
	 * Builds display rows. Every row carries the same name and theImgUrl from the intent, plus
	 * five server fields joined with "" so that missing ones become the text "null". An empty
	 * input yields an empty list.
	 */
	private List<Map> getData(List<Map> list_map) {
		List<Map> t_map = new ArrayList<Map>();
		for (int i = 0; i < list_map.size(); i++) {
			Map m = new HashMap();
			m.put("name", vname);
			m.put("theImgUrl", theImgUrl);
			m.put("infoId", "" + list_map.get(i).get("infoId"));
			m.put("infotype_name", "" + list_map.get(i).get("infotype_name"));
			m.put("infotype", "" + list_map.get(i).get("infotype"));
			m.put("add_time", "" + list_map.get(i).get("add_time"));
			m.put("content", "" + list_map.get(i).get("content"));
			t_map.add(m);
		}
		return t_map;
	}
	
	public void newResourcesMine() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newResourcesMine(aigo_id, page);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception error) {
				try{
					if (temp_list==null) {
						temp_list = new ArrayList<Map>();
					}
					Map map = CkxTrans.getMap(result);
					data_list = getData(CkxTrans.getList(map.get("data")+""));
					temp_list.addAll(data_list);
					page++;
					// Tells the paging helper how many rows this page returned.
					hxUtility.padingListViewData(data_list.size());
					// The adapter is created only on the first successful load, over temp_list
					// itself. Later pages only need notifyDataSetChanged, and the edit and delete
					// listeners look rows up in temp_list by position.
					if(mAdapter==null){
						mAdapter = new MediaFBAdapter(mActivity,temp_list,0,sel);
						lv_media_myfb.setAdapter(mAdapter);
						// 点击编辑按钮
						mAdapter.editListener(new ItemEditListener() {
							@Override
							public void editOnClick(int position) {
								Intent intent = new Intent(mActivity, FBSpendResourceActivity.class);
								intent.putExtra("isFB", 1);
								intent.putExtra("infoId", temp_list.get(position).get("infoId").toString());
								startActivity(intent);
								// Finishing here means that returning from the publish page does
								// not show this list with stale rows.
								finish();
							}
						});

						// 点击删除按钮
						mAdapter.delListener(new ItemDelListener() {
							@Override
							public void dOnClick(int position) {
								DelDialog(position);
							}
						});
					}else{
						mAdapter.notifyDataSetChanged();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	
	/**
	 * 删除对话框
	 */
	private void DelDialog(final int position){
		// Confirmation dialog with its title hidden. Only the commit button leads to the delete
		// request.
		dialog = new Dialog(mActivity, R.style.myDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(com.velvarix.activity.R.layout.activity_radar_friends_redialog, null);
		TextView commit = (TextView) layout.findViewById(com.velvarix.activity.R.id.commit);
		TextView title = (TextView) layout.findViewById(com.velvarix.activity.R.id.r_close);
		title.setVisibility(View.GONE);
		TextView dismiss = (TextView) layout.findViewById(com.velvarix.activity.R.id.dismiss);
		
		msg = (TextView) layout.findViewById(com.velvarix.activity.R.id.edit_msg);
		msg.setText(Html.fromHtml("确实删除该条发布吗？"));
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The request is only started here; its reply arrives after the dialog has already
				// been dismissed.
				RequestScData(position);
				dialog.dismiss();
			}
		});
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**
	 * 调用删除接口
	 */
	private void RequestScData(final int position){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Reads the infoId from the row at the position captured when the dialog was
				// opened.
				return MediaService.getInstance().delResources(aigo_id, temp_list.get(position).get("infoId").toString());
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception error) {
				Map map = CkxTrans.getMap(result);
				if("ok".equals(""+map.get("code"))){
					// The row is removed by position only when the code is "ok"; any other code
					// leaves the list unchanged.
					temp_list.remove(position);
					mAdapter.notifyDataSetChanged();
				}
			}
		}, false);
	}
}
