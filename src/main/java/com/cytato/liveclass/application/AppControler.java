/*
 * Application subclass that, at process start, stores itself in a static field and then
 * initializes the Zego SDK through ZegoApiManager. getContext hands that stored instance to code
 * that has no Context of its own. A private init routine sets up, in order, the request manager, a
 * disk image cache built from the static constants, the image loader and a default crash handler.
 */
package com.cytato.liveclass.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cytato.liveclass.exception.DefaultExceptionHandler;
import com.cytato.liveclass.manager.ImageCacheManager;
import com.cytato.liveclass.manager.RequestManager;
import com.cytato.liveclass.manager.ZegoApiManager;

public class AppControler extends Application {

	private static AppControler sContext;
	private static final String TAG = "APPCONTROLER";
	/**
	 * 1024 * 1024 * 10 = 10,485,760 bytes (10 MB). This is separate from the 50 MB disk cache
	 * configured in initImageLoader.
	 */
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private static int DISK_IMAGECACHE_QUALITY = 100;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before initSDK runs, so any code reached from the SDK setup that calls
		// getContext gets this instance.
		sContext = this;
		ZegoApiManager.getInstance().initSDK(this);
	}

	public static AppControler getContext() {
		// Before onCreate has run, this falls back to building a new instance, which is not the
		// one the framework created.
		if (sContext == null) {
			sContext = new AppControler();
		}
		return sContext;
	}

	/**
	 * The crash handler is installed last and applies to every thread that has no handler of its
	 * own.
	 */
	private void init() {
		RequestManager.init(this);
		createImageCache();
		initImageLoader(getApplicationContext());
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
				getApplicationContext()));
	}

	

	/**
	 * threadPriority(3) sets the priority of the loader's worker threads. The disk cache is 1024 *
	 * 1024 * 50 = 52,428,800 bytes with MD5-hashed file names, and LIFO serves the newest request
	 * first.
	 */
	public static void initImageLoader(Context context) {
		// Custom image loader configuration: 3 threads, 50MB disk cache, LIFO queue.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(1024 * 1024 * 50)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * Configures ImageCacheManager as a DISK cache of PNG images at quality 100, passing the
	 * package code path as the path argument.
	 */
	private void createImageCache() {

		ImageCacheManager.getInstance().init(this, this.getPackageCodePath(),
				DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT,
				DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.DISK);

	}
}
