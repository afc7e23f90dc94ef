/*
 * Drives the settings screen under Robolectric against the HTTP server that the class rule starts.
 * One test follows feedback end to end: a click on the feedback button queues an intent, a
 * FeedbackActivity is built from it and submits text, and the server's state endpoint is read back
 * to find the text with uid "0" (nobody logged in). The same settings instance then checks account
 * management, the about dialog and the title's back button, in that order.
 */
package net.dravator.shouguang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import appserver.AppServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.dravator.launch.Screens;
import net.dravator.share.module.AccountManagementActivity;
import net.dravator.shouguang.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * A class rule, so the server is up before any activity is built and serves every test in the
	 * class.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	/** Feedback reaches the server; account management and about open; back closes. */
	@Test
	public void feedbackAccountsAbout() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.bFeedBack).performClick();
		// Robolectric records started intents but does not launch them, so the feedback screen is
		// built by hand from the intent the click queued.
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		((EditText) feedback.findViewById(R.id.etContent)).setText("希望增加公交查询");
		feedback.findViewById(R.id.ibtnRight).performClick();
		// Submission completes off the test's flow; waiting until the screen finishes means the
		// server has the row before it is read back.
		Screens.waitFor(feedback::isFinishing);
		// Reads what the server recorded straight over HTTP, so the check sees what actually
		// arrived rather than what the app believes it sent.
		try (InputStream in = new URL("http://api.portal.example:8002/state/suggestions").openStream()) {
			String rows = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(rows, rows.contains("希望增加公交查询") && rows.contains("\"uid\":\"0\""));
		}

		settings.findViewById(R.id.bManagerAccount).performClick();
		// getNextStartedActivity removes the intent it returns, so each click is checked right
		// after it and earlier intents cannot be mistaken for later ones.
		assertEquals(AccountManagementActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.bAbout).performClick();
		// About shows an AlertDialog instead of starting a screen, so the latest dialog's message
		// is compared with the about_us string.
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.about_us), shadowOf(about).getMessage().toString());
		settings.findViewById(R.id.ivTitleLeft).performClick();
		assertTrue(settings.isFinishing());
	}
}
