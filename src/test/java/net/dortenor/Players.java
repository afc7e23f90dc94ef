package net.dortenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalmedor.livePlayer.LivePlayer;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** For the player tests: Vitamio initialised as the launch page does it, media the player can open. */
public class Players {

	/** LivePlayer.initialize, waited for. */
	public static void init() throws Exception {
		LivePlayer.initialize(RuntimeEnvironment.getApplication());
		await(() -> LivePlayer.mbIsInit);
	}

	/** Robolectric's player opens only what it is told of: a stream of ms milliseconds. */
	public static void media(String url, int ms) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
	}

	/** Idles the main looper until the condition holds (the server stand-in answers on other threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}
}
