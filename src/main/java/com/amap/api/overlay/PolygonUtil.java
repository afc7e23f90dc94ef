package com.amap.api.overlay;

import com.autonavi.amap.mapcore.FPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a simple polygon into triangles so GL can fill it.
 */
class PolygonUtil {

	/**
	 * Ear clipping: returns the triangles' vertices, three per triangle. Repeated points and
	 * points on a straight edge give no triangle; a polygon that crosses itself stops where no ear
	 * is left.
	 */
	static FPoint[] triangulate(FPoint[] polygon) {
		List<FPoint> ring = new ArrayList<FPoint>();
		for (FPoint p : polygon) {
			if (ring.isEmpty() || !same(ring.get(ring.size() - 1), p)) {
				ring.add(p);
			}
		}
		while (ring.size() > 1 && same(ring.get(0), ring.get(ring.size() - 1))) {
			ring.remove(ring.size() - 1);
		}
		double area = 0;
		for (int i = 0; i < ring.size(); i++) {
			FPoint a = ring.get(i), b = ring.get((i + 1) % ring.size());
			area += (double) a.x * b.y - (double) b.x * a.y;
		}
		// Positive when the ring turns counter-clockwise; an ear turns the same way as the ring.
		double turn = Math.signum(area);
		List<FPoint> result = new ArrayList<FPoint>();
		int i = 0, tried = 0;
		while (ring.size() >= 3 && tried < ring.size()) {
			int n = ring.size();
			FPoint a = ring.get((i + n - 1) % n), b = ring.get(i % n), c = ring.get((i + 1) % n);
			double cross = cross(a, b, c);
			if (cross == 0 || (cross * turn > 0 && isEmpty(ring, a, b, c))) {
				if (cross != 0) {
					result.add(a);
					result.add(b);
					result.add(c);
				}
				ring.remove(i % n);
				tried = 0;
			} else {
				i++;
				tried++;
			}
			i %= Math.max(ring.size(), 1);
		}
		return result.toArray(new FPoint[result.size()]);
	}

	private static boolean same(FPoint a, FPoint b) {
		return a.x == b.x && a.y == b.y;
	}

	private static double cross(FPoint a, FPoint b, FPoint c) {
		return ((double) b.x - a.x) * ((double) c.y - a.y) - ((double) b.y - a.y) * ((double) c.x - a.x);
	}

	/**
	 * True when no other point of the ring lies inside or on the triangle abc.
	 */
	private static boolean isEmpty(List<FPoint> ring, FPoint a, FPoint b, FPoint c) {
		for (FPoint p : ring) {
			if (p == a || p == b || p == c || same(p, a) || same(p, b) || same(p, c)) {
				continue;
			}
			double d1 = cross(a, b, p), d2 = cross(b, c, p), d3 = cross(c, a, p);
			boolean hasNeg = d1 < 0 || d2 < 0 || d3 < 0, hasPos = d1 > 0 || d2 > 0 || d3 > 0;
			if (!(hasNeg && hasPos)) {
				return false;
			}
		}
		return true;
	}
}
