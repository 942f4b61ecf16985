/*
 * Shows the detail of one red packet whose id arrives in the "redPacketId" intent extra. onCreate
 * binds the views and the top bar, then LoadData fetches the packet for the current user and fills
 * the header, avatar, totals and receiver list. Whether the current user sent the packet (aigo_id
 * matches) and its pay status decide which button block and which buttons are visible. The buttons
 * go through onClick: share the packet, recover the remaining balance after a confirmation dialog
 * via newHongBaoBack, or open RedpacketActivity. The field map holds the last parsed response and
 * is read by onClick and newHongBaoBack, so both expect LoadData to have filled it first.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.adapter.RedDetialListAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedPacketDetilInfoActivity extends Activity implements View.OnClickListener {
	private String redPacketId;
	private RelativeLayout btn_layout_detil;
	private TopBarManager mTopBarManager;
	private ImageView aigob_pm_back;

	private RedDetialListAdapter mAdapter;

	private List<Map> mListDate = new ArrayList<Map>();

	private ImageLoaderManager mImageLoader;
	private TextView red_content, rednum, redtime, username;
	private CircleImageView usericon;
	private ImageView isgroup;

	private Activity mActivity; // Activity的实例化对象
	private NoScrollListView mlistRedDeti;
	/**
	 * Parsed "data" object of the packet response; keys such as aigo_id, urlcode and share_url are
	 * read from it later.
	 */
	private Map map;
	private Button btngive, btnrecover,btn_pay;
	/**
	 * Set to true when the current user is the sender of this packet, false otherwise.
	 */
	private boolean isSend;
	private String date_list;
	private RelativeLayout relayouthave;
	private RelativeLayout relayoutno;
	private Button redpaketbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_reddetil);
		// 实例化
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		// If the extra is missing this is null and is passed to the service as is.
		redPacketId = getIntent().getStringExtra("redPacketId");
		// initUI must run before LoadData because the UI callback writes straight into these
		// views.
		initUI();
		initTopBar();
		LoadData();

	}

	/** 初始化 TOP */

	private void initTopBar() {
		View view = findViewById(R.id.topbar_fans_newmessage);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("我的摇钱树明细");
	}

	/** 加载数据 */
	public void LoadData() {
		// The NetTask runs the request and returns the raw string; the UiTask then receives that
		// string for updating the screen.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = MyService.getInstance().newHongBaoParticular(
						UserInfoContext.getAigo_ID(mActivity), redPacketId);
				return result;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// A null or empty result shows a network error toast; the exception argument e
					// is not read.
					if (!CkxTrans.isNull(result)) {
						// Made visible before the data is checked, so it stays visible even when
						// the data turns out empty.
						btn_layout_detil.setVisibility(View.VISIBLE);
						Map result_map = CkxTrans.getMap(result);
						// The data value is turned into a string and parsed again into its own
						// map.
						map = CkxTrans.getMap(result_map.get("data") + "");
						// Empty data returns early, leaving every text view unfilled.
						if (map.size() == 0) {
							return;
						} else {
							// A missing aigo_id makes toString throw; the catch below only prints
							// it, so the rest of the screen stays unfilled.
							if (UserInfoContext.getAigo_ID(mActivity).equals(map.get("aigo_id").toString())) {
								isSend = true;

								// Counts are compared as strings: got "5" of number "5" means
								// every share is claimed and the second block shows; got "3" of
								// "5" shows the first block.
								if (map.get("hongbao_have_got").toString().equals(map.get("hongbao_number").toString())) {
									relayouthave.setVisibility(View.GONE);// 领取
									relayoutno.setVisibility(View.VISIBLE);
								} else {
									relayouthave.setVisibility(View.VISIBLE);
									relayoutno.setVisibility(View.GONE);// 未领取

								}
								// Only a pay_status of exactly "0" shows the pay button; any other
								// value hides the give, recover and new-packet buttons.
								if("0".equals(map.get("pay_status").toString())){
								
									btn_pay.setVisibility(View.VISIBLE);
								}else{
									btngive.setVisibility(View.GONE);
									btnrecover.setVisibility(View.GONE);
									redpaketbtn.setVisibility(View.GONE);
								}

							} else {
								isSend = false;
								if (map.get("hongbao_have_got").toString()
										.equals(map.get("hongbao_number").toString())) {
									relayouthave.setVisibility(View.GONE);// 领取
									relayoutno.setVisibility(View.VISIBLE);
								} else {
									relayouthave.setVisibility(View.VISIBLE);
									// For a viewer who is not the sender, the give button is
									// relabelled as sharing with friends.
									btngive = (Button) findViewById(R.id.btn_give);
									btngive.setText("分享给我的好友");
									relayoutno.setVisibility(View.GONE);// 未领取
								}
							}
							// 昵称
							username.setText(map.get("realname") + "发的积分红包");
							// 时间
							redtime.setText(map.get("add_time").toString());
							// 内容
							red_content.setText(map.get("content").toString());
							// 领取红包
							rednum.setText(Html.fromHtml("已领取<font color='#ff7200'>" + map.get("hongbao_have_got")
									+ "</font>个，共<font color='#ff7200'>" + map.get("hongbao_have_points")
									+ "</font>元"));
							// 头像
							mImageLoader.setViewImage(usericon, map.get("icon").toString(), R.drawable.img_default);
							// 用户列表
							mListDate = CkxTrans.getList(map.get("data_list").toString());
							// An empty receiver list hides the list view entirely.
							if (mListDate.size() == 0) {
								mlistRedDeti.setVisibility(View.GONE);
							} else {
								mlistRedDeti.setVisibility(View.VISIBLE);
							}
							// The adapter is created on the first successful load; a later load
							// only notifies it.
							if (mAdapter == null) {
								mAdapter = new RedDetialListAdapter(mActivity, mListDate);
								mlistRedDeti.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}

						}

					} else {
						Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e1) {
					// Any parse error or missing key lands here and is only printed.
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * Binds every view used by LoadData and registers this activity as the click handler for the
	 * give, recover, pay and new-packet buttons.
	 */
	public void initUI() {
		red_content = (TextView) findViewById(R.id.red_content);
		username = (TextView) findViewById(R.id.username);
		redtime = (TextView) findViewById(R.id.reddetiltime);
		rednum = (TextView) findViewById(R.id.red_num);
		usericon = (CircleImageView) findViewById(R.id.user_icon);
		btn_layout_detil = (RelativeLayout) findViewById(R.id.btn_layout_detil);

		mlistRedDeti = (NoScrollListView) findViewById(R.id.mlistview_reddetil);
		btngive = (Button) findViewById(R.id.btn_give);
		btngive.setOnClickListener(this);
		btnrecover = (Button) findViewById(R.id.btn_recover);
		btnrecover.setOnClickListener(this);
		btn_pay=(Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		isgroup = (ImageView) findViewById(R.id.isgroup);
		relayouthave = (RelativeLayout) findViewById(R.id.btn_layout_detil);
		relayoutno = (RelativeLayout) findViewById(R.id.btn_layout_2);
		redpaketbtn = (Button) findViewById(R.id.btn_give_redpaket);
		redpaketbtn.setOnClickListener(this);
		
	}

	/**
	 * Asks the server to take back the unclaimed balance, sending the user id, the packet id and
	 * the urlcode from the loaded map.
	 */
	public void newHongBaoBack() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = MyService.getInstance().newHongBaoBack(UserInfoContext.getAigo_ID(mActivity),
						redPacketId,map.get("urlcode").toString());
				return result;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {

				try {
					// A null or empty reply does nothing and the screen stays open.
					if (!CkxTrans.isNull(result)) {
						map = CkxTrans.getMap(result);
						// Success and failure both close the screen after their toast; a reply
						// without a code key throws and is only printed.
						if (map.get("code").equals("ok")) {
							Toast.makeText(mActivity, "红包内余额已收回。", Toast.LENGTH_LONG).show();
							 finish();
						} else {
							Toast.makeText(mActivity, "红包内余额收回失败。", Toast.LENGTH_LONG).show();
							 finish();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_give:
			// The share call receives the title, the url, a message with the url appended, the url
			// again, the image and "all".
			ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity,
					map.get("share_title").toString(), map.get("share_url").toString(),
					"我给你发了一个爱国者诚信商圈摇钱树红包，赶紧去拆吧！\n网址链接：" + map.get("share_url").toString(),
					map.get("share_url").toString(), map.get("share_img").toString(), "all");
			break;
		case R.id.btn_recover:
			// Only the confirm button calls newHongBaoBack; cancel just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);  
            builder.setMessage("确实要取消此红包，收回剩余金额吗？");  
            builder.setTitle("提示");  
            builder.setIcon(android.R.drawable.ic_dialog_alert);  
            builder.setPositiveButton("确认",  
            new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                    newHongBaoBack();
                    dialog.dismiss();  
                }  
            });  
            builder.setNegativeButton("取消",  
            new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                    dialog.dismiss();  
                }  
            });  
            builder.create().show();
			break;
		case R.id.btn_give_redpaket:
			// This screen finishes after opening the red-packet home, so pressing back does not
			// return here.
			Intent intent = new Intent(mActivity, RedpacketActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
