/*
 * Shows a rule layout with no title bar and closes itself when the sure image is tapped. The
 * branches on the "type" extra, from "1" to "4", are empty, so the layout is the same for every
 * type.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvarix.activity.R;

public class NewGoodsRuleActivity extends Activity  implements View.OnClickListener{

	private LinearLayout rule_layout;
	private ImageView sure;
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_home_rule);
		
		type = getIntent().getStringExtra("type");
		
		rule_layout = (LinearLayout) findViewById(R.id.rule_layout);
		// type must be present, because equals is called on it directly.
		if(type.equals("1")){
			
		}else if(type.equals("2")){
			
		}else if(type.equals("3")){
			
		}else if(type.equals("4")){
			
		}
		// The sure image is the only view given this listener, so its tap is what finishes the
		// activity.
		sure = (ImageView) findViewById(R.id.sure_btn);
		sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		
	}

}
