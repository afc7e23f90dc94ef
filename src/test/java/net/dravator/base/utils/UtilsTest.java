/*
 * Robolectric tests of the base utilities. They cover an Encrypt round trip, ArrayListAdapter
 * appending or replacing, an empty list keeping its height, an unreachable URL being rejected, the
 * web view's URL with an empty IMEI, and AsyncImageLoader using memory and then disk. The image
 * test starts its own loopback server on a free port and counts requests, so a single request
 * proves the reload came from disk.
 */
package net.dravator.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import net.dravator.base.XHApp;
import net.dravator.web.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * Set by the load callback and reset by load(), so awaitLoaded sees only the current call's
	 * result.
	 */
	private Bitmap loaded;

	@Test
	public void encryptRoundTrips() {
		String stored = Encrypt.encrypt("pass word");
		assertFalse(stored.contains("pass"));
		assertEquals("pass word", Encrypt.decrypt(stored));
		// An empty string decrypts to an empty string.
		assertEquals("", Encrypt.decrypt(""));
	}

	@Test
	public void listAdapterAppendsOrReplaces() {
		// getView is abstract, so a stub is needed; setList and getList never call it.
		ArrayListAdapter<Object> adapter = new ArrayListAdapter<Object>(RuntimeEnvironment.getApplication()) {
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		};
		adapter.setList(Arrays.<Object>asList("a", "b"), true);
		adapter.setList(Arrays.<Object>asList("c"), true);
		assertEquals(Arrays.asList("a", "b", "c"), adapter.getList());
		adapter.setList(Arrays.<Object>asList("d"), false);
		assertEquals(Arrays.asList("d"), adapter.getList());
	}

	/** An empty list keeps its height, a URL nothing answers is not valid, a page loads without a device id. */
	@Test
	public void emptyListUnreachableUrlAndNoDeviceId() {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
		// With an empty adapter the height stays at the 10 px set above.
		MeasureSpaceList.setListViewHeightBasedOnChildren(list, new ArrayAdapter<String>(list.getContext(), 0), 1);
		assertEquals(10, list.getLayoutParams().height);
		// Port 1 is used because nothing is expected to listen there.
		assertFalse(NetWorkConnectionUtil.connectionUrlValid("http://127.0.0.1:1/"));
		CustomWebView web = new CustomWebView(list.getContext());
		web.loadUrl("http://api.portal.example:8002/wap/news.aspx");
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("&imei=&"));
	}

	@Test
	public void imageLoaderKeepsImagesInMemoryAndOnDisk() throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		final AtomicInteger requests = new AtomicInteger();
		// Port 0 takes any free port, and the real one is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				requests.incrementAndGet();
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/img/a.png";
			AsyncImageLoader loader = AsyncImageLoader.getInstance();
			// The first load returns null, because the image is fetched in the background and
			// delivered through the callback.
			assertNull(load(loader, url));
			assertNotNull(awaitLoaded());
			// A memory hit returns the bitmap directly.
			assertNotNull("memory hit", load(loader, url));
			// Emptying XHApp's cache forces a memory miss, so the next load has to read the file
			// or the network.
			XHApp.getInstance().getImageCache().clear();
			assertNull(load(loader, url));
			assertNotNull(awaitLoaded());
			assertEquals("the second load came from disk", 1, requests.get());
		} finally {
			server.stop(0);
		}
	}

	private Bitmap load(AsyncImageLoader loader, String url) {
		loaded = null;
		return loader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Bitmap bitmap) {
				loaded = bitmap;
			}
		}, RuntimeEnvironment.getApplication());
	}

	private Bitmap awaitLoaded() throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s; returns null if the callback never ran.
		for (int i = 0; i < 500 && loaded == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return loaded;
	}
}
