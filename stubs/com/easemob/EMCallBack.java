package com.easemob;

/**
 * Stand-in for the chat SDK's EMCallBack (the SDK is a sign-in and messaging service, not served
 * here): how EMChatManager.login answers.
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
