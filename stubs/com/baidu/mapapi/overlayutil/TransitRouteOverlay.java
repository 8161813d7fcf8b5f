// Plain stand-in for the overlayutil sample code that ships beside the Baidu map SDK (a renderer, a device
// and a map service that can't be had here): TransitRouteOverlay puts a transit line's two end markers on the
// map and centres the map between them. A click on its markers is left to the map (onMarkerClick: false).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap map;
	private TransitRouteLine line;

	public TransitRouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(TransitRouteLine line) {
		this.line = line;
	}

	public void addToMap() {
		if (line == null) {
			return;
		}
		map.addOverlay(new MarkerOptions().position(line.getStartLocation()));
		map.addOverlay(new MarkerOptions().position(line.getEndLocation()));
	}

	public void zoomToSpan() {
		if (line == null) {
			return;
		}
		LatLng a = line.getStartLocation();
		LatLng b = line.getEndLocation();
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
				(a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2)));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
