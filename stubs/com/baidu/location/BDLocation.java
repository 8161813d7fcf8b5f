// Plain stand-in for the Baidu location SDK (a renderer, a device and a map service that can't be had here):
// BDLocation, one fix as LocationClient makes it from the device's android.location.Location:
// latitude, longitude and radius (the fix's accuracy in metres). A device fix names no city, so
// getCity() is null.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return null;
	}
}
