package net.dravator.launch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

/** The app's screens in tests and the launcher: waited for, drawn. */
public class Screens {

	/** Runs the main looper (while worker threads and the stand-in answer) until a condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 5 ms for up to 20 s. Each round first drains the main looper, so results
		// posted from worker threads get handled.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		// One last check after the deadline passes or fails the test with "timed out".
		assertTrue("timed out", condition.call());
	}

	/**
	 * Native graphics (the mode the launcher runs the app in) looks up its Java classes on first
	 * use; here, on the caller's thread, not on several of the app's image threads at once, where
	 * that lookup locks up or aborts the JVM.
	 */
	public static void startNativeGraphics() {
		// Any pixel copy forces that first-use lookup. A 1x1 ARGB_8888 bitmap is 4 bytes, exactly
		// the buffer.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}

	/** Draws the view as the screen shows it (laid out 480 px wide, up to 800 high, if it never was). */
	public static Bitmap draw(View root) {
		// A width of 0 means the view was never laid out.
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		// createBitmap rejects a width or height of 0, so each side is at least 1 px.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}
}
