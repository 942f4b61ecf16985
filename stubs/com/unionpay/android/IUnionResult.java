package com.unionpay.android;

import android.content.Intent;

/**
 * Stand-in for the UnionPay SDK's IUnionResult: how UnionPay answers a payment. The stand-in
 * answers through paySucceed and payFailed only; onResult, the SDK screen's activity result, has
 * no screen to come from.
 */
public interface IUnionResult {

	void onResult(int requestCode, int resultCode, Intent data);

	void paySucceed();

	void payFailed();
}
