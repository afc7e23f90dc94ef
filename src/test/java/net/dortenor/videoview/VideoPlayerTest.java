/*
 * Robolectric tests of the video screen. open() starts the player setup, launches
 * VideoTempleActivity with url, title, live flag and program type, and waits until it plays. A
 * test must register the URL's media with Players.media first, or the shadow player cannot open
 * it. Time then moves on with idleFor, and the tests check the elapsed and total time texts,
 * pause, seeking through the 0-1000 seek bar, finishing at the end, a paused first instance
 * keeping its clock, switching between full screen and the small player, and moving through the
 * episode grid.
 */
package net.dortenor.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalmedor.livePlayer.LivePlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.dortenor.Players;
import net.dravator.launch.Screens;
import net.dravator.player.R;
import net.dravator.player.entity.DemandProgramListItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	static final String VOD = "http://api.portal.example:8002/media/v1-1.mp4";
	static final String TV = "http://api.portal.example:8002/media/tv1.mp4";

	/**
	 * c, a and player belong to the most recent open(); a second call replaces all three.
	 */
	private ActivityController<VideoTempleActivity> c;
	private VideoTempleActivity a;
	private LivePlayer player;

	private void open(String url, boolean live) throws Exception {
		Players.init();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTempleActivity.class);
		intent.putExtra("url", url).putExtra("title", "第一集").putExtra("mLiveType", live).putExtra("pgType", 1);
		c = Robolectric.buildActivity(VideoTempleActivity.class, intent);
		// the manifest starts it in portrait (Robolectric doesn't apply screenOrientation)
		c.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		a = c.setup().get();
		player = (LivePlayer) a.findViewById(R.id.livePlayer);
		Screens.waitFor(() -> player.isPlaying());
		// Runs what the start of playback posted before the test reads any views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void episodePlaysPausesSeeksAndEnds() throws Exception {
		// 90000 ms shows as "0:01:30".
		Players.media(VOD, 90000);
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		open(VOD, false);
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals("the media volume leaves the ringer as set", AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals("0:01:30", text(R.id.totaltime));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("0:00:03", text(R.id.Playingtime));

		View play = a.findViewById(R.id.ibPlayer);
		play.performClick();
		assertFalse(player.isPlaying());
		// Three more seconds pass while paused, and the time must still read 0:00:03.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("paused, the time stands", "0:00:03", text(R.id.Playingtime));
		play.performClick();
		assertTrue(player.isPlaying());

		// dragging the bar to the middle seeks to 45 s (the bar runs 0-1000)
		SeekBar bar = (SeekBar) a.findViewById(R.id.Play_Seekbar);
		// 500 of 1000 is half of 90 s, so 45 s.
		bar.setProgress(500);
		// setProgress alone is not a drag, so the listener's release callback is called by hand,
		// which triggers the seek.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One more second passes after the seek, so 0:00:45 and 0:00:46 both pass.
		assertTrue(text(R.id.Playingtime), text(R.id.Playingtime).matches("0:00:4[56]"));

		// 46 + 50 = 96 s, past the 90 s end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		assertTrue("the end of the episode closes the player", a.isFinishing());
	}

	/** A stream (HLS) is timed from its first position read; a seek lands where the bar says all the same. */
	@Test
	public void streamedEpisodeSeeksToTheTimeOnTheBar() throws Exception {
		String hls = "http://api.portal.example:8002/vod/v1/playlist.m3u8";
		Players.media(hls, 90000);
		open(hls, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		SeekBar bar = (SeekBar) a.findViewById(R.id.Play_Seekbar);
		bar.setProgress(500);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(text(R.id.Playingtime), text(R.id.Playingtime).matches("0:00:4[56]"));
	}

	/** An episode tapped twice opens two players; back from the top one, the first plays on with its clock. */
	@Test
	public void theFirstOfTwoPlayersKeepsItsClock() throws Exception {
		Players.media(VOD, 90000);
		open(VOD, false);
		// Kept because the second open() overwrites c, a and player.
		ActivityController<VideoTempleActivity> first = c;
		// Paused as if the second player had covered it.
		first.pause();
		open(VOD, false);
		c.pause().stop().destroy();
		// a now points at the first screen again, but player still refers to the second one's
		// player.
		a = first.resume().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("0:00:03", text(R.id.Playingtime));
	}

	@Test
	public void fullScreenAndBackToTheSmallPlayer() throws Exception {
		Players.media(TV, 3600000);
		open(TV, true);
		// A live stream shows "Live" instead of a length.
		assertEquals("Live", text(R.id.totaltime));
		View small = a.findViewById(R.id.rllittPlayView), full = a.findViewById(R.id.rllandLayout);
		assertEquals(View.VISIBLE, small.getVisibility());

		a.findViewById(R.id.ibtnpaikeplayscreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		assertEquals(View.GONE, small.getVisibility());
		assertEquals(View.VISIBLE, full.getVisibility());

		a.findViewById(R.id.Imagestretch).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		assertEquals(View.VISIBLE, small.getVisibility());
		assertEquals(View.GONE, full.getVisibility());
		assertFalse(a.isFinishing());
		assertTrue("a live stream plays on", player.isPlaying());
	}

	@Test
	public void episodeListPlaysTheNextAndTheChosenEpisode() throws Exception {
		List<Object> episodes = new ArrayList<Object>();
		for (int i = 1; i <= 6; i++) {
			DemandProgramListItemEntity e = new DemandProgramListItemEntity();
			// The query makes each episode a different URL, so each gets its own media
			// registration.
			e.setVIDEO_URL(VOD + "?" + i);
			e.setVOD_TITLE("第" + i + "集");
			episodes.add(e);
			Players.media(e.getVIDEO_URL(), 10000);
		}
		// The URL opened first needs its own entry as well.
		Players.media(VOD, 10000);
		open(VOD, false);
		a.setList(episodes, null, 0);
		// the host says episode 5 plays; the episodes have no date: the grid shows titles only
		GridView grid = (GridView) a.findViewById(R.id.panelContent);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("第1集", ((TextView) cell.findViewById(R.id.Item_Movie_Name)).getText().toString());

		// 12 s passes the 10 s length of the playing episode, and its end starts episode 6.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals("the end plays the next", "第6集", text(R.id.tvPlayerTitle));
		assertFalse(a.isFinishing());

		// Position 2 is the third cell, which is episode 3.
		grid.performItemClick(null, 2, 2);
		assertEquals("第3集", text(R.id.tvPlayerTitle));
		a.findViewById(R.id.ibNext_Movie).performClick();
		assertEquals("第4集", text(R.id.tvPlayerTitle));
		Screens.waitFor(() -> player.isPlaying());
	}
}
