/*
 * Runs the big turntable game. On open it loads a value from the server into a text view. Tapping
 * the wheel sends a play request, and the reply either shows a failure toast or sets a random stop
 * position on the wheel and shows the reply text in a dialog. A processFlag gate is cleared on
 * each accepted tap and set again by a background thread one second later, so rapid taps do not
 * fire several play requests. Confirming the result dialog reruns onCreate, which rebuilds the
 * layout and the wheel and reloads the server value.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.Circleview;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.Map;
import java.util.Random;

//大转盘
public class BigTurntableActivity extends Activity implements OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;
	private FrameLayout f_layout;
	private Circleview claert;
	private int screnWidth;
	/**
	 * Gate for wheel taps: true means a play request may be sent; setProcessFlag clears it and
	 * TimeThread sets it again.
	 */
	private boolean processFlag = true;
	private Random random;
	private TextView circle_textView4,btn_new_china ,tv_anew_share;
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_bigturntable);
		mActivity = this;

		initUI();// 初始化UI
		initTopBar();
		initData();

		f_layout = (FrameLayout) findViewById(R.id.Lottery);
		screnWidth = getWindowManager().getDefaultDisplay().getWidth();
		random = new Random();
		// The screen width in pixels goes to the wheel's constructor, and the wheel is added at
		// full width with a height of 300 dp converted to pixels.
		claert = new Circleview(this, screnWidth);
		f_layout.addView(claert, new LayoutParams(LayoutParams.MATCH_PARENT,
				CkxTrans.dip2px(this, 300)));

		claert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only a tap made while the gate is open is handled; the gate closes before the
				// request is sent and reopens about one second later whether or not the request
				// has finished.
				if (processFlag) {
					setProcessFlag();
					requestData();
					new TimeThread().start();
				}

			}
		});

	}

	/**
	 * Sleeps one second off the UI thread and then reopens the tap gate; if the sleep is
	 * interrupted, the reset is skipped and only the stack trace is printed.
	 */
	private class TimeThread extends Thread {

		public void run() {
			try {

				sleep(1000);
				processFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private synchronized void setProcessFlag() {
		processFlag = false;
	}

	//初始化UI
		private void initUI() {
			circle_textView4 =(TextView) findViewById(R.id.circle_textView4);
			btn_new_china =(TextView) findViewById(R.id.btn_new_china);
			btn_new_china.setOnClickListener(this);
			tv_anew_share =(TextView) findViewById(R.id.tv_anew_share);
			tv_anew_share.setOnClickListener(this);
		}
		
	private void initTopBar() {
		View view = findViewById(R.id.topbar_mybigt);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvText(R.string.mybigt_gz);
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		mTopBarManager.setChannelText(R.string.mybigturntable);
	}

	/**
	 * 活动规则弹框
	 */
	private void showDialog() {
		// Builds a new rules dialog on every call from the shared dialog layout, fills in the
		// fixed rule text and closes it when commit is pressed.
		final Dialog gz_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_tabar_my_aigom_tx_dialog, null);
		TextView edit_msg_al = (TextView) layout.findViewById(R.id.edit_msg_al);			
		edit_msg_al.setText("1、参与者每玩1次消耗10个积分\r\n"+
				"2、每个帐号，每天增加1个粉丝可以玩 1次，可获得0-10个爱国币；凡是增加5个粉丝可再玩第2次，可获得0-20个爱国币，再增加20个粉丝，可玩第3次，可获得0-100个爱国币，每个账号每天最多玩3次。\r\n"+
				"3、每天随同转动次数的增加，获取高额爱国币的几率增大。");
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gz_dialog.dismiss();

			}
		});
		gz_dialog.setContentView(layout);
		gz_dialog.show();

	}
	
	//加载数据
	private void initData() {
		// Fetches the value for the current user's ID and, when the reply is not empty, shows its
		// data entry as text in circle_textView4; a parse error is caught and printed and leaves
		// the text unchanged.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newZhuanpanShow(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result ,Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map<String, Object> map = CkxTrans.getMap(result);
						circle_textView4.setText("" + map.get("data"));
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);

	}
	
	private void requestData() {

		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newZhuanpanPlay( UserInfoContext.getAigo_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				// The reply is parsed without an emptiness check; a code of fail shows the
				// server's msg as a toast, and any other code counts as a successful play.
				Map<String, Object> map = CkxTrans.getMap(result);
				String code = ""+map.get("code");
				String msg = ""+map.get("msg");
				if("fail".equals(code)){				
					Toast.makeText(mActivity, "" + map.get("msg"),  Toast.LENGTH_LONG).show();

				}else{
					// nextInt(10) yields 0 to 9, so the stop position is 1 to 10; a draw of 4, for
					// example, gives position 5. The server reply has no effect on which position
					// is chosen.
					int stopPlace = random.nextInt(10) + 1;
					claert.setStopPlace(stopPlace);
					claert.setStopRoter(false);

					TipsDialog("" + map.get("msg"));
				}
			}
		}, false);
	}
	
	/**
	 * Result dialog: reuses the rules layout but hides its rule text and shows the server message
	 * in edit_msg under a 确定 button.
	 */
	private void TipsDialog(String msg) {
		dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_tabar_my_aigom_tx_dialog, null);
		TextView edit_msg_al = (TextView) layout.findViewById(R.id.edit_msg_al);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("确定");
		edit_msg_al.setVisibility(View.GONE);
		TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
		edit_msg.setText(msg);
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Calling onCreate again re-inflates the content view, rebuilds the top bar and
				// creates a new wheel, then reloads the server value, so the next play starts on a
				// freshly created wheel.
				onCreate(null);
			}
		});
		dialog.setContentView(layout);
		dialog.show();

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_anew_share:// 重新分享分享
			// The share link carries the user's ID as the accredit parameter; game_url is passed
			// twice, once as the link and again as a later argument, along with the fixed title,
			// description and logo image.
			String game_url = "http://" + HttpUtil.SERVER + "/csj/usr/game.php?accredit="+UserInfoContext.getAigo_ID(mActivity);
			String img_url = "http://" + HttpUtil.SERVER + "/csj/usr/images/share_game_logo.gif";
			String desc = "每天最多三次机会，免费获得爱国币，爱国币等同于现金，快来试试手气吧！";
			String title = "玩转盘，得现金，爱国者诚信商圈诚信大转盘开始转动，免费获得爱国币";
			ShareToSNSUtil.getInstance().shareTextAndPhoto(
					mActivity,
					title, game_url,
					desc,
					game_url,
					img_url,
					"all");
			break;
		case R.id.btn_new_china:
			 Intent intent =new  Intent(mActivity,DetailPointAMoneyActivity.class);
			 intent.putExtra("stype", 1);
			 intent.putExtra("change_type", 88);
			 startActivity(intent);
			break;
		default:
			break;
		}
		
	}

}
