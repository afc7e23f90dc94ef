/* Stand-in for the AMap map core (a map renderer no registry serves): a point in GL map coordinates. */
package com.autonavi.amap.mapcore;

public class FPoint {
	public float x;
	public float y;
}
