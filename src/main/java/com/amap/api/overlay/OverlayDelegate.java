/*
 * Common contract for the overlays that OverlayManager keeps: a string id that identifies them, a
 * z-index the manager sorts by, visibility it checks before each draw, draw with a GL10 context,
 * and updateBuffers, which refreshAll calls to rebuild geometry.
 */
package com.amap.api.overlay;

import android.os.RemoteException;

import javax.microedition.khronos.opengles.GL10;

public interface OverlayDelegate {
	public void remove() throws RemoteException;

	public String getId() throws RemoteException ;

	public void setZIndex(float zIndex) throws RemoteException;

	public float getZIndex() throws RemoteException;

	public void setVisible(boolean visible) throws RemoteException;

	public boolean isVisible() throws RemoteException;

	public boolean isSame(OverlayDelegate other) throws RemoteException;

	public int getType() throws RemoteException;
	
	public void draw(GL10 gl) throws RemoteException;
	
	public void updateBuffers() throws RemoteException;
}
