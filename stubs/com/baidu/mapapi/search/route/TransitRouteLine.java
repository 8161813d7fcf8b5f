// Plain stand-in for the Baidu search SDK (a renderer, a device and a map service that can't be had here):
// TransitRouteLine, one transit route; here a single step from its start point to its end point.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class TransitRouteLine {

	private final LatLng start;
	private final LatLng end;

	TransitRouteLine(LatLng start, LatLng end) {
		this.start = start;
		this.end = end;
	}

	public LatLng getStartLocation() {
		return start;
	}

	public LatLng getEndLocation() {
		return end;
	}
}
