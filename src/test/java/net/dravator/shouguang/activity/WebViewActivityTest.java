/*
 * Checks the in-app web screen and the exit screen under Robolectric, with no server. start builds
 * an activity from an intent and takes it through setup; WebViewActivity.launch is called from a
 * bare Activity so the intent it starts can be taken from that activity's shadow and built the
 * same way. The second test opens a web screen and a QR screen, then launches FinishActivity from
 * the application and expects it to leave both earlier screens and itself finishing.
 */
package net.dravator.shouguang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalritix.BarCodeTestActivity;

import net.dravator.shouguang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * setup runs create, start, resume and the other lifecycle steps, so the returned activity has
	 * its views inflated and listeners attached.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The page under its title; a link on it stays in the app; 返回 closes the screen. */
	@Test
	public void showsPageAndKeepsLinksInApp() {
		// A bare Activity serves as the launching context; its shadow collects the intent that
		// launch starts.
		Activity home = start(Activity.class, null);
		WebViewActivity.launch(home, "http://api.portal.example:8002/wap/shoplist.aspx?id=1", "城市网");
		WebViewActivity web = start(WebViewActivity.class, shadowOf(home).getNextStartedActivity());
		assertEquals("城市网", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
		WebView view = (WebView) web.findViewById(R.id.webView);
		assertEquals("http://api.portal.example:8002/wap/shoplist.aspx?id=1", shadowOf(view).getLastLoadedUrl());
		// shouldOverrideUrlLoading returning true means the client took the link itself, and the
		// next check shows it loaded it in the same WebView.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://api.portal.example:8002/wap/shop.aspx?id=1"));
		assertEquals("http://api.portal.example:8002/wap/shop.aspx?id=1", shadowOf(view).getLastLoadedUrl());
		web.findViewById(R.id.ivTitleLeft).performClick();
		assertTrue(web.isFinishing());
	}

	/** Exit closes every screen the app has open. */
	@Test
	public void finishClosesTheAppScreens() {
		WebViewActivity web = start(WebViewActivity.class,
				new Intent().putExtra("url", "http://www.city-portal.example/").putExtra("title", "t"));
		BarCodeTestActivity qr = start(BarCodeTestActivity.class, null);
		assertFalse(web.isFinishing());
		// Launched from the application context; since Robolectric only records the intent,
		// FinishActivity is then built from it directly.
		FinishActivity.launch(RuntimeEnvironment.getApplication());
		Intent exit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		FinishActivity finish = start(FinishActivity.class, exit);
		// One check covers all three: the two screens opened before and the exit screen itself.
		assertTrue(web.isFinishing() && qr.isFinishing() && finish.isFinishing());
	}
}
