/*
 * Runs the launch page under Robolectric with the AppServer class rule answering its network
 * calls. A start with no saved start image goes straight home while the image is fetched, and the
 * next start opens the advertisement screen with that image. The other tests check that a failed
 * download saves nothing, that back on the advertisement opens nothing, and that airplane mode
 * shows a dialog whose OK closes the page. launch() builds the page from the app's launcher intent
 * and loops the main looper until a started activity is recorded. The StartImageUnits singleton is
 * shared state, so tests that depend on a saved image first clear it or set its address.
 */
package net.dravator.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import appserver.AppServer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.dravator.shouguang.R;
import net.dravator.shouguang.home.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchPageActivityTest {

	/**
	 * Being a ClassRule, it wraps all tests of the class at once rather than each test separately.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	/**
	 * The Robolectric application; its shadow records the activities started, which launch() and
	 * the tests read back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Assigned inside the waitFor lambda, which cannot assign a local variable, so the intent
	 * found is kept here for launch() to return.
	 */
	private Intent next;

	private Intent launch() throws Exception {
		// The intent the package manager gives for the app's launcher entry, so the page starts as
		// it would from the home screen.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(LaunchPageActivity.class, launcher).setup();
		// getNextStartedActivity removes what it returns, so the loop keeps the first intent that
		// appears; idling the looper between checks lets posted work start the next screen.
		Screens.waitFor(() -> (next = shadowOf(app).getNextStartedActivity()) != null);
		return next;
	}

	/**
	 * No start image yet: straight home, while the server's start image is saved; the next launch
	 * shows it on the advertisement screen, which goes home 2 s later.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the launcher runs the app
	public void homeFirstThenAdvertisement() throws Exception {
		// Loads native graphics on this thread before the page's image threads decode the
		// downloaded picture.
		Screens.startNativeGraphics();
		// Storage must read as mounted for the image to be saved; deleting the saved files makes
		// this launch find none.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StartImageUnits.getInstance(app).deleteAllFile();
		assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
		// The image is saved after home has started, so this waits for a stored path naming a
		// non-empty file; an empty path means nothing is saved yet.
		Screens.waitFor(() -> {
			String path = StartImageUnits.getInstance(app).getoldPath();
			return !path.isEmpty() && new java.io.File(path).length() > 0;
		});

		// Second launch, now with the image on disk.
		Intent ad = launch();
		assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
		// The extra must be exactly the stored path, so the advertisement shows the file that was
		// saved.
		assertEquals(StartImageUnits.getInstance(app).getoldPath(), ad.getStringExtra("imagepath"));
		assertEquals("start2.png", new java.io.File(ad.getStringExtra("imagepath")).getName()); // 320 px wide: res 2
		AdvertisementActivity shown = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
		// A non-null bitmap shows the file was decoded, which needs the native graphics mode set
		// above.
		assertNotNull(((BitmapDrawable) ((ImageView) shown.findViewById(R.id.ivWelcome)).getDrawable()).getBitmap());
		// Moving the clock on 2 s fires the advertisement's delayed switch to home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The advertisement finishes itself as it hands over.
		assertTrue(shown.isFinishing());
	}

	/** A start image the server fails to send leaves nothing saved, so it is fetched again. */
	@Test
	public void aFailedDownloadSavesNoStartImage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StartImageUnits.getInstance(app).setImageUrl("http://api.portal.example:8002/none/start.png");
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs its tasks one at a time in order, so this countdown runs after
		// the download queued before it. The result of await is not checked; the assertion below
		// decides the test.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown); // after the download
		done.await(20, TimeUnit.SECONDS);
		// An empty path is how StartImageUnits reports that no image is saved, so the next launch
		// fetches it again.
		assertEquals("", StartImageUnits.getInstance(app).getoldPath());
	}

	/** Back on the advertisement closes it; home is not opened after it. */
	@Test
	public void backOnTheAdvertisementOpensNothing() {
		// Built without an intent, so it has no image path extra.
		AdvertisementActivity shown = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
		shown.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After the 2 s in which the advertisement would move on, no activity has been started.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/** In airplane mode the page says so and its OK closes it, opening nothing. */
	@Test
	public void airplaneMode() {
		// Set before the page is created, so its setup sees airplane mode on.
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		LaunchPageActivity page = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请不要在飞行模式下使用本软件.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the click's effects, which were posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
