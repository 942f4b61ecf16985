package com.alipay.android.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK's AlixPay (billing, not rebuilt here): nothing is ever paid,
 * so pay() answers unpaid, through the listener's payFailed(), on a thread of its own as the SDK
 * does. Only a test's own call to answerPaidForTests(true) makes it answer paySucceed().
 */
public class AlixPay {

	private static volatile boolean paidForTests;

	public AlixPay(Activity activity) {
	}

	/** For tests only: whether pay() answers paid from now on. */
	public static void answerPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	public void pay(String subject, String body, String price, String outTradeNo, final AlixPayResultListener listener) {
		new Thread(new Runnable() {
			public void run() {
				if (paidForTests) {
					listener.paySucceed();
				} else {
					listener.payFailed();
				}
			}
		}).start();
	}

	public interface AlixPayResultListener {
		void paySucceed();

		void payFailed();
	}
}
