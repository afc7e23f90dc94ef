/*
 * Contract for a polyline overlay: an ordered list of LatLng points joined by a line of one width
 * and one colour, plus the shared overlay methods.
 */
package com.amap.api.overlay;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface PolylineDelegate extends OverlayDelegate {


	/**
	 * 设置组成折线的坐标点
	 * @param points  经纬度点数组
	 */
	public void setPoints(List<LatLng> points) throws RemoteException;

	public List<LatLng> getPoints() throws RemoteException;

	public void setWidth(float width) throws RemoteException;

	public float getWidth() throws RemoteException;

	public void setColor(int color) throws RemoteException;

	public int getColor() throws RemoteException;

}
