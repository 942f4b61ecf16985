/*
 * Title-less page that shows the rules image as its background and closes when the confirm image,
 * the only view wired to onClick, is tapped.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvarix.activity.R;

public class RuleActivity extends Activity implements OnClickListener{

	private LinearLayout rule_layout;
	private ImageView sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_rule);
		rule_layout = (LinearLayout) findViewById(R.id.rule_layout);
		rule_layout.setBackgroundResource(R.drawable.n1_guize);
		sure = (ImageView) findViewById(R.id.sure_btn);
		sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
