/*
 * Shows a list of users parsed from the "dealer_aigo_user" extra string and, on a tap, registers
 * that user with the chat service before opening a chat. The parsed list is kept in user_list and
 * shared by the adapter and the click handler, so a tapped position always indexes the same map
 * that was drawn. HXRegistUser sends the user's aigo_id through ExplorService.HXRegist on the
 * network task. Only an "ok" reply opens ChatActivity.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.home.adapter.UserListAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.velvarix.activity.R;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.util.List;
import java.util.Map;

/**
 * 咨询用户列表，点击后进入聊天
 * 
 */
public class ExchangePointlUserList extends Activity {
	private TopBarManager mTopBarManager;

	private List<Map> user_list;

	private ListView excinfo_lv_comment;
	UserListAdapter mAdapter;
	Activity mActivity;
	String dealer_aigo_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_detail_userlist);
		mActivity = this;
		dealer_aigo_user = getIntent().getStringExtra("dealer_aigo_user");

		excinfo_lv_comment = (ListView) findViewById(R.id.excinfo_lv_comment);

		// 头部菜单栏
		initTopBar();

		// Parsed once in onCreate; the adapter and HXRegistUser both read this same list, so list
		// positions and map entries stay in step.
		user_list = CkxTrans.getList(dealer_aigo_user);
		mAdapter = new UserListAdapter(mActivity, user_list);
		excinfo_lv_comment.setAdapter(mAdapter);
		
		excinfo_lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				HXRegistUser(position);
			}
			
		});
	}

	private void initTopBar() {
		View layout = findViewById(R.id.topbar_radarfriends);
		mTopBarManager = new TopBarManager(layout, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager
				.setLeftImgOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ExchangePointlUserList.this.finish();
					}
				});
		mTopBarManager.setChannelText("咨询");
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}
	
	/**
	 * 注册环信用户后进入聊天
	 */
	private void HXRegistUser(final int position) {
		// The id is read on the UI thread and captured as final, so the background task and the
		// chat intent use the same value.
		final String aigo_id = user_list.get(position).get("aigo_id").toString();

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return ExplorService.getInstance().HXRegist(aigo_id);
			}

		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String data, Exception exception) {

				try {
					if (!CkxTrans.isNull(data)) {
						Map result_map = CkxTrans.getMap(data);
						// ChatActivity gets as userId the value Contant.getMD5String returns for
						// aigo_id, not the raw id, and the display name from aigo_name. A reply
						// with any other code does nothing.
						if ("ok".equals(result_map.get("code").toString())) {
							 Intent intent = new Intent(mActivity,
							 ChatActivity.class);
							 intent.putExtra("userId",
							 Contant.getMD5String(aigo_id));
							 intent.putExtra("nickName", user_list.get(position).get("aigo_name")
							 .toString());
							 startActivity(intent);
							
						}
					} else {
						Toast.makeText(mActivity, "访问服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(mActivity, "访问服务器失败",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}, true);
	}

}
