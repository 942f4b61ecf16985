/*
 * Shows the web page whose address arrives in the kindUrl extra. Both the top bar's back image and
 * the hardware back key step back through the page history before closing the screen.
 */
package com.valnofen.alliance.explor.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class Joint1Activity extends Activity {

	private Activity mActivity;

	private TopBarManager mTopBarManager;

	private WebView micro_media_webView;
	private String kindUrl;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_explor_official);
        mActivity = this;
        
        // Read once at creation; a missing extra leaves it null.
        kindUrl = getIntent().getStringExtra("kindUrl");
        
        initView();
        initTopBar();
        
        // Loaded after initView so the WebView reference is set. No client or settings are changed
        // here, so the platform defaults apply.
        micro_media_webView.loadUrl(kindUrl);
    }
	
	private void initTopBar() {
		View v = this.findViewById(R.id.topbar_explor_offical);
		mTopBarManager = new TopBarManager(v, this);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (micro_media_webView.canGoBack()) {
					micro_media_webView.goBack();
				} else {
					mActivity.finish();
				}
			}
		});
		mTopBarManager.setChannelText("文交联合");
	}
	

	private void initView() {
		micro_media_webView = (WebView)this.findViewById(R.id.micro_media_webView);
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of the back key is handled here. Repeats and the key release
		// go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			
			// 返回键退回
			if (micro_media_webView.canGoBack()) {
				micro_media_webView.goBack();
			} else {
				mActivity.finish();
			}

			return true;

		}
		return super.dispatchKeyEvent(event);
	}
}
