// Plain stand-in for the Baidu map SDK (a renderer, a device and a map service that can't be had here):
// MapPoi, a tapped point of interest. Nothing is drawn, so none is ever tapped; the type only fills the listener.
package com.baidu.mapapi.map;

public class MapPoi {

	MapPoi() {
	}
}
