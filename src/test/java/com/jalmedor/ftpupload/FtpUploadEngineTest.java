/*
 * Uploads two small files from the app cache through ftpUploadEngine to an FTP server on port
 * 2121, started by the AppServer class rule. It then fetches each returned URL and compares the
 * bytes. The listener records each start's remote name and each end as "errorCode url". The test
 * pumps the main looper until both ends arrive or 20 seconds pass.
 */
package com.jalmedor.ftpupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appserver.AppServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat's upload engine against the stand-in's FTP server and its file URLs. */
@RunWith(RobolectricTestRunner.class)
public class FtpUploadEngineTest {

	/**
	 * A class rule, so the server starts once for the whole class and stops after it.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	/**
	 * Two files to one folder in one run, on one connection: each start is told, and each file is
	 * whole where its URL says.
	 */
	@Test
	public void eachFileIsWhereItsUrlSays() throws Exception {
		ftpUploadEngine engine = new ftpUploadEngine("api.portal.example", 2121, "upload", "upload");
		final Map<String, String> urls = new HashMap<String, String>();
		final List<String> started = new ArrayList<String>();
		engine.setOnUploadStatusListener(new IOnUploadStatusListener() {
			public boolean onUploadStart(uploadInfo taskInfo, int fileSize) {
				started.add(taskInfo.getRemoteName());
				return true;
			}

			public boolean onUploadEnd(uploadInfo taskInfo, int errorCode, String url) {
				// Keyed by remote name, so the asserts can look each file up whatever order the
				// uploads finish in.
				urls.put(taskInfo.getRemoteName(), errorCode + " " + url);
				return true;
			}

			public boolean onUploadProgress(uploadInfo taskInfo, long dataInBytes, int percent) {
				return true;
			}
		});
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		String[] names = { "a.txt", "b.txt" };
		for (String name : names) {
			// The content differs per file, so swapped uploads would fail the byte comparison.
			Files.write(new File(dir, name).toPath(), ("picture " + name).getBytes());
			uploadInfo info = new uploadInfo();
			info.setLocalFileUrl(new File(dir, name).getPath());
			// Both files go to remote folder 123, which then appears in each returned URL's path.
			info.setRemoteDir("123");
			info.setRemoteName(name);
			engine.addTask(info);
		}
		engine.startUpload();
		// The main looper is idled by hand on each pass so anything posted to it runs. The
		// 20-second deadline ends the wait if an end never arrives, and the asserts below then
		// fail.
		for (long end = System.currentTimeMillis() + 20000; urls.size() < 2 && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// Starts are reported in the order the tasks were added.
		assertEquals(Arrays.asList(names), started);
		for (String name : names) {
			assertEquals("0 http://api.portal.example:8080/ftp/123/" + name, urls.get(name));
			// substring(2) drops the "0 " error-code prefix, leaving just the URL.
			try (InputStream in = new URL(urls.get(name).substring(2)).openStream()) {
				assertArrayEquals(("picture " + name).getBytes(), in.readAllBytes());
			}
		}
	}
}
