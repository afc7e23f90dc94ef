/*
 * Contract for a circle overlay. It adds geometry (a LatLng center and a radius that the
 * implementation treats as metres) and styling (stroke width, and stroke and fill colours as
 * packed ints) to the shared overlay methods.
 */
package com.amap.api.overlay;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

public interface CircleDelegate extends OverlayDelegate {


	public void setCenter(LatLng center) throws RemoteException;
	
	public LatLng getCenter() throws RemoteException;
	
	public void setRadius(double radius) throws RemoteException;

	public double getRadius() throws RemoteException;

	public void setStrokeWidth(float strokeWidth) throws RemoteException;
	
	public float getStrokeWidth() throws RemoteException;
	
	public void setStrokeColor(int strokeColor) throws RemoteException;
	
	public int getStrokeColor() throws RemoteException;
	
	public void setFillColor(int fillColor) throws RemoteException;
	
	public int getFillColor() throws RemoteException;

}
