/*
 * Wraps the Universal Image Loader singleton behind a lazily created ImageUtil and some display
 * options. Each loadImage overload builds a new MyImageLoader, stores it in a static field and
 * hands its options to displayImage. getDisplayImageOptions builds the shared plain and rounded
 * option sets on first use. loadRoundImg derives circle options from the plain set, so
 * getDisplayImageOptions must have run first for options to be set.
 */
package com.jalrifen.mingong.util;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrifen.mingong.R;

public class ImageUtil {
	private static Toast toas;
	public static String NET_FAILMSG = "您的网络不太给力哦";
	public static DisplayImageOptions options;
	public static DisplayImageOptions roundOptions;
	private static ImageUtil mUtil = null;
	public static MyImageLoader mMyImageLoader = null;
	public static MyImageLoader mMyImageLoaderimg = null;
	public static MyImageLoader mMyImageLoaderimground = null;
	public static ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static ImageUtil getInstance() {
		if (mUtil == null) {
			mUtil = new ImageUtil();
		}
		return mUtil;
	}
	/**
	 * DisplayImageOptions 是用于设置图片显示的类
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		// Each set is built only while its field is null, so later calls reuse them. Only the
		// plain set is returned; roundOptions is reached through its static field.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.build();
		}
		if (roundOptions == null) {
			roundOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(360))// 圆角显示
					.build();
		}
		return options;
	}

	public Bitmap dowloadBitmap(String uri){
		mMyImageLoader = new MyImageLoader();
		// loadImageSync blocks the calling thread until the image is loaded and decoded, unlike
		// the displayImage calls used by the other methods.
		return mImageLoader.loadImageSync(uri, mMyImageLoader.options);
	}
	public void loadImage(String uri, ImageView imageView) {
		mMyImageLoader = new MyImageLoader();
		myLoadImage(uri, imageView, mMyImageLoader.options);
	}
	public void loadImage(String uri, ImageView imageView, ImageLoadingListener lis) {
		mMyImageLoader = new MyImageLoader();
		myLoadImage(uri, imageView, mMyImageLoader.options,lis);
	}

	public void loadImage(String uri, ImageView imageView, int img) {
		// The placeholder resource is passed into MyImageLoader, and its options decide how the
		// image is shown.
		mMyImageLoaderimg = new MyImageLoader(img);
		myLoadImage(uri, imageView, mMyImageLoaderimg.options);
	}
	
	/**
	 * Stored in its own static field, so it does not replace the loader used by the other
	 * overloads.
	 */
	public void loadImage(String uri, ImageView imageView,int img,int round){
		mMyImageLoaderimground = new MyImageLoader(img,round);
		myLoadImage(uri, imageView,mMyImageLoaderimground.options);
	}
	
	private void myLoadImage(String uri, ImageView imageView,
			DisplayImageOptions mOptions) {
		 // displayImage loads asynchronously and sets the result on the view when it is ready.
		 mImageLoader.displayImage(uri, imageView, mOptions);
	}
	private void myLoadImage(String uri, ImageView imageView,
							 DisplayImageOptions mOptions, ImageLoadingListener lis) {
		mImageLoader.displayImage(uri, imageView, mOptions, lis);
	}

	public void loadRoundImg(String uri, ImageView imageView) {
		// cloneFrom copies the plain options, so the placeholder, failure image and caching stay
		// the same and only the displayer is switched to a circle.
		myLoadImage(uri, imageView,new DisplayImageOptions.Builder().cloneFrom(options).displayer(new CircleBitmapDisplayer()).build());
	}
}
