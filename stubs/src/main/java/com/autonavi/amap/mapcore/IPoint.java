/* Stand-in for the AMap map core (a map renderer no registry serves): a point in integer world pixels. */
package com.autonavi.amap.mapcore;

public class IPoint {
	public int x;
	public int y;
}
