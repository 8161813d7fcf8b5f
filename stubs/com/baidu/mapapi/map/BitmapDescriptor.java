// Plain stand-in for the Baidu map SDK (a renderer, a device and a map service that can't be had here):
// BitmapDescriptor, a marker image; it only remembers the resource id since nothing is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
