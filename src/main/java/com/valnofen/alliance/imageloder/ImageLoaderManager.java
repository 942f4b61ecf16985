/*
 * Wraps the process-wide ImageLoader singleton. The constructor initialises it once with default
 * settings, and setViewImage starts an asynchronous load into an ImageView.
 */
package com.valnofen.alliance.imageloder;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载：网络地址和drawable://资源都交给Universal Image Loader，加载中和失败时显示默认图。
 */
public class ImageLoaderManager {

	private ImageLoader imageLoader;

	public ImageLoaderManager(Context context) {
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			// Initialising with the application context avoids tying the singleton to an Activity.
			// The isInited check keeps each new manager from initialising again.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void setViewImage(ImageView view, String url, int defaultImage) {
		// One defaultImage covers loading, an empty address and failure. Loaded images are cached
		// in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage)
				.cacheInMemory(true)
				.build();
		imageLoader.displayImage(url, view, options);
	}
}
