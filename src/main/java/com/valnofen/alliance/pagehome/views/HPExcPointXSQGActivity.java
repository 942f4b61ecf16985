/*
 * Shows a screen of ten sample entries built in memory, with no network call, and two pop-up
 * dialogs. onCreate sets the layout, then initUI builds the list and registers the activity as
 * click handler for tv_guess, then initTopBar wires the bar's buttons. The right text of the top
 * bar opens the rules dialog through showDialog. A tap on tv_guess passes through onClick's switch
 * to guessDialog.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.pagehome.adapter.HPExcPointXSQGAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HPExcPointXSQGActivity extends Activity implements
		OnClickListener {

	/**
	 * Holds this same instance, set in onCreate before initUI and initTopBar, which pass it as the
	 * Context for the adapter, the top bar and both dialogs.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private NoScrollListView no_listview_xswqg;
	private List<Map> xsqg_list;
	private HPExcPointXSQGAdapter xsqgAdapter;
	private TextView tv_guess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initUI and initTopBar, since both look up views in this layout with
		// findViewById.
		setContentView(R.layout.aaigo_activity_homepage_xsqg);
		mActivity = this;
		initUI();
		initTopBar();

	}

	private void initUI() {
		no_listview_xswqg = (NoScrollListView) findViewById(R.id.no_listview_xswqg);
		tv_guess = (TextView) findViewById(R.id.tv_guess);
		tv_guess.setOnClickListener(this);
		xsqg_list = new ArrayList<Map>();
		// Builds ten entries for i from 0 to 9, each a map keyed dz, name, days and img for the
		// adapter to read; e.g. i = 3 gives dz "3折起" and days "剩3天", while name and img are the
		// same in every entry.
		for (int i = 0; i < 10; i++) {
			Map map = new HashMap();
			map.put("dz", i + "折起");
			map.put("name", "唐兹妈妈装秋装新品特卖");
			map.put("days", "剩" + i + "天");
			map.put("img", "drawable://2130838238");
			xsqg_list.add(map);
		}
		// Created after the loop, so the adapter starts with all ten entries.
		xsqgAdapter = new HPExcPointXSQGAdapter(mActivity, xsqg_list);
		no_listview_xswqg.setAdapter(xsqgAdapter);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_xsqg);
		mTopBarManager = new TopBarManager(view, mActivity);
		// 设置左按钮事件
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the one beneath it.
				finish();
			}
		});

		mTopBarManager.setRightTvText("抢购须知");
		mTopBarManager.setRightTvTextColor("#333333");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();

			}
		});

		mTopBarManager.setChannelText(R.string.aigomoneyembody);

	}

	/**
	 * Each call inflates a fresh layout and creates a new Dialog; the commit view's handler
	 * dismisses that same instance through the final local.
	 */
	private void showDialog() {

		final Dialog dialog = new Dialog(mActivity,
				R.style.myYYDialogTheme);
		View viewDialog = getLayoutInflater().inflate(
				R.layout.aaigo_activity_xsqg_dialog_onekey, null);
		TextView title = (TextView) viewDialog.findViewById(R.id.tv_title_msg);
		title.setText("抢购规则");
		TextView SADialog_Msg =  (TextView) viewDialog.findViewById(R.id.tv_content_msg);
		// The \r\n separators put each numbered rule on its own line.
		SADialog_Msg
				.setText("1、本产品每个用户仅限抢购一次；\r\n2、本次活动采取纯积分兑换形式，不包含现金；\r\n3、每款产品限定数量以库存为准，抢完为止；\r\n4、产品抢购成功后会收到验证短信，凭短信去指定商家即可兑换所抢购服务；\r\n5、电子劵有效期内可用，过期无效，积分不退不换；\r\n6、客服电话：400-000-0000");

		TextView commit = (TextView) viewDialog.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(viewDialog);
		dialog.show();
	}

	/**
	 * Both the commit and dismiss views have the same effect here: each closes the dialog.
	 */
	private void guessDialog() {

		final Dialog dialog = new Dialog(mActivity,
				R.style.myYYDialogTheme);
		View viewDialog = getLayoutInflater().inflate(
				R.layout.aaigo_activity_xsqg_guess_dialog_onekey, null);
		TextView commit = (TextView) viewDialog.findViewById(R.id.commit);
		TextView dismiss = (TextView) viewDialog.findViewById(R.id.dismiss);
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.setContentView(viewDialog);
		dialog.show();
	}

	@Override
	public void onClick(View v) {

		// Only tv_guess is registered with this listener, in initUI; any other id falls to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.tv_guess:
			guessDialog();
			break;

		default:
			break;
		}

	}

}
