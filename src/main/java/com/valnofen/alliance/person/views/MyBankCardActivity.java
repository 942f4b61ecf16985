/*
 * Shows the user's bound bank card and opens screens for editing or adding one. Loading sits in
 * onResume, so the summary is fetched again each time the screen comes back to the foreground, for
 * example after the edit screen closes. initData copies realname, bank name, card number and ID
 * card number from the first element of the data list into fields. When all four are non-empty, it
 * shows the bank name, the last four digits and the edit row; otherwise it shows the add row. The
 * click handler passes those fields to AigoMoneyEditActivity, or empty strings for the add row.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.my.views.AigoMoneyEditActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 添加银行卡信息
 */
public class MyBankCardActivity extends Activity implements OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * These four fields are filled by initData and stay null until the first reply arrives.
	 */
	protected String realname;
	protected String bank_card;
	protected String bank_name;
	protected String id_card;
	RelativeLayout ri_mybankcard_itemone,ri_mybankcard_itemtwo,ri_mybankcard_itemthree;
	private TextView tv_mybankcardmess,textView2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_mybankcard);
		mActivity = this;
		initTopBar();
		initUI(); //初始化数据在onResume()中做
	}
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	private void initUI() {
		tv_mybankcardmess = (TextView) findViewById(R.id.tv_mybankcardmess);
		textView2 = (TextView) findViewById(R.id.textView2);
		ri_mybankcard_itemone = (RelativeLayout) findViewById(R.id.ri_mybankcard_itemone);
		ri_mybankcard_itemone.setOnClickListener(this);
		ri_mybankcard_itemtwo = (RelativeLayout) findViewById(R.id.ri_mybankcard_itemtwo);
		ri_mybankcard_itemtwo.setOnClickListener(this);
		ri_mybankcard_itemthree = (RelativeLayout) findViewById(R.id.ri_mybankcard_itemthree);
		ri_mybankcard_itemthree.setOnClickListener(this);
	}
	
	private void initData() {
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newPointsCashBankShow(UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code"))) {
							// Concatenating an empty string turns an absent data value into a
							// string before parsing, instead of throwing here.
							List<Map> pointList = CkxTrans.getList(result_map.get("data") + "");
							// An empty or null list leaves both rows as the layout or the previous
							// reply left them.
							if (pointList != null && pointList.size() > 0) {
								Map map = pointList.get(0);
								// Each toString here throws if its key is absent. The catch then
								// leaves the rows unchanged, while fields assigned earlier in this
								// block keep their new values.
								realname=map.get("realname").toString();
								bank_name=map.get("bank_name").toString();
								bank_card=map.get("bank_card").toString();
								id_card=map.get("id_card").toString();
								map.get("aigo_money").toString();
								// All four values must be non-empty for the card to count as
								// bound. If any one is empty, the add row is shown.
								if(!"".equals(realname)&&!"".equals(bank_card)&&!"".equals(bank_name)&&!"".equals(id_card)){
									tv_mybankcardmess.setText(bank_name);
									// Only the last four characters are shown. For example,
									// bank_card 1234567890123456 displays as 尾号3456.
									textView2.setText("尾号"+bank_card.substring(bank_card.length()-4, bank_card.length()));
									ri_mybankcard_itemthree.setVisibility(View.GONE);
									ri_mybankcard_itemone.setVisibility(View.VISIBLE);
								}else{
									ri_mybankcard_itemthree.setVisibility(View.VISIBLE);
									ri_mybankcard_itemone.setVisibility(View.GONE);
								}
							} 
						}
					} else {
						// Only an empty reply shows this toast. A code other than ok produces no
						// message.
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_mybankcard);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.mybankcard);
	}
	
	    /**
		 * 点击事件
		 */
		@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ri_mybankcard_itemone:
			Intent intent = new Intent();
			intent.setClass(mActivity, AigoMoneyEditActivity.class);
			intent.putExtra("realname", realname);
			intent.putExtra("bank_card", bank_card);
			intent.putExtra("bank_name", bank_name);
			// These are the values from the latest initData reply.
			intent.putExtra("id_card", id_card);
			startActivity(intent);
			break;

		case R.id.ri_mybankcard_itemtwo:
			Intent intent1 = new Intent(this,BankCardInfoActivity.class);
			// The refresh after returning comes from onResume, not from a result callback in this
			// class.
			startActivityForResult(intent1, 1);
			break;
			
		case R.id.ri_mybankcard_itemthree:
			Intent intent2 = new Intent();
			intent2.setClass(mActivity, AigoMoneyEditActivity.class);
			// The add path sends empty strings, so the edit screen receives blank values rather
			// than missing extras.
			intent2.putExtra("realname", "");
			intent2.putExtra("bank_card", "");
			intent2.putExtra("bank_name", "");
			intent2.putExtra("id_card", "");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
