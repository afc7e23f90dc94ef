package net.dravator.upload;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/** What the upload tests share: pictures to send, the stand-in's state and files, the wait. */
public class UploadChecks {
	public static final String FILES = "http://api.portal.example:8080/ftp";

	/** A JPEG of w x h. */
	public static File picture(File file, int w, int h) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** The bytes at url, or null when the server has no such file. */
	public static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/** The row of the stand-in's table whose field is value, or null. */
	public static JsonObject row(String table, String field, String value) throws Exception {
		JsonArray rows = JsonParser.parseString(new String(get("http://api.portal.example:8002/state/" + table), "UTF-8"))
				.getAsJsonArray();
		for (JsonElement e : rows) {
			JsonElement v = e.getAsJsonObject().get(field);
			// Rows missing the field or holding JSON null are skipped. Values are compared as
			// strings, so a numeric 1 matches "1".
			if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A condition the main looper is run for. */
	public interface Check {
		boolean done() throws Exception;
	}

	/** Runs the main looper until check is done (20 s at most). */
	public static void await(String what, Check check) throws Exception {
		// Each round idles the main looper so posted callbacks run, then sleeps 5 ms so background
		// threads can move on. The assert fails the test once 20000 ms have passed.
		for (long end = System.currentTimeMillis() + 20000; !check.done(); Thread.sleep(5)) {
			assertTrue("waited in vain: " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Until a notification titled title shows. */
	public static void awaitNotification(final String title) throws Exception {
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		await(title, new Check() {
			public boolean done() {
				for (Notification n : shadowOf(nm).getAllNotifications()) {
					// String.valueOf turns a missing title into "null" instead of throwing, so
					// such notifications simply don't match.
					if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Until the queue is no longer busy (an attempt has ended). */
	public static void awaitIdleQueue() throws Exception {
		await("queue idle", new Check() {
			public boolean done() throws Exception {
				// The private busy flag is read by reflection, because the test has no other way
				// to see that an attempt has ended.
				return !(Boolean) field(UploadQueue.getIns(null), "busy");
			}
		});
	}

	/** The device's media store: a picked picture's row gives its file path. */
	public static class Gallery extends ContentProvider {
		/**
		 * The test sets this before a picture is picked. It is static because the framework, not
		 * the test, creates the provider.
		 */
		public static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Every query answers one row holding path, whatever was asked. MatrixCursor rejects a
			// row whose length differs from the columns, so callers must ask for exactly one
			// column.
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { path });
			return c;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/** The singletons keep an earlier test's context and cached accounts: start each test anew. */
	public static void resetSingletons() throws Exception {
		// Clearing each static "instance" field makes the next getter build a fresh object.
		for (Class<?> c : new Class<?>[] { UploadQueue.class, UploadManager.class,
				net.dravator.shouguang.user.UserCenter.class }) {
			set(c, null, "instance", null);
		}
	}

	public static void set(Class<?> c, Object target, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// target is null for static fields.
		f.set(target, value);
	}

	private static Object field(Object target, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so the field must be declared
		// there and not in a superclass.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
