package net.dravator.upload;

import static net.dravator.upload.UploadChecks.FILES;
import static net.dravator.upload.UploadChecks.awaitIdleQueue;
import static net.dravator.upload.UploadChecks.awaitNotification;
import static net.dravator.upload.UploadChecks.get;
import static net.dravator.upload.UploadChecks.picture;
import static net.dravator.upload.UploadChecks.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import appserver.AppServer;


import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.SysFtpMessageEntity;
import net.dravator.shouguang.net.entity.UserLoginEntity;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.shouguang.user.UserCenterActivity;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The upload queue and engine against the stand-in's FTP server and web service. */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueTest {

	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	private Application app;
	private File file;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Reset first, so that setSelfEntity goes to a fresh UserCenter and not one kept from an
		// earlier test.
		UploadChecks.resetSingletons();
		UserLoginEntity me = new UserLoginEntity();
		// Id 1 matches the server's users row read in the avatar test.
		me.setId(1);
		UserCenter.getIns().setSelfEntity(me);
		file = picture(new File(app.getCacheDir(), "up.jpg"), 320, 240);
	}

	/**
	 * Shop photos (UploadImgActivity's calls), a second queued while the first goes up: each file
	 * goes up, then the server is told; the URL it keeps serves the file.
	 */
	@Test
	public void shopPhotosGoUpThenArePosted() throws Exception {
		UploadQueue queue = UploadQueue.getIns(app);
		String[] comments = { "店内一角", "门口" };
		for (String comment : comments) {
			// newUploadTask returns the remote path the post refers to, so the file task is queued
			// ahead of the post that needs it.
			queue.newTaskPostUploadImg("2", queue.newUploadTask(UploadQueue.ACTION_UPLOAD_SHOP_IMAGE_FILE,
					file.getPath()), comment);
			// startUpload is called again while the first photo may still be going up, so the
			// second is queued during a busy run.
			queue.startUpload();
		}
		UploadChecks.await("second photo posted", new UploadChecks.Check() {
			public boolean done() throws Exception {
				return row("shopPhotos", "comment", "门口") != null;
			}
		});
		for (String comment : comments) {
			String url = row("shopPhotos", "comment", comment).get("imgUrl").getAsString();
			assertTrue(url.startsWith(FILES + "/ShopImagePath/"));
			assertArrayEquals(Files.readAllBytes(file.toPath()), get(url));
		}
	}

	/** Avatar from the user center: the cropped picture goes up, and the profile's URL serves it. */
	@Test
	public void avatarFromTheUserCenter() throws Exception {
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		a.findViewById(R.id.ivAvatar).performClick();
		// Item 0 starts picking a picture. The two results answer first the picker with a content
		// URI, then the crop with a 150 x 150 bitmap.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		final String[] url = new String[1];
		UploadChecks.await("avatar", new UploadChecks.Check() {
			public boolean done() throws Exception {
				url[0] = row("users", "id", "1").get("headImg").getAsString();
				return url[0].startsWith(FILES + "/avatar/");
			}
		});
		// The file that went up is photo.jpg in external storage, and it must match what the
		// profile's URL serves byte for byte.
		File sent = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
		assertArrayEquals(Files.readAllBytes(sent.toPath()), get(url[0]));
	}

	/** A picture half sent before (the job tried again) is finished from where it broke off, whole. */
	@Test
	public void halfSentPictureEndsWhole() throws Exception {
		UploadQueue queue = UploadQueue.getIns(app);
		String remote = queue.newUploadTask(UploadQueue.ACTION_UPLOAD_PAIKE_FILE, file.getPath());
		byte[] whole = Files.readAllBytes(file.toPath());
		FTPClient ftp = ftp();
		// remote has the form "folder/name", and the folder must exist before storeFile can write
		// into it.
		ftp.makeDirectory("/paikepath/" + remote.substring(0, remote.indexOf('/')));
		// Only the first half of the bytes is stored, so the engine must resume at that size and
		// append the rest. A fresh write or a doubled append would both fail the whole-file
		// compare.
		assertTrue(ftp.storeFile("/paikepath/" + remote, new ByteArrayInputStream(whole, 0, whole.length / 2)));
		ftp.disconnect();

		queue.newTaskPostPaike("续传", "内容", remote, "", "", "0", "0", "");
		queue.startUpload();
		awaitNotification("拍客上传成功");
		assertArrayEquals(whole, get(FILES + "/paikepath/" + remote));
	}

	/** FTP login refused: the picture task stays queued for the next try and the post is not sent. */
	@Test
	public void refusedLoginKeepsTheTask() throws Exception {
		paikeAccount("wrong", "/paikepath/");

		String remote = paikeTried("被拒");

		assertNull(get(FILES + "/paikepath/" + remote));
		assertNull(row("paike", "title", "被拒"));
		// Both the picture task and its post stay queued, hence 2.
		assertEquals(2, queued());
	}

	/** No FTP account (the server can't be reached): the task waits, and goes up once the server is back. */
	@Test
	public void noAccountWaitsForTheServer() throws Exception {
		// The server is stopped before queueing, so the FTP account cannot be fetched on the first
		// try.
		AppServer.stop();
		String remote = paikeTried("稍后");
		assertEquals(2, queued());

		AppServer.start();
		// Moves the main looper's clock on ten seconds so that a retry scheduled on it can fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		awaitNotification("拍客上传成功");
		assertEquals(0, queued());
		assertEquals("/paikepath/" + remote, row("paike", "title", "稍后").get("imgUrl1").getAsString());
		assertArrayEquals(Files.readAllBytes(file.toPath()), get(FILES + "/paikepath/" + remote));
	}

	/** A file on the server where the upload's folder goes: the task stays queued, no post is sent. */
	@Test
	public void folderNotMadeKeepsTheTask() throws Exception {
		FTPClient ftp = ftp();
		// A one-byte file named blocked sits where the upload's folder would go, so the folder
		// under /blocked/ cannot be made.
		assertTrue(ftp.storeFile("/blocked", new ByteArrayInputStream(new byte[1])));
		ftp.disconnect();
		paikeAccount("upload", "/blocked/");

		paikeTried("无目录");
		assertNull(row("paike", "title", "无目录"));
		assertEquals(2, queued());
	}

	/** Queues a paike picture and its post, and waits for the first try; gives the picture's remote path. */
	private String paikeTried(String title) throws Exception {
		UploadQueue queue = UploadQueue.getIns(app);
		String remote = queue.newUploadTask(UploadQueue.ACTION_UPLOAD_PAIKE_FILE, file.getPath());
		queue.newTaskPostPaike(title, "内容", remote, "", "", "0", "0", "");
		queue.startUpload();
		awaitIdleQueue();
		return remote;
	}

	/** The paike FTP account as the server gives it, with the password and folder given. */
	private static void paikeAccount(String password, String path) throws Exception {
		SysFtpMessageEntity account = new SysFtpMessageEntity();
		account.setFtpUrl("api.portal.example");
		account.setFtpPort("2121");
		account.setAccount("upload");
		account.setPassword(password);
		account.setFtpPath(path);
		// The cached account is replaced by reflection, so the engine uses this one without asking
		// the server.
		UploadChecks.set(UploadManager.class, UploadManager.getInstance(), "paikeImageFtp", account);
	}

	/** The stand-in's FTP server, logged in, with the paike folder made. */
	private static FTPClient ftp() throws Exception {
		FTPClient ftp = new FTPClient();
		ftp.connect("api.portal.example", 2121);
		ftp.login("upload", "upload");
		// Passive mode has the client open the data connections. Binary type keeps the half-file's
		// bytes unchanged.
		ftp.enterLocalPassiveMode();
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		// The reply of makeDirectory is ignored, so an existing folder does no harm.
		ftp.makeDirectory("/paikepath");
		return ftp;
	}

	private long queued() {
		// Mode 0 is MODE_PRIVATE. The database and its table are both named uploadQueue.
		SQLiteDatabase db = app.openOrCreateDatabase("uploadQueue", 0, null);
		try {
			return DatabaseUtils.queryNumEntries(db, "uploadQueue");
		} finally {
			db.close();
		}
	}
}
