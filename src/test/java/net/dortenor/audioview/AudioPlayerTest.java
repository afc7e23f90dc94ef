/*
 * A Robolectric test of the audio screen. It registers an hour-long stream with the shadow player,
 * opens the activity with a URL and station name, and waits until playback starts. Then it checks
 * the once-a-second time updates, pause and resume with the wave view, volume through the seek bar
 * and the volume key, and the share and back buttons. The ringer is set to vibrate first, so the
 * volume steps can be checked to leave it unchanged.
 */
package net.dortenor.audioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalmedor.livePlayer.LivePlayer;

import java.time.Duration;

import net.dortenor.Players;
import net.dravator.launch.Screens;
import net.dravator.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
	static final String FM = "http://api.portal.example:8002/media/fm1.wav";

	@Test
	public void radioPlaysPausesResumesAndSetsTheVolume() throws Exception {
		Players.init();
		// 3600000 ms is one hour, so the stream cannot end while the test runs.
		Players.media(FM, 3600000);
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioTempleActivity.class);
		intent.putExtra("url", FM).putExtra("radiostation", "交通广播");
		AudioTempleActivity a = Robolectric.buildActivity(AudioTempleActivity.class, intent).setup().get();
		LivePlayer player = (LivePlayer) a.findViewById(R.id.livePlayer);
		Screens.waitFor(() -> player.isPlaying());
		// opened at start and again on resume: one heartbeat a second all the same
		int[] ticks = { 0 };
		// The lambda always returns true, since the counter is above zero once incremented; it
		// only counts callbacks.
		player.setOnTimeUpdateListener((position, duration) -> ++ticks[0] > 0);
		// Moves the looper clock forward 4 s, and one update per second gives 4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(4, ticks[0]);
		assertEquals("交通广播", ((TextView) a.findViewById(R.id.tvPlayerTitle)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.rlvideoloadlayout).getVisibility());
		View wave = a.findViewById(R.id.ivWave1), play = a.findViewById(R.id.Audio_play);

		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals("paused, the wave stops", View.GONE, wave.getVisibility());
		play.performClick();
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, wave.getVisibility());

		SeekBar volume = (SeekBar) a.findViewById(R.id.Volume_Bar);
		// SeekBar notifies only when progress changes, so setting 0 first makes 3 a change even if
		// the bar was already at 3.
		volume.setProgress(0);
		volume.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The chosen level is also saved in the "audio" preferences; -1 would mean nothing was
		// written.
		assertEquals(3, a.getSharedPreferences("audio", Context.MODE_PRIVATE).getInt("audio", -1));
		// The volume-up key raises the bar from 3 to 4.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(4, volume.getProgress());
		assertEquals("the media volume leaves the ringer as set", AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

		a.findViewById(R.id.Imageshare).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("交通广播"));
		a.findViewById(R.id.Imageback).performClick();
		assertTrue(a.isFinishing());
	}
}
