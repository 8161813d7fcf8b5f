// Plain stand-in for the Baidu location SDK (a renderer, a device and a map service that can't be had here):
// BDLocationListener, told of every fix a LocationClient gets.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
