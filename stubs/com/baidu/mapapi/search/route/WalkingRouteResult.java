// Plain stand-in for the Baidu search SDK (a renderer, a device and a map service that can't be had here):
// WalkingRouteResult, the answer to a walking route search; no such search is made here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

	WalkingRouteResult() {
	}
}
