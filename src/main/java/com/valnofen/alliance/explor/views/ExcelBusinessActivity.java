/*
 * Shows a screen whose top bar has a back image that finishes the activity, a hidden right image
 * and the explor_wzsq title.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

/**
 * 商圈里的商户入驻（BusinessDistrictActivity的第一项打开）：标题栏和返回。
 */
public class ExcelBusinessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_excelbusiness);

		// This must run after setContentView, or findViewById cannot find the top bar view that
		// the manager wraps.
		TopBarManager topBar = new TopBarManager(findViewById(R.id.topbar_excelbusiness), this);
		topBar.setLeftImgVisibile(View.VISIBLE);
		topBar.setLeftImgBg(R.drawable.img_back);
		topBar.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBar.setRightImgVisibile(View.INVISIBLE);
		topBar.setChannelText(R.string.explor_wzsq);
	}
}
