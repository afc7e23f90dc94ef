/* Stand-in for the AMap SDK (a map renderer no registry serves): a latitude and longitude in degrees. */
package com.amap.api.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	/**
	 * Stores both values as given; the SDK's LatLng clamps latitude and wraps longitude.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
