/*
 * Keeps a circle's settings and turns them into OpenGL vertex data. updateBuffers projects 360
 * points around the center into map coordinates for the outline and triangulates them for the
 * fill. draw then hands both buffers to GLUtil with the current colours and width. Changing the
 * center or radius zeroes the vertex counts, so the next draw rebuilds the buffers. Styling is
 * read at draw time, so its setters need no rebuild.
 */
package com.amap.api.overlay;

import android.graphics.Color;
import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;
import com.amap.api.overlay.util.BufferUtil;
import com.autonavi.amap.mapcore.FPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

class CircleDelegateImpl implements CircleDelegate {

	private MapDelegate map = null;
	private String id = null;
	private LatLng center = null;
	private double radius = 0;
	private float strokeWidth = 10f;
	private int strokeColor = Color.BLACK;
	private int fillColor = Color.TRANSPARENT;
	private float zIndex = 0;
	private boolean visible = true;

	/**
	 * Vertex data is stored as x, y, z triples with z always 0. The counts are in vertices, not
	 * floats, and a count of 0 marks the buffers as stale.
	 */
	FloatBuffer outlineBuffer;
	FloatBuffer triangleBuffer;
	int outlineCount = 0;
	int triangleCount = 0;

	public CircleDelegateImpl(MapDelegate map) {
		this.map = map;
		try {
			// Assigns the id at creation, so every circle has a distinct id before it is added to
			// any list.
			this.id = getId();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void remove() throws RemoteException {
		this.map.removeOverlay(this.getId());
	}

	@Override
	public String getId() throws RemoteException {
		if (this.id == null)
			this.id = OverlayManager.generateId("Circle");
		return this.id;
	}

	@Override
	public void setZIndex(float zIndex) throws RemoteException {
		this.zIndex = zIndex;
	}

	@Override
	public float getZIndex() throws RemoteException {
		return this.zIndex;
	}

	@Override
	public void setVisible(boolean visible) throws RemoteException {
		this.visible = visible;
	}

	@Override
	public boolean isVisible() throws RemoteException {
		return this.visible;
	}

	@Override
	public boolean isSame(OverlayDelegate other) throws RemoteException {
		// Identity is decided by id: two different objects with equal ids count as the same
		// overlay.
		return (this.equals(other) || other.getId().equals(getId()));
	}

	@Override
	public int getType() throws RemoteException {
		return 0;
	}

	@Override
	public void updateBuffers() throws RemoteException {
		LatLng center = getCenter();
		if(center == null)
			return;
		FPoint[] fs = new FPoint[360];
		float[] stroke = new float[360*3];
		// Radius in meters times pixels per meter, giving the radius in world pixels at the
		// deepest zoom; Mercator stretches a metre by 1 / cos(latitude) away from the equator.
		double radiusPixels = pixelsPerMeter() * getRadius() / Math.cos(Math.toRadians(center.latitude));
		// Example: at about 6.698 pixels per metre, a 100 m radius at latitude 60 (cos = 0.5)
		// gives about 1340 world pixels.
		IPoint iCenter = new IPoint();
		MapProjection mapProjection = this.map.getMapCore().getMapstate();
		MapProjection.lonlat2Geo(center.longitude, center.latitude, iCenter);
		double orientatoin = 0;
		// There is one outline vertex per whole degree. At i = 0 the offset lies only along y (cos
		// 0 = 1), and at i = 90 only along x. Offsets are truncated to int world pixels before
		// geo2Map turns them into float map coordinates.
		for(int i=0; i<360; i++) {
			orientatoin = i*Math.PI / 180;
			double xOffsetPixelsAtEquator = Math.sin(orientatoin) * radiusPixels;
			double yOffsetPixelsAtPole = Math.cos(orientatoin) * radiusPixels;
			int _x = (int)(xOffsetPixelsAtEquator + iCenter.x);
			int _y = (int)(yOffsetPixelsAtPole + iCenter.y);
			FPoint pFPoint = new FPoint();
			mapProjection.geo2Map(_x, _y, pFPoint);
			fs[i] = pFPoint;
			stroke[i * 3 ] = fs[i].x;
			stroke[i * 3 + 1] = fs[i].y;
			stroke[i * 3 + 2] = 0;
		}
		// The fill is a triangle list built from the outline polygon. Its vertex count comes from
		// PolygonUtil, not from the 360 outline points.
		FPoint[] vertices = PolygonUtil.triangulate(fs);
		float[] pointsForVerts = new float[vertices.length * 3];
		int k = 0;
		for(FPoint ff : vertices) {
			pointsForVerts[k * 3 ] = ff.x;
			pointsForVerts[k * 3 + 1] = ff.y;
			pointsForVerts[k * 3 + 2] = 0;
			k++;
		}
		this.outlineCount = fs.length;
		this.triangleCount = vertices.length;
		this.outlineBuffer = BufferUtil.makeFloatBuffer(stroke);
		this.triangleBuffer = BufferUtil.makeFloatBuffer(pointsForVerts);
	}

	@Override
	public void draw(GL10 gl) throws RemoteException {
		// Nothing is drawn and no buffers are built without a center, with a radius of zero or
		// less, or while hidden.
		if (this.getCenter() == null || this.radius <= 0 || !isVisible()) {
			return;
		}
		// Zero counts come from clearBuffers after a center or radius change, so the geometry is
		// rebuilt lazily on the first draw after that change.
		if (this.outlineBuffer == null || this.triangleBuffer == null
				|| this.outlineCount == 0 || this.triangleCount == 0) {
			updateBuffers();
		}

		// Draws only when both buffers hold vertices, for example not when triangulation yields
		// none.
		if (this.outlineBuffer != null && this.triangleBuffer != null
				&& this.outlineCount > 0 && this.triangleCount > 0) {
			GLUtil
					.drawPolygon(gl, this.getFillColor(),
							this.getStrokeColor(), this.outlineBuffer, this
									.getStrokeWidth(), this.triangleBuffer,
							this.outlineCount, this.triangleCount);
		}
	}
	
	/**
	 * Resets only the buffer positions and the counts. The zero counts are what make draw call
	 * updateBuffers; the buffers stay allocated until they are replaced.
	 */
	void clearBuffers() {
		this.outlineCount = 0;
		this.triangleCount = 0;
		if (this.outlineBuffer != null) {
			((Buffer) this.outlineBuffer).clear();
		}
		if (this.triangleBuffer != null) {
			((Buffer) this.triangleBuffer).clear();
		}
	}

	@Override
	public void setCenter(LatLng center) throws RemoteException {
		this.center = center;
		clearBuffers();
	}

	@Override
	public LatLng getCenter() throws RemoteException {
		return this.center;
	}

	@Override
	public void setRadius(double radius) throws RemoteException {
		this.radius = radius;
		clearBuffers();
	}

	@Override
	public double getRadius() throws RemoteException {
		return this.radius;
	}

	@Override
	public void setStrokeWidth(float width) throws RemoteException {
		this.strokeWidth = width;
	}

	@Override
	public float getStrokeWidth() throws RemoteException {
		return strokeWidth;
	}

	@Override
	public void setStrokeColor(int color) throws RemoteException {
		this.strokeColor = color;
	}

	@Override
	public int getStrokeColor() throws RemoteException {
		return strokeColor;
	}

	@Override
	public void setFillColor(int color) throws RemoteException {
		this.fillColor = color;
	}

	@Override
	public int getFillColor() throws RemoteException {
		return fillColor;
	}


	/**
	 * The world width in pixels is TILE_SIZE << ZOOM_SHIFT = 268,435,456; the earth circumference
	 * is in metres.
	 */
	static float EARTH_CIRCUMFERENCE = 40075016.7f;
	static int TILE_SIZE = 256;
	static int ZOOM_SHIFT = 20;
	static float cachedMetersPerPixel = 0;
	static double cachedPixelsPerMeter = 0;

	/**
	 * Computed once on first use: 40075016.7 / 268435456 ≈ 0.1493 metres per pixel. The zero value
	 * serves as the not-yet-computed mark.
	 */
	private static float metersPerPixel()
	{
		if (cachedMetersPerPixel == 0)
		{
			cachedMetersPerPixel = (EARTH_CIRCUMFERENCE / (TILE_SIZE << ZOOM_SHIFT));
		}
		return cachedMetersPerPixel;
	}

	/**
	 * The reciprocal of metersPerPixel, about 6.698 pixels per metre, also cached after first use.
	 */
	private static double pixelsPerMeter()
	{
		if (cachedPixelsPerMeter == 0)
		{
			cachedPixelsPerMeter = 1.0 / metersPerPixel();
		}
		return cachedPixelsPerMeter;
	}

}
