/*
 * Drives the share flow end to end through its three targets, indexed 0 to 2. shareVia opens the
 * dialog from a plain activity with Share.showDialog, picks a target and builds ShareActivity from
 * the intent that starts. signIn opens the sign-in page that was started and follows the link in
 * its HTML. sendWhenBound resumes the share screen, checks that it shows bound, presses send and
 * waits for it to finish. Binding state lives in SharedPreferences files that the tests read and
 * write directly through prefs(). The successes field counts calls of the success callback.
 */
package net.dravator.share.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.weibo.net.SinaWebViewAuthorActivity;
import com.weibo.net.Weibo;

import net.dravator.launch.Screens;
import net.dravator.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Incremented by the callback each shareVia passes. sendWhenBound expects exactly 1 and then
	 * resets it, so each checked share must call back once.
	 */
	private int successes;

	@Test
	public void sinaSignInFromTheShareScreenBindsItThenTheTextIsShared() throws Exception {
		ActivityController<ShareActivity> share = shareVia(0, "你好", "");
		assertEquals("新浪微博分享", text(share.get(), R.id.tvTitle));
		assertEquals("未绑定", text(share.get(), R.id.status));
		// With the account unbound, the title's right button opens the sign-in page instead of
		// sending.
		share.get().findViewById(R.id.ivTitleRight).performClick();
		signIn(started(share.get()), R.id.sinaAuthorWebView);
		// Binding on target 0 stores status 1 under sinastatus.
		assertEquals(1, prefs("sinabangding").getInt("sinastatus", 0));
		sendWhenBound(share, "分享成功");
	}

	/** Sina's sign-in ending in an error with no code, or denied, leaves it unbound. */
	@Test
	public void sinaSignInThatEndsInAnErrorLeavesItUnbound() throws Exception {
		ActivityController<ShareActivity> share = shareVia(0, "你好", "");
		share.get().findViewById(R.id.ivTitleRight).performClick();
		Intent page = started(share.get());
		// One redirect carries an error with no error_code and one carries a denial with its code;
		// the sign-in page must close on either.
		for (String error : new String[] { "?error=invalid_request", "?error=access_denied&error_code=21330" }) {
			Activity auth = Robolectric.buildActivity(SinaWebViewAuthorActivity.class, page).setup().get();
			WebView web = (WebView) auth.findViewById(R.id.sinaAuthorWebView);
			// Calls onPageStarted with the redirect URL plus the error query, the way the web view
			// reports a load it has started.
			shadowOf(web).getWebViewClient().onPageStarted(web, Weibo.getInstance().getRedirectUrl() + error, null);
			assertTrue(auth.isFinishing());
		}
		// Pausing and resuming makes the screen read its binding state again.
		assertEquals("未绑定", text(share.pause().resume().get(), R.id.status));
	}

	@Test
	public void tencentSignInFromTheShareScreenBindsItThenTheTextIsShared() throws Exception {
		ActivityController<ShareActivity> share = shareVia(1, "你好", "");
		share.get().findViewById(R.id.ivTitleRight).performClick();
		signIn(started(share.get()), R.id.authorizationView);
		// Target 1's binding is checked by a non-empty stored token rather than by a status flag.
		assertFalse(prefs("tencentbangding").getString("oauthoauth_token", "").isEmpty());
		sendWhenBound(share, "微博分享成功");
	}

	/** Marked bound, but with no token from its sign-in page, nothing goes to Renren; signed in, it does. */
	@Test
	public void renrenSharesOnlyWithTheTokenItsSignInGave() throws Exception {
		// Status says bound, but no token is stored.
		prefs("renrenbangding").edit().putInt("renrensatus", 1).commit();
		ShareActivity unsigned = shareVia(2, "你好", "").get();
		unsigned.findViewById(R.id.ivTitleRight).performClick();
		// The sleep gives any background send time to run and idle runs what it posted; the screen
		// must stay open with no callback.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(unsigned.isFinishing());
		assertEquals(0, successes);

		// Clearing the file makes the screen see target 2 as unbound, so pressing send opens
		// sign-in.
		prefs("renrenbangding").edit().clear().commit();
		ActivityController<ShareActivity> share = shareVia(2, "你好", "");
		share.get().findViewById(R.id.ivTitleRight).performClick();
		signIn(started(share.get()), R.id.webviewid);
		sendWhenBound(share, "分享成功");
	}

	@Test
	public void sinaAndTencentShareThePictureSavedToTheStorageCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A 4x4 PNG in the cache dir, passed to the share as a file URI.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Targets 0 and 1 are stored as bound with tokens, so sending needs no sign-in.
		prefs("sinabangding").edit().putInt("sinastatus", 1).commit();
		prefs("sinavalues").edit().putString("token", "t").commit();
		prefs("tencentbangding").edit().putInt("tencentstatus", 1).putString("oauthoauth_token", "t").commit();
		for (int target = 0; target < 2; target++) {
			// The share is expected to copy the picture under the same name into the app's
			// external files dir. Deleting it first shows that each round writes it again.
			File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "p.png");
			saved.delete();
			// Target 0 and target 1 show different success toasts.
			sendWhenBound(shareVia(target, "图", picture.toURI().toString()), target == 0 ? "分享成功" : "微博分享成功");
			assertTrue(saved.isFile());
		}
	}

	/** Sent while its picture is still coming, Tencent shares it once it has come. */
	@Test
	public void tencentSharesAPictureStillDownloadingOnceItHasCome() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		prefs("tencentbangding").edit().putInt("tencentstatus", 1).putString("oauthoauth_token", "t").commit();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system pick a free port; the test serves the picture by hand to control
		// when it arrives.
		try (ServerSocket server = new ServerSocket(0)) {
			final ShareActivity share = shareVia(1, "图", "http://127.0.0.1:" + server.getLocalPort() + "/p.png").get();
			try (Socket picture = server.accept()) {
				Scanner request = new Scanner(picture.getInputStream());
				// Reading up to the blank line that ends the headers means the app has asked for
				// the picture before send is pressed.
				while (!request.nextLine().isEmpty()) { // the request, up to its blank line
				}
				// Send is pressed while the reply is held back; the sleep and idle let the click
				// be handled with the picture still missing.
				share.findViewById(R.id.ivTitleRight).performClick();
				Thread.sleep(500);
				shadowOf(Looper.getMainLooper()).idle();
				// No Content-Length is sent, so closing the socket at the end of the try block
				// marks the end of the HTTP/1.0 body.
				picture.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: image/png\r\n\r\n".getBytes());
				picture.getOutputStream().write(png.toByteArray());
			}
			// The share can only finish after the body has arrived.
			Screens.waitFor(share::isFinishing);
		}
		assertEquals("微博分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, successes);
	}

	@Test
	public void aPictureThatDidNotLoadFailsTheShareAndTheScreenStays() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		prefs("sinabangding").edit().putInt("sinastatus", 1).commit();
		prefs("sinavalues").edit().putString("token", "t").commit();
		// A file URI with no file behind it, so the picture never loads.
		final ShareActivity share = shareVia(0, "图", "file:///missing/p.png").get();
		share.findViewById(R.id.ivTitleRight).performClick();
		// Waits for any toast, then checks that it is the failure one.
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
		assertFalse(share.isFinishing());
		assertEquals(0, successes);
	}

	@Test
	public void theCounterShowsWhatIsLeftOf140AndGoesBelowZero() {
		ShareActivity share = shareVia(0, "你好", "").get();
		// The share opens with the two-character text, so 140 − 2 = 138 are left.
		assertEquals("还可输入138个字", text(share, R.id.num));
		((EditText) share.findViewById(R.id.et_share)).setText(new String(new char[141]).replace('\0', 'x'));
		assertEquals("还可输入-1个字", text(share, R.id.num));
	}

	@Test
	public void accountManagementUnbindsABoundAccountAndBindsAnUnboundOne() throws Exception {
		// Target 1 is stored as bound, so its row shows the unbind label.
		prefs("tencentbangding").edit().putInt("tencentstatus", 1).commit();
		ActivityController<AccountManagementActivity> accounts = Robolectric
				.buildActivity(AccountManagementActivity.class).setup();
		assertEquals("解除绑定", row(accounts, 1).getText());
		row(accounts, 1).performClick();
		// The default of 1 means a missing key would fail this; the unbind must write 0.
		assertEquals(0, prefs("tencentbangding").getInt("tencentstatus", 1));
		assertEquals("绑定", row(accounts, 1).getText());

		// Row 2 is unbound, so its button opens that target's sign-in page.
		row(accounts, 2).performClick();
		signIn(started(accounts.get()), R.id.webviewid);
		// Pausing and resuming refreshes the list so that row 2 shows the new binding.
		accounts.pause().resume();
		assertEquals("解除绑定", row(accounts, 2).getText());
	}

	/** Opens the share dialog as its callers do and picks a target. */
	private ActivityController<ShareActivity> shareVia(int which, String text, String img) {
		// A plain activity as caller; its shadow records the ShareActivity intent the dialog
		// starts.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		Share.showDialog(caller, text, img, new Runnable() {
			public void run() {
				successes++;
			}
		});
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The dialog must list exactly three targets, which the which argument indexes.
		assertEquals(3, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(which);
		return Robolectric.buildActivity(ShareActivity.class, started(caller)).setup();
	}

	/** Signs in on the stand-in's page: follows its link, as a tap would. */
	private void signIn(Intent page, int webViewId) {
		Activity activity = Robolectric.buildActivity(activityClass(page), page)
				.setup().get();
		WebView webView = (WebView) activity.findViewById(webViewId);
		String url = shadowOf(webView).getLastLoadedUrl();
		// The sign-in page is loaded as a data URL: everything after the first comma is Base64
		// HTML, decoded here to find the link.
		String html = new String(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT));
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		assertTrue(link.find());
		// Passing the link to shouldOverrideUrlLoading is what a tap does. It must return true,
		// showing that the client handled it, and the page must then finish.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1)));
		assertTrue(activity.isFinishing());
	}

	/** Back on the share screen: it shows the account bound, and sending shares and closes it. */
	private void sendWhenBound(ActivityController<ShareActivity> share, String toast) throws Exception {
		// Pausing and resuming makes the screen read the binding stored by the sign-in.
		final ShareActivity activity = share.pause().resume().get();
		assertEquals("已绑定", text(activity, R.id.status));
		activity.findViewById(R.id.ivTitleRight).performClick();
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals(1, successes);
		successes = 0;
	}

	private Button row(ActivityController<AccountManagementActivity> accounts, int position) {
		ListView list = (ListView) accounts.get().findViewById(R.id.lvaccount_management);
		// Idling lets the list create its rows before a row is read by position.
		shadowOf(Looper.getMainLooper()).idle();
		return (Button) list.getChildAt(position).findViewById(R.id.btnaccountweibo);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The class comes from the intent's component name; if no such class exists, the test
			// fails with an AssertionError.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Intent started(Activity activity) {
		// The intent is removed as it is read, so each call returns the next activity started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static android.content.SharedPreferences prefs(String name) {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}
}
