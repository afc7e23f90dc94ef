/*
 * Contract for a filled polygon overlay. Its outline is the given list of LatLng vertices, drawn
 * with a stroke width and colour and filled with a fill colour, on top of the shared overlay id,
 * z-index, visibility and drawing methods.
 */
package com.amap.api.overlay;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface PolygonDelegate extends OverlayDelegate {


	/**
	 * 设置组成多边形的顶点数组
	 * @param points 顶点数组 List<LatLng> 
	 */
	public void setPoints(List<LatLng> points) throws RemoteException;

	public List<LatLng> getPoints() throws RemoteException;

	public void setStrokeWidth(float strokeWidth) throws RemoteException;

	public float getStrokeWidth() throws RemoteException;

	public void setStrokeColor(int strokeColor) throws RemoteException;

	public int getStrokeColor() throws RemoteException;

	public void setFillColor(int fillColor) throws RemoteException;

	public int getFillColor() throws RemoteException;
	

}
