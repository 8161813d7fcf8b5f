// Plain stand-in for the Baidu location SDK (a renderer, a device and a map service that can't be had here):
// LocationClientOption: whether GPS is used and the scan span (ms between fixes). The coordinate type and
// the address lookup are not honoured: fixes come as the device gives them, without an address.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	int scanSpan;

	public LocationClientOption() {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
