// Plain stand-in for the Baidu search SDK (a renderer, a device and a map service that can't be had here):
// GeoCodeOption, plain data for an address lookup: city and address text.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	String city;
	String address;

	public GeoCodeOption() {
	}

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
