/*
 * Lifecycle surface of a map view. The host forwards its create, start, resume, pause, stop,
 * destroy and save-state callbacks here. onCreateView supplies the View to display, and getMap
 * yields the MapDelegate that overlays work through.
 */
package com.amap.api.overlay;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMapOptions;

public interface MapViewDelegate {

	/**
	 * 创建MapView
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
									Bundle savedInstanceState) throws RemoteException;

	/**
	 * There are two onCreate forms: one also takes the Activity and the map options, the other
	 * takes only the saved state.
	 */
	public abstract void onCreate(Activity activity,
			AMapOptions amapOptions, Bundle bundle) throws RemoteException;
	
	public abstract void onCreate(Bundle bundle) throws RemoteException;
	
	public void setActivity(Activity activity);

	public abstract MapDelegate getMap() throws RemoteException;

	public abstract void onResume() throws RemoteException;

	public abstract void onSaveInstanceState(
			Bundle bundle) throws RemoteException;

	public abstract void onPause() throws RemoteException;

	public abstract void onDestroy() throws RemoteException;

	public abstract void onStart() throws RemoteException;

	public abstract void onStop() throws RemoteException;

	public void setOptions(AMapOptions options);
}
