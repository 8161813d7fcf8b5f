// Plain stand-in for the Baidu search SDK (a renderer, a device and a map service that can't be had here):
// PlanNode, one end of a route to plan: a point.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {

	final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location);
	}
}
