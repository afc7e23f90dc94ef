/*
 * Checks the trading-area list screens: SurroundingActivity's category grid and search,
 * MoreActivity's two-level category list, and the web screens whose WebViewClient turns links into
 * app screens. follow hands a link to the client's shouldOverrideUrlLoading and returns the Intent
 * it started; with no link given it fetches the screen's own page from the server and takes its
 * first href. loadsInThePage checks the opposite case, a link left to the WebView. Server data is
 * read through Trading.get, and the user is logged out after each test.
 */
package net.dravator.shouguang.tradingarea;

import static net.dravator.shouguang.tradingarea.Trading.await;
import static net.dravator.shouguang.tradingarea.Trading.get;
import static net.dravator.shouguang.tradingarea.Trading.next;
import static net.dravator.shouguang.tradingarea.Trading.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;

import appserver.AppServer;

import java.net.URL;

import net.dravator.shouguang.R;
import net.dravator.shouguang.net.NetConfig;
import net.dravator.shouguang.tradingarea.activity.MoreActivity;
import net.dravator.shouguang.tradingarea.activity.ShopInfoActivity;
import net.dravator.shouguang.tradingarea.activity.SurroundContentActivity;
import net.dravator.shouguang.tradingarea.activity.SurroundingActivity;
import net.dravator.shouguang.tradingarea.activity.UserReplyActivity;
import net.dravator.shouguang.tradingarea.activity.WebShopPictureActivity;
import net.dravator.shouguang.user.UserInfoActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Categories, search, all categories and the wap lists with their links, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopListsTest {

	/**
	 * Applied once around the whole class, so all tests share one server.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	@After
	public void logout() {
		// Logs out so the user set by the image wall test does not reach the next test.
		Trading.login(0);
	}

	/** The web screen's client, asked what to do with the first link of its page (or the given url). */
	private static Intent follow(Activity web, String link) throws Exception {
		WebView view = (WebView) web.findViewById(R.id.webView);
		WebViewClient client = shadowOf(view).getWebViewClient();
		if (link == null) {
			String url = web.getIntent().getStringExtra("url");
			String page = get(url);
			// Adding 6 skips the six characters of href=" so the substring starts at the link
			// itself.
			String href = page.substring(page.indexOf("href=\"") + 6);
			// Resolving against the page's url turns a relative href into an absolute link next to
			// the page.
			link = new URL(new URL(url), href.substring(0, href.indexOf('"'))).toString();
		}
		// True means the client handled the link itself and started a screen instead of loading
		// it.
		assertTrue(client.shouldOverrideUrlLoading(view, link));
		return next(web);
	}

	/** A link with "id" in its name but no id parameter is left to the page to load. */
	private static void loadsInThePage(Activity web) {
		WebView view = (WebView) web.findViewById(R.id.webView);
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, NetConfig.SERVER_URL + "wap/guide.aspx"));
	}

	@Test
	public void categoryGridAndSearchOpenTheListWhoseLinksOpenShopsAndUsers() throws Exception {
		SurroundingActivity act = Robolectric.buildActivity(SurroundingActivity.class).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) act.findViewById(R.id.gvMain);
		// The grid fills from the server; two categories are expected.
		await(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 0, 0);
		Intent list = next(act);
		assertEquals("美食", list.getStringExtra("title"));
		// The tapped category's title and id travel to the list screen, the id as the url's first
		// parameter.
		assertTrue(list.getStringExtra("url").contains("shoplist.aspx?id=1&"));

		act.findViewById(R.id.ibtnSeatchinfo).performClick();
		assertEquals("请输入搜索内容", toast());
		// An empty search only toasts and starts nothing.
		assertNull(next(act));
		((EditText) act.findViewById(R.id.etContent)).setText("银泰");
		act.findViewById(R.id.ibtnSeatchinfo).performClick();
		// The keyword goes into the url as typed, without encoding.
		assertTrue(next(act).getStringExtra("url").contains("ShopSearch.aspx?keycode=银泰&"));

		SurroundContentActivity web = Robolectric.buildActivity(SurroundContentActivity.class, list).setup().get();
		Intent shop = follow(web, null);
		assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
		// The shop id is passed on as a string.
		assertEquals("1", shop.getStringExtra("id"));
		assertEquals(UserInfoActivity.class.getName(), follow(web, "ucenter://uid:2").getComponent().getClassName());
		loadsInThePage(web);
	}

	@Test
	public void allCategoriesListTheSubCategoriesOfTheOnePicked() throws Exception {
		MoreActivity act = Robolectric.buildActivity(MoreActivity.class).setup().get();
		final AdapterView<?> types = (AdapterView<?>) act.findViewById(R.id.lvalltypeinfo);
		final AdapterView<?> detail = (AdapterView<?>) act.findViewById(R.id.ptrAllTypeListDetail);
		// The detail list starts out holding the two sub-categories of the first category.
		await(() -> detail.getAdapter().getCount() == 2);
		assertEquals(2, types.getAdapter().getCount());
		assertEquals("茶馆", detail.getAdapter().getItem(0));

		// Picking the second category reloads the detail list, which then holds one entry.
		types.performItemClick(null, 1, 1);
		await(() -> detail.getAdapter().getCount() == 1);
		// Only the picked category is marked, with the strings "1" and "0".
		assertEquals("1", ((SurroundListTypeEntity) types.getAdapter().getItem(1)).getIsselect());
		assertEquals("0", ((SurroundListTypeEntity) types.getAdapter().getItem(0)).getIsselect());
		detail.performItemClick(null, 0, 0);
		Intent list = next(act);
		assertEquals("商场", list.getStringExtra("title"));
		// The list page for the sub-category, fetched from the server, names the mall in it.
		assertTrue(get(list.getStringExtra("url")).contains("银泰商场"));
	}

	@Test
	public void imageWallOpensThePictureWhoseRepliesAreSent() throws Exception {
		// The image wall url is built by filling the shop id "1" into NetConfig.ImageWall.
		Intent wall = Trading.intent(SurroundContentActivity.class).putExtra("url", String.format(NetConfig.ImageWall, "1"));
		SurroundContentActivity web = Robolectric.buildActivity(SurroundContentActivity.class, wall).setup().get();
		Intent picture = follow(web, null);
		// The picture screen gets shop and image ids as int extras.
		assertEquals(1, picture.getIntExtra("shopId", 0));
		assertEquals(1, picture.getIntExtra("imgId", 0));

		WebShopPictureActivity page = Robolectric.buildActivity(WebShopPictureActivity.class, picture).setup().get();
		assertEquals(2, follow(page, "reply://uid:2").getIntExtra("fid", 0));
		loadsInThePage(page);
		page.findViewById(R.id.ivDianPing).performClick();
		Intent reply = next(page);
		// The comment button sets fid to 0, not the -1 default, so the extra is always present.
		assertEquals(0, reply.getIntExtra("fid", -1));

		final UserReplyActivity act = Robolectric.buildActivity(UserReplyActivity.class, reply).setup().get();
		// The user is set after the screen is built, before sending.
		Trading.login(1);
		((EditText) act.findViewById(R.id.etContent)).setText("拍得真好");
		act.findViewById(R.id.ivTitleRight).performClick();
		await(act::isFinishing);
		assertEquals("发送成功！", toast());
		// The picture's page fetched again shows the sent reply.
		assertTrue(get(picture.getStringExtra("url")).contains("拍得真好"));
	}
}
