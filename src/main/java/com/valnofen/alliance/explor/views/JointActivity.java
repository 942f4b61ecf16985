/*
 * Shows the web page from the kindUrl extra with JavaScript enabled, a loading dialog tied to page
 * progress, and custom link handling. Links whose host equals a fixed package name start that app.
 * Other non-file links load in the same view, and downloads go to an outside viewer. Back
 * navigation, from the top bar or the key, walks the page history before closing.
 */
package com.valnofen.alliance.explor.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnofen.alliance.topbar.TopBarManager;
import com.velvarix.activity.R;

public class JointActivity extends Activity {

	private Activity mActivity;

	private TopBarManager mTopBarManager;

	private WebView micro_media_webView;
	private String kindUrl;
    Dialog progressDialog;//加载图

	@SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_explor_official);
        mActivity = this;
        
        kindUrl = getIntent().getStringExtra("kindUrl");
		// The dialog must exist before initView, because loading starts there and the progress
		// callback shows it.
		progressDialog = new Dialog(mActivity, R.style.myDialogTheme);
		progressDialog.setContentView(R.layout.progressbar);
		progressDialog.setCanceledOnTouchOutside(false);
		
        initView();
        initTopBar();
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
	

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		micro_media_webView = (WebView)this.findViewById(R.id.micro_media_webView);
		// Type 1 is View.LAYER_TYPE_SOFTWARE, so the page is drawn without hardware acceleration.
		micro_media_webView.setLayerType(1, null);
		WebSettings webSettings=micro_media_webView.getSettings();
		webSettings.setAllowFileAccess(true);
		// Cached content is used whenever present, even if stale; the network is used only when
		// nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);//支持js交互
		
		micro_media_webView.setWebViewClient(new WebViewClient(){
			@Override
     public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 // The explicit component sends the launch to the named launcher class of that
				 // package rather than to any matching app.
				 if("com.uustock.exchange".equals(Uri.parse(url).getHost())){//链接主机为该APP包名时直接启动该APP
					 Intent intent = new Intent(Intent.ACTION_MAIN);
					 	intent.addCategory(Intent.CATEGORY_LAUNCHER);
					 	ComponentName cn = new ComponentName(Uri.parse(url).getHost(), "com.uustock.exchange.ui.Logo");//包名+启动类的完整类名
					 	intent.setComponent(cn);
					JointActivity.this.startActivity(intent);
				 }else if(!url.regionMatches(true, 0, "file:", 0, 5)){
					 view.loadUrl(url);
				 }
         // Returning true means every link is handled here, either by starting the app or by
         // loading it in this same view; local file addresses are not followed.
         return true;
			}
		});
		micro_media_webView.setWebChromeClient(new WebChromeClient()
		{
			public void onProgressChanged(WebView view, int newProgress)
			{
					super.onProgressChanged(view, newProgress);
					try
					{
						// Any progress below 100 shows the dialog if it is hidden, and 100 hides
						// it. The isShowing checks keep repeated calls from showing it twice.
						if (newProgress == 100)
						{
						// 网页加载完成,关闭滚轮
							if (progressDialog != null && progressDialog.isShowing())
							{
								progressDialog.dismiss();
							}
						}
						else
						{
							// 网页正在加载,打开滚轮
							if (progressDialog != null && !progressDialog.isShowing())
							{
								progressDialog.show();
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// A failure while showing or hiding the dialog closes the screen.
						finish();// 关闭页面
					}
			}
		});
		
		micro_media_webView.setDownloadListener(new DownloadListener() {
			
		    @Override
		    public void onDownloadStart(String url, String userAgent,
		                                String contentDisposition, String mimetype,
		                                long contentLength) {
		        // Download links are not fetched here; the address is sent as a view intent for
		        // another app to handle.
		        Uri uri = Uri.parse(url);
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(intent);
		    }
		});
		
		// Loading comes last so the clients and settings above are in place for the first page.
		micro_media_webView.loadUrl(kindUrl);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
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
