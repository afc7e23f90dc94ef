package net.dravator.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import appserver.AppServer;

import java.io.File;
import java.util.zip.ZipFile;

import net.dravator.launch.Screens;
import net.dravator.shouguang.R;
import net.dravator.shouguang.activity.FinishActivity;
import net.dravator.shouguang.activity.SettingActivity;
import net.dravator.shouguang.net.NetConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The stand-in offers version 2; the app is version 1, and a client below version 1 must update. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	private final Application app = RuntimeEnvironment.getApplication();
	private SettingActivity settings;

	/** The settings screen as the launch page leaves the app: the SOAP header names this version. */
	private void open(int versionCode) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// This versionCode is the one the check sends. With 1 the offered version 2 is optional;
		// with 0 the client is below the minimum and the update is forced.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// This must come after the versionCode is set, because the header is built from the
		// package info at this point.
		NetConfig.initSoapHeaderParam(settings);
	}

	/** The version dialog that follows the check (the spinner shows while the server answers). */
	private AlertDialog check() throws Exception {
		// The dialog kept here lets the wait ignore one already showing. The spinner is also
		// newer, which is why the wait also needs tvUpdateTitle.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		settings.findViewById(R.id.bUpgrade).performClick();
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvUpdateTitle) != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修正了若干问题", ((android.widget.TextView) d.findViewById(R.id.tvUpdateTitle)).getText().toString());
		return d;
	}

	/** The screen asked for next (the most recent first). */
	private Intent next() throws Exception {
		Intent[] next = new Intent[1];
		// The one-slot array carries the intent out of the lambda. Polling goes on until some
		// activity has been asked to start.
		Screens.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The installer is asked for the package that came down from the stand-in. */
	private static void assertInstalls(Intent install) throws Exception {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The package is expected under the app's files directory.
		assertTrue(install.getData().getPath().startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
		try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
			// The file must open as a zip whose version.txt entry is one byte long.
			assertEquals(1, apk.getEntry("version.txt").getSize());
		}
	}

	/** Optional: "later" with "skip this version" keeps the automatic check quiet; a manual one still asks. */
	@Test
	public void optionalUpdateCanBeSkipped() throws Exception {
		open(1);
		AlertDialog d = check();
		((CheckBox) d.findViewById(R.id.ckState)).setChecked(true);
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		new Upgrade(settings).checkUpate(); // as the home screen checks
		// The automatic check answers off the main thread. The sleep lets it answer, and idle
		// delivers anything it posts. An unchanged latest dialog means no dialog appeared.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());

		check().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertInstalls(next());
		// After an optional update nothing else is started: the app stays open.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/** Forced: no "later", and once the installer is asked the app closes. */
	@Test
	public void forcedUpdateClosesTheApp() throws Exception {
		open(0);
		AlertDialog d = check();
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.tvUpdateAlert).getVisibility());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The closing screen is the most recent start, and the installer is the start recorded
		// before it.
		assertEquals(FinishActivity.class.getName(), next().getComponent().getClassName());
		assertInstalls(shadowOf(app).getNextStartedActivity());
	}
}
