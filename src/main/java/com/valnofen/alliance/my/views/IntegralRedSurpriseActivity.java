/*
 * Shows the confirmation screen after a red packet has been set up. onCreate copies the launching
 * Intent's extras into fields, and initUI writes the amount into the title and a hint that depends
 * on type. onClick then takes one of two paths. The share button sends a link built from share_url
 * and hongbao_id; the select button opens RedPacketDetailActivity and closes this screen.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnofen.alliance.person.views.RedPacketDetailActivity;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.velvarix.activity.R;

public class IntegralRedSurpriseActivity extends Activity implements View.OnClickListener {
	private Button btn_red_share,btn_red_select;
	private TextView tv_superise_tips_title,tv_superise_tips_content;
	private TextView edit_msg_al;
	private Activity mActivity;
	private int type;
	private String redcount;
	private String integralcount;
	private String hongbao_id;
	private String share_url;
	private String share_title;
	private String share_desc;
	private String urlcode;
	private TextView msg;
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_integralred_surprise);
		mActivity = this;
		redcount = getIntent().getStringExtra("redcount");
		// type defaults to 1 when the extra is missing, which selects the group wording in initUI.
		type = getIntent().getIntExtra("type", 1);
		integralcount = getIntent().getStringExtra("integralcount");
		hongbao_id = getIntent().getStringExtra("hongbao_id");
		urlcode = getIntent().getStringExtra("urlcode");
		share_url = getIntent().getStringExtra("share_url");
		share_title = getIntent().getStringExtra("share_title");
		share_desc = getIntent().getStringExtra("share_desc");
		initUI();
	}
	
	private void initUI() {
		tv_superise_tips_title = (TextView) findViewById(R.id.tv_superise_tips_title);
		tv_superise_tips_content = (TextView) findViewById(R.id.tv_superise_tips_content);
		btn_red_share = (Button) findViewById(R.id.btn_red_share);
		btn_red_share.setOnClickListener(this);
		btn_red_select = (Button) findViewById(R.id.btn_red_select);
		btn_red_select.setOnClickListener(this);
		// integralcount is concatenated as it is, so a missing extra shows the literal text "null"
		// before the suffix.
		tv_superise_tips_title.setText(integralcount+"元现金成功挂在摇钱树上");
		// Only type 1 gets the group-chat hint; every other value gets the single-friend hint.
		if (type == 1) {
			tv_superise_tips_content.setText("按提示选择好友群，红包将由群内的好友来抢，拼拼谁的手气好");
		}else {
			tv_superise_tips_content.setText("按提示选择好友，将红包发送给好友");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_red_share:
				// Both the link and the URL argument append "&hongbao_id=" to share_url, which
				// assumes share_url already carries a query. For example, "…?a=1" with hongbao_id
				// 42 becomes "…?a=1&hongbao_id=42". The description ends with a link label, and
				// the URL itself is passed separately.
				ShareToSNSUtil.getInstance().shareText(mActivity, share_title, 
						share_url+"&hongbao_id="+hongbao_id, share_desc+"\n网址链接：", share_url+"&hongbao_id="+hongbao_id, R.drawable.yqs_icon, "sall");
			break;
		case R.id.btn_red_select:
			Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
			// The detail screen is opened with mType 0.
			intent.putExtra("mType", 0);
			startActivity(intent);
			// finish removes this screen, so pressing back from the detail screen does not return
			// here.
			finish();
			break;
		default:
			break;
		}
	}
}
