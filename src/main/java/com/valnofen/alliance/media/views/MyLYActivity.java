/*
 * Shows the user's message list in two tabs, radio_my (q = 1) and radio_ta (q = 0), and lets the
 * user open a reply screen for an entry or delete it. onCreate builds the views and the top bar,
 * colours the checked tab, then calls initData(). initData() fetches the list for the current q on
 * a background task and, on the UI side, fills the shared data_list and mAdapter. A tab click
 * clears both and fetches again. Deleting goes through DelDialog, then initData(int), which
 * removes the entry at that index once the server answers "ok".
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.explor.views.NewMessageActivity;
import com.valnofen.alliance.media.adapter.MediaLYAdapter;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class MyLYActivity extends Activity implements View.OnClickListener{
	private RadioButton radio_my, radio_ta;
	/**
	 * Tab value sent with the list request: 1 for radio_my, 0 for radio_ta. It starts at 1, the
	 * radio_my value.
	 */
	private int q = 1;
	private TopBarManager mTopBarManager;
	private ListView lv_media_ly;
	Activity mActivity;
	/**
	 * Row data read by both row listeners and by the delete request. initData refills it in place
	 * with clear and addAll, then notifies mAdapter, and each tab switch sets it to null.
	 */
	private List<Map> data_list;
	private MediaLYAdapter mAdapter;
	private Dialog dialog;
	private RelativeLayout linear_media_ly_null;
	private TextView msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_media_ly);
		mActivity = this;
		initUI();
		initTopBar();
		isChecked();
		initData();
	}

	private void initUI() {
		linear_media_ly_null = (RelativeLayout) this
				.findViewById(R.id.linear_media_ly_null);
		radio_my = (RadioButton) this.findViewById(R.id.radio_my);
		radio_my.setOnClickListener(this);
		radio_ta = (RadioButton) this.findViewById(R.id.radio_ta);
		radio_ta.setOnClickListener(this);
		lv_media_ly = (ListView) this.findViewById(R.id.lv_media_ly);
	}

	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_myly);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightTvText(R.string.media_qf);
		mTopBarManager.setLeftTvTextColor("#FFFFFF");
		mTopBarManager.setLeftTvTextSize(16.0F);
		mTopBarManager.setChannelText(R.string.media_myly);

		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLYActivity.this.finish();
			}
		});
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, NewMessageActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// Captures q when the request starts. The reply is checked against the live q, so a reply
		// for an earlier tab that arrives after a switch updates only the tab counts and leaves
		// the list alone.
		final int reqQ = q;
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newLiuyanList(
						UserInfoContext.getAigo_ID(mActivity), reqQ);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						Map data_map = CkxTrans.getMap(result_map.get("data")
								+ "");
						// Both labels are updated from every reply, even a stale one: liuyans2
						// goes on radio_my and liuyans1 on radio_ta.
						radio_my.setText("Ta留给我(" + data_map.get("liuyans2")
								+ ")");
						radio_ta.setText("我留给Ta(" + data_map.get("liuyans1")
								+ ")");
						if (reqQ != q) {
							return;
						}
						List<Map> new_list = CkxTrans.getList(data_map.get("liuyan_list")
								+ "");
						// An empty list hides the ListView and shows the placeholder layout; a
						// reply with a null or empty result changes nothing.
						if (new_list.size() > 0) {
							linear_media_ly_null.setVisibility(View.GONE);
							lv_media_ly.setVisibility(View.VISIBLE);
							// A new adapter is built only when none exists. onClick clears
							// mAdapter on each tab switch, so the adapter gets the fresh list and
							// the new q; otherwise the existing adapter's list is refilled and redrawn.
							if (mAdapter == null) {
								data_list = new_list;
								mAdapter = new MediaLYAdapter(mActivity,
										data_list, q);
								lv_media_ly.setAdapter(mAdapter);
								mAdapter.setListener(new MediaLYAdapter.ItemLYListener() {
									@Override
									public void lyOnClick(int position) {
										Intent l_intent = new Intent(
												mActivity,
												NewMessageActivity.class);
										// The row position indexes data_list, so that row's
										// theuserId and vname are passed to NewMessageActivity
										// along with id 1.
										l_intent.putExtra("id", 1);
										l_intent.putExtra("userId", ""
												+ data_list.get(position).get(
														"theuserId"));
										l_intent.putExtra("showName", ""
												+ data_list.get(position).get(
														"vname"));
										startActivity(l_intent);
									}
								});
								mAdapter.setListener(new MediaLYAdapter.ItemDELListener() {
									@Override
									public void delOnClick(int position) {
										DelDialog(position);
									}
								});
							} else {
								data_list.clear();
								data_list.addAll(new_list);
								mAdapter.notifyDataSetChanged();
							}
						} else {
							lv_media_ly.setVisibility(View.GONE);
							linear_media_ly_null.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * Builds a confirmation dialog from a shared layout and hides its r_close view. Confirming
	 * calls initData(position) and then dismisses; cancelling only dismisses. The dialog is kept
	 * in a field so both handlers can close it.
	 */
	private void DelDialog(final int position)
	{
		dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.activity_radar_friends_redialog, null);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		TextView r_close = (TextView) layout.findViewById(R.id.r_close);
		r_close.setVisibility(View.GONE);
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		msg = (TextView) layout.findViewById(R.id.edit_msg);
		msg.setText(Html.fromHtml("确实删除该条留言吗？"));
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确定删除.调用接口.
				initData(position);
				dialog.dismiss();
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//取消删除.
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	/**
	 * Deletes the entry at position by sending its logId. On an "ok" code it removes the same
	 * index locally and redraws; any other code, or a parse error, shows a failure toast. position
	 * indexes data_list both when the request runs and when the reply is applied.
	 */
	private void initData(final int position) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return ExplorService.getInstance().newLiuyanDel(UserInfoContext.getAigo_ID(mActivity), data_list.get(position).get("logId").toString());
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if("ok".equals(map.get("code") + "")){
						data_list.remove(position);
						mAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(mActivity, "删除失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					Toast.makeText(mActivity, "删除失败", Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		// Detaching the adapter empties the ListView at once, so the old tab's rows are not shown
		// while the new request runs.
		data_list = null;
		mAdapter = null;
		lv_media_ly.setAdapter(null);
		switch (v.getId()) {
		case R.id.radio_my:
			q = 1;
			isChecked();
			initData();
			break;
		case R.id.radio_ta:
			q = 0;
			isChecked();
			initData();
			break;
		}
	}

	/**
	 * Colours the checked tab dark red and the other one black. If neither is checked, both keep
	 * their colours.
	 */
	private void isChecked() {
		if (radio_my.isChecked()) {
			radio_my.setTextColor(CkxTrans.parseToColor("#AF0000"));
			radio_ta.setTextColor(CkxTrans.parseToColor("#000000"));
		}
		if (radio_ta.isChecked()) {
			radio_my.setTextColor(CkxTrans.parseToColor("#000000"));
			radio_ta.setTextColor(CkxTrans.parseToColor("#AF0000"));
		}
	}
}
