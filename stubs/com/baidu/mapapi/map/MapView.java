// Plain stand-in for the Baidu map SDK (a renderer, a device and a map service that can't be had here):
// MapView, a FrameLayout holding one BaiduMap. It draws no map; its two plain children stand where the
// SDK puts the map surface (0) and the logo (1), so an app's removeViewAt(1) works. The life-cycle calls
// have nothing to pause or free.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
		addChildren(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addChildren(context);
	}

	private void addChildren(Context context) {
		addView(new View(context));
		addView(new View(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
