/*
 * Exercises the info screens end to end against the class-rule server, each test building
 * InfoActivity for a module attribute and id as a home module would, then following taps into news
 * content, picture browsing, topic timelines and comments. Replies land on the paused main looper,
 * so every wait goes through waitFor, which alternates real sleeps, letting the server thread
 * answer, with advancing that looper; idle does the same for a fixed time. logIn changes the saved
 * user id between requests, and some tests check server state by opening a fresh comments screen.
 * Rows are mostly read by binding fresh adapter views rather than on-screen children.
 */
package net.dravator.shouguang.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import appserver.AppServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import net.dravator.base.utils.Settings;
import net.dravator.launch.Screens;
import net.dravator.share.module.ShareActivity;
import net.dravator.shouguang.R;
import net.dravator.shouguang.info.news.NewsContentActivity;
import net.dravator.shouguang.info.picture.DownloadPhoto;
import net.dravator.shouguang.info.picture.PictureBrowseActivity;
import net.dravator.shouguang.info.topic.TopicActivity;
import net.dravator.shouguang.tradingarea.Trading;
import net.dravator.shouguang.user.UserCenter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The info screens as a home module opens them, against the stand-in server: news, pictures,
 * topics and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * A class rule, so one server serves every test in the class.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	@Test
	public void newsListLeadsToTheNewsAndItsComments() throws Exception {
		// Module "101001" with id 1 is the full module with news, picture and topic tabs, so the
		// tab bar shows.
		InfoActivity info = info("101001", 1);
		assertEquals(View.VISIBLE, info.findViewById(R.id.rgTab).getVisibility());
		// page returns the container's first child, which holds the page currently shown.
		final ListView news = (ListView) page(info).findViewById(R.id.lvMain);
		// Newest first, one header row (top news slider, types, sort tabs) before the rows.
		waitFor(() -> news.getAdapter().getCount() == 4);
		// Position 1 is the first news row because position 0 is the header.
		assertEquals("观潮节预告", row(news, 1, R.id.tvTitle));
		final View header = news.getAdapter().getView(0, null, news);
		// The header's type group fills in after its own reply; two children means the types have
		// arrived.
		waitFor(() -> ((ViewGroup) header.findViewById(R.id.radioGroup)).getChildCount() == 2);
		assertEquals("城市节开幕", ((TextView) header.findViewById(R.id.txtAdvertTitle)).getText().toString());
		// Drawn as the launcher draws it, the top slider shows its picture; a tap on it opens its news.
		Screens.draw(info.getWindow().getDecorView());
		View picture = ((ViewGroup) header.findViewById(R.id.viewPage)).getChildAt(0);
		assertTrue(picture.getHeight() > 0);
		// tap goes through the decor view at window coordinates, so the slider receives the event
		// by the normal touch path.
		tap(info, picture);
		assertEquals(1, shadowOf(info).getNextStartedActivity().getIntExtra("id", 0));
		// After ibtnpls the row at position 1 changes to the other news, the one with one comment.
		page(info).findViewById(R.id.ibtnpls).performClick();
		waitFor(() -> "城市节开幕".equals(row(news, 1, R.id.tvTitle)));
		assertEquals("1", row(news, 1, R.id.tvComent));

		// Position 1 with a null view and id 0; the intent's id of 1 therefore comes from the
		// row's data, not the id passed here.
		news.performItemClick(null, 1, 0);
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("id", 0));
		final NewsContentActivity content = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
		// The title bar shows the comment count after a space, so " 1" marks that the content has
		// loaded.
		waitFor(() -> " 1".equals(text(content, R.id.tvTitleRight)));
		assertEquals("城市节开幕", text(content, R.id.tvTitle));
		// The body is loaded as HTML data with a base URL rather than as a page address.
		assertEquals("<p>城市节今天开幕。</p>",
				shadowOf((WebView) content.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

		// The comment count in the title bar opens this news's comments.
		content.findViewById(R.id.tvTitleRight).performClick();
		CommentsActivity comments = Robolectric
				.buildActivity(CommentsActivity.class, shadowOf(content).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) comments.findViewById(R.id.lvMain);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("去看了", row(list, 0, R.id.tvContent));
	}

	/** Module 101002 shows only the news page, with its own news: no tabs, no picture or topic page. */
	@Test
	public void newsOnlyModuleHasNoTabs() throws Exception {
		InfoActivity info = info("101002", 2);
		assertEquals(View.GONE, info.findViewById(R.id.rgTab).getVisibility());
		ViewGroup container = (ViewGroup) info.findViewById(R.id.rlContainer);
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0).findViewById(R.id.ibtnpls) != null);
		final ListView news = (ListView) page(info).findViewById(R.id.lvMain);
		waitFor(() -> news.getAdapter().getCount() == 2);
		assertEquals("春季摄影展", row(news, 1, R.id.tvTitle));
	}

	@Test
	public void picturesPageToTheLastAndOpenAnAtlas() throws Exception {
		InfoActivity info = info("101001", 1);
		((RadioButton) info.findViewById(R.id.rPicture)).setChecked(true);
		assertEquals("图说", text(info, R.id.tvTitle));
		final ListView atlas = (ListView) page(info).findViewById(R.id.lvMain);
		// 22 atlases, two a row: the first page of 20, then the last rows scrolled to ask for the
		// rest, a short page that ends the paging.
		waitFor(() -> atlas.getAdapter().getCount() == 10);
		// Taken before scrolling, so the assertion below counts only the request the scroll
		// causes.
		int asked = Trading.calls("wsAtlasList");
		// Row 9 is the last of 10; reaching it asks for page 2, whose 2 atlases add one row (22
		// atlases, 2 per row, 11 rows).
		atlas.setSelection(9);
		waitFor(() -> atlas.getAdapter().getCount() == 11);
		assertEquals(asked + 1, Trading.calls("wsAtlasList")); // the last rows drawn ask for page 2 once
		// Selecting the new last row must not ask again: the short page ended paging, so after 300
		// ms there are still 11 rows.
		atlas.setSelection(10);
		idle(300);
		assertEquals(11, atlas.getAdapter().getCount());

		// Back to the top with a short idle so the list lays out children before getChildAt(0) is
		// read.
		atlas.setSelection(0);
		idle(50);
		// rivPic1 is the first picture of the first row, the atlas whose title the intent carries.
		atlas.getChildAt(0).findViewById(R.id.rivPic1).performClick();
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals("春色", intent.getStringExtra("title"));
		final PictureBrowseActivity browse = Robolectric.buildActivity(PictureBrowseActivity.class, intent).setup().get();
		// "1/2" shows the atlas's two pictures have loaded, with the first picture's caption.
		waitFor(() -> "1/2".equals(text(browse, R.id.tvPageNum)));
		assertEquals("桃花开了", text(browse, R.id.tvPageContent));
		assertEquals(" 1", text(browse, R.id.tvTitleRight));
		((ViewPager) browse.findViewById(R.id.pictureBrowseViewPager)).setCurrentItem(1);
		assertEquals("2/2", text(browse, R.id.tvPageNum));
		assertEquals("柳树发芽", text(browse, R.id.tvPageContent));

		// With nothing typed the button shares the picture shown.
		browse.findViewById(R.id.ibShare).performClick();
		// The share button offers a choice in a dialog; item 0 starts ShareActivity with the shown
		// picture's URL in "img".
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(0);
		Intent share = shadowOf(browse).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("img").endsWith("/img/a1-2.png"));
		// Saving it: the screen's download task puts it on the storage card.
		browse.new DownloadPictureTask(share.getStringExtra("img")).execute();
		waitFor(() -> ShadowToast.getLatestToast() != null && "图片下载成功".equals(toast()));
		// The saved file takes its name from the URL's last path segment, inside the download
		// helper's folder.
		assertTrue(new File(DownloadPhoto.getInStance().download_picture_dir, "a1-2.png").length() > 0);

		// Typed text makes it send a comment, which the atlas's comments then list.
		logIn(1);
		((EditText) browse.findViewById(R.id.etContent)).setText("好看");
		browse.findViewById(R.id.ibShare).performClick();
		// A successful send clears the input, which is what the wait detects.
		waitFor(() -> text(browse, R.id.etContent).isEmpty());
		assertEquals("发送成功!", toast());
		browse.findViewById(R.id.tvTitleRight).performClick();
		CommentsActivity comments = Robolectric
				.buildActivity(CommentsActivity.class, shadowOf(browse).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) comments.findViewById(R.id.lvMain);
		// Two comments: the one just sent, listed first, and one already stored.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("好看", row(list, 0, R.id.tvContent));
		assertEquals("小海", row(list, 0, R.id.tvNickName));
	}

	@Test
	public void topicListLeadsToItsProgrammesAndTheirNews() throws Exception {
		InfoActivity info = info("101001", 1);
		((RadioButton) info.findViewById(R.id.rSpecialTopic)).setChecked(true);
		final ListView topics = (ListView) page(info).findViewById(R.id.lvMain);
		waitFor(() -> topics.getAdapter().getCount() == 2);
		// The topic list has no header row, so position 0 is the first topic.
		assertEquals("活动全记录", row(topics, 0, R.id.tvSubTitle));
		topics.performItemClick(null, 0, 0);
		final TopicActivity topic = Robolectric
				.buildActivity(TopicActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("城市节专题", text(topic, R.id.tvTitle));
		// The timeline: a tag per day, then that day's programmes.
		final ViewGroup timeline = (ViewGroup) ((ViewGroup) topic.findViewById(R.id.tlvMain)).getChildAt(0);
		// Five rows: a tag, two programmes, a tag, one programme, which is why index 2 is a
		// programme and 3 a tag.
		waitFor(() -> timeline.getChildCount() == 5);
		Screens.draw(topic.getWindow().getDecorView());
		assertEquals("第一天", ((TextView) timeline.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("第二天", ((TextView) timeline.getChildAt(3).findViewById(R.id.tvTitle)).getText().toString());
		View programme = timeline.getChildAt(2);
		assertEquals("花车巡游", ((TextView) programme.findViewById(R.id.tvInfo)).getText().toString());
		programme.performClick();
		Intent intent = shadowOf(topic).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());
		// The programme passes its news id and attribute on, so NewsContentActivity loads news 2
		// under attribute "105011".
		assertEquals(2, intent.getIntExtra("id", 0));
		assertEquals("105011", intent.getStringExtra("attribute"));
	}

	/** Blank text is not sent; logged out the server refuses; logged in it's listed at the top. */
	@Test
	public void commentRefusedWhenBlankOrLoggedOutPostedWhenLoggedIn() throws Exception {
		// News 2 starts with no comments, so any row that appears later was posted by this test.
		final CommentsActivity comments = comments(2);
		final ListView list = (ListView) comments.findViewById(R.id.lvMain);
		EditText content = (EditText) comments.findViewById(R.id.etContent);
		View send = comments.findViewById(R.id.ivSend);

		// Whitespace only: nothing is sent, so the button stays clickable and no toast appears.
		content.setText("   ");
		send.performClick();
		idle(300);
		assertTrue(send.isClickable());
		assertNull(ShadowToast.getLatestToast());

		// User id 0 means logged out, and the server refuses the post.
		logIn(0);
		content.setText("路通了");
		send.performClick();
		waitFor(send::isClickable); // refused, it can be sent again
		assertEquals(0, list.getAdapter().getCount());
		// A freshly opened screen fetches from the server and also lists none, so the refused
		// comment was not stored.
		assertEquals(0, ((ListView) comments(2).findViewById(R.id.lvMain)).getAdapter().getCount());

		final CommentsActivity again = comments(2);
		logIn(2);
		((EditText) again.findViewById(R.id.etContent)).setText("路通了");
		again.findViewById(R.id.ivSend).performClick();
		final ListView shown = (ListView) again.findViewById(R.id.lvMain);
		// The posted comment shows in the open list, and the fresh screen below shows the server
		// stored it under user 2's nickname.
		waitFor(() -> shown.getAdapter().getCount() == 1);
		assertEquals("发送成功", toast());
		assertEquals("路通了", row(shown, 0, R.id.tvContent));
		final ListView stored = (ListView) comments(2).findViewById(R.id.lvMain);
		waitFor(() -> stored.getAdapter().getCount() == 1);
		assertEquals("阿宁", row(stored, 0, R.id.tvNickName));
	}

	/**
	 * Builds InfoActivity from the extras a home module passes: attribute, id and a fixed name.
	 */
	private static InfoActivity info(String attribute, int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
				.putExtra("attribute", attribute).putExtra("id", id).putExtra("name", "新闻");
		return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
	}

	/**
	 * Opens comments through CommentsActivity.launch from a throwaway activity, so the intent is
	 * the one the app builds, then idles 300 ms so the first load can arrive.
	 */
	private static CommentsActivity comments(int newsid) throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		CommentsActivity.launch(from, newsid, "101001");
		CommentsActivity c = Robolectric
				.buildActivity(CommentsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		idle(300);
		return c;
	}

	/** The saved user id the app posts with; 0 is logged out. */
	private static void logIn(int uid) {
		// The cached user entity is cleared before the id changes so a user set earlier does not
		// stay attached; commit writes the id before the next request.
		UserCenter.getIns().setSelfEntity(null);
		Settings.getPreferences().edit().putInt(UserCenter.USER_ID, uid).commit();
	}

	private static View page(InfoActivity info) {
		return ((ViewGroup) info.findViewById(R.id.rlContainer)).getChildAt(0);
	}

	/**
	 * Binds a fresh view for the position, so rows not on screen can be read as well.
	 */
	private static String row(ListView list, int position, int id) {
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A finger's tap on the middle of the view, through the screen's window. */
	private static void tap(Activity activity, View view) {
		// getLocationInWindow gives the top-left in window coordinates, where decor-view events
		// are delivered; adding half the size aims at the centre, so a 400 by 200 view at (0, 100)
		// is tapped at (200, 200).
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
	}

	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// The app's toast uses its own layout, so the text is read from tvToastContent.
		return ((TextView) toast.getView().findViewById(net.dravator.base.R.id.tvToastContent)).getText().toString();
	}

	/** Lets the stand-in answer and the main looper run what comes back, for ms of looper time. */
	private static void idle(int ms) throws Exception {
		// ms / 10 rounds down, so idle(5) does nothing and idle(305) runs 30 steps; each step
		// advances the paused looper 10 ms and sleeps 10 ms so the server thread can reply.
		for (int i = 0; i < ms / 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 1000 rounds of about 10 ms, roughly 10 s, stopping as soon as the condition
		// holds.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			idle(10);
		}
		// The condition is checked once more so a timeout fails the test instead of passing
		// unnoticed.
		assertTrue(done.call());
	}
}
