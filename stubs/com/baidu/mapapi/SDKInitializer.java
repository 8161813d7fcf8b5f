// Plain stand-in for the Baidu map SDK (a renderer, a device and a map service that can't be had here):
// SDKInitializer. There is no native engine or key check to start, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
