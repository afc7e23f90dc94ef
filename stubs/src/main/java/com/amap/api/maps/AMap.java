/* Stand-in for the AMap SDK (a map renderer no registry serves): the listener types the overlay library names. */
package com.amap.api.maps;

public class AMap {
	public interface OnMapLongClickListener {
	}

	public interface OnInfoWindowClickListener {
	}

	public interface OnMyLocationChangeListener {
	}

	public interface InfoWindowAdapter {
	}

	public interface OnCameraChangeListener {
	}

	/**
	 * Empty here; the SDK's OnMapClickListener declares onMapClick(LatLng).
	 */
	public interface OnMapClickListener {
	}

	public interface OnMarkerClickListener {
	}
}
