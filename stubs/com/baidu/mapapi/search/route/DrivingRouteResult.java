// Plain stand-in for the Baidu search SDK (a renderer, a device and a map service that can't be had here):
// DrivingRouteResult, the answer to a driving route search; no such search is made here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {

	DrivingRouteResult() {
	}
}
