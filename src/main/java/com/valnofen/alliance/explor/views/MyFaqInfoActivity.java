/*
 * Shows one FAQ entry. onCreate reads the title, add_time and content string extras from the
 * launching intent. initView then renders each one through Html.fromHtml into its own text view,
 * and initTopBar adds a back button and the channel title.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class MyFaqInfoActivity extends Activity implements
		OnClickListener {

	private Activity 			mActivity;
	private TopBarManager 		mTopBarManager;
	private TextView myfaq_time,myfaq_da,mymessage_wen;
	private String title,add_time,content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_faqinif);
		mActivity = this;
		// The extras are read before initView, because initView renders them right away.
		title = this.getIntent().getStringExtra("title");
		add_time =this.getIntent().getStringExtra("add_time");
		content =this.getIntent().getStringExtra("content");
		initView();
		initTopBar();
	}

	private void initTopBar() {
		View topBarView = findViewById(R.id.topbar_faqxq);
		mTopBarManager = new TopBarManager(topBarView, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}

		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.faqwtxq);
	}

	@Override
	public void onClick(View v) {
	}

	private void initView() {
		mymessage_wen = (TextView) findViewById(R.id.mymessage_wen);
		// Each value is parsed as HTML, so markup in the FAQ text becomes formatting rather than
		// literal text.
		mymessage_wen.setText(Html.fromHtml(title));
		myfaq_time = (TextView) findViewById(R.id.myfaq_time);
		myfaq_time.setText(Html.fromHtml(add_time));
		myfaq_da = (TextView) findViewById(R.id.myfaq_da);
		myfaq_da.setText(Html.fromHtml(content));
	}
}
