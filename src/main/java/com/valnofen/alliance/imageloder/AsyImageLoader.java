/*
 * Loads Drawables for image URLs by checking three places in turn: an in-memory map of soft
 * references keyed by URL, then a file on external storage, then the network. loadDrawable returns
 * a cached Drawable at once; otherwise it returns null and submits the load to a fixed thread
 * pool. On the pool, loadImageFromUrl decodes from the file or the URL, and writeCache saves a
 * download through another pool task. Results reach the caller through ImageCallback, posted via a
 * Handler. Caller and pool threads share the map, so every access to it is synchronized on the map
 * itself.
 */
package com.valnofen.alliance.imageloder;

import com.valnofen.alliance.util.HttpUtil;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valnofen.alliance.util.AppContext;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyImageLoader {

	/**
	 * Multiplier on the processor count, so the pool gets one thread per available processor, e.g.
	 * 4 threads on a 4-core device.
	 */
	private final int POOL_SIZE = 1;// 每个CPU对应的线程数
	/**
	 * Reassigned on each loadDrawable call that misses the memory cache; worker tasks post through
	 * whichever Handler this field holds when they finish.
	 */
	private Handler handler;
	/**
	 * Soft references let the runtime clear Drawables under memory pressure, so a key can be
	 * present while get() returns null.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache;
	private static final String TAG = "AsyImageLoader";
	private ExecutorService executor;

	public AsyImageLoader() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
		int cpuNums = Runtime.getRuntime().availableProcessors();
		// 根据cpu的数目来创建线程池
		executor = Executors.newFixedThreadPool(cpuNums * POOL_SIZE);
	}

	/***
	 * 删除缓存内某个图片
	 * 
	 * @param uid
	 */
	public void deleteImageCache(String uid) {
		// Six keys: the relative and the absolute avatar URL, each in small, middle and big sizes;
		// only entries stored under exactly these strings are removed.
		final String avatar[] = { "avatar.php?uid=" + uid + "&size=small",
				"avatar.php?uid=" + uid + "&size=middle",
				"avatar.php?uid=" + uid + "&size=big",
				"http://" + HttpUtil.SERVER + "/uc_server/avatar.php?uid=" + uid + "&size=small",
				"http://" + HttpUtil.SERVER + "/uc_server/avatar.php?uid=" + uid + "&size=middle",
				"http://" + HttpUtil.SERVER + "/uc_server/avatar.php?uid=" + uid + "&size=big" };
		for (int i = 0; i < avatar.length; i++) {
			String str = avatar[i];
			// Locked per key because pool threads put into the same map from loadDrawable.
			synchronized (imageCache) {
				if (imageCache.containsKey(str)) {
					imageCache.remove(str);
				}
			}
		}
	}

	/***
	 * 删除本地目录缓存内某个图片
	 * 
	 * @param uid
	 */
	public void deleteImageDirCache(Context context, String uid) {
		// Uses the same six keys as deleteImageCache; AppContext.getImageCacheFile maps each one
		// to a file, and files that don't exist are skipped.
		final String avatar[] = { "avatar.php?uid=" + uid + "&size=small",
				"avatar.php?uid=" + uid + "&size=middle",
				"avatar.php?uid=" + uid + "&size=big",
				"http://" + HttpUtil.SERVER + "/uc_server/avatar.php?uid=" + uid + "&size=small",
				"http://" + HttpUtil.SERVER + "/uc_server/avatar.php?uid=" + uid + "&size=middle",
				"http://" + HttpUtil.SERVER + "/uc_server/avatar.php?uid=" + uid + "&size=big" };
		for (int i = 0; i < avatar.length; i++) {
			String str = avatar[i];
			File imageCacheFile = AppContext.getImageCacheFile(context, str);
			if (imageCacheFile.exists())
				imageCacheFile.delete();
		}
	}

	/**
	 * 
	 * @param context
	 * @param imageUrl
	 *            服务器图片地址
	 * @param imageCacheFile
	 *            本地文件
	 * @param imageCallback
	 *            回调接口
	 * @return
	 */
	public Drawable loadDrawable(final Context context, final String imageUrl, final File imageCacheFile,
			final ImageCallback imageCallback) {
		// Fast path: a live soft reference returns the Drawable synchronously, and in that case no
		// callback fires.
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache.get(imageUrl);
				Drawable cachedDrawable = softReference.get();
				if (cachedDrawable != null) {
					return cachedDrawable;
				}
			}
		}
		// Built on the calling thread, so that thread needs a Looper; the callback later runs on
		// that thread's message queue.
		handler = new Handler() {// 创建Handler对象并重写handleMessage方法
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		// 线程池处理
		executor.submit(new Runnable() {// 复写Runnable接口，重写run方法。
			public void run() {
				// Runs on a pool thread and may return null; a null result is still stored, so a
				// later lookup finds the key, gets null and loads again.
				final Drawable drawable = loadImageFromUrl(context, imageUrl, imageCacheFile);// 下载图片
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				// Hands the result, possibly null, back to the Handler's thread.
				handler.post(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(drawable, imageUrl);// 回调
					}
				});
			}
		});
		// On a miss the Drawable arrives only through imageCallback.
		return null;
	}

	/**
	 * Picks the source by storage state. With storage mounted, a missing file means a network
	 * download plus a background write. An existing file is decoded, falling back to the network
	 * when decoding yields null. Without mounted storage it only decodes from the network. Errors
	 * give null.
	 */
	private Drawable loadImageFromUrl(final Context context, final String imageUrl, final File imageCacheFile) {
		Drawable drawable = null;
		if (imageUrl == null) {
			drawable = null;
		} else {
			// 如果有SD卡
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 1、判断下载到的文件有没有下载过
				if (!imageCacheFile.exists() && !imageCacheFile.isDirectory()) {// 未下载过
					// 2、下载图片并保存
					try {
						// --加载图片
						drawable = Drawable.createFromStream(new URL(imageUrl).openStream(), "image.png"); // 本地sd卡中如果没有缓存图片，就到网络上去寻找
						// --保存图片
						// 另外开辟线程进行文件写操作
						executor.submit(new Runnable() {
							// writeCache opens its own connection to the URL, so the image is
							// fetched a second time for the file.
							public void run() {
								writeCache(imageUrl, imageCacheFile);
							}
						});
						Log.i("test", "文件不存在，下载图片并保存");
					} catch (Exception e) {
						drawable = null;
						// Removes any partial file so a later load won't take it for a cached
						// copy.
						imageCacheFile.delete();
						Log.e(TAG, e.toString() + "图片下载及保存时出现异常！");
					}
				} else {// 本地获取
					Log.i("test", "文件存在，本地获取");
					try {
						drawable = Drawable.createFromStream(
								new BufferedInputStream(new FileInputStream(imageCacheFile)), "image.png");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// A file that decodes to null is deleted before re-downloading, so writeCache
					// creates it afresh.
					if (drawable == null) {
						imageCacheFile.delete();
						Log.i("test", "文件存在，但是本地文件错误");
						try {
							// --加载图片
							drawable = Drawable.createFromStream(new URL(imageUrl).openStream(), "image.png"); // 本地文件无效，就到网络上去寻找
							// --保存图片
							// 另外开辟线程进行文件写操作
							executor.submit(new Runnable() {
								public void run() {
									writeCache(imageUrl, imageCacheFile);
								}
							});
						} catch (Exception e) {
							imageCacheFile.delete();
							e.printStackTrace();
						}
					}
				}

			} else {// 没有存储空间
				try {
					// --加载图片
					drawable = Drawable.createFromStream(new URL(imageUrl).openStream(), "image.png");
				} catch (MalformedURLException e) {
					drawable = null;
					e.printStackTrace();
				} catch (IOException e) {
					drawable = null;
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}

	/**
	 * Copies the whole stream into memory in 4 KB chunks and then closes both streams; a read
	 * error throws before either is closed.
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		// 创建一个Buffer字符串
		byte[] buffer = new byte[1024 * 4];
		// 每次读取的字符串长度，如果为-1，代表全部读取完毕
		int len = 0;
		// 使用一个输入流从buffer里把数据读取出来
		while ((len = inStream.read(buffer)) != -1) {
			// 用输出流往buffer里写入数据，中间参数代表从哪个位置开始读，len代表读取的长度
			outSteam.write(buffer, 0, len);
		}
		// 关闭输入流
		outSteam.close();
		inStream.close();
		// 把outStream里的数据写入内存
		return outSteam.toByteArray();

	}

	/**
	 * Memory-only lookup: gives null when the URL is absent or its Drawable was reclaimed, and
	 * never touches disk or network.
	 */
	public Drawable getCacheDrawable(String url) {
		Drawable drawable = null;
		// 如果缓存过就从缓存中取出数据
		synchronized (imageCache) {
			if (imageCache.containsKey(url)) {
				SoftReference<Drawable> softReference = imageCache.get(url);
				drawable = softReference.get();
			}
		}
		return drawable;
	}

	/**
	 * 写文件
	 * 
	 * @param url
	 * @param imageCacheFile
	 */
	private void writeCache(String url, File imageCacheFile) {
		// Streams the URL into the file in 2 KB chunks; any exception deletes the file so no
		// partial image stays behind.
		try {
			FileOutputStream fos = new FileOutputStream(imageCacheFile);
			InputStream is = new URL(url).openStream();
			// --读取图片
			byte[] buffer = new byte[2048];
			int len;
			while ((len = is.read(buffer)) != -1) {

				fos.write(buffer, 0, len);

			}
			is.close();
			fos.close();
		} catch (Exception e) {
			imageCacheFile.delete();
			e.printStackTrace();
		}
	}

	// 对外界开放的回调接口
	public interface ImageCallback {
		/**
		 * Receives the Drawable or null, with the URL it was requested for, on the Handler's
		 * thread.
		 */
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
		// 注意 此方法是用来设置目标对象的图像资源
	}
}
