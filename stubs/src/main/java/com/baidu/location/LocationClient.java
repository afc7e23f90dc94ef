/*
 * Stand-in for the Baidu location SDK's client (a device service no registry serves). It hands
 * the fix on to Android's own LocationManager and the address to android.location.Geocoder, and
 * delivers each result to the registered listeners on the main looper.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
	private final Context context;
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started || manager == null) {
			return;
		}
		started = true;
		for (String provider : providers()) {
			try {
				manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, this, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// provider missing or not permitted on this device
			}
		}
	}

	public boolean isStarted() {
		return started;
	}

	/** Delivers the last known fix at once, if the device has one; updates follow as they come. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		for (String provider : providers()) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
					return 0;
				}
			} catch (RuntimeException e) {
				// provider missing or not permitted on this device
			}
		}
		return 0;
	}

	public void stop() {
		started = false;
		if (manager != null) {
			manager.removeUpdates(this);
		}
	}

	private List<String> providers() {
		List<String> names = new ArrayList<String>();
		if (option.openGps) {
			names.add(LocationManager.GPS_PROVIDER);
		}
		names.add(LocationManager.NETWORK_PROVIDER);
		return names;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!started) {
			return;
		}
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), address(location));
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
	}

	private String address(Location location) {
		if (!Geocoder.isPresent()) {
			return "";
		}
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found == null || found.isEmpty()) {
				return "";
			}
			Address a = found.get(0);
			StringBuilder text = new StringBuilder();
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
				text.append(a.getAddressLine(i));
			}
			return text.toString();
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
