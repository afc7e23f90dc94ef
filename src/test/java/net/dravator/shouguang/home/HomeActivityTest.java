/*
 * Drives the home screen against the server the class rule starts. open builds HomeActivity and
 * waits until the module grid's first cell is filled, since modules arrive from the server after
 * the screen opens; the helpers then bind cells straight from the ModuleAdapter, pop the next
 * started intent and check its target, or read a TextView. The tests cover weather and ad loading,
 * an ad tap versus a cancelled touch, the fixed buttons, the login prompt when logged out, each
 * module opening by its attribute, and adding a module then removing it in edit mode, which
 * changes server state and is checked after a reload.
 */
package net.dravator.shouguang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import appserver.AppServer;

import com.dalritix.BarCodeTestActivity;

import java.time.Duration;

import net.dravator.launch.Screens;
import net.dravator.shouguang.R;
import net.dravator.shouguang.activity.SettingActivity;
import net.dravator.shouguang.activity.WebViewActivity;
import net.dravator.shouguang.info.InfoActivity;
import net.dravator.shouguang.paike.PaiKeActivity;
import net.dravator.shouguang.tradingarea.activity.SurroundingActivity;
import net.dravator.shouguang.user.LoginNeedDialog;
import net.dravator.shouguang.user.friend.FriendTrendsActivity;
import net.dravator.thenewdemand.LiveActivity;
import net.dravator.thenewdemand.VarietyActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The stand-in gives a new device modules 1-5; 6 (城市网, a web link), 7 and 8 can be added. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * A class rule, so one server serves all tests here.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	/**
	 * Every screen's startActivity is recorded on this application's shadow, which opened reads
	 * from.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private HomeActivity home;
	private GridView grid;
	private ModuleAdapter modules;

	/**
	 * Until the server's module list arrives each cell is blank, so the wait on cell 0 means the
	 * list has loaded.
	 */
	private void open() throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		grid = (GridView) home.findViewById(R.id.gvModule);
		modules = (ModuleAdapter) grid.getAdapter();
		Screens.waitFor(() -> !modules.getList().get(0).isBlank);
	}

	/**
	 * Binds a fresh view with no convertView, so it reflects the current list data but is not the
	 * cell in the grid; clicks on it reach whatever listeners getView attached.
	 */
	private View cell(int position, int id) {
		return modules.getView(position, null, grid).findViewById(id);
	}

	/**
	 * Pops the next intent and fails if it targets another screen; if nothing was started the null
	 * intent throws, which also fails the test.
	 */
	private Intent opened(Class<? extends Activity> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** Weather and ads from the server; a tap on an ad, each button, user center when logged out. */
	@Test
	public void homeScreen() throws Exception {
		open();
		// City name and ad title are waited for together because both come from the server after
		// the screen opens; the temperature is read once they are in.
		Screens.waitFor(() -> "海宁".equals(text(R.id.tvshowcityname)) && "城市节".equals(text(R.id.txtAdvertTitle)));
		assertEquals("18℃~25℃", text(R.id.tvshowdushu));
		View ad = home.findViewById(R.id.adImg);
		long t = SystemClock.uptimeMillis();
		// The ad gets a raw down then up 50 ms later at the same point, the same stream the
		// cancelled-touch test alters.
		ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		ad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		assertEquals("http://api.portal.example:8002/wap/shoplist.aspx?id=1", opened(WebViewActivity.class).getStringExtra("url"));

		// buttons and screens are parallel arrays: the button at index i must open the screen at
		// index i.
		int[] buttons = { R.id.ivSetting, R.id.rlSurrounding, R.id.rlFriendTrends, R.id.ivCityActivity, R.id.ivQrCode };
		Class<?>[] screens = { SettingActivity.class, SurroundingActivity.class, FriendTrendsActivity.class,
				WebViewActivity.class, BarCodeTestActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			// asSubclass narrows the Class<?> element for opened and throws if it is not an
			// Activity.
			opened(screens[i].asSubclass(Activity.class));
		}
		home.findViewById(R.id.rlUserCenter).performClick();
		// Logged out, user center shows a LoginNeedDialog rather than a screen, and the null check
		// confirms nothing was started.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginNeedDialog && ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Back asks "确定退出吗？" first; the screen stays open until the answer.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Down and up are sent through dispatchKeyEvent as a real key press would arrive.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(!home.isFinishing());
	}

	/** A drag a parent takes over (cancelled) is no tap on the ad. */
	@Test
	public void cancelledTouchOnTheAdOpensNothing() throws Exception {
		open();
		Screens.waitFor(() -> "城市节".equals(text(R.id.txtAdvertTitle)));
		View ad = home.findViewById(R.id.adImg);
		long t = SystemClock.uptimeMillis();
		ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		// ACTION_CANCEL replaces the ACTION_UP of the tap test, so no intent may be queued.
		ad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 20, 20, 0));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Each module opens the screen its attribute names; an empty cell opens the add-module screen. */
	@Test
	public void modulesOpenByAttribute() throws Exception {
		open();
		// Expected screens for cells 0 to 5 in order: the five default modules by their
		// attributes, then the sixth, still-empty cell.
		Class<?>[] screens = { InfoActivity.class, InfoActivity.class, PaiKeActivity.class, LiveActivity.class,
				VarietyActivity.class, AddModuleActivity.class };
		for (int i = 0; i < screens.length; i++) {
			cell(i, R.id.rivIcon).performClick();
			opened(screens[i].asSubclass(Activity.class));
		}
	}

	/** Added from the list it shows on return (a web link: the in-app web page); ✕ removes it at the server. */
	@Test
	public void addModuleThenCloseIt() throws Exception {
		open();
		// Cell 5 is the first empty cell on a new device, so its tap opens AddModuleActivity.
		cell(5, R.id.rivIcon).performClick();
		Intent add = opened(AddModuleActivity.class);
		AddModuleActivity page = Robolectric.buildActivity(AddModuleActivity.class, add).setup().get();
		GridView choices = (GridView) page.findViewById(R.id.gvMain);
		// A count of 3 means the addable modules have arrived from the server.
		Screens.waitFor(() -> choices.getAdapter().getCount() == 3);
		// Item 0 is chosen; the name check further down shows it is the web-link module.
		choices.performItemClick(null, 0, 0);
		Screens.waitFor(page::isFinishing);
		assertEquals("模块添加成功！", ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(net.dravator.base.R.id.tvToastContent)).getText().toString());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// Robolectric does not deliver activity results itself, so the result is handed to home
		// together with the original request intent.
		shadowOf(home).receiveResult(add, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		// Home reloads after the result; the wait ends once cell 5 is no longer blank.
		Screens.waitFor(() -> !modules.getList().get(5).isBlank);
		assertEquals("城市网", modules.getList().get(5).getName());
		cell(5, R.id.rivIcon).performClick();
		assertEquals("http://api.portal.example:8002/wap/shoplist.aspx?id=1", opened(WebViewActivity.class).getStringExtra("url"));

		// Held past the long-press time and lifted: edit mode stays on.
		View held = grid.getChildAt(5).findViewById(R.id.rivIcon);
		long t = SystemClock.uptimeMillis();
		held.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Advancing the main looper past the long-press timeout lets the pending long-press
		// callback fire between down and up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		held.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(modules.isEditMode());
		// The ✕ blanks the cell at once; the removal request to the server runs separately, hence
		// the pause below.
		cell(5, R.id.ivClose).performClick();
		assertTrue(modules.getList().get(5).isBlank);
		Thread.sleep(500); // the removal reaches the server before the reload below
		// Back while editing ends edit mode; the wait on cell 0 covers the reload, and cell 5
		// staying blank shows the server kept the removal.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.waitFor(() -> !modules.getList().get(0).isBlank);
		assertTrue(!modules.isEditMode() && modules.getList().get(5).isBlank);
	}
}
