// Plain stand-in for the Baidu map SDK (a renderer, a device and a map service that can't be had here):
// MapStatusUpdate, a change of the map status: a new centre and/or zoom (null / NaN: unchanged).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	final LatLng target;
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
