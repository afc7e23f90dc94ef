/*
 * Enumerates marker kinds; unknown comes first, so its ordinal is 0.
 */
package com.amap.api.overlay;

public  interface MarkerTypes {
	public enum Type {
		unknown, 
		marker_default, 
		marker_gps_no_sharing

	}

}
