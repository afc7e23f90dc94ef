/*
 * Receives location updates from a LocationSource and keeps the latest one in a package-visible
 * field. It passes each update on to the map only while the map reports that my-location is
 * enabled.
 */
package com.amap.api.overlay;

import android.location.Location;
import android.os.RemoteException;

import com.amap.api.maps.LocationSource;

class LocationForwarder implements LocationSource.OnLocationChangedListener {

	
	Location location ;
	private MapDelegate map;
	
	LocationForwarder(MapDelegate map){
		this.map = map;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		try {
			if(this.map.isMyLocationEnabled()){
				this.map.setMyLocation(location);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	

	}

	
}
