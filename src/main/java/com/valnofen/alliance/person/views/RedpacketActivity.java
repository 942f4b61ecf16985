/*
 * Main red-packet screen. It shows the user's balance, opens the screens that send a packet and
 * lists sent or received packets through a popup menu. onCreate binds the views and the top bar,
 * and onResume fetches the balance every time the screen comes to the front. The send buttons open
 * RedpacketFillActivity with a type extra, and the top-right icon toggles a popup whose two
 * entries open RedPacketDetailActivity with the chosen position as mType. Tapping the empty-state
 * link swaps the placeholder for the packet panel.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.my.adapter.MypushRedAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.person.adapter.AigoRedPackTipsAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedpacketActivity extends Activity implements View.OnClickListener {
	public final static int RESULT = 0X1;
	private TextView tv_money, tv_my_integered_go, tv_my_integered_tips;
	private View header_title_right_img;
	private Activity mActivity;
	private LinearLayout linear_red;
	private Button btn_red_group, btn_red_nomal;
	private RelativeLayout linear_my_integered_null;
	private ImageView img_bg;
	private NoScrollListView lv_integralred;
	private MypushRedAdapter mpushAdapter;
	private int mType;
	// 弹窗的属性设置
	private PopupWindow popupwindow;
	private ListView s_lv;// 弹出框的列表
	private AigoRedPackTipsAdapter aigobzc;
	private TopBarManager mTopBarManager;// 设置滚顶部栏
	private List<Map> redPacket_list;
	private Map map;
	private String redPacketId;
	private String aigocoin;
	protected String hongbao_amount;
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_redpacket);
		mActivity = RedpacketActivity.this;
		initUI();
		initTopBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the balance whenever the user returns, for example after
		// sending a packet from the fill screen.
		initData();
	}

	/** 获取摇钱树数据 */
	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = MyService.getInstance().newMyShow(UserInfoContext.getAigo_ID(mActivity));
				return result;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {

				try {
					if (!CkxTrans.isNull(result)) {
						// This local map hides the field of the same name, so the field is left
						// unchanged.
						Map map=CkxTrans.getMap(result);
						Map data_map=CkxTrans.getMap(map.get("data")+"");
						// String concatenation turns a missing key into "null", so the label would
						// read "￥ null".
						hongbao_amount=data_map.get("hongbao_amount")+"";
						tv_money.setText("￥ "+hongbao_amount);
					}

				} catch (Exception e1) {
					// Only parse failures reach this toast; a null or empty result leaves the old
					// amount on screen.
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	/** 初始化 TOP */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_my_integralredpacket);
		// Kept as the anchor view the popup is dropped from.
		header_title_right_img = view.findViewById(R.id.header_title_right_img);

		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgBg(R.drawable.nthxq_03);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The icon acts as a toggle: a visible popup is closed, otherwise a new one is
				// built and shown.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();

				} else {
					initmPopupWindowView();
					popupwindow.showAsDropDown(arg0, 0, 5);
				}
			}
		});
		mTopBarManager.setChannelText("摇钱树");
	}

	/** 初始化 UI */
	private void initUI() {
		linear_my_integered_null = (RelativeLayout) findViewById(R.id.linear_my_integered_null);
		tv_my_integered_go = (TextView) findViewById(R.id.tv_my_integered_go);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_my_integered_go.setOnClickListener(this);
		tv_my_integered_tips = (TextView) findViewById(R.id.tv_my_integered_tips);
		lv_integralred = (NoScrollListView) findViewById(R.id.lv_integralred);
		linear_red = (LinearLayout) findViewById(R.id.linear_red);
		btn_red_group = (Button) findViewById(R.id.btn_red_group);
		btn_red_group.setOnClickListener(this);
		btn_red_nomal = (Button) findViewById(R.id.btn_red_nomal);
		btn_red_nomal.setOnClickListener(this);
		img_bg = (ImageView) findViewById(R.id.img_bg);
	}

	/** SHOW 属性值 */
	private void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.aaigo_activity_redpack_popview_item, null, false);
		// 创建PopupWindow实例，宽度为屏幕宽度的四分之一，高度自适应
		popupwindow = new PopupWindow(customView, getWindowManager().getDefaultDisplay().getWidth() / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Shown straight away below the header icon, shifted right by the full display width and
		// 29 px down.
		popupwindow.showAsDropDown(header_title_right_img, getWindowManager().getDefaultDisplay().getWidth(), 29);
		// 自定义view添加触摸事件
		customView.setOnTouchListener(new View.OnTouchListener() {
			// Any touch on the popup closes it and clears the field; returning false lets the
			// touch go on to the views inside it.
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		s_lv = (ListView) customView.findViewById(R.id.s_lv);

		initNameData();
	}

	private void initNameData() {
		ArrayList<Map<String, Object>> publiczoneItem = new ArrayList<Map<String, Object>>();
		Map<String, Object> acityMap = new HashMap<String, Object>();
		acityMap.put("0", "我发放的");
		publiczoneItem.add(acityMap);
		acityMap = new HashMap<String, Object>();
		acityMap.put("1", "我收到的");
		publiczoneItem.add(acityMap);
		aigobzc = new AigoRedPackTipsAdapter(mActivity, publiczoneItem);
		s_lv.setAdapter(aigobzc);
		aigobzc.setListener(new AigoRedPackTipsAdapter.ItemElementListener() {
			// The position the adapter reports is passed on as mType, so 0 opens the sent list and
			// 1 the received list.
			public void delOnClick(int position) {
				Intent group_intent = new Intent(mActivity, RedPacketDetailActivity.class);
				group_intent.putExtra("mType", position);
				startActivity(group_intent);
				popupwindow.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_red_group:// 发群组红包
			Intent group_intent = new Intent(mActivity, RedpacketFillActivity.class);
			// Type 1 marks a group packet; the single-friend button below sends 0.
			group_intent.putExtra("type", 1);// 群组红包
			startActivity(group_intent);
			break;
		case R.id.btn_red_nomal:// 发单个好友
			Intent nomal_intent = new Intent(mActivity, RedpacketFillActivity.class);
			nomal_intent.putExtra("type", 0);// 单个人红包
			startActivity(nomal_intent);

			break;
		case R.id.tv_my_integered_go:
			// Hides the empty placeholder and the packet list, and shows the send panel and its
			// background image.
			linear_my_integered_null.setVisibility(View.GONE);
			linear_red.setVisibility(View.VISIBLE);
			img_bg.setVisibility(View.VISIBLE);
			lv_integralred.setVisibility(View.GONE);
			break;
		case R.id.radio_ready:
			// Applies the same visibility change as the empty-state link.
			linear_my_integered_null.setVisibility(View.GONE);
			linear_red.setVisibility(View.VISIBLE);
			img_bg.setVisibility(View.VISIBLE);
			lv_integralred.setVisibility(View.GONE);
		}

	}
}
