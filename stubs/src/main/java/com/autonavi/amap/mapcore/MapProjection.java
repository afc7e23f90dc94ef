/*
 * Stand-in for the AMap map core (a map renderer no registry serves): Web Mercator at the deepest
 * zoom, where the world is 256 << 20 pixels wide (x east, y south), and GL map coordinates are
 * world pixels relative to the map's centre.
 */
package com.autonavi.amap.mapcore;

public class MapProjection {
	private static final double WORLD = 256 << 20;
	private final IPoint center = new IPoint();

	MapProjection(double centerLon, double centerLat) {
		lonlat2Geo(centerLon, centerLat, center);
	}

	public static void lonlat2Geo(double lon, double lat, IPoint out) {
		double sin = Math.sin(Math.toRadians(lat));
		out.x = (int) ((lon + 180) / 360 * WORLD);
		out.y = (int) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD);
	}

	public void geo2Map(int x, int y, FPoint out) {
		out.x = x - center.x;
		out.y = y - center.y;
	}
}
