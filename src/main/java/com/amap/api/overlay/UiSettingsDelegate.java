/*
 * Switches for the map's on-screen controls and gestures: zoom controls, compass, my-location
 * button, scale, tilt gestures, and whether gesture scaling centres on the map center. Each has a
 * setter and an is-getter, except the logo, which can only be set.
 */
package com.amap.api.overlay;

import android.os.RemoteException;

public interface UiSettingsDelegate {

	public void setZoomControlsEnabled(boolean enabled) throws RemoteException;

	/**
	 * 指南针开关
	 * @param enabled 指南针是否开启
	 */
	void setCompassEnabled(boolean enabled) throws RemoteException;

	void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;

	void setScaleControlsEnabled(boolean enabled) throws RemoteException;

	/**
	 * 设置视角变化是否通过地图中心点
	 * @param enabled 是否以中心点为视角变化
	 */
	void setGestureScaleByMapCenter(boolean enabled) throws RemoteException;

	void setTiltGesturesEnabled(boolean enabled) throws RemoteException;

	boolean isZoomControlsEnabled() throws RemoteException;

	boolean isCompassEnabled() throws RemoteException;

	boolean isScaleControlsEnabled() throws RemoteException;

	boolean isMyLocationButtonEnabled() throws RemoteException;

	boolean isGestureScaleByMapCenter() throws RemoteException;

	boolean isTiltGesturesEnabled() throws RemoteException;

	/**
	 * LOGO开关
	 */
	void setLogoEnabled(boolean enabled) throws RemoteException;


}
