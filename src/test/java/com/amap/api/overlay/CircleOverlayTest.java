/*
 * Checks a circle overlay's geometry and drawing, and an overlay manager's ordering and its
 * behaviour under concurrent adds, without a device. The map is a proxy whose getMapCore returns a
 * MapCore built with (0, 0); every other method returns null. GL10 is a proxy that records only
 * glDrawArrays, as "mode:count", and glColor4f, as "red <r>", into calls. The tests read the
 * circle's outline and triangle buffers directly and compare the recorded calls in order.
 */
package com.amap.api.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.MapCore;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

/** Plain JUnit: circles on a map centred at 0,0, drawn through a GL that records its calls. */
public class CircleOverlayTest {
	private final List<String> calls = new ArrayList<String>();
	private final MapCore core = new MapCore(0, 0);
	private final MapDelegate map = (MapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { MapDelegate.class }, (p, m, a) -> m.getName().equals("getMapCore") ? core : null);
	private final GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL10.class },
			(p, m, a) -> {
				if (m.getName().equals("glDrawArrays")) {
					// a[0] is the draw mode and a[2] the vertex count, so a 360-point line loop
					// records "2:360".
					calls.add(a[0] + ":" + a[2]);
				} else if (m.getName().equals("glColor4f")) {
					// Only the red component is kept. That is enough to tell fills apart: a fill
					// of 0xff020000 records "red " + 2/255f.
					calls.add("red " + a[0]);
				}
				return null;
			});

	private CircleDelegateImpl circle(double radius, int fillColor, float zIndex) throws Exception {
		CircleDelegateImpl c = new CircleDelegateImpl(map);
		c.setCenter(new LatLng(0, 0));
		c.setRadius(radius);
		c.setFillColor(fillColor);
		c.setZIndex(zIndex);
		return c;
	}

	@Test
	public void circleOf100MetresIsA360PointOutlineFilledByTriangles() throws Exception {
		CircleDelegateImpl c = circle(100, 0x80ff0000, 0);
		c.draw(gl);
		// 100 m is 669.8 world pixels at the deepest zoom; point i lies at angle i degrees from north.
		float[] outline = new float[1080];
		// The outline holds 360 points of three floats each, hence 1080. Point i starts at index
		// 3i, so index 270 is the x of point 90, due east.
		c.outlineBuffer.get(outline);
		// Coordinates come back truncated to whole numbers. Point 1 lies at 1 degree: 669.8·sin 1°
		// ≈ 11.69 gives 11, and 669.8·cos 1° ≈ 669.7 gives 669.
		assertEquals(Arrays.asList(0f, 669f, 11f, 669f), Arrays.asList(outline[0], outline[1], outline[3], outline[4]));
		assertEquals(Arrays.asList(669f, 0f), Arrays.asList(outline[270], outline[271]));
		// The fill is drawn before the outline. 0x80ff0000 has red 255, so the fill records red
		// 1.0, followed by the triangles. The outline then records red 0.0 and a 360-point line
		// loop.
		assertEquals(Arrays.asList("red 1.0", GL10.GL_TRIANGLES + ":" + c.triangleCount, "red 0.0",
				GL10.GL_LINE_LOOP + ":360"), calls);

		// The triangles cover exactly the outline's area.
		double polygon = 0, triangles = 0;
		// Shoelace sum over consecutive outline points, wrapping from 359 back to 0. It gives
		// twice the polygon's signed area.
		for (int i = 0; i < 360; i++) {
			int j = (i + 1) % 360;
			polygon += outline[i * 3] * outline[j * 3 + 1] - outline[j * 3] * outline[i * 3 + 1];
		}
		float[] t = new float[c.triangleCount * 3];
		c.triangleBuffer.get(t);
		for (int i = 0; i < t.length; i += 9) {
			// Each triangle takes 9 floats. The cross product of two of its edges is twice its
			// area, so both sums are doubled and can be compared directly.
			triangles += Math.abs((t[i + 3] - t[i]) * (t[i + 7] - t[i + 1]) - (t[i + 4] - t[i + 1]) * (t[i + 6] - t[i]));
		}
		assertEquals(Math.abs(polygon), triangles, 1);
		// Even after truncation, the polygon's area must exceed that of a circle of radius 668.
		assertTrue(Math.abs(polygon) / 2 > Math.PI * 668 * 668);

		// At 60 degrees north Mercator draws a metre twice as long: 100 m is 1339.7 world pixels.
		CircleDelegateImpl north = circle(100, 0, 0);
		north.setCenter(new LatLng(60, 0));
		north.updateBuffers();
		// Mercator scale is 1/cos(latitude), so 669.8 / cos 60° ≈ 1339.7, and index 270 is again
		// the x of the point due east, truncated to 1339.
		assertEquals(1339f, north.outlineBuffer.get(270), 0);

		// A new radius drops the geometry; a radius of 0 is not drawn.
		calls.clear();
		c.setRadius(0);
		// setRadius clears the outline count itself, before any draw.
		assertEquals(0, c.outlineCount);
		c.draw(gl);
		// With radius 0, draw makes no GL call at all, not even a colour change.
		assertEquals(0, calls.size());
	}

	@Test
	public void managerDrawsVisibleOverlaysByAscendingZIndexAndReplacesById() throws Exception {
		OverlayManager manager = new OverlayManager();
		CircleDelegateImpl top = circle(50, 0xff030000, 2), first = circle(50, 0xff010000, 1),
				second = circle(50, 0xff020000, 1), hidden = circle(50, 0xff040000, 0);
		hidden.setVisible(false);
		// top is added twice yet appears once among the fills, so the second add replaces the
		// first.
		for (CircleDelegateImpl c : Arrays.asList(top, first, second, hidden, top)) {
			manager.addOverlay(c);
		}
		manager.drawAll(gl);
		List<String> fills = new ArrayList<String>();
		for (String call : calls) {
			// Outline colour calls record red 0.0; dropping them leaves one entry per drawn fill.
			if (call.startsWith("red ") && !call.equals("red 0.0")) {
				fills.add(call);
			}
		}
		// The fills come in zIndex order 1, 1, 2. first and second share zIndex 1 and keep the
		// order they were added in. hidden (red 4/255) is not drawn.
		assertEquals(Arrays.asList("red " + 1 / 255f, "red " + 2 / 255f, "red " + 3 / 255f), fills);
		assertTrue(manager.removeOverlay(first.getId()));
		assertEquals(null, manager.findOverlay(first.getId()));
	}

	@Test
	public void overlaysAddedFromTwoThreadsAreAllKeptWhileTheListStaysWhole() throws Exception {
		OverlayManager manager = new OverlayManager();
		CircleDelegateImpl top = circle(50, 0, 10);
		manager.addOverlay(top);
		List<CircleDelegateImpl> added = new ArrayList<CircleDelegateImpl>();
		// i % 7 spreads zIndex over 0 to 6, all below top's 10.
		for (int i = 0; i < 400; i++) {
			added.add(circle(50, 0, i % 7));
		}
		ExecutorService threads = Executors.newFixedThreadPool(2);
		List<Future<Object>> adds = new ArrayList<Future<Object>>();
		for (List<CircleDelegateImpl> half : Arrays.asList(added.subList(0, 200), added.subList(200, 400))) {
			adds.add(threads.submit(() -> {
				for (CircleDelegateImpl c : half) {
					manager.addOverlay(c);
				}
				return null;
			}));
		}
		// As a draw meanwhile sees it: the top circle never leaves the list while the others sort in.
		int missing = 0;
		// Busy-polls until both adding threads finish. Each pass in which top cannot be found adds
		// one to missing.
		while (!adds.get(0).isDone() || !adds.get(1).isDone()) {
			missing += manager.findOverlay(top.getId()) == null ? 1 : 0;
		}
		threads.shutdown();
		assertEquals(0, missing);
		for (CircleDelegateImpl c : added) {
			// assertSame checks that every one of the 400 circles is found as the very object
			// added, so no concurrent add was lost.
			assertSame(c, manager.findOverlay(c.getId()));
		}
	}
}
