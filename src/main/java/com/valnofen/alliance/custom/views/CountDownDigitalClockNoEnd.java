/*
 * Shows a countdown after setDeadtime. A runnable on the main-thread handler formats the remaining
 * whole seconds as an optional day count plus HH:MM:SS, and reschedules itself every second until
 * none are left. setDeadtime cancels any pending tick before running one at once, and detaching
 * cancels it too.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文本：setDeadtime(前缀, 截止毫秒)后每秒显示剩余的"天 时:分:秒"；到点后停在00:00:00，不结束也不回调。
 */
public class CountDownDigitalClockNoEnd extends TextView {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String prefix = "";
	private long deadtime;
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			// With 90061 seconds left the text reads 1天 01:01:01; a past or null deadline shows
			// 00:00:00 and stops ticking.
			long left = Math.max(0, deadtime - System.currentTimeMillis()) / 1000;
			long days = left / 86400;
			setText(prefix + (days > 0 ? days + "天 " : "")
					+ String.format("%02d:%02d:%02d", left % 86400 / 3600, left % 3600 / 60, left % 60));
			if (left > 0) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public CountDownDigitalClockNoEnd(Context context) {
		super(context);
	}

	public CountDownDigitalClockNoEnd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDeadtime(String prefix, Long deadtime) {
		this.prefix = prefix == null ? "" : prefix;
		this.deadtime = deadtime == null ? 0 : deadtime;
		handler.removeCallbacks(ticker);
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(ticker);
	}
}
