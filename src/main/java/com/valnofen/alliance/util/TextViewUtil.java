/*
 * Lazily created singleton whose init wraps a string in a new SpannableString, keeps it in msp and
 * returns it.
 */
package com.valnofen.alliance.util;

import android.text.SpannableString;

public class TextViewUtil {
	private static TextViewUtil instance = null;
	private SpannableString msp = null;
	
	public static TextViewUtil getInstance(){
		if(instance == null){
			instance = new TextViewUtil();
		}
		return instance;
	}
	
	public SpannableString init(String str){
		msp = new SpannableString(str);
		return msp;
	}
}
