package com.unionpay.android;

import android.app.Activity;

/**
 * Stand-in for the UnionPay payment SDK's UnionPay (billing, not rebuilt here): nothing is ever
 * paid, so pay() answers unpaid, through the result's payFailed(), on a thread of its own as the
 * SDK does. Only a test's own call to answerPaidForTests(true) makes it answer paySucceed().
 */
public class UnionPay {

	private static volatile boolean paidForTests;

	private IUnionResult result;

	public UnionPay(Activity activity) {
	}

	/** For tests only: whether pay() answers paid from now on. */
	public static void answerPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	public void setResult(IUnionResult result) {
		this.result = result;
	}

	/** Pays the order that the backend numbered tn. */
	public void pay(String tn) {
		final IUnionResult answer = result;
		new Thread(new Runnable() {
			public void run() {
				if (paidForTests) {
					answer.paySucceed();
				} else {
					answer.payFailed();
				}
			}
		}).start();
	}
}
