package net.dortenor;

import com.jalmedor.livePlayer.LivePlayer;

import net.dravator.launch.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** For the player tests: Vitamio initialised as the launch page does it, media the player can open. */
public class Players {

	/** LivePlayer.initialize, waited for. */
	public static void init() throws Exception {
		LivePlayer.initialize(RuntimeEnvironment.getApplication());
		// Initialisation completes asynchronously. Players started before mbIsInit is set would
		// fail to open.
		Screens.waitFor(() -> LivePlayer.mbIsInit);
	}

	/** Robolectric's player opens only what it is told of: a stream of ms milliseconds. */
	public static void media(String url, int ms) {
		// A preparation delay of 0, so the stream is ready as soon as it is opened.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
	}
}
