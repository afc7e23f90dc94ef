package net.dravator.shouguang.tradingarea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.UserLoginEntity;
import net.dravator.shouguang.user.UserCenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the trading-area tests: the stand-in answers on other threads, the app on the main looper. */
public class Trading {

	/**
	 * Up to 1500 rounds of 10 ms, about 15 s. It returns without failing on timeout, so callers
	 * assert after it.
	 */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1500 && !done.call(); i++) {
			Thread.sleep(10);
			// The server answers on other threads; idling the main looper runs the callbacks they
			// post.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The text of ToastView's latest toast (its own view), or null. */
	public static String toast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		// The app's toasts use their own view, so the text is read from tvToastContent.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastContent)).getText().toString();
	}

	public static void awaitToast(final String text) throws Exception {
		await(() -> text.equals(toast()));
	}

	public static Intent next(Activity act) {
		return shadowOf(act).getNextStartedActivity();
	}

	/** Logs user 1 (xiaohai) in, or logs out with 0. */
	public static void login(int uid) {
		UserLoginEntity user = null;
		if (uid > 0) {
			user = new UserLoginEntity();
			user.setId(uid);
		}
		UserCenter.getIns().setSelfEntity(user);
	}

	/** What the stand-in holds now in one table, or a wap page, as text. */
	public static String get(String url) throws Exception {
		// Names without a scheme are read from the server's state endpoint; full urls, such as wap
		// pages, are fetched as given.
		try (InputStream in = new URL(url.startsWith("http") ? url : "http://api.portal.example:8002/state/" + url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** How often the stand-in has been asked this method. */
	public static int calls(String method) throws Exception {
		JsonObject calls = JsonParser.parseString(get("calls")).getAsJsonObject();
		// A method never called is missing from the map and counts 0.
		return calls.has(method) ? calls.get(method).getAsInt() : 0;
	}

	public static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	static Intent intent(Class<?> cls) {
		// Explicit intent on the application context, as Robolectric starts screens from it.
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}
}
