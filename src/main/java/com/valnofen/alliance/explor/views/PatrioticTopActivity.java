/*
 * Menu screen that routes to three ranking lists: calligraphers, painter-calligraphers and
 * merchants. Each row is bound to this activity's single onClick, which starts the matching
 * activity. The top bar has only a back button, which finishes the screen.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

/**
 * 
 * @Description: 爱国top主界面
 *
 */
public class PatrioticTopActivity extends Activity implements View.OnClickListener{
	/**
	 * 1.顶部导航
	 */
	private TopBarManager mTopBarManager;
	
	/**
	 * 2.界面控件
	 */
	private RelativeLayout rl_patriotictop_calligrapher;
	private RelativeLayout rl_patriotictop_paintingcalligraphy;
	private RelativeLayout rl_patriotictop_merchant;
	
	Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_patriotictop);
		// The two setup steps touch separate views, so their order does not matter.
		initTopBar();
		initUI();
	}
	
	/**
	 * 3.初始化控件
	 */
	private void initUI(){
		rl_patriotictop_calligrapher=(RelativeLayout)findViewById(R.id.rl_patriotictop_calligrapher);
		// All three rows share this activity as their listener, and onClick tells them apart by
		// view id.
		rl_patriotictop_calligrapher.setOnClickListener(this);
		
		rl_patriotictop_paintingcalligraphy=(RelativeLayout)findViewById(R.id.rl_patriotictop_paintingcalligraphy);
		rl_patriotictop_paintingcalligraphy.setOnClickListener(this);
		
		rl_patriotictop_merchant=(RelativeLayout)findViewById(R.id.rl_patriotictop_merchant);
		rl_patriotictop_merchant.setOnClickListener(this);
	}

	private void initTopBar(){
		View view = findViewById(R.id.topbar_patriotictop);
		mTopBarManager = new TopBarManager(view,this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PatrioticTopActivity.this.finish();
			}
		});
		// INVISIBLE hides the right image but keeps its space, so the title stays where the layout
		// places it.
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);

		mTopBarManager.setChannelText(R.string.patriotictop);
	
	}

	@Override
	public void onClick(View arg0) {
		// Each case only starts a new activity, so this screen stays on the back stack beneath it.
		switch (arg0.getId()) {
		case R.id.rl_patriotictop_calligrapher://书法家
			Intent intent_calligrapher=new Intent(this, CalligrapherActivity.class);
			startActivity(intent_calligrapher);
			break;
		case R.id.rl_patriotictop_paintingcalligraphy://书画家
			Intent intent_paintingcalligraphy=new Intent(this, CalligrapherPainterActivity.class);
			startActivity(intent_paintingcalligraphy);
			break;
		case R.id.rl_patriotictop_merchant://好商家
			Intent intent_merchant=new Intent(this, MerchantActivity.class);
			startActivity(intent_merchant);
			break;

		// Views other than the three rows are not bound here, so this branch does nothing.
		default:
			break;
		}
	}
	
}
