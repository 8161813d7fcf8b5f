// Plain stand-in for the Baidu search SDK (a renderer, a device and a map service that can't be had here):
// OnGetGeoCoderResultListener, told of GeoCoder's answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
