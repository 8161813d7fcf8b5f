// Plain stand-in for the Baidu map SDK (a renderer, a device and a map service that can't be had here):
// BitmapDescriptorFactory, makes a BitmapDescriptor holding a drawable id.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
