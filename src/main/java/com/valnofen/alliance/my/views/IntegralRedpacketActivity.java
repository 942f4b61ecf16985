/*
 * Runs the user's red-packet screen, which has three radio tabs. The ready tab shows buttons for
 * creating a group or a normal packet. The push and pull tabs call initPushDate with type 0 (sent)
 * or 1 (received) and show the rows in lv_integralred. The loader and the row click listener share
 * redPacket_list, so a tap opens RedPacketDetilActivity for a row of the list last loaded. A
 * status extra of 1 opens the screen directly on the sent list.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.my.adapter.MypushRedAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class IntegralRedpacketActivity extends Activity implements View.OnClickListener {
	private RadioButton radio_ready,radio_push,radio_pull;
	public static final int RESULT = 1;
	private RelativeLayout linear_my_integered_null;
	private TextView tv_my_integered_go, tv_my_integered_tips;
	private int status;//为1时直接显示已发红包
	private Button btn_red_group,btn_red_nomal;
	private Activity mActivity;
	private NoScrollListView lv_integralred;
	public AdapterView.OnItemClickListener listener;
	private TopBarManager mTopBarManager;
	private List<Map> redPacket_list;
	private String redPacketId;
	private MypushRedAdapter mpushAdapter;
	private int mType;
	private Map map;
	private String aigocoin;
	private LinearLayout linear_red;
	private ImageView img_bg;
	private RadioGroup radioGroup;

   {
		// Built in an instance initializer, so the listener exists before onCreate runs. It reads
		// redPacket_list at click time, so the position indexes the same list that initPushDate
		// last handed to the adapter.
		listener = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row map must hold a hongbao_id entry, and its toString value is what the
				// detail screen receives.
				redPacketId = redPacket_list.get(position).get("hongbao_id").toString();
				Intent mintent = new Intent(IntegralRedpacketActivity.this,RedPacketDetilActivity.class);
				mintent.putExtra("redPacketId",redPacketId);
				mintent.putExtra("aigocoin", aigocoin);
				startActivity(mintent);
			}
		};
		
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_integralredpacket);
		mActivity = this;
		aigocoin = getIntent().getStringExtra("aigocoin");
		// status defaults to 0, which leaves the layout as inflated, with the ready content
		// showing.
		status = getIntent().getIntExtra("status",0);
		// initUI has to run before the status branch below, because that branch uses the views it
		// looks up.
		initUI();
		initTopBar();
		// setChecked does not invoke radio_push's OnClickListener, so this branch repeats the load
		// and visibility changes that the radio_push case in onClick performs.
		if (status == 1) {
			radio_push.setChecked(true);
			initPushDate(0);
			linear_red.setVisibility(View.GONE);
			img_bg.setVisibility(View.GONE);
			lv_integralred.setVisibility(View.VISIBLE);
		}
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_my_integralredpacket);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.myintegralredpacket);
	}

	private void initUI() {
		linear_my_integered_null = (RelativeLayout) findViewById(R.id.linear_my_integered_null);
		tv_my_integered_go = (TextView) findViewById(R.id.tv_my_integered_go);
		tv_my_integered_go.setOnClickListener(this);
		tv_my_integered_tips = (TextView) findViewById(R.id.tv_my_integered_tips);
		lv_integralred = (NoScrollListView) findViewById(R.id.lv_integralred);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radio_ready = (RadioButton) findViewById(R.id.radio_ready);
		radio_ready.setOnClickListener(this);
		radio_pull = (RadioButton) findViewById(R.id.radio_pull);
		radio_pull.setOnClickListener(this);
		radio_push = (RadioButton) findViewById(R.id.radio_push);
		radio_push.setOnClickListener(this);
		linear_red = (LinearLayout) findViewById(R.id.linear_red);
		btn_red_group = (Button) findViewById(R.id.btn_red_group);
		btn_red_group.setOnClickListener(this);
		btn_red_nomal = (Button) findViewById(R.id.btn_red_nomal);
		btn_red_nomal.setOnClickListener(this);
		img_bg = (ImageView) findViewById(R.id.img_bg);
	}
	
	/**
	 * type 0 asks for packets sent and type 1 for packets received, matching the empty-state tips
	 * below. The NetTask makes the MyService request with the user's id, and the UiTask receives
	 * its string result.
	 */
	public void initPushDate(final int type){
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				mType = type;
				return MyService.getInstance().newHongBao(UserInfoContext.getAigo_ID(mActivity),
						mType);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception ex) {
				try {
					// A null or empty result only shows a network-error toast; the ex argument is
					// never inspected.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// The data field is turned back into a string by concatenation and then
						// parsed as the row list.
						redPacket_list = CkxTrans.getList(""+result_map.get("data"));	
						// An empty list removes the old adapter, so rows from the previously
						// shown tab do not stay visible beneath the empty-state panel.
						if (redPacket_list.size() == 0) {
							// Clearing the adapter on an empty list keeps rows from the other tab
							// out of view.
							lv_integralred.setAdapter(null);
							linear_my_integered_null.setVisibility(View.VISIBLE);
							if (type == 0) {
								tv_my_integered_tips.setText("你还没有发过红包");	
							}else {
								tv_my_integered_tips.setText("你还没有收过红包");	
							}					
							// The empty panel's tv_my_integered_go leads to the ready tab through
							// onClick.
							tv_my_integered_go.setText(Html.fromHtml("<font color='#343434'>我要发红包</font><br><font color='#ACACAC'>免费向好友发红包，送祝福</font>"));
						} else {
							linear_my_integered_null.setVisibility(View.GONE);
							// A new adapter is built on every load and is given type along with
							// the rows.
							mpushAdapter = new MypushRedAdapter(mActivity, redPacket_list,type);
							lv_integralred.setAdapter(mpushAdapter);
							lv_integralred.setOnItemClickListener(listener);
							mpushAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A parse failure is only printed, so the views keep whatever state the
					// previous load left.
					e.printStackTrace();
				}
			}
		}, true);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_red_group:
			Intent group_intent = new Intent(mActivity,IntegralRedFillActivity.class);
			group_intent.putExtra("aigocoin", aigocoin);
			group_intent.putExtra("type", 1);//群红包
			startActivity(group_intent);
			// Both create buttons finish this screen after starting IntegralRedFillActivity,
			// passing type 1 or 0 along with aigocoin.
			finish();
			break;
			
		case R.id.btn_red_nomal:
			Intent nomal_intent = new Intent(mActivity,IntegralRedFillActivity.class);
			nomal_intent.putExtra("aigocoin", aigocoin);
			nomal_intent.putExtra("type", 0);//其他红包
			startActivity(nomal_intent);
			finish();
			break;
		// Checking radio_ready here does not run its click case, so the same visibility changes
		// are repeated explicitly.
		case R.id.tv_my_integered_go:
			radio_ready.setChecked(true);
			linear_my_integered_null.setVisibility(View.GONE);
			linear_red.setVisibility(View.VISIBLE);
			img_bg.setVisibility(View.VISIBLE);
			lv_integralred.setVisibility(View.GONE);
			break;
		case R.id.radio_ready:
			linear_my_integered_null.setVisibility(View.GONE);
			linear_red.setVisibility(View.VISIBLE);
			img_bg.setVisibility(View.VISIBLE);
			lv_integralred.setVisibility(View.GONE);
			break;

		case R.id.radio_push:
			// Every tap on the push or pull tab fetches the list again; earlier results are not
			// cached.
			initPushDate(0);
			linear_red.setVisibility(View.GONE);
			img_bg.setVisibility(View.GONE);
			lv_integralred.setVisibility(View.VISIBLE);
			break;
		case R.id.radio_pull:
			initPushDate(1);
			linear_red.setVisibility(View.GONE);
			img_bg.setVisibility(View.GONE);
			lv_integralred.setVisibility(View.VISIBLE);
			break;	

		default:
			break;
		}
	}
}
