/*
 * Exercises the trading-area forms (error report, review, photo upload, new shop) under
 * Robolectric against the server from AppServer's class rule. Fields are filled one at a time with
 * type, and submit clicks the title bar's right button and checks the toast, so the order of the
 * steps in each test follows the order in which that form validates. Replies from the server are
 * waited for with Trading.await, which idles the main looper between polls; Trading.get then reads
 * a stored table as text to check what was sent. Users are set through Trading.login, and the
 * @After hook logs out so no user reaches the next test.
 */
package net.dravator.shouguang.tradingarea;

import static net.dravator.shouguang.tradingarea.Trading.await;
import static net.dravator.shouguang.tradingarea.Trading.get;
import static net.dravator.shouguang.tradingarea.Trading.next;
import static net.dravator.shouguang.tradingarea.Trading.text;
import static net.dravator.shouguang.tradingarea.Trading.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import appserver.AppServer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.dravator.base.utils.CarmeraOrAlbumPhotoUtil;
import net.dravator.launch.Screens;
import net.dravator.shouguang.R;
import net.dravator.shouguang.tradingarea.activity.AddShopActivity;
import net.dravator.shouguang.tradingarea.activity.DianPingActivity;
import net.dravator.shouguang.tradingarea.activity.ShopLocationActivity;
import net.dravator.shouguang.tradingarea.activity.SurroundErrorActivity;
import net.dravator.shouguang.tradingarea.activity.UploadImgActivity;
import net.dravator.upload.UploadChecks.Gallery;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The forms of the trading area, their checks, and what the stand-in is told. */
@RunWith(RobolectricTestRunner.class)
public class ShopFormsTest {

	/**
	 * Applied once around the whole class, so every test here talks to the same server.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	@After
	public void logout() {
		// login(0) puts a null user into UserCenter, which is the logged-out state.
		Trading.login(0);
	}

	private static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/**
	 * The toast is read right after the click, so this suits only checks answered without the
	 * server; server-side results are awaited instead.
	 */
	private static void submit(Activity act, String toast) {
		act.findViewById(R.id.ivTitleRight).performClick();
		assertEquals(toast, toast());
	}

	@Test
	public void anErrorReportNeedsAllFieldsAndAMobileNumberAndSendsTheCorrectedName() throws Exception {
		// An empty tag with attribute "1" gives the detail form with name, address and phone
		// fields; the next test uses the tag "other".
		Intent intent = Trading.intent(SurroundErrorActivity.class).putExtra("title", "老街茶馆").putExtra("id", "1")
				.putExtra("tag", "").putExtra("attribute", "1").putExtra("shopname", "老街茶馆");
		final SurroundErrorActivity act = Robolectric.buildActivity(SurroundErrorActivity.class, intent).setup().get();
		submit(act, "请输入商户或地点名");
		type(act, R.id.etsurroudName, "老街茶社");
		submit(act, "请输入地址");
		type(act, R.id.etsurroudAddress, "老街2号");
		submit(act, "请输入电话");
		type(act, R.id.etsurroudPhone, "057287000001");
		// The 12-digit number starting with 0 is refused and the 11-digit one starting with 1
		// below is accepted.
		submit(act, "请输入正确的电话!");
		type(act, R.id.etsurroudPhone, "13800138000");
		act.findViewById(R.id.ivTitleRight).performClick();
		// The form finishes only after the server answers; await polls up to 1500 times, 10 ms
		// apart, and returns quietly if the condition never holds.
		await(act::isFinishing);
		assertEquals("提交成功", toast());
		String sent = get("shopErrors");
		// The edited name is sent, not the shopname extra the screen was opened with.
		assertTrue(sent, sent.contains("\"shopname\":\"老街茶社\"") && sent.contains("\"phone\":\"13800138000\""));
	}

	@Test
	public void theOtherKindOfErrorIsFreeTextWithACounter() throws Exception {
		Intent intent = Trading.intent(SurroundErrorActivity.class).putExtra("title", "老街茶馆").putExtra("id", "1")
				.putExtra("tag", "other").putExtra("attribute", "3").putExtra("shopname", "老街茶馆");
		final SurroundErrorActivity act = Robolectric.buildActivity(SurroundErrorActivity.class, intent).setup().get();
		// With the tag "other" the detail fields are hidden and only free text remains.
		assertEquals(View.GONE, act.findViewById(R.id.llDetailLayout).getVisibility());
		submit(act, "请输入内容");
		type(act, R.id.etotherContent, "已经搬到老街3号了");
		// Nine characters typed leave 131, so the counter counts down from 140.
		assertEquals("还可输入131个字", text(act, R.id.tvshowinfo));
		act.findViewById(R.id.ivTitleRight).performClick();
		await(act::isFinishing);
		// The attribute extra is sent next to the comment, in this order.
		assertTrue(get("shopErrors").contains("\"attribute\":\"3\",\"comment\":\"已经搬到老街3号了\""));
	}

	@Test
	public void aReviewNeedsALoginAndTextThenReachesTheShop() throws Exception {
		final DianPingActivity act = Robolectric.buildActivity(DianPingActivity.class,
				Trading.intent(DianPingActivity.class).putExtra("name", "老街茶馆").putExtra("id", "1")).setup().get();
		// Logging out after the screen is built shows the login check happens at submit, not at
		// creation.
		Trading.login(0);
		act.findViewById(R.id.ivTitleRight).performClick();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		// Not being logged in is reported through a dialog rather than a toast.
		assertEquals("请先登录用户！", shadowOf(login).getMessage().toString());
		Trading.login(1);
		submit(act, "请输入点评内容");
		((RatingBar) act.findViewById(R.id.rbStartcount)).setRating(4);
		type(act, R.id.etCommentcontent, "环境很好");
		act.findViewById(R.id.ivTitleRight).performClick();
		await(act::isFinishing);
		assertEquals("点评成功！", toast());
		assertTrue(get("shopComments").contains("\"star\":\"4\",\"comment\":\"环境很好\""));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the launcher runs the app
	public void aPhotoFromTheAlbumIsUploadedAndAddedToTheShop() throws Exception {
		Screens.startNativeGraphics();
		File jpg = File.createTempFile("shop", ".jpg");
		// A 40 by 30 JPEG written by ImageIO into a temp file, which Gallery serves.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		Gallery.path = jpg.getPath();
		// Registers Gallery under the authority "media" so the content URI handed back below
		// resolves to it.
		Robolectric.setupContentProvider(Gallery.class, "media");
		final UploadImgActivity act = Robolectric.buildActivity(UploadImgActivity.class,
				Trading.intent(UploadImgActivity.class).putExtra("name", "老街茶馆").putExtra("id", "1")).setup().get();
		Trading.login(1);
		// Logged in but with no image chosen, the image check fires first.
		submit(act, "请选择图片");
		act.findViewById(R.id.ivshowUploadimg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent album = next(act);
		// This screen asks the album with ACTION_GET_CONTENT, unlike the paike screen's
		// ACTION_PICK.
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		shadowOf(act).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		type(act, R.id.etContent, "新店门面");
		act.findViewById(R.id.ivTitleRight).performClick();
		// The screen finishes at once and uploads afterwards, so the stored table is polled.
		assertTrue(act.isFinishing());
		await(() -> get("shopPhotos").contains("新店门面"));
		// Repeated after the wait because await gives up silently when its time runs out.
		assertTrue(get("shopPhotos").contains("新店门面"));
	}

	/** An album answering with a plain sdcard file: that file is the one shown. */
	@Test
	public void aPhotoPickedAsAnSdcardFileIsShown() throws Exception {
		// The file lives in Robolectric's external storage directory, while the picked URI below
		// names /sdcard/shop.jpg; the util must map one to the other.
		File jpg = new File(Environment.getExternalStorageDirectory(), "shop.jpg");
		jpg.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		UploadImgActivity act = Robolectric.buildActivity(UploadImgActivity.class,
				Trading.intent(UploadImgActivity.class).putExtra("id", "1")).setup().get();
		act.findViewById(R.id.ivshowUploadimg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A file: URI rather than content:, so no content provider takes part.
		Intent picked = new Intent().setData(Uri.parse("file:///sdcard/shop.jpg"));
		shadowOf(act).receiveResult(next(act), Activity.RESULT_OK, picked);
		assertNotNull(((ImageView) act.findViewById(R.id.ivshowUploadimg)).getDrawable());
		// The path the util derives from the result must equal the real file's path.
		assertEquals(jpg.getPath(),
				CarmeraOrAlbumPhotoUtil.getStance().activityResultGetPhotoPath(0, Activity.RESULT_OK, picked, act));
	}

	@Test
	public void aNewShopGetsItsCategoryStepByStepAndItsAddressFromTheMap() throws Exception {
		final AddShopActivity act = Robolectric.buildActivity(AddShopActivity.class).setup().get();
		type(act, R.id.etShopName, "新茶馆");
		// With a name typed, the category is the next thing checked.
		submit(act, "请选择分类");
		act.findViewById(R.id.tvTypeInfo).performClick();
		// The category list comes from the server, so its dialog appears later.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog top = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("美食", shadowOf(top).getItems()[0]);
		shadowOf(top).clickOnItem(0);
		// Picking a top category opens a second dialog of sub-categories; the wait ends once the
		// latest dialog is a different one.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != top);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("茶馆", text(act, R.id.tvTypeInfo));
		submit(act, "请输入地址");

		act.findViewById(R.id.ivgetLocation).performClick();
		Intent map = next(act);
		assertEquals(ShopLocationActivity.class.getName(), map.getComponent().getClassName());
		// Result code 0 is passed and the address still arrives, so the screen reads the extra
		// without checking for RESULT_OK.
		shadowOf(act).receiveResult(map, 0, new Intent().putExtra("address", "海昌路9号"));
		assertEquals("海昌路9号", text(act, R.id.etAddress));
		act.findViewById(R.id.ivTitleRight).performClick();
		await(act::isFinishing);
		assertEquals("添加成功！", toast());
		String shops = get("shops");
		// The picked sub-category goes out as typeid, between the name and the address.
		assertTrue(shops, shops.contains("\"shopname\":\"新茶馆\",\"typeid\":\"11\",\"address\":\"海昌路9号\""));
	}
}
