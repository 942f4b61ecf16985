/*
 * Bridges WebView JavaScript to Java: javaFunction, exposed through @JavascriptInterface, forwards
 * its string to the registered listener and is a no-op until one is set.
 */
package com.valnofen.alliance.util;

import android.webkit.JavascriptInterface;

//js交互接口类
public class JsInterface {
	private wvClientClickListener wvEnventPro = null;

	//javascript调用java ，参数-- 定义一个公用方法 提供外面调用 
	@JavascriptInterface
	public void javaFunction(String str) {
		if (wvEnventPro != null) {
			wvEnventPro.wvHasClickEnvent(str);
		}
	}
	//提供给外部赋值 事件接口 
	public void setWvClientClickListener(wvClientClickListener listener){
		this.wvEnventPro = listener;
	}

	public interface wvClientClickListener {
		//定义一个公用方法 为主Activity提供需要的数据
		public void wvHasClickEnvent(String strInfo);
	}
}
