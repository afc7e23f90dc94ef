/*
 * Drives the live section with Robolectric against the HTTP server from AppServer.rule().
 * LiveActivity lists channels, and a clicked channel starts LiveParamActivity with its id and
 * code. The bill screen marks the programme on air, offers play only for that one, and starts
 * VideoTempleActivity or AudioTempleActivity with a url that Players is given before the player
 * activity is built. Loads finish asynchronously, so each step waits with Screens.waitFor for an
 * adapter count or a view's visibility before asserting.
 */
package net.dravator.thenewdemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import com.jalmedor.livePlayer.LivePlayer;

import java.time.Duration;

import net.dortenor.Players;
import net.dortenor.audioview.AudioTempleActivity;
import net.dortenor.videoview.VideoTempleActivity;
import net.dravator.commloaddata.LoadDataView;
import net.dravator.launch.Screens;
import net.dravator.shouguang.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Live channels (TV / radio) → a channel's bill → its player, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	/**
	 * The class rule starts the server once around all tests of this class.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	/**
	 * The channel and bill lists sit inside LoadDataView, so clicks and getView parents go through
	 * its getLoadMoreListView.
	 */
	private static ListView list(android.app.Activity a) {
		return ((LoadDataView) a.findViewById(R.id.loaddataview)).getLoadMoreListView();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tvAndRadioChannelsOpenTheirBills() throws Exception {
		// setup() runs the lifecycle through resume, but the channel list arrives later, hence the
		// wait on a count of 1.
		LiveActivity a = Robolectric.buildActivity(LiveActivity.class, new Intent().putExtra("title", "直播")).setup().get();
		Screens.waitFor(() -> a.adapter.getCount() == 1);
		// Passing a null convertView inflates a fresh row whose text views can then be read.
		View row = a.adapter.getView(0, null, list(a));
		assertEquals("新闻综合", text(row, R.id.tvShowLiveName));
		assertEquals("正在播出:午间新闻", text(row, R.id.tvlivetitle));

		list(a).performItemClick(row, 0, 0);
		// getNextStartedActivity removes the intent it returns, so later calls see only newer
		// starts.
		Intent bill = shadowOf(a).getNextStartedActivity();
		assertEquals(LiveParamActivity.class.getName(), bill.getComponent().getClassName());
		assertEquals("1", bill.getStringExtra("liveid"));
		assertEquals("112001", bill.getStringExtra("code"));

		// The radio button reloads the list with radio channels, and the count moving from 1 to 2
		// shows the reload has landed.
		a.findViewById(R.id.ibtnDianTai).performClick();
		Screens.waitFor(() -> a.adapter.getCount() == 2);
		assertEquals("交通广播", ((LiveEntity) a.adapter.getItem(0)).getTitle());
		// The row view is null and only position 1 reaches the click handling; the expected code
		// 112002 shows it picks the second radio entry.
		list(a).performItemClick(null, 1, 1);
		assertEquals("112002", shadowOf(a).getNextStartedActivity().getStringExtra("code"));
	}

	@Test
	public void todaysBillMarksTheProgrammeOnAirAndPlaysTheTvChannel() throws Exception {
		// Channel 1 with code 112001 is a TV channel whose bill for today has two programmes.
		LiveParamActivity a = bill("1", "112001", "/media/tv1.mp4");
		Screens.waitFor(() -> a.liveProgramAdapter.getCount() == 2);
		ListView list = list(a);
		// Row 0 is the programme on air and shows the marker; row 1 keeps its marker INVISIBLE.
		assertEquals(View.VISIBLE, a.liveProgramAdapter.getView(0, null, list).findViewById(R.id.ivcurrenticon).getVisibility());
		assertEquals(View.INVISIBLE, a.liveProgramAdapter.getView(1, null, list).findViewById(R.id.ivcurrenticon).getVisibility());
		list.performItemClick(null, 1, 1);
		// A click on a programme not on air starts no activity at all.
		assertEquals("only the programme on air plays", null, shadowOf(a).getNextStartedActivity());

		// the day after has no bill: "no programme", and nothing to play
		a.findViewById(R.id.ibtnAfter).performClick();
		// The next-day load is asynchronous; the empty-bill layout turning visible signals that it
		// has finished.
		Screens.waitFor(() -> a.rlnohasprogramLayout.getVisibility() == View.VISIBLE);
		assertEquals(0, a.liveProgramAdapter.getCount());
		// For this TV channel an empty day hides the play-current button, unlike the radio channel
		// in the last test.
		assertEquals(View.GONE, a.ibtnplaycurrent.getVisibility());

		a.findViewById(R.id.ibtToday).performClick();
		Screens.waitFor(() -> a.liveProgramAdapter.getCount() == 2);
		// Returning to today hides the empty-bill layout again.
		assertEquals(View.GONE, a.rlnohasprogramLayout.getVisibility());
		list.performItemClick(null, 0, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoTempleActivity.class.getName(), play.getComponent().getClassName());
		// mLiveType true marks live playback; VarietyTest expects false for an on-demand episode.
		assertTrue(play.getBooleanExtra("mLiveType", false));

		// the video module plays the channel
		Players.init();
		// Players gets the intent's url before the video activity is built, so the test needs to
		// wait only for the LivePlayer to report playing.
		Players.media(play.getStringExtra("url"), 3600000);
		VideoTempleActivity video = Robolectric.buildActivity(VideoTempleActivity.class, play).setup().get();
		// The player view's id comes from the player module's R, not the app's.
		LivePlayer player = (LivePlayer) video.findViewById(net.dravator.player.R.id.livePlayer);
		Screens.waitFor(() -> player.isPlaying());
	}

	@Test
	public void radioWithoutABillStillPlaysLiveWithItsWave() throws Exception {
		// Channel 3 with code 112002 is a radio channel that has no bill.
		LiveParamActivity a = bill("3", "112002", "/media/fm2.wav");
		Screens.waitFor(() -> a.rlnohasprogramLayout.getVisibility() == View.VISIBLE);
		// Even with no bill the play-current button stays visible, so a radio channel can still be
		// played live.
		assertEquals(View.VISIBLE, a.ibtnplaycurrent.getVisibility());
		a.ibtnplaycurrent.performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(AudioTempleActivity.class.getName(), play.getComponent().getClassName());
		// radiostation carries the title extra that bill() always sets.
		assertEquals("频道", play.getStringExtra("radiostation"));

		Players.init();
		Players.media(play.getStringExtra("url"), 3600000);
		AudioTempleActivity radio = Robolectric.buildActivity(AudioTempleActivity.class, play).setup().get();
		LivePlayer player = (LivePlayer) radio.findViewById(net.dravator.player.R.id.livePlayer);
		Screens.waitFor(() -> player.isPlaying());
		// Idling the main looper for two seconds of its clock lets queued wave-animation work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View wave = radio.findViewById(net.dravator.player.R.id.ivWave5);
		assertEquals(View.VISIBLE, wave.getVisibility());
		// A non-null animation shows the wave is being animated, not only shown.
		assertNotNull("the wave ripples", wave.getAnimation());
	}

	/**
	 * Starts the bill screen directly from an intent holding liveid, title, code and LiveUrl,
	 * skipping the channel list.
	 */
	private static LiveParamActivity bill(String id, String code, String path) {
		Intent intent = new Intent().putExtra("liveid", id).putExtra("title", "频道").putExtra("code", code)
				.putExtra("LiveUrl", "http://api.portal.example:8002" + path);
		return Robolectric.buildActivity(LiveParamActivity.class, intent).setup().get();
	}
}
