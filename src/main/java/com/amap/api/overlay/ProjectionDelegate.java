/*
 * Converts between geographic LatLng positions and android.graphics.Point screen coordinates, in
 * both directions.
 */
package com.amap.api.overlay;

import android.graphics.Point;
import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

public interface ProjectionDelegate {

	/**
	 * 将经纬度转化为屏幕坐标点
	 */
	Point toScreenLocation(LatLng latLng) throws RemoteException;
	/**
	 * 将屏幕坐标点转换为经纬度点
	 * @param point 屏幕坐标
	 */
	LatLng fromScreenLocation(Point point) throws RemoteException;

}
