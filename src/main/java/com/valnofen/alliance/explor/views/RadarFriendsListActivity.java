/*
 * Loads nearby users from the radar endpoint using the stored latitude, longitude and user ID,
 * drops the current user, and shows the rest in a list or an empty-state message. Tapping an item
 * element re-fetches the current user's own profile to check points. With at least 50 points, a
 * dialog asks for a message, and confirming it posts an apply request for the user at that
 * position. temp_list is the shared state here: adapter positions, the dialog text and the request
 * URL all index into it. Both the top-bar back image and the Back key finish with RESULT_CANCELED.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.adapter.RadarFriendsAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class RadarFriendsListActivity extends Activity {
	private List<Map> radar_list;
	private ListView lv_radar_friends;
	/**
	 * Filtered list handed to the adapter, so a position from the adapter callback is an index
	 * into this list. The shown code only appends to it.
	 */
	private List<Map> temp_list = new ArrayList<Map>();
	private RadarFriendsAdapter madapter;
	private Activity mActivity;
	/***
	 * Topbar
	 **/
	private TopBarManager mTopBarManager;
	private double longitude, latitude;
	private TextView tv_null_tips;
	private ImageView aigob_radar_fridends_back;
	private Dialog dialog;
	private TextView msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_radar_friends_list);
		mActivity = this;
		initTopBar();
		initUI();
		// initUI must run before initRadarData, because the UI callback writes to tv_null_tips and
		// lv_radar_friends.
		initRadarData();
	}

	private void initUI() {
		tv_null_tips = (TextView) findViewById(R.id.tv_null_tips);

		lv_radar_friends = (ListView) findViewById(R.id.lv_radar_friends);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_radarfriends);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		// Same result as the Back key in onKeyDown: the caller receives RESULT_CANCELED with an
		// empty Intent.
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				mActivity.setResult(RESULT_CANCELED, intent);
				mActivity.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.request);
	}

	private void initRadarData() {
		// The NetTask does the request and its string result goes to the UiTask, which updates the
		// views.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return RequestRadarData();

			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				// RequestRadarData returns null when any exception is caught, so a failed request
				// lands here and shows the empty-state tip.
				if (result != null && !"".equals(result)) {
					Map map = CkxTrans.getMap(result);
					// Any result other than "success" leaves the views untouched, with no message
					// shown.
					if ("success".equals("" + map.get("result"))) {
						radar_list = CkxTrans.getList("" + map.get("data"));
						if (radar_list != null) {
							// leave the current user out of the list
							for (int i = 0; i < radar_list.size(); i++) {
								// Both sides are compared as strings, so a numeric user_id still
								// matches and a missing one becomes "null". Example: with a
								// current ID of "1024" and entries whose user_id values are 1024
								// and 77, only the 77 entry is kept.
								if (!UserInfoContext.getAigo_ID(mActivity).equals("" + radar_list.get(i).get("user_id"))) {
									temp_list.add(radar_list.get(i));
								}
							}
							// This branch also covers a server list that held only the current
							// user.
							if (temp_list == null || temp_list.size() == 0) {
								lv_radar_friends.setVisibility(View.GONE);
								tv_null_tips.setVisibility(View.VISIBLE);
								tv_null_tips.setText("周边没有扫描到任何有效用户");
								return;
							} else {
								lv_radar_friends.setVisibility(View.GONE);
								lv_radar_friends.setVisibility(View.VISIBLE);
								madapter = new RadarFriendsAdapter(mActivity, temp_list);
								lv_radar_friends.setAdapter(madapter);
								// The callback hands back the tapped row's position, which is
								// carried through the points check into the dialog.
								madapter.setListener(new RadarFriendsAdapter.ItemElementListener() {
									@Override
									public void delOnClick(int position) {
										getUserInfo(position);
									}
								});
							}
						}
					}

				} else {
					lv_radar_friends.setVisibility(View.GONE);
					tv_null_tips.setVisibility(View.VISIBLE);
					tv_null_tips.setText("周边没有扫描到任何有效用户");
					return;
				}
			}
		}, false);

	}

	/**
	 * Sends lat, lng and the current ID as query parameters, with a null body. Every exception is
	 * logged and turned into a null return, which the UI task treats like an empty response.
	 */
	public String RequestRadarData() {
		String radar_responString = null;
		try {
			String url = HttpUtil.BASE_URL + "radar.php?act=show_user_list&lat=" + UserInfoContext.GetLAT(mActivity) + "&lng="
					+ UserInfoContext.GetLOG(mActivity) + "&aigo_id=" + UserInfoContext.getAigo_ID(mActivity);
			radar_responString = HttpUtil.postRequest(url, null);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return radar_responString;
	}

	private void RadarFriendsDialog(final int position) {
		dialog = new Dialog(mActivity, R.style.newDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.activity_radar_friends_dialog, null);
		final EditText edit_msg_al = (EditText) view.findViewById(R.id.edit_msg_al);
		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setText("确定");
		TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		msg = (TextView) view.findViewById(R.id.edit_msg);
		// The name shown comes from temp_list at the same position that RequestConstantsData later
		// uses for recver_id.
		msg.setText(Html.fromHtml("与 <font color='#262626'>" + temp_list.get(position).get("user_name")
				+ "</font> 联系成功后，需扣除 <font color='#262626'>50积分</font>"));

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The EditText is read at click time, so the message sent is whatever is typed
				// when confirm is pressed.
				initConstantsData(position, edit_msg_al.getText().toString());
				dialog.dismiss();
			}
		});
		
		dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void getUserInfo(final int pos) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// This fetches the current user's profile, not the tapped user's. pos is only
				// passed on to the dialog.
				return HomeRequstService.getInstance().getUserInfo(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapjson = CkxTrans.getMap(result);
						// A response without "code" throws here and is caught below, producing the
						// server-failure toast. Any other code shows nothing.
						if (mapjson.get("code").equals("ok")) {
							Map map = CkxTrans.getMap("" + mapjson.get("data"));
							String aigo_points = map.get("points").toString();
							// Points are parsed as a float: "49.5" shows the shortage toast and
							// "50" opens the dialog. A non-numeric value throws, and the catch
							// below reports it as a server failure.
							if (Float.valueOf(aigo_points) < 50) {
								Toast toast = Toast.makeText(mActivity, "您当前的爱国积分不足50，暂不能和其他人联系", Toast.LENGTH_LONG);
								toast.show();
							} else {
								RadarFriendsDialog(pos);
							}
						}
					} else {
						Toast toast = Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT);
						toast.show();
					}
				} catch (Exception e2) {
					Toast toast = Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT);
					toast.show();
					e2.printStackTrace();
				}
			}
		}, false);
	}

	private void initConstantsData(final int position, final String msg) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return RequestConstantsData(position, msg);

			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				// A null or empty response gives no feedback. Otherwise the result maps to three
				// toasts: "success", "haveapply", or anything else.
				if (result != null && !"".equals(result)) {
					Map map = CkxTrans.getMap(result);
					if ("success".equals("" + map.get("result"))) {
						Toast.makeText(mActivity, "请求已发出，请稍后...", Toast.LENGTH_LONG).show();
					} else if ("haveapply".equals("" + map.get("result"))) {
						Toast.makeText(mActivity, "已发出请求", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mActivity, "请求失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		}, false);
	}

	public String RequestConstantsData(int position, String msg) {
		Map<String, Object> map = new HashMap<>();
		// The message goes in the POST body as "content", while the receiver and sender IDs go in
		// the URL.
		map.put("content", msg);
		String responString = null;
		try {
			String url = HttpUtil.BASE_URL + "radar.php?act=add_apply&recver_id=" + temp_list.get(position).get("user_id") + "&aigo_id="
					+ UserInfoContext.getAigo_ID(mActivity);
			responString = HttpUtil.postRequest(url, map);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responString;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back is consumed (returns true), so the default finish does not also run.
		case KeyEvent.KEYCODE_BACK: {
			Intent intent = new Intent();
			mActivity.setResult(RESULT_CANCELED, intent);
			mActivity.finish();
			result = true;
			break;
		}
		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return result;
	}
}
