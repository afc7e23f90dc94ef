/*
 * Drives the paike upload flow under Robolectric against the server started by AppServer's class
 * rule. open() walks from HomeActivity's module grid through PaiKeActivity to PaiKeUploadActivity
 * by taking each started Intent from the shadow and building the next screen from it, and the
 * tests hand a gallery result back through receiveResult. UploadChecks supplies the shared pieces:
 * singletons are reset before each test, Gallery is a content provider whose static path is set to
 * the picture file before the pick, and row and get read back what the server stored. logIn puts
 * user 1 straight into UserCenter, and that id later appears as the post's uid.
 */
package net.dravator.shouguang.paike;

import static net.dravator.upload.UploadChecks.FILES;
import static net.dravator.upload.UploadChecks.awaitNotification;
import static net.dravator.upload.UploadChecks.get;
import static net.dravator.upload.UploadChecks.picture;
import static net.dravator.upload.UploadChecks.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import appserver.AppServer;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import net.dravator.base.utils.MsgBox;
import net.dravator.launch.Screens;
import net.dravator.shouguang.R;
import net.dravator.shouguang.home.HomeActivity;
import net.dravator.shouguang.home.ModuleAdapter;
import net.dravator.shouguang.net.entity.UserLoginEntity;
import net.dravator.shouguang.user.LoginActivity;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.upload.UploadChecks;
import net.dravator.upload.UploadChecks.Gallery;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The paike screens: from the module's screen to a post the server is told of. */
@RunWith(RobolectricTestRunner.class)
public class PaiKeUploadActivityTest {

	/**
	 * Applied once around the whole class, so all three tests run against the same server.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	@Before
	public void setUp() throws Exception {
		// Runs before every test so that state held in app singletons by an earlier test does not
		// carry over; submitChecks depends on this to start logged out.
		UploadChecks.resetSingletons();
	}

	/**
	 * Skips the login screen by placing an entity with id 1 directly into UserCenter; the first
	 * test later expects exactly that id as the post's uid "1".
	 */
	private static void logIn() {
		UserLoginEntity me = new UserLoginEntity();
		me.setId(1);
		UserCenter.getIns().setSelfEntity(me);
	}

	/** Home's 拍客 module, then the paike screen's upload button. */
	private static PaiKeUploadActivity open() throws Exception {
		// setup() takes the screen through create, start and resume, so the grid's adapter exists,
		// but its list fills from the server later, hence the wait below.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final GridView grid = (GridView) home.findViewById(R.id.gvModule);
		final ModuleAdapter modules = (ModuleAdapter) grid.getAdapter();
		// A one-element array lets the anonymous Check write the found position; -1 means no match
		// yet.
		final int[] at = { -1 };
		UploadChecks.await("home modules", new UploadChecks.Check() {
			public boolean done() {
				for (int i = 0; i < modules.getList().size(); i++) {
					// If several modules carry this attribute the last one wins; the wait ends as
					// soon as any match is found.
					if ("101008".equals(modules.getList().get(i).getAttribute())) {
						at[0] = i;
					}
				}
				return at[0] >= 0;
			}
		});
		// The item's view is built through the adapter and its rivIcon clicked, since that click
		// is what starts the paike screen.
		modules.getView(at[0], null, grid).findViewById(R.id.rivIcon).performClick();
		// Robolectric does not launch started activities, so each Intent is read from the shadow
		// and built by hand, keeping whatever extras the previous screen put on it.
		Intent paike = shadowOf(home).getNextStartedActivity();
		assertEquals(PaiKeActivity.class.getName(), paike.getComponent().getClassName());
		PaiKeActivity list = Robolectric.buildActivity(PaiKeActivity.class, paike).setup().get();
		list.findViewById(R.id.ivTitleRight).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(PaiKeUploadActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PaiKeUploadActivity.class, next).setup().get();
	}

	/**
	 * Reads tvToastContent inside the toast's own view; if no toast has been shown yet,
	 * getLatestToast returns null and this throws.
	 */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastContent)).getText()
				.toString();
	}

	/** A picture from the gallery is shrunk, sent over FTP, and the post tells the server where it went. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the launcher runs the app
	public void postWithAPictureReachesTheServer() throws Exception {
		// Native graphics make bitmap decoding and scaling produce real sizes, which the width
		// check below needs.
		Screens.startNativeGraphics();
		logIn();
		Robolectric.buildContentProvider(Gallery.class).create("media");
		// A 2400 by 1600 picture written under DCIM on the emulated external storage; its path is
		// what Gallery serves.
		Gallery.path = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/street.jpg"), 2400, 1600)
				.getPath();
		PaiKeUploadActivity a = open();
		a.findViewById(R.id.ivPic1).performClick();
		// Item 0 of the slot's dialog is the gallery choice, which must start an ACTION_PICK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// ivClose1 turning visible is how the screen shows that slot 1 now holds a picture.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ivClose1).getVisibility());
		((EditText) a.findViewById(R.id.etTitle)).setText("街角书店");
		((EditText) a.findViewById(R.id.etContent)).setText("新开了一家书店");
		a.findViewById(R.id.bUpload).performClick();
		// The screen finishes straight after the click while the upload goes on, so the result is
		// awaited through the notification.
		assertTrue(a.isFinishing());
		awaitNotification("拍客上传成功");

		// The post is looked up by its title, which is unique to this test.
		JsonObject post = row("paike", "title", "街角书店");
		assertEquals("新开了一家书店", post.get("content").getAsString());
		assertEquals("1", post.get("uid").getAsString());
		File sent = new File(Environment.getExternalStorageDirectory(), "compressed1.jpg");
		// The 2400-wide picture arrives 600 wide, shrunk by a factor of 4 before sending.
		assertEquals(600, BitmapFactory.decodeFile(sent.getPath()).getWidth());
		// imgUrl1 appended to FILES must fetch exactly the bytes of compressed1.jpg, so the post
		// names the very file that was sent.
		assertArrayEquals(Files.readAllBytes(sent.toPath()), get(FILES + post.get("imgUrl1").getAsString()));
	}

	/**
	 * The screen is made anew (turned) while the gallery is open: the picture still comes to its
	 * slot. The slot tapped again and the gallery left, its close button takes the picture away.
	 */
	@Test
	public void slotKeepsItsPictureAcrossTurnsAndCloses() throws Exception {
		logIn();
		Robolectric.buildContentProvider(Gallery.class).create("media");
		Gallery.path = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"), 60, 40).getPath();
		// The controller is kept so the same screen can be recreated below.
		ActivityController<PaiKeUploadActivity> c = Robolectric.buildActivity(PaiKeUploadActivity.class).setup();
		c.get().findViewById(R.id.ivPic1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(c.get()).getNextStartedActivity();
		// recreate() destroys and rebuilds the activity as a rotation would, while the pick
		// started by the old instance is still open; the result goes to the new one.
		PaiKeUploadActivity a = c.recreate().get();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ivClose1).getVisibility());

		a.findViewById(R.id.ivPic1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A cancelled pick with null data must leave the slot's picture in place, so the close
		// button below still has one to remove.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		a.findViewById(R.id.ivClose1).performClick();
		((EditText) a.findViewById(R.id.etTitle)).setText("标题");
		((EditText) a.findViewById(R.id.etContent)).setText("内容");
		a.findViewById(R.id.bUpload).performClick();
		// A missing picture is reported through a MsgBox dialog, not a toast.
		assertEquals("请选择图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(a.isFinishing());
		MsgBox.dismiss();
	}

	/** Not logged in: to the login screen; then no text, then no picture: the screen stays. */
	@Test
	public void submitChecks() throws Exception {
		PaiKeUploadActivity a = open();
		a.findViewById(R.id.bUpload).performClick();
		// Login is checked first: the toast appears and LoginActivity is started.
		assertEquals("请先登录!", toast());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		logIn();
		a.findViewById(R.id.bUpload).performClick();
		// Once logged in, empty text is refused before the picture is looked at.
		assertEquals("请输入内容", toast());
		((EditText) a.findViewById(R.id.etTitle)).setText("标题");
		((EditText) a.findViewById(R.id.etContent)).setText("内容");
		a.findViewById(R.id.bUpload).performClick();
		// Text filled but no picture: the third check, again shown as a dialog.
		assertEquals("请选择图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(a.isFinishing());
		MsgBox.dismiss(); // MsgBox keeps its dialog in a static: close it while this screen lives
	}
}
