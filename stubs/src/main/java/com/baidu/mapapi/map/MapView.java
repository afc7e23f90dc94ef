/*
 * Stand-in for the Baidu map SDK's MapView, a map renderer no registry serves. A plain view that
 * holds the map centre (bd09ll latitude/longitude) at a fixed zoom, moves it when dragged, and
 * draws its markers as dots where they lie from the centre; no map tiles are drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	/** Pixels per degree of longitude (about zoom level 16 of a 256-pixel tile map). */
	private static final double PX_PER_DEGREE = 256 * Math.pow(2, 16) / 360.0;

	private double latitude, longitude;
	private final List<double[]> markers = new ArrayList<double[]>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX, lastY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
	}

	public void setCenter(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		invalidate();
	}

	public double getCenterLatitude() {
		return latitude;
	}

	public double getCenterLongitude() {
		return longitude;
	}

	public void addMarker(double latitude, double longitude) {
		markers.add(new double[] { latitude, longitude });
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			double scale = PX_PER_DEGREE / Math.cos(Math.toRadians(latitude));
			setCenter(latitude + (event.getY() - lastY) / scale, longitude - (event.getX() - lastX) / PX_PER_DEGREE);
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.rgb(0xD0, 0x30, 0x30));
		double scale = PX_PER_DEGREE / Math.cos(Math.toRadians(latitude));
		for (double[] m : markers) {
			float x = (float) (getWidth() / 2 + (m[1] - longitude) * PX_PER_DEGREE);
			float y = (float) (getHeight() / 2 - (m[0] - latitude) * scale);
			canvas.drawCircle(x, y, 12, paint);
		}
	}
}
