// Plain stand-in for the Baidu map SDK (a renderer, a device and a map service that can't be had here):
// LatLng, a latitude/longitude pair.
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
