/*
 * A bottom menu of three buttons built over the select_pic_popup_window layout. Take-photo and
 * pick-photo both go to the caller's listener, which tells them apart by view id, while cancel
 * only dismisses the window. It fills the width, wraps its height and can take focus.
 */
package com.valnofen.alliance.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velvarix.activity.R;

/**
 * 选择图片的弹出框：拍照、从相册选择、取消。拍照和相册两项交给调用方的监听，取消只关闭弹框。
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		View view = context.getLayoutInflater().inflate(R.layout.select_pic_popup_window, null);
		// Both buttons share one listener, so the caller has to check v.getId() to know which one
		// was pressed.
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable with a background drawable set lets the back key and taps outside close
		// the window.
		setFocusable(true);
		// Semi-transparent black behind the buttons.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
