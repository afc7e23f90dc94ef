/*
 * Defines what overlay classes can ask of a map: conversions between longitude/latitude, integer
 * geo coordinates, screen pixels and float map coordinates; adding and removing markers,
 * polylines, circles and polygons; listener registration; and display, gesture, location and zoom
 * settings. Circles use getMapCore for projection and removeOverlay to detach themselves by id.
 * LocationForwarder calls isMyLocationEnabled before setMyLocation.
 */
package com.amap.api.overlay;

import android.location.Location;
import android.os.RemoteException;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.FPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapCore;

public interface MapDelegate {

	public abstract View getView() throws RemoteException;

	/**
	 * 
	 * @return
	 * ProjectionDelegate
	 */
	public ProjectionDelegate getProjection() throws RemoteException;

	/**
	 * 将经纬度转换为距设备左上角（原点）横纵向的屏幕像素距离
	 */
	public void geoToScreen(int x, int y, DPoint point);
	
	/**
	 * These conversions fill the caller's point object instead of returning one, so a single point
	 * can be reused across calls.
	 */
	public void lonlatToGeo(double lon, double lat , IPoint point);
	
	public void geoToLonlat(double x, double y , IPoint point);

	/**
	 * Screen input is in int pixels, while screenToMap produces the float map coordinates that
	 * vertex data uses.
	 */
	public void screenToGeo(int x, int y, DPoint point);

	public void screenToMap(int x, int y, FPoint point);

	public abstract void recycle();

	/**
	 * CircleDelegateImpl.remove calls this with the circle's own id.
	 */
	public abstract boolean removeOverlay(String id) throws RemoteException;

	/**
	 * Markers come back as the public Marker type, while the other add methods return this
	 * package's delegate interfaces.
	 */
	public abstract Marker addMarker(MarkerOptions markerOptions)
			throws RemoteException;

	public PolylineDelegate addPolyline(PolylineOptions polylineOptions)
			throws RemoteException;
	
	public CircleDelegate addCircle(CircleOptions circleOptions) throws RemoteException;
	
	public PolygonDelegate addPolygon(PolygonOptions polygonOptions) throws RemoteException;
	
	/**
	 * Gives access to the map core; CircleDelegateImpl reads its map state to project circle
	 * points.
	 */
	public MapCore getMapCore();

	public abstract void setLocationSource(LocationSource locationSource)
			throws RemoteException;

	public abstract boolean isMyLocationEnabled() throws RemoteException;

	public abstract void setOnMapLongClickListener(
			AMap.OnMapLongClickListener listener)
			throws RemoteException;

	public abstract CameraPosition getCameraPosition() throws RemoteException;

	public abstract void setOnInfoWindowClickListener(
			AMap.OnInfoWindowClickListener listener)
			throws RemoteException;

	public abstract void setOnMyLocationChangeListener(
			AMap.OnMyLocationChangeListener listener)
			throws RemoteException;

	public abstract void setInfoWindowAdapter(
			AMap.InfoWindowAdapter adapter) throws RemoteException;

	public abstract void setOnCameraChangeListener(
			AMap.OnCameraChangeListener listener)
			throws RemoteException;

	public abstract UiSettingsDelegate getUiSettings() throws RemoteException;

	public abstract boolean isTrafficEnabled() throws RemoteException;

	public abstract int getMapType();

	public abstract float getScalePerPixel();

	public abstract void setMapType(int mapType) throws RemoteException;

	public abstract void setTrafficEnabled(boolean enabled);

	public abstract void clearMap() throws RemoteException;

	public abstract void refresh();

	public abstract void setOnMapClickListener(
			AMap.OnMapClickListener listener) throws RemoteException;

	public abstract void setOnMarkerClickListener(
			AMap.OnMarkerClickListener listener)
			throws RemoteException;

	public abstract void setRotateEnabled(boolean enabled)
			throws RemoteException;

	public abstract void setZoomEnabled(boolean enabled)
			throws RemoteException;
	
	public abstract void setMapConfig(MapConfig mapConfig)throws RemoteException;
	
	public abstract void setMapEnabled(boolean visible);
	
	public abstract int getRenderMode() throws RemoteException;
	
	public abstract void setZOrderOnTop(boolean isOnTop) throws RemoteException; 
	
	public Location getMyLocation() throws RemoteException;

	public boolean containsOverlay(String id);
	
	/**
	 * Zoom limits are offered both as floats and, through getMaxZoom, as an int.
	 */
	public float getMaxZoomLevel();
	
	public float getMinZoomLevel();
	
	public int getMaxZoom();
	
	/**
	 * Paired with getMyLocation; LocationForwarder feeds it from each location update.
	 */
	public void setMyLocation(Location myLocation);
	
	/**
	 * Markers are tested for membership by delegate, whereas overlays are looked up by id with
	 * containsOverlay.
	 */
	public boolean containsMarker(MarkerDelegate markerDelegate);
	
	public void bindMarker(MarkerDelegate markerDelegate)
			throws RemoteException;
}
