package net.dravator.launch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.nio.ByteBuffer;

import java.util.concurrent.Callable;

/** Runs the main looper (while worker threads and the stand-in answer) until a condition holds. */
public class Screens {

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		assertTrue("timed out", condition.call());
	}

	/**
	 * Native graphics (the mode the launcher runs the app in) looks up its Java classes on first
	 * use; here, on the caller's thread, not on several of the app's image threads at once, where
	 * that lookup locks up or aborts the JVM.
	 */
	public static void startNativeGraphics() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}
}
