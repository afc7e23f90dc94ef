/* Stand-in for the AMap SDK (a map renderer no registry serves): a source of location fixes. */
package com.amap.api.maps;

import android.location.Location;

/**
 * Empty here; the SDK's LocationSource declares activate(OnLocationChangedListener) and
 * deactivate().
 */
public interface LocationSource {
	public interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
