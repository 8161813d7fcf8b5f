// Plain stand-in for the Baidu search SDK (a renderer, a device and a map service that can't be had here):
// GeoCoder plays the map service's address lookup, answering on the main looper as a real async search does.
// A reverse lookup always succeeds with an address text made from the coordinates, "位置(lat,lng)" with six
// decimals (e.g. 位置(30.500000,114.300000)); a lookup whose city + address contains such a text finds those
// coordinates, any other text is not found. destroy() drops the listener, so answers still on their way go nowhere.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoCoder {

	private static final Pattern ADDRESS_TEXT = Pattern
			.compile("位置\\((-?\\d+(?:\\.\\d+)?),(-?\\d+(?:\\.\\d+)?)\\)");

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		String text = (option.city == null ? "" : option.city)
				+ (option.address == null ? "" : option.address);
		Matcher m = ADDRESS_TEXT.matcher(text);
		final GeoCodeResult result = m.find()
				? new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, new LatLng(
						Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))))
				: new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng ll = option.location;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(
				SearchResult.ERRORNO.NO_ERROR, ll, String.format(Locale.US,
						"位置(%.6f,%.6f)", ll.latitude, ll.longitude));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
