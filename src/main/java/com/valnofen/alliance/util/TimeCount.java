package com.valnofen.alliance.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中显示剩余秒数且不可点击，计时完毕恢复“获取验证码”。
 */
public class TimeCount extends CountDownTimer {
	private TextView view;

	/**
	 * @param millisInFuture    倒计时的总毫秒数
	 * @param countDownInterval 每隔多少毫秒调用一次 onTick
	 * @param view              显示倒计时的按钮
	 */
	public TimeCount(Context context, long millisInFuture, long countDownInterval, TextView view) {
		super(millisInFuture, countDownInterval);
		this.view = view;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		view.setText("获取验证码");
		view.setClickable(true);
		view.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		view.setClickable(false);
		view.setEnabled(false);
		view.setText(millisUntilFinished / 1000 + "S");
	}
}
