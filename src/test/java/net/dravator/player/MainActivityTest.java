/*
 * Opens the player's test page, waits for LivePlayer to report initialised, types into the address
 * field and clicks the button with the given text. It then checks that the intent started targets
 * VideoTempleActivity with the expected url and mLiveType extras. playing() builds the video
 * screen from that intent and waits until its LivePlayer is playing. Each test calls Players.media
 * for the URL before playing().
 */
package net.dravator.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import appserver.AppServer;

import com.jalmedor.livePlayer.LivePlayer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import net.dortenor.Players;
import net.dortenor.videoview.VideoTempleActivity;
import net.dravator.launch.Screens;
import net.dravator.upload.UploadChecks;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player's own test page: the live stream, and a typed address played on demand from 60 s. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The on-demand address; the test types it with spaces around it and expects it back without
	 * them.
	 */
	static final String VOD = "http://api.portal.example:8002/media/v1-2.mp4";

	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	/** Opens the page and presses the button with the given word; the player screen it starts. */
	private static Intent press(String word, String typed) throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The page is used only after LivePlayer's static init flag is set.
		Screens.waitFor(() -> LivePlayer.mbIsInit);
		((EditText) a.findViewById(R.id.tvTestUrl2)).setText(typed);
		ArrayList<View> buttons = new ArrayList<View>();
		// findViewsWithText matches views whose text contains the word, ignoring case; the first
		// match is clicked.
		a.getWindow().getDecorView().findViewsWithText(buttons, word, View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoTempleActivity.class.getName(), play.getComponent().getClassName());
		return play;
	}

	private static LivePlayer playing(Intent play) throws Exception {
		VideoTempleActivity video = Robolectric.buildActivity(VideoTempleActivity.class, play).setup().get();
		LivePlayer player = (LivePlayer) video.findViewById(R.id.livePlayer);
		// Polls for up to 20 s while idling the main looper.
		Screens.waitFor(() -> player.isPlaying());
		return player;
	}

	/** The live button plays the stream of the server the setting live.server names: the stand-in's. */
	@Test
	public void liveButtonPlaysTheStandInsStream() throws Exception {
		Intent play = press("播放直播", "");
		String url = play.getStringExtra("url");
		// The live address comes from the live.server setting and points at the local server.
		assertEquals("http://127.0.0.1:8002/live/tv02/playlist.m3u8", url);
		assertTrue(play.getBooleanExtra("mLiveType", false));
		// Fetches the playlist itself and checks that it lists paths under /media/.
		assertTrue(new String(UploadChecks.get(url), StandardCharsets.UTF_8).contains("/media/"));
		Players.media(url, 60000);
		playing(play);
	}

	@Test
	public void typedAddressPlaysFromItsStartPosition() throws Exception {
		// The spaces around the address check that the page trims what is typed.
		Intent play = press("播放点播", " " + VOD + " ");
		assertEquals(VOD, play.getStringExtra("url"));
		assertFalse(play.getBooleanExtra("mLiveType", true));

		Players.media(VOD, 120000);
		LivePlayer player = playing(play);
		// Two seconds of clock then a playing time of at least 60 shows that play began at the 60
		// s start position, not at 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue("started at 60 s", player.getPlayingTime() >= 60);
	}
}
