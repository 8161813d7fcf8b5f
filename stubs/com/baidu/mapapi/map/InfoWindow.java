// Plain stand-in for the Baidu map SDK (a renderer, a device and a map service that can't be had here):
// InfoWindow, plain data: the view to pop up, its anchor point and pixel y-offset. getView() lets a test
// reach (and click) the view that BaiduMap.showInfoWindow was given.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	private final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}

	public View getView() {
		return view;
	}
}
