/* Stand-in for the AMap map core (a map renderer no registry serves): holds the projection of a map centred on one place. */
package com.autonavi.amap.mapcore;

public class MapCore {
	private final MapProjection mapstate;

	public MapCore(double centerLon, double centerLat) {
		mapstate = new MapProjection(centerLon, centerLat);
	}

	public MapProjection getMapstate() {
		return mapstate;
	}
}
