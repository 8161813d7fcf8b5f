// Plain stand-in for the Baidu location SDK (a renderer, a device and a map service that can't be had here):
// LocationClient hands on to android.location.LocationManager (the application's). start() asks the enabled
// providers among gps (when the option opens GPS) and network for updates every scan span on the main looper,
// and posts the last known fix, if any, at once; each fix goes to every registered listener as a BDLocation.
// stop() removes the updates. Under Robolectric a fix is given with
// shadowOf(locationManager).simulateLocation(location) (after setProviderEnabled where needed).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(
				Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		List<String> providers = new ArrayList<String>();
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		Location last = null;
		for (String provider : providers) {
			if (!manager.isProviderEnabled(provider)) {
				continue;
			}
			manager.requestLocationUpdates(provider, option.scanSpan, 0, updates,
					Looper.getMainLooper());
			Location known = manager.getLastKnownLocation(provider);
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		if (last != null) {
			final Location fix = last;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (started) {
						deliver(fix);
					}
				}
			});
		}
	}

	public void stop() {
		if (started) {
			started = false;
			manager.removeUpdates(updates);
		}
	}

	public boolean isStarted() {
		return started;
	}

	private void deliver(Location location) {
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(),
				location.getAccuracy());
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
	}
}
