/*
 * Shows an explanatory text chosen by the isSeller intent extra, either for a partner (0) or a
 * merchant (any other value). initUI sets the heading, reads the matching text asset and decodes
 * it as GB2312 into tv_content. initTopBar then sets the same heading as the bar title.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 个人中心 展示Activity
 * 
 */
public class PersonReadAssetActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private TextView tv_content, tv_title;
	private int isSeller = 0;
	private InputStream is; 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.aaigo_activity_readasset);
		isSeller = getIntent().getIntExtra("isSeller", 0);
		initUI();
		initTopBar();
	}

	private void initUI() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) this.findViewById(R.id.tv_content);
		// Headings are set only for 0 and 1, while the asset choice below treats every non-zero
		// value as the merchant case.
		if (isSeller == 0) {// 说明是个人
			tv_title.setText("什么是搭档");
		} else if (isSeller == 1) {// 说明是商家
			tv_title.setText("什么是商家");
		}
		try {
			if (isSeller == 0) {
				is = getAssets().open("dadang.txt");
			} else {
				is = getAssets().open("seller.txt");
			}
			// The whole asset is read into one buffer sized by available().
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String text = new String(buffer, "GB2312");
			tv_content.setText(text);
		} catch (IOException e) {
			// An IOException is rethrown unchecked, so a missing asset crashes the activity during
			// onCreate.
			throw new RuntimeException(e);
		}

	}

	private void initTopBar() {
		View topView = findViewById(R.id.topbar);
		mTopBarManager = new TopBarManager(topView, this.mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		if (isSeller == 0) {
			mTopBarManager.setChannelText("什么是搭档");
		} else if (isSeller == 1) {
			mTopBarManager.setChannelText("什么是商家");
		}
	}

}
