package com.selnerel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnerel.loader.HttpHelper;
import com.selnerel.loader.ImageLoaderUtils;
import com.selnerel.loader.LocalMemory;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The demo's m.wh.portal.example:8006 names this machine (the hosts file): a server here answers
 * every path with a 7x5 PNG and counts the requests; paths ending in .png get it chunked, with no
 * length declared.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private static HttpServer server;
	/**
	 * Never reset between tests, so a test reads it before acting and compares with that value.
	 */
	private static final AtomicInteger requests = new AtomicInteger();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void serveImages() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8006), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			// With com.sun's HttpServer, a length of 0 sends a chunked body with no
			// Content-Length, and a positive length fixes it; so /a.png is sent chunked and /x is
			// sent with length png.size().
			exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().endsWith(".png") ? 0 : png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Gives up after 200 rounds of 25 ms, about 5 s, without failing, so the assertion that
		// follows decides the result.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			// Runs work posted to the main thread, which is where the loader's result reaches the
			// view.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Bitmap shown(ImageView view) {
		// Fails with a ClassCastException if the view holds some other kind of drawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void demoListShowsTheServedImagesAndOpensTheSecondList() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv);
		// Rows 0 and 1 name uc.portal.example on port 80; row 2 is the first on port 8006.
		ImageView row = (ImageView) list.getChildAt(2).findViewById(R.id.iv);
		await(() -> shown(row).getWidth() == 7);
		assertEquals(5, shown(row).getHeight());
		ImageView chunked = (ImageView) list.getChildAt(3).findViewById(R.id.iv);
		await(() -> shown(chunked).getWidth() == 7);
		assertEquals(5, shown(chunked).getHeight());

		// only its own controls: the player's test page has its own screen
		ArrayList<View> player = new ArrayList<View>();
		// Matches any view whose text contains the string, so any control with it fails the check.
		activity.getWindow().getDecorView().findViewsWithText(player, "播放", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(player.isEmpty());
		activity.findViewById(R.id.btnTest).performClick();
		assertEquals(TestActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loaderServesFromNetworkThenMemoryThenDisk() throws Exception {
		// The loader checks free space on external storage, so these stats make room look ample
		// before anything is written.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// The trailing slash matters, because the cache file path is dir followed directly by the
		// URL's md5.
		String dir = folder.getRoot() + "/", url = "http://127.0.0.1:8006/a.png";
		ImageLoaderUtils loader = new ImageLoaderUtils(RuntimeEnvironment.getApplication());
		loader.setCacheDiskPath(dir);
		int before = requests.get();

		ImageView network = new ImageView(RuntimeEnvironment.getApplication());
		loader.display(url, network, R.drawable.icon);
		// Right after display the placeholder icon is shown, 48 px wide, and the served image
		// replaces it later.
		assertEquals(48, shown(network).getWidth());
		await(() -> shown(network).getWidth() == 7);
		assertEquals(5, shown(network).getHeight());
		// Exactly one request, so the second display must not reach the network.
		assertEquals(before + 1, requests.get());

		ImageView memory = new ImageView(RuntimeEnvironment.getApplication());
		loader.display(url, memory, R.drawable.icon);
		// Same object, not an equal copy: the memory cache returns the Bitmap it decoded.
		assertSame(shown(network), shown(memory));

		File file = new File(dir + HttpHelper.md5(url));
		// The disk write is asynchronous; clearing memory before the file exists could force a
		// second request.
		await(() -> file.length() > 0);
		loader.clear();
		ImageView disk = new ImageView(RuntimeEnvironment.getApplication());
		loader.display(url, disk, R.drawable.icon);
		await(() -> shown(disk).getWidth() == 7);
		assertEquals(5, shown(disk).getHeight());
		// The count is still before + 1 after clear(), so the third image came from the file.
		assertEquals(before + 1, requests.get());
	}

	@Test
	public void lowFreeSpaceDropsTheOldestFilesAndWritesNothing() throws Exception {
		// 10 MB free, under the 40 MB floor: the oldest 40 % of the files, plus one, go.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 2560, 2560);
		for (int i = 0; i < 5; i++) {
			// Each file is one byte, with modification times rising from f0 (oldest) to f4.
			Files.write(folder.newFile("f" + i).toPath(), new byte[] { 1 });
			new File(folder.getRoot(), "f" + i).setLastModified(1000000L * (i + 1));
		}
		// Five files: 40 % is 2, plus one is 3, so f0, f1 and f2 go and f3 and f4 remain.
		LocalMemory.getLocalMemory().saveDrawable(Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565), "new",
				folder.getRoot().getPath());
		String[] left = folder.getRoot().list();
		// File.list gives no defined order, so the names are sorted before comparing.
		java.util.Arrays.sort(left);
		assertEquals("[f3, f4]", java.util.Arrays.toString(left));
		assertFalse(new File(folder.getRoot(), HttpHelper.md5("new")).exists());
	}
}
