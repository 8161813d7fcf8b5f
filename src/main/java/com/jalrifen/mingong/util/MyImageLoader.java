package com.jalrifen.mingong.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrifen.mingong.R;

/**
 * 图片加载的显示参数（UIL DisplayImageOptions），由 ImageUtil 按需创建。
 */
public class MyImageLoader {

	public DisplayImageOptions options;

	/**
	 * 默认参数：加载中、地址为空、加载失败都显示 ic_launcher
	 */
	public MyImageLoader() {
		this(R.drawable.ic_launcher);
	}

	/**
	 * @param img 加载中、地址为空、加载失败时显示的图片
	 */
	public MyImageLoader(int img) {
		options = builder(img).build();
	}

	/**
	 * @param img 占位图
	 * @param round 圆角半径（像素）
	 */
	public MyImageLoader(int img, int round) {
		options = builder(img).displayer(new RoundedBitmapDisplayer(round))
				.build();
	}

	private DisplayImageOptions.Builder builder(int img) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(img) // 下载期间显示的图片
				.showImageForEmptyUri(img) // Uri为空时显示的图片
				.showImageOnFail(img) // 加载/解码失败时显示的图片
				.cacheInMemory(true) // 缓存在内存中
				.cacheOnDisk(true); // 缓存在SD卡中
	}
}
