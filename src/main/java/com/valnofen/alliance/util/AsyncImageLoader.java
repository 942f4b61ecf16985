/*
 * Loads images by URL, caching each result under its URL as a soft reference so the garbage
 * collector may reclaim it. loadDrawable returns a live cached Drawable at once and also hands it
 * to the callback; otherwise it returns null while a new thread downloads the image and posts it
 * back through a Handler. That Handler is made on the calling thread, which must have a Looper,
 * and the callback runs there.
 */
package com.valnofen.alliance.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {
	// SoftReference是软引用，是为了更好的为了系统回收变量
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public Drawable loadDrawable(final ImageView imgview, final String imageUrl, final ImageCallback imageCallback) {
		SoftReference<Drawable> softReference;
		synchronized (imageCache) {
			softReference = imageCache.get(imageUrl);
		}
		if (softReference != null) {
			Drawable drawable = softReference.get();
			// A cleared reference, or one holding null from a failed load, counts as a miss and
			// starts a new download.
			if (drawable != null) {
				imageCallback.imageLoaded(imgview, drawable, imageUrl);
				return drawable;
			}
		}
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded(imgview, (Drawable) message.obj, imageUrl);
			}
		};
		new Thread() {

			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				// The map is written from the worker thread while other calls read it, under a
				// lock on the map.
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				// 这个message就是上面Handler中handleMessage方法的参数
				// 所以这个方法是在handler里面执行的
				Message message = handler.obtainMessage(0, drawable);
				// 发送消息
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	// 根据一个网络连接(String)获取一个drawable
	public static Drawable loadImageFromUrl(String url) {

		URL m;
		InputStream i = null;
		try {
			m = new URL(url);
			// If the URL is malformed or opening fails, the stream stays null and is still handed
			// to Drawable.createFromStream.
			i = (InputStream) m.getContent();
		} catch (MalformedURLException e1) {
		} catch (IOException e) {
		}
		Drawable d = Drawable.createFromStream(i, "src");
		return d;
	}

	// 对外界开放的回调接口
	public interface ImageCallback {
		// 注意 此方法是用来设置目标对象的图像资源
		void imageLoaded(ImageView imgview, Drawable drawable, String imageUrl);
	}

}
