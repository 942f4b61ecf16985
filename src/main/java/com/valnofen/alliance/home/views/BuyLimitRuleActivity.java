/*
 * Shows the purchase rules screen with no title bar, using home_xsqg_14 as the layout background;
 * tapping the confirm image closes it.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvarix.activity.R;

/**
 * @功能:抢购须知界面
 */
public class BuyLimitRuleActivity extends Activity implements View.OnClickListener{
	private LinearLayout rule_layout;
	private ImageView sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_rule);
		rule_layout = (LinearLayout) this.findViewById(R.id.rule_layout);
		rule_layout.setBackgroundResource(R.drawable.home_xsqg_14);
		sure = (ImageView) this.findViewById(R.id.sure_btn);
		sure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the confirm image has this listener, so any click closes the screen.
		finish();
	}
}
