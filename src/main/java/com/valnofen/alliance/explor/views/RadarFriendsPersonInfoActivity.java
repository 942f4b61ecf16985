/*
 * Shows one radar contact's avatar, name and mobile from Intent extras, with buttons to close or
 * start a chat. Starting a chat takes three steps: HXRegist asks the server to register the
 * current user, then HxLogin logs into the chat SDK with an MD5 of the current ID, and on success
 * ChatActivity opens with an MD5 of the contact's user_id. progressShow is shared between the
 * progress dialog's cancel listener and both login callbacks, so once the dialog is cancelled, a
 * later success or error is ignored.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.AigoApplication;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.util.Map;

public class RadarFriendsPersonInfoActivity extends Activity implements View.OnClickListener {

	private String mobile;
	private boolean progressShow;
	private Activity mActivity;
	private ImageView img_item_radar_friends;
	private TextView tv_item_radar_friends_name;
	private TextView tv_item_radar_friends_dis;
	private Button btn_radar_friends_constant;
	private Button r_close;
	private String user_id;
	private String img;
	private String user_name;
	private String state;
	private String add_time;
	private String deal_time;
	private String apply_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_radar_friends_person_info);
		mActivity = this;
		// Extras absent from the launching Intent come back as null.
		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");
		img = intent.getStringExtra("img");
		user_name = intent.getStringExtra("user_name");
		state = intent.getStringExtra("state");
		add_time = intent.getStringExtra("add_time");
		deal_time = intent.getStringExtra("deal_time");
		apply_id = intent.getStringExtra("apply_id");
		mobile = intent.getStringExtra("mobile");
		initUI();
	}

	private void initUI() {
		img_item_radar_friends = (ImageView) findViewById(R.id.img_item_radar_friends);
		tv_item_radar_friends_name = (TextView) findViewById(R.id.tv_item_radar_friends_name);
		tv_item_radar_friends_dis= (TextView) findViewById(R.id.tv_item_radar_friends_dis);
		btn_radar_friends_constant = (Button) findViewById(R.id.btn_radar_friends_constant);
		btn_radar_friends_constant.setOnClickListener(this);
		r_close = (Button) findViewById(R.id.r_close);
		r_close.setOnClickListener(this);

		// Only an exactly empty image string shows the default drawable directly. Any other value
		// goes to the image loader, with the default as its fallback.
		if (!"".equals(img)) {
			ImageLoaderManager loaderManager =new ImageLoaderManager(mActivity);
			loaderManager.setViewImage(img_item_radar_friends, img, R.drawable.img_default);
		} else {
			img_item_radar_friends.setImageResource(R.drawable.img_default);
		}
		tv_item_radar_friends_name.setText(user_name);
		tv_item_radar_friends_dis.setText("联系方式："+mobile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_radar_friends_constant:
			HXRegist();
			break;

		case R.id.r_close:
			finish();
			break;

		default:
			break;
		}
	}

	private void HXRegist() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				ExplorService explorService = ExplorService.getInstance();
				// The server registration is keyed by the current user's ID, not the contact's.
				return explorService.HXRegist(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// Login is attempted only when code is "ok". Other codes show nothing, and
						// a missing code throws into the catch below.
						if ("ok".equals(map.get("code").toString())) {
							// The chat account name is the MD5 of the current ID. ChatActivity
							// gets the same hashing of the contact's user_id, so both sides map
							// IDs to chat names the same way.
							HxLogin(Contant.getMD5String("" + UserInfoContext.getAigo_ID(mActivity)), "HX_PASSWORD_PLACEHOLDER");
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
		}, true);
	}

	private void HxLogin(final String username, final String password) {
		// If either credential is empty, nothing happens and no feedback is shown.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			progressShow = true;
			final ProgressDialog pd = new ProgressDialog(mActivity);
			pd.setCanceledOnTouchOutside(false);
			// Cancelling the dialog with Back flips progressShow, which makes both login callbacks
			// return early.
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
				}
			});
			pd.setMessage("正在加载...");
			pd.show();
			EMChatManager.getInstance().login(username, password, new EMCallBack() {

				@Override
				public void onSuccess() {
					if (!progressShow) {
						return;
					}
				
					// Credentials are stored on the application object only after a successful
					// login that was not cancelled.
					AigoApplication.getInstance().setUserName(username);
					AigoApplication.getInstance().setPassword(password);
					// Dismissing a dialog whose activity is already finishing is skipped.
					if (!mActivity.isFinishing())
						pd.dismiss();
					Intent intent = new Intent(mActivity, ChatActivity.class);
					intent.putExtra("userId", Contant.getMD5String(user_id));
					intent.putExtra("nickName", user_name);
					startActivity(intent);
					// Finishing here means leaving the chat returns past this profile screen.
					finish();
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, final String message) {
					if (!progressShow) {
						return;
					}
					// The dismissal and toast are posted to the UI thread, because they touch
					// views from inside the SDK callback.
					RadarFriendsPersonInfoActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), "登录加载: " + message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}

}
