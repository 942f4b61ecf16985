/*
 * Shows the given text as a short toast in the given context.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
