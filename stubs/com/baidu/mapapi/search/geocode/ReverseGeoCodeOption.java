// Plain stand-in for the Baidu search SDK (a renderer, a device and a map service that can't be had here):
// ReverseGeoCodeOption, plain data for a reverse lookup: the point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

	LatLng location;

	public ReverseGeoCodeOption() {
	}

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
