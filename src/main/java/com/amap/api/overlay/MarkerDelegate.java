/*
 * Contract for a single map marker: position, title and snippet text, icon and anchor, visibility,
 * info-window control, hit bounds and drawing. Unlike OverlayDelegate, its draw also receives the
 * MapDelegate, and only isInfoWindowShown declares RemoteException.
 */
package com.amap.api.overlay;

import android.graphics.Rect;
import android.os.RemoteException;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.FPoint;

import javax.microedition.khronos.opengles.GL10;

public interface MarkerDelegate {
	/**
	 * @param title 标题文字
	 */
	void setTitle(String title);

	void setSnippet(String snippet);
	
	void setVisible(boolean visible);

	boolean isVisible();

	String getId();

	LatLng getPosition();

	String getTitle();

	String getSnippet();

	FPoint getAnchorPoint();

	void setPosition(LatLng position);

	void showInfoWindow();

	void hideInfoWindow();

	boolean isInfoWindowShown()
			throws RemoteException;

	Rect getBounds();

	void draw(GL10 gl,MapDelegate mapDelegate);

	boolean isClickable();

	int getRenderOrder();
	
	boolean equalsMarker(MarkerDelegate markerDelegate);
	
	BitmapDescriptor getIcon();

}
