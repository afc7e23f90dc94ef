/*
 * Keeps the map's overlays in a list ordered by ascending z-index and draws or rebuilds them in
 * that order. Changes go through synchronized methods that replace the list with a freshly sorted
 * copy. drawAll and refreshAll iterate without the lock over whichever list is current, and
 * CopyOnWriteArrayList keeps that list stable during iteration.
 */
package com.amap.api.overlay;

import android.os.RemoteException;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

class OverlayManager {

	private volatile CopyOnWriteArrayList<OverlayDelegate> overlays = new CopyOnWriteArrayList<OverlayDelegate>();

	/**
	 * One counter serves all prefixes, so ids stay distinct across types: the first id is
	 * "Circle1" if made for a circle, and the next id, whatever its prefix, ends in 2.
	 */
	private static int idCounter = 0;

	static String generateId(String prix) {
		idCounter++;
		return prix + idCounter;

	}

	/**
	 * Orders by ascending z-index; nulls and a failing getZIndex compare as equal.
	 */
	class ZIndexComparator implements Comparator<Object> {

		@Override
		public int compare(Object overlay1, Object overlay2) {

			if (overlay1 != null && overlay2 != null) {
				try {
					if (((OverlayDelegate) overlay1).getZIndex() > ((OverlayDelegate) overlay2)
							.getZIndex()) {
						return 1;
					} else if (((OverlayDelegate) overlay1).getZIndex() < ((OverlayDelegate) overlay2)
							.getZIndex()) {
						return -1;
					} else {
						return 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				return 0;
			}
			return 0;

		}
	}

	ZIndexComparator comparator = new ZIndexComparator();

	public synchronized void clear() {
		this.overlays.clear();
	}

	public OverlayDelegate findOverlay(String id) throws RemoteException {
		Iterator<OverlayDelegate> iterator = this.overlays.iterator();
		while (iterator.hasNext()) {
			OverlayDelegate overlay = iterator.next();
			if (overlay != null && overlay.getId().equals(id))
				return overlay;
		}
		return null;
	}

	/**
	 * Removing any overlay with the same id first keeps ids unique in the list; re-adding the same
	 * overlay moves it to its sorted place.
	 */
	public synchronized void addOverlay(OverlayDelegate overlay) throws RemoteException {
		this.removeOverlay(overlay.getId());
		this.overlays.add(overlay);
		sortOverlays();
	}

	public synchronized boolean removeOverlay(String id) throws RemoteException {
		OverlayDelegate overlay = findOverlay(id);
		if (overlay != null)
			return this.overlays.remove(overlay);
		else
			return false;
	}

	public synchronized void sortOverlays() {
		Object[] objs = this.overlays.toArray();
		// Arrays.sort on objects is stable, so overlays with equal z-index keep their insertion
		// order.
		Arrays.sort(objs, this.comparator);
		// The sorted list replaces the old one whole, so a draw meanwhile never sees it empty or
		// part filled; the changes above hold the same lock, so none is lost.
		CopyOnWriteArrayList<OverlayDelegate> sortedList = new CopyOnWriteArrayList<OverlayDelegate>();
		for (Object obj : objs) {
			sortedList.add((OverlayDelegate) obj);
		}
		this.overlays = sortedList;
	}

	public void drawAll(GL10 gl) {

		for (OverlayDelegate overlay : overlays) {
			try {
				if (overlay.isVisible()) {
					overlay.draw(gl);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void refreshAll(){
		for (OverlayDelegate overlay : overlays) {
			if (overlay == null) {
				continue;
			}
			try {
				overlay.updateBuffers();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
