/*
 * Displays a single text, taken from the launching Intent's "hint" extra, in the layout's hint
 * view.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.velvarix.activity.R;

public class EmptyActivity extends Activity {

	TextView hint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_home_empty);
		
		String hinttv=getIntent().getStringExtra("hint");
		
		hint=(TextView) findViewById(R.id.hint);
		
		hint.setText(hinttv);
		
	}
	
	
}
