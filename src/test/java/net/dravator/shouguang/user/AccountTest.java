/*
 * Covers account flows against the server from AppServer's class rule: registration checks, login
 * with credentials the server knows, saving the user in Settings preferences with the password
 * passed through Encrypt, autoLogin from those saved values, and logout from UserCenterActivity.
 * Every test starts logged out through the @Before hook. Steps answered by the server are waited
 * for with UserTesting.await; the rest are checked right after the click.
 */
package net.dravator.shouguang.user;

import static net.dravator.shouguang.user.UserTesting.await;
import static net.dravator.shouguang.user.UserTesting.confirm;
import static net.dravator.shouguang.user.UserTesting.next;
import static net.dravator.shouguang.user.UserTesting.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import appserver.AppServer;

import net.dravator.base.utils.Encrypt;
import net.dravator.base.utils.Settings;
import net.dravator.shouguang.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register, log in, auto-login with the saved user, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Applied once around the whole class, so all tests share one server.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	@Before
	public void loggedOut() {
		// Clearing the user in UserCenter makes isLoggedOn false at the start of each test.
		UserCenter.getIns().setSelfEntity(null);
	}

	/**
	 * Cast to TextView so it works for any text field.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills the three fields, then submits through the title bar's right button.
	 */
	private static void register(Activity a, String name, String pw, String confirm) {
		type(a, R.id.etUserName, name);
		type(a, R.id.etPassword, pw);
		type(a, R.id.etConfirmPw, confirm);
		a.findViewById(R.id.ivTitleRight).performClick();
	}

	@Test
	public void registerOpensLoginWithTheNewAccount() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// "u" plus nanoTime modulo 100000000 gives at most 9 characters, new on each run and
		// within the 3 to 15 rule.
		register(a, "u" + System.nanoTime() % 100000000, "pw1", "pw1");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals("注册成功请登录", toast());
	}

	@Test
	public void registerRefusesEmptyMismatchedBadAndExistingNames() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The checks come in this order: empty fields, mismatched confirmation, name format,
		// existing name.
		register(a, "", "pw", "pw");
		assertEquals(a.getString(R.string.usernameOrPasswordIsEmpty), toast());
		register(a, "newname", "pw", "pw2");
		assertEquals(a.getString(R.string.confirmPasswordFailed), toast());
		// Two characters is below the 3-character minimum.
		register(a, "AB", "pw", "pw");
		assertEquals("用户名必须由3-15位英文、数字、下划线组成！", toast());
		register(a, "xiaohai", "pw", "pw");
		// An existing name is only known after the server replies, so the toast is awaited.
		await(() -> "用户名已存在！".equals(toast()));
		// The submit button is clickable again after a refusal.
		assertTrue(a.findViewById(R.id.ivTitleRight).isClickable());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(UserCenter.getIns().isLoggedOn());
	}

	@Test
	public void loginSavesTheUserAndOpensTheUserCenter() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.etUserName, "xiaohai");
		type(a, R.id.etPassword, "123456");
		a.findViewById(R.id.bLogin).performClick();
		assertEquals(UserCenterActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals("登录成功！", toast());
		SharedPreferences prefs = Settings.getPreferences();
		assertEquals("xiaohai", prefs.getString(UserCenter.USER_NAME, ""));
		// The password is stored encrypted; decrypting it gives the typed one back.
		assertEquals("123456", Encrypt.decrypt(prefs.getString(UserCenter.PASSWORD, "")));
		assertEquals(1, prefs.getInt(UserCenter.USER_ID, 0));
		// The saved id is also what UserCenter reports.
		assertEquals(1, UserCenter.getIns().getSavedUserId());
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsWrongPasswordAndFailure() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.bLogin).performClick();
		assertEquals("请输入帐号", toast());
		type(a, R.id.etUserName, "xiaohai");
		a.findViewById(R.id.bLogin).performClick();
		assertEquals("请输入密码", toast());

		type(a, R.id.etPassword, "wrong");
		a.findViewById(R.id.bLogin).performClick();
		await(() -> "用户名或密码错误！".equals(toast()));
		assertFalse(UserCenter.getIns().isLoggedOn());
		// A failed login saves no name.
		assertEquals("", Settings.getPreferences().getString(UserCenter.USER_NAME, ""));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, and the login then fails with the general
		// failure message.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(a, R.id.etPassword, "123456");
		a.findViewById(R.id.bLogin).performClick();
		await(() -> "登录失败！".equals(toast()));
		assertFalse(UserCenter.getIns().isLoggedOn());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void savedUserLogsInAtStartAndLogoutKeepsOnlyTheName() {
		final boolean[] ran = new boolean[1];
		// commit() writes at once, so autoLogin below sees the saved name with a wrong password.
		Settings.getPreferences().edit().putString(UserCenter.USER_NAME, "aning")
				.putString(UserCenter.PASSWORD, Encrypt.encrypt("changed")).commit();
		UserCenter.getIns().autoLogin(() -> ran[0] = true);
		// A failed autoLogin gives no event to wait for, so the test waits a fixed three seconds
		// before checking the callback never ran.
		long end = System.currentTimeMillis() + 3000;
		await(() -> System.currentTimeMillis() > end);
		assertFalse(ran[0] || UserCenter.getIns().isLoggedOn());

		Settings.getPreferences().edit().putString(UserCenter.PASSWORD, Encrypt.encrypt("123456")).commit();
		// With the right password saved, the callback runs and user 2 is logged in.
		UserCenter.getIns().autoLogin(() -> ran[0] = true);
		await(() -> ran[0]);
		assertEquals(2, UserCenter.getIns().getSavedUserId());

		// the user center refreshes the figures on resume; wait for it before logging out
		UserCenter.getIns().getSelfEntity().setNickName("");
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		await(() -> "阿宁".equals(((TextView) center.findViewById(R.id.tvNickName)).getText().toString()));
		center.findViewById(R.id.ivLogout).performClick();
		// Logout asks first; confirm accepts the dialog.
		confirm();
		assertTrue(center.isFinishing());
		assertFalse(UserCenter.getIns().isLoggedOn());
		// The default "x" is not returned, so the password key is kept with an empty value rather
		// than removed.
		assertEquals("", Settings.getPreferences().getString(UserCenter.PASSWORD, "x"));
		assertEquals(0, UserCenter.getIns().getSavedUserId());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen comes up with the kept name filled in.
		assertEquals("aning", ((TextView) login.findViewById(R.id.etUserName)).getText().toString());
	}
}
