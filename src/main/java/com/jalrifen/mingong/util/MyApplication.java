/*
 * An Application subclass that, when the process starts, sets up the log handler, initializes the
 * Baidu map SDK, configures the shared image loader, and then publishes itself through a static
 * field. The static fields also carry flags and the network-type tags that other code reads.
 */
package com.jalrifen.mingong.util;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class MyApplication extends Application {

	private static MyApplication application = null;
	public static final String NET_MOBILE = "net_mobile"; // 移动网络
	public static final String NET_WIFI = "net_wifi"; // wifi网络
	public static Bitmap WELCOME_BT;
	public static boolean isFront = true; // 当前应用是否在前台
	public static DownloadManager downloadManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		AppLogHandler logHandler = AppLogHandler.getInstance();
		logHandler.init(getApplicationContext());
		// The Baidu SDK must be initialized before any of its map views are created.
		SDKInitializer.initialize(this);
		initImageLoader(getApplicationContext());
		// Assigned last, so until onCreate finishes, getInstance creates its own object with new,
		// which is not the Application the system created.
		application = this;
	}

	public static void initImageLoader(Context context) {
		File path = new File(FilePaths.IMAGE_TEMP_PATH);
		if (!path.exists()) {
			path.mkdirs();
		}
		// Five loader threads at below-normal priority; LIFO order loads the most recently
		// requested image first, and the weak memory cache lets the garbage collector reclaim
		// bitmaps.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(20 * 1024 * 1024) // 20 Mb
				.memoryCache(new WeakMemoryCache())
				.diskCache(new UnlimitedDiskCache(path))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public MyApplication() {
	}

	public static MyApplication getInstance() {
		if (application == null) {
			application = new MyApplication();
		}
		return application;
	}


}
