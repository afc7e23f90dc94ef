/*
 * Checks ShopInfoActivity against the server from AppServer's class rule: open builds the screen
 * for a shop id and waits until the shop name has loaded, after which the tests read the filled
 * views and click each button, taking the started Intent from Trading.next. Shop 1 is used for
 * what is shown and where each link leads, shop 2 for favourites and check-in, and id 999 for a
 * shop that fails to load. The user is set with Trading.login and cleared after every test.
 */
package net.dravator.shouguang.tradingarea;

import static net.dravator.shouguang.tradingarea.Trading.await;
import static net.dravator.shouguang.tradingarea.Trading.awaitToast;
import static net.dravator.shouguang.tradingarea.Trading.next;
import static net.dravator.shouguang.tradingarea.Trading.text;
import static net.dravator.shouguang.tradingarea.Trading.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import appserver.AppServer;

import net.dravator.map.ShopLocMapActivity;
import net.dravator.shouguang.R;
import net.dravator.shouguang.tradingarea.activity.DianPingActivity;
import net.dravator.shouguang.tradingarea.activity.ShopInfoActivity;
import net.dravator.shouguang.tradingarea.activity.SurroundErrorActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shop detail screen against the stand-in: what it shows and what each of its buttons does. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

	/**
	 * Applied once around the whole class, so all tests here share one server.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	@After
	public void logout() {
		// Logs out so a user set in one test does not reach the next.
		Trading.login(0);
	}

	private static ShopInfoActivity open(String id) throws Exception {
		final ShopInfoActivity act = Robolectric.buildActivity(ShopInfoActivity.class,
				Trading.intent(ShopInfoActivity.class).putExtra("id", id)).setup().get();
		// Loading is asynchronous; a non-empty name marks it done. If it never loads, await
		// returns after its limit and the assertions fail instead.
		await(() -> text(act, R.id.tvIntroName).length() > 0);
		return act;
	}

	@Test
	public void showsTheShopWithItsLatestReviewPicturesAndVisitor() throws Exception {
		ShopInfoActivity act = open("1");
		assertEquals("老街茶馆", text(act, R.id.tvIntroName));
		// Counts come back as text with their units, such as one review.
		assertEquals("1条评论", text(act, R.id.tvShowAllComment));
		assertEquals("阿宁", text(act, R.id.tvcommentNickName));
		assertEquals("茶很香", text(act, R.id.tvcommentcontent));
		assertEquals("1张图片", text(act, R.id.tvShowAllPicture));
		assertEquals("1人来过这里", text(act, R.id.tvShowALLAttion));
		assertEquals("小海", text(act, R.id.tvDzNameView));

		act.findViewById(R.id.ivTitleRight).performClick();
		Intent map = next(act);
		assertEquals(ShopLocMapActivity.class.getName(), map.getComponent().getClassName());
		// The map gets the shop's latitude as a double extra, compared with a tolerance of 1e-9.
		assertEquals(30.53, map.getDoubleExtra("la", 0), 1e-9);
		act.findViewById(R.id.ibtnbottomdp).performClick();
		assertEquals(DianPingActivity.class.getName(), next(act).getComponent().getClassName());
		act.findViewById(R.id.rlPicTureLayout).performClick();
		// The picture and review areas open a web screen whose url carries the shop id.
		assertTrue(next(act).getStringExtra("url").contains("photo.aspx?id=1"));
		act.findViewById(R.id.rlDianpingLayout).performClick();
		assertTrue(next(act).getStringExtra("url").contains("CommentList.aspx?id=1"));
		act.findViewById(R.id.ibtnbottomshare).performClick();
		// Share only opens a dialog here; nothing is started.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		act.findViewById(R.id.llCallPhoneLayout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so whatever the confirm button posted runs before the next Intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = next(act);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to the shop's phone number, the same one the error form test refuses.
		assertEquals("tel:057287000001", call.getDataString());

		act.findViewById(R.id.ibtnbottomerror).performClick();
		// The third item of the error dialog is the free-text kind, tag "other" with attribute
		// "3".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent error = next(act);
		assertEquals(SurroundErrorActivity.class.getName(), error.getComponent().getClassName());
		assertEquals("other", error.getStringExtra("tag"));
		assertEquals("3", error.getStringExtra("attribute"));
	}

	/** A shop the server no longer has (as from an old favourite): the screen says so and closes. */
	@Test
	public void aShopThatFailsToLoadSaysSoAndCloses() throws Exception {
		ShopInfoActivity act = Robolectric.buildActivity(ShopInfoActivity.class,
				Trading.intent(ShopInfoActivity.class).putExtra("id", "999")).setup().get();
		// Id 999 fails to load; the toast is awaited because it follows the server's reply.
		awaitToast("请求失败，请稍后再试");
		assertTrue(act.isFinishing());
	}

	@Test
	public void aFavouriteIsAddedOnceAndCheckInNeedsALogin() throws Exception {
		ShopInfoActivity act = open("2");
		act.findViewById(R.id.ibtnbottomcollection).performClick();
		assertEquals("成功添加到收藏！", toast());
		act.findViewById(R.id.ibtnbottomcollection).performClick();
		// A second add of the same shop is refused rather than stored twice.
		assertEquals("请勿重复添加！", toast());

		Trading.login(0);
		act.findViewById(R.id.ibSignIn).performClick();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		// Check-in without a user is refused through a dialog.
		assertEquals("请先登录用户！", shadowOf(login).getMessage().toString());
		Trading.login(2);
		act.findViewById(R.id.ibSignIn).performClick();
		awaitToast("签到成功！");
		// The check-in is stored with the shop id as a string.
		assertTrue(Trading.get("signs").contains("\"shopid\":\"2\""));
	}
}
