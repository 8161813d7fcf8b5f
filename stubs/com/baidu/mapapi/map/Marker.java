// Plain stand-in for the Baidu map SDK (a renderer, a device and a map service that can't be had here):
// Marker, the overlay BaiduMap.addOverlay makes from MarkerOptions; it keeps position and zIndex.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {

	private final LatLng position;
	private final int zIndex;

	Marker(LatLng position, int zIndex) {
		this.position = position;
		this.zIndex = zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getZIndex() {
		return zIndex;
	}
}
