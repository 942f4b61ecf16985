/*
 * Shows one red packet's details, identified by the "redPacketId" intent extra, and offers share,
 * recall and send-another actions. onCreate binds the views in initUI and then calls LoadData,
 * whose response fills the shared map field. The share button and newHongBaoBack both read keys
 * from that map, so they depend on an earlier successful load. Which button row is shown depends
 * on whether every packet has been claimed, and the give button's label depends on whether the
 * current user is the sender. A recall replaces map with the server's reply and closes the screen.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.adapter.RedDetialListAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 红包详情
 */
public class RedPacketDetilActivity extends Activity implements View.OnClickListener{
	private Activity mActivity;
	private TextView username;
	private TextView redtime;
	private TextView rednum;
	private CircleImageView usericon;
	private EditText medit;

	private NoScrollListView mlistRedDeti;
	private Button btngive,btnrecover;
	private ImageView isgroup,aigob_pm_back;
	private RelativeLayout btn_layout_detil,relayouthave,relayoutno;
	private LinearLayout qipao_layout;
	/**
	 * Holds the "data" object of the detail response until a recall replaces it with the recall
	 * reply; it is null before the first successful load.
	 */
	private Map map;    //红包详情
	/**
	 * Claim records parsed from the detail's "data_list"; the first load hands this list to the
	 * adapter.
	 */
	private List<Map> mListDate = new ArrayList<Map>();
	private RedDetialListAdapter mAdapter;

	private String redPacketId,date_list;

	private boolean isSend;

	private ImageLoaderManager mImageLoader;

	private Button redpaketbtn;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_reddetil);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		// Null when the extra is missing; the value is sent unchanged to both the detail and the
		// recall requests.
		redPacketId = getIntent().getStringExtra("redPacketId");
		// Views must be bound before LoadData, because its callback writes into them.
		initUI();
		LoadData();

	}

	/*
	 * 获取红包详情
	 */
	public void LoadData(){
		// The NetTask fetches the detail as a JSON string for the current user and this packet;
		// the UiTask parses that string and updates the screen.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newHongBaoParticular(UserInfoContext.getAigo_ID(mActivity),redPacketId);
			}
		},new HttpUtil.UiTask<String>(){

			@Override
			public void execute(String result, Exception e) {
				try{
					// An empty response is treated as a network failure and only shows a toast.
					if(!CkxTrans.isNull(result))
					{
						qipao_layout.setBackgroundResource(R.drawable.dialogue_popo_white_bg);
						btn_layout_detil.setVisibility(View.VISIBLE);
						Map result_map = CkxTrans.getMap(result);
						// The payload is nested: the outer object's "data" entry is parsed a
						// second time to get the detail map.
						map = CkxTrans.getMap(result_map.get("data")+"");
						//判断是否是发布者
						if(map.size()!=0){
							// The current user counts as the sender when their ID matches the
							// packet's "aigo_id".
							if(UserInfoContext.getAigo_ID(mActivity).equals(map.get("aigo_id").toString())){
								isSend = true;
								// Both counts are compared as strings: have_got "5" with number
								// "5" means every packet is claimed, so relayoutno is shown; "3"
								// of "5" keeps relayouthave visible.
								if(map.get("hongbao_have_got").toString().equals(map.get("hongbao_number").toString())){
									relayouthave.setVisibility(View.GONE);
									relayoutno.setVisibility(View.VISIBLE);
								}else{
									relayouthave.setVisibility(View.VISIBLE);
									relayoutno.setVisibility(View.GONE);
								}
							}else{
								isSend = false;
								if(map.get("hongbao_have_got").toString().equals(map.get("hongbao_number").toString())){
									relayouthave.setVisibility(View.GONE);
									relayoutno.setVisibility(View.VISIBLE);
								}else{
									relayouthave.setVisibility(View.VISIBLE);
									// relayouthave is the same view as btn_layout_detil; for a
									// non-sender the give button is relabelled so it reads as
									// sharing with friends.
									btngive = (Button) findViewById(R.id.btn_give);
									btngive.setText("分享给我的好友");
									relayoutno.setVisibility(View.GONE);
								}
							}
							username.setText(map.get("realname")+"发的积分红包");
							redtime.setText(map.get("add_time").toString());
							medit.setText(map.get("content").toString());
							//红包个数状态
							rednum.setText(Html.fromHtml("已领取<font color='#ff7200'>"+map.get("hongbao_have_got")+"</font>个，共<font color='#ff7200'>"+map.get("hongbao_have_points")+"</font>积分"));
							mImageLoader.setViewImage(usericon, map.get("icon").toString(), R.drawable.img_default);
							// An empty list hides the list view; mAdapter is created on the first
							// load only, and later loads call notifyDataSetChanged on the existing
							// adapter.
							mListDate = CkxTrans.getList(map.get("data_list").toString());
							if(mListDate.size() == 0){
								mlistRedDeti.setVisibility(View.GONE);
							}else{
								mlistRedDeti.setVisibility(View.VISIBLE);
							}
							if(mAdapter == null){
								mAdapter = new RedDetialListAdapter(mActivity, mListDate);
								mlistRedDeti.setAdapter(mAdapter);
							}else{
								mAdapter.notifyDataSetChanged();
							}
						}
					}else{
						Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}}, true);
	}


	/*
	 * 初始化控件
	 */
	public void initUI(){
		username = (TextView) findViewById(R.id.username);
		redtime = (TextView) findViewById(R.id.reddetiltime);
		rednum = (TextView) findViewById(R.id.red_num);
		usericon = (CircleImageView) findViewById(R.id.user_icon);
		medit = (EditText) findViewById(R.id.red_msg);
		btn_layout_detil =(RelativeLayout) findViewById(R.id.btn_layout_detil);
		mlistRedDeti = (NoScrollListView) findViewById(R.id.mlistview_reddetil);


		btngive = (Button) findViewById(R.id.btn_give);
		btngive.setOnClickListener(this);
		btnrecover = (Button) findViewById(R.id.btn_recover);
		btnrecover.setOnClickListener(this);
		isgroup = (ImageView) findViewById(R.id.isgroup);
		relayouthave = (RelativeLayout) findViewById(R.id.btn_layout_detil);
		relayoutno = (RelativeLayout) findViewById(R.id.btn_layout_2);

		redpaketbtn = (Button)findViewById(R.id.btn_give_redpaket);
		redpaketbtn.setOnClickListener(this);

		qipao_layout = (LinearLayout) findViewById(R.id.qipao_layout);

	}

	/*
	 * 红包内积分回收
	 */
	public void newHongBaoBack(){
		// Requires map to still hold the detail, since "urlcode" is read from it inside the
		// NetTask.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newHongBaoBack(UserInfoContext.getAigo_ID(mActivity),redPacketId,map.get("urlcode").toString());
			}
		},new HttpUtil.UiTask<String>(){

			@Override
			public void execute(String result, Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						// The reply overwrites map, so the detail fields are gone afterwards;
						// finish runs on both outcomes, while an empty reply leaves the screen
						// open.
						map = CkxTrans.getMap(result);
						if(map.get("code").equals("ok")){
							Toast.makeText(mActivity, "红包内积分已收回。", Toast.LENGTH_LONG).show();
							finish();
						}else{
							Toast.makeText(mActivity, "红包内积分收回失败。", Toast.LENGTH_LONG).show();
							finish();
						}
					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}}, true);
	}



	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

			// Share title, URL and image all come from the loaded detail map; the URL appears both
			// inside the message text and as its own argument.
			case R.id.btn_give:
				//给好友,群发
				ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity, map.get("share_title").toString(),map.get("share_url").toString(), "我给你发了一个爱国者诚信商圈积分红包，赶紧去拆吧！\n网址链接："+map.get("share_url").toString(), map.get("share_url").toString(), map.get("share_img").toString(), "all");
				break;
			case R.id.btn_recover:
				//收回
				AlertDialog.Builder builder=new AlertDialog.Builder(mActivity);
				builder.setMessage("确实要取消此红包，收回剩余积分吗？");
				builder.setTitle("提示");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						newHongBaoBack();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				break;

			case R.id.btn_give_redpaket:
				intent = new Intent(this, IntegralRedpacketActivity.class);
				// Forwards this screen's "aigocoin" extra unchanged and then finishes, so Back
				// does not return here.
				intent.putExtra("aigocoin", getIntent().getStringExtra("aigocoin"));
				startActivity(intent);
				this.finish();
				break;
		}
	}

}
