// Plain stand-in for the Baidu map SDK (a renderer, a device and a map service that can't be had here):
// OverlayOptions, the base of the options BaiduMap.addOverlay takes (here only MarkerOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	OverlayOptions() {
	}
}
