package net.dravator.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalmedor.livePlayer.LivePlayer;

import java.time.Duration;
import java.util.ArrayList;

import net.dortenor.Players;
import net.dortenor.videoview.VideoTempleActivity;
import net.dravator.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player's own test page: a typed address plays on demand from 60 s. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String VOD = "http://api.portal.example:8002/media/v1-2.mp4";

	@Test
	public void typedAddressPlaysFromItsStartPosition() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.waitFor(() -> LivePlayer.mbIsInit);
		((EditText) a.findViewById(R.id.tvTestUrl2)).setText(" " + VOD + " ");
		ArrayList<View> buttons = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(buttons, "播放点播", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();

		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoTempleActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(VOD, play.getStringExtra("url"));
		assertFalse(play.getBooleanExtra("mLiveType", true));

		Players.media(VOD, 120000);
		VideoTempleActivity video = Robolectric.buildActivity(VideoTempleActivity.class, play).setup().get();
		LivePlayer player = (LivePlayer) video.findViewById(R.id.livePlayer);
		Screens.waitFor(() -> player.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue("started at 60 s", player.getPlayingTime() >= 60);
	}
}
