/*
 * Shares content through the Android chooser. shareTextAndPhoto builds a plain-text ACTION_SEND
 * intent and starts it inside a chooser titled with the title, and shareText forwards to it.
 * Controller holds one Config, whose listener list cleanListeners empties.
 */
package com.valnofen.alliance.share;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享：把标题、描述和链接交给系统的分享面板（ACTION_SEND），用户在面板里选要分享到的应用。
 */
public class ShareToSNSUtil {

	/** 分享的控制器：界面关闭时清掉它登记的监听。 */
	public static final Controller mController = new Controller();

	private static ShareToSNSUtil instance;

	/**
	 * Lazily created singleton; synchronized so that concurrent first calls still produce a single
	 * instance.
	 */
	public static synchronized ShareToSNSUtil getInstance() {
		if (instance == null) {
			instance = new ShareToSNSUtil();
		}
		return instance;
	}

	/**
	 * 分享文字和图片：platform为"all"时给出全部可分享的应用。
	 */
	public void shareTextAndPhoto(Activity activity, String title, String url, String content,
			String targetUrl, String imageUrl, String platform) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// The body is the content, a newline, then targetUrl; content "Hi" with targetUrl "x"
		// gives "Hi\nx", and a null content shows as "null".
		send.putExtra(Intent.EXTRA_TEXT, content + "\n" + targetUrl);
		activity.startActivity(Intent.createChooser(send, title));
	}

	/**
	 * 分享文字：和shareTextAndPhoto一样交给系统的分享面板，图片为应用内的图（资源id）。
	 */
	public void shareText(Activity activity, String title, String url, String content,
			String targetUrl, int imageRes, String platform) {
		// Forwards with a null image address.
		shareTextAndPhoto(activity, title, url, content, targetUrl, null, platform);
	}

	public static class Controller {
		private final Config config = new Config();

		public Config getConfig() {
			return config;
		}
	}

	public static class Config {
		private final List<Object> listeners = new ArrayList<Object>();

		public void cleanListeners() {
			listeners.clear();
		}
	}
}
