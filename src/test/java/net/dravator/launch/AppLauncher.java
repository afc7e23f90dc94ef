package net.dravator.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host, Robolectric, against the stand-in server already running (see the
 * README): opens the manifest's launcher activity, then each screen the app opens by itself, twice
 * (a user's first and second start), and for each prints the texts it shows (and those of its open
 * dialogs) and saves a PNG of it.
 * Argument: the folder for the PNGs (default target/screens).
 */
public class AppLauncher {
	/**
	 * Static, because main sets it before JUnit creates the Run instance.
	 */
	static File out = new File("target/screens");

	public static void main(String[] args) {
		if (args.length > 0) {
			out = new File(args[0]);
		}
		out.mkdirs();
		// JUnit runs Run with its own runner, which provides the Robolectric sandbox.
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		// Exit status 0 on success, 1 otherwise. System.exit also ends threads the app left
		// running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** JUnit runs this in a Robolectric sandbox, which is what the app needs to start. */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void run() throws Exception {
			// Needed with native graphics mode for Screens.draw to render real pixels.
			Screens.startNativeGraphics();
			Application app = RuntimeEnvironment.getApplication();
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its SD card
			// started twice, as a user does: the second start shows the start image the first saved
			for (int n = 1, start = 1; start <= 2; start++) {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					dialog.dismiss(); // the user has left the first start's screens
				}
				Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
				// At most ten screens per start, so screens that open each other cannot loop
				// forever.
				for (int last = n + 10; intent != null && n < last; n++) {
					Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
					Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
					// 1.5 s for the screen's content to load, or for it to open the next screen.
					intent = run(app, 1500); // its content comes in
					show(n, activity);
					if (intent == null) {
						// If nothing opened yet, up to 8 s more are given before this start ends.
						intent = run(app, 8000);
					}
				}
			}
		}

		/** Runs the app for up to ms of real (and looper) time; the screen it opens, if any. */
		private static Intent run(Application app, long ms) throws InterruptedException {
			// Each 100 ms step sleeps in real time, for background threads, and advances looper
			// time.
			for (long t = 0; t < ms; t += 100) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Intent next = shadowOf(app).getNextStartedActivity();
				// Intents without a component are taken from the queue and not followed.
				if (next != null && next.getComponent() != null) {
					return next;
				}
			}
			return null;
		}

		private static void show(int n, Activity activity) throws Exception {
			// n = 3 for MainActivity gives "03-MainActivity".
			String name = String.format("%02d-%s", n, activity.getClass().getSimpleName());
			System.out.println("== " + name);
			save(activity.getWindow().getDecorView(), name);
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// The shown-dialogs list includes dismissed dialogs, so only those still showing
				// are saved.
				if (dialog.isShowing()) {
					System.out.println("-- dialog");
					save(dialog.getWindow().getDecorView(), name + "-dialog");
				}
			}
		}

		/** Prints the view's texts and saves it as name.png. */
		private static void save(View root, String name) throws Exception {
			texts(root);
			Bitmap bitmap = Screens.draw(root);
			File png = new File(out, name + ".png");
			try (FileOutputStream file = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
			}
			System.out.println("   (" + png + ")");
		}

		private static void texts(View v) {
			// A view that is not visible is skipped along with all its children.
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				System.out.println("   " + ((TextView) v).getText());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					texts(((ViewGroup) v).getChildAt(i));
				}
			}
		}
	}
}
