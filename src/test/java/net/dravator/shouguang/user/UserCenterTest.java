/*
 * Exercises the user center, the points screen and another user's profile against the shared app
 * server, and each test starts logged out. Tests log in through UserTesting, build the activity
 * and await the figures that arrive asynchronously; opened clicks a view and returns the class
 * name of the activity it started. The follow tests build fresh profiles to read the fan count
 * back from the server. The offline test removes the network and checks that pausing and following
 * show nothing.
 */
package net.dravator.shouguang.user;

import static net.dravator.shouguang.user.UserTesting.await;
import static net.dravator.shouguang.user.UserTesting.confirm;
import static net.dravator.shouguang.user.UserTesting.logIn;
import static net.dravator.shouguang.user.UserTesting.next;
import static net.dravator.shouguang.user.UserTesting.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import net.dravator.shouguang.R;
import net.dravator.shouguang.tradingarea.Trading;
import net.dravator.shouguang.user.friend.FriendsActivity;
import net.dravator.shouguang.user.msgcenter.MsgCenterActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The user center and its links, the points screen, another user's profile and following. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	@Before
	public void loggedOut() {
		// Clears the shared UserCenter singleton so a login from an earlier test cannot carry into
		// this one.
		UserCenter.getIns().setSelfEntity(null);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view, waits for the started activity and returns its class name.
	 */
	private static String opened(Activity a, int id) {
		a.findViewById(id).performClick();
		return next(a).getComponent().getClassName();
	}

	@Test
	public void userCenterShowsTheServersFiguresAndSavesTheSignature() {
		logIn("xiaohai", "123456");
		// Local experience is set to 0, so the 120/200 text can only come from the server's
		// figures.
		UserCenter.getIns().getSelfEntity().setExp(0);
		ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class).setup();
		UserCenterActivity a = c.get();
		await(() -> "经验值:120/200".equals(text(a, R.id.tvExp)));
		assertEquals("小海", text(a, R.id.tvNickName));
		assertEquals("LV3", text(a, R.id.tvRank));
		assertEquals("粉丝\n1", text(a, R.id.tvFans));
		assertEquals("爱家乡", text(a, R.id.etSignature));

		((TextView) a.findViewById(R.id.etSignature)).setText("新签名 ");
		// Pausing saves the edited signature; the value saved lacks the trailing space that was
		// typed.
		c.pause();
		await(() -> "新签名".equals(UserCenter.getIns().getSelfEntity().getSignature()));
		// Clearing the local signature and refreshing from the server shows that the new signature
		// was stored there, not just in memory.
		UserCenter.getIns().getSelfEntity().setSignature("");
		UserCenter.getIns().refreshSelfEntity(null);
		await(() -> "新签名".equals(UserCenter.getIns().getSelfEntity().getSignature()));
	}

	@Test
	public void avatarFromTheAlbumIsCroppedUploadedAndSetOnTheServer() {
		logIn("aning", "123456");
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		a.findViewById(R.id.ivAvatar).performClick();
		// Item 0 of the avatar chooser picks from the album, as the ACTION_PICK intent it starts
		// shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning a content Uri from the picker makes the activity start the crop action next.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result carries a 150×150 bitmap in its data extra.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The head image changes once the upload is done and the server gives back an http address
		// ending in .jpg.
		await(() -> UserCenter.getIns().getSelfEntity().getHeadImg().endsWith(".jpg"));
		assertTrue(UserCenter.getIns().getSelfEntity().getHeadImg().startsWith("http://"));
	}

	@Test
	public void userCenterLinksAndTheMessageCenterBehindTheTitleButton() {
		logIn("xiaohai", "123456");
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals(MsgCenterActivity.class.getName(), opened(a, R.id.ivTitleRight));
		assertEquals(MyTrendsActivity.class.getName(), opened(a, R.id.rlMyTrends));
		assertEquals(UserPointActivity.class.getName(), opened(a, R.id.rlUserPoints));
		a.findViewById(R.id.tvFans).performClick();
		Intent fans = next(a);
		assertEquals(FriendsActivity.class.getName(), fans.getComponent().getClassName());
		assertEquals("fans", fans.getStringExtra("type"));
		// Fans opens the friends list with type fans for the logged-in user, uid 1.
		assertEquals(1, fans.getIntExtra("uid", 0));
	}

	@Test
	public void userCenterWithoutALoginOpensTheLogin() {
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// Logged out by the @Before step, the activity shows a toast, starts the login screen and
		// finishes itself.
		assertEquals("用户未登录!", toast());
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void pointsShowTheUsersLevelAndExperience() {
		logIn("xiaohai", "123456");
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		center.findViewById(R.id.rlUserPoints).performClick();
		UserPointActivity a = Robolectric.buildActivity(UserPointActivity.class, next(center)).setup().get();
		assertEquals("LV3", text(a, R.id.tvRank));
		assertEquals("经验值:120/200", text(a, R.id.tvExp));
		ListView rows = (ListView) a.findViewById(R.id.lvMain);
		assertEquals(4, rows.getAdapter().getCount());
		TextView left = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tvContent);
		// Four rows in the points table; the second row's tvContent reads 80, which matches 200 −
		// 120 in the experience text.
		assertEquals("80", left.getText().toString());
	}

	/**
	 * Opens the profile of uid and waits until the nickname from the server appears; each caller
	 * here passes uid 1.
	 */
	private static UserInfoActivity profile(int uid) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("uid", uid);
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, it).setup().get();
		await(() -> "小海".equals(text(a, R.id.tvNickName)));
		return a;
	}

	private static int followImage(Activity a) {
		// The follow button's state shows only in its image, so the test compares the drawable
		// resource it was made from.
		return shadowOf(((ImageView) a.findViewById(R.id.ivFollowMe)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void followNeedsALoginAndThenToggles() {
		UserInfoActivity a = profile(1);
		assertEquals("LV3", text(a, R.id.tvRank));
		a.findViewById(R.id.ivFollowMe).performClick();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Without a login, follow asks the user to log in first, and OK then opens the login
		// screen.
		assertEquals("请先登录用户！", shadowOf(alert).getMessage().toString());
		confirm();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		logIn("aning", "123456");
		UserInfoActivity b = profile(1);
		// The user logged in here already follows uid 1, so the button starts with the cancel
		// image.
		assertEquals(R.drawable.user_cancle_follow_me, followImage(b));
		b.findViewById(R.id.ivFollowMe).performClick();
		await(() -> R.drawable.user_follow_me == followImage(b));
		assertEquals("操作成功！", toast());
		// A fresh profile reads the fan count from the server: 0 after unfollowing, and 1 after
		// following again.
		assertEquals("粉丝\n0", text(profile(1), R.id.tvFans));
		b.findViewById(R.id.ivFollowMe).performClick();
		await(() -> R.drawable.user_cancle_follow_me == followImage(b));
		assertEquals("粉丝\n1", text(profile(1), R.id.tvFans));
	}

	@Test
	public void offlineTheUserCenterPausesAndFollowWaitsForTheProfile() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network from here on.
		shadowOf(cm).setActiveNetworkInfo(null);
		// a user whose signature has not come from the server
		Trading.login(2);
		// Pausing while offline must get through even though this user's signature is unknown.
		Robolectric.buildActivity(UserCenterActivity.class).setup().pause();

		Intent it = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("uid", 1);
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, it).setup().get();
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		a.findViewById(R.id.ivFollowMe).performClick();
		// Once the profile's progress has closed, following while offline shows no toast.
		assertNull(toast());
	}

	@Test
	public void followingYourselfFails() {
		logIn("xiaohai", "123456");
		UserInfoActivity a = profile(1);
		a.findViewById(R.id.ivFollowMe).performClick();
		// The server refuses to let a user follow itself: the toast reports failure and the button
		// keeps the follow image.
		await(() -> "操作失败！".equals(toast()));
		assertEquals(R.drawable.user_follow_me, followImage(a));
	}
}
