/*
 * Opens the web address passed in the kindUrl extra inside an embedded WebView, with JavaScript
 * and file access turned on. initView must run before the load in onCreate, because it sets the
 * WebView field and attaches the client. That client keeps links inside the view and refuses file:
 * addresses. It also shows one modal progress dialog from each page start until that page
 * finishes.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class AigoOfficialActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private String kindUrl;
	private WebView micro_media_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_official);
		mActivity = this;
		kindUrl =getIntent().getStringExtra("kindUrl") ;
		initView();
		initTopBar();
		// kindUrl is read once from the launching intent, so each instance shows the page it was
		// started with.
		micro_media_webView.loadUrl(kindUrl);
	}

	private void initTopBar() {
		View view = (View) findViewById(R.id.topbar_explor_offical);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AigoOfficialActivity.this.finish();
			}
		});
		mTopBarManager.setChannelText("华星诚信联盟");
	}

	private void initView() {
		micro_media_webView = (WebView)findViewById(R.id.micro_media_webView);
		micro_media_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings webSettings = micro_media_webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);

		micro_media_webView.setWebViewClient(new WebViewClient() {

			// Created once together with the client and reused for every load: onPageStarted shows
			// it and onPageFinished cancels it.
			Dialog progressDialog = new Dialog(mActivity, R.style.myDialogTheme);

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true after loading the URL here keeps navigation inside this WebView
				// instead of handing links to another app. Local file addresses are not followed.
				if (url != null && url.regionMatches(true, 0, "file:", 0, 5)) {
					return true;
				}
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressDialog.setContentView(R.layout.progressbar);
				// Touches outside the dialog do not close it, so it stays up until onPageFinished.
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.cancel();
			}
		});

	}

}
