/*
 * Drives the favourites screen and the message center's three tabs in Robolectric against the app
 * server rule, checking list contents, paging requests and the screens that rows open. Favourites
 * go in through UserCenter.collect and are read back by a newly built CollectionActivity. The
 * message-center tests pick a tab by checking its radio button, then read the one page placed in
 * rlContainer through page. Server answers arrive asynchronously, so each test polls with await
 * until an adapter reaches the expected count. Server calls are counted by reading Trading.calls
 * before and after, because the counter keeps calls from earlier tests.
 */
package net.dravator.shouguang.user;

import static net.dravator.shouguang.user.UserTesting.await;
import static net.dravator.shouguang.user.UserTesting.confirm;
import static net.dravator.shouguang.user.UserTesting.logIn;
import static net.dravator.shouguang.user.UserTesting.next;
import static net.dravator.shouguang.user.UserTesting.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import appserver.AppServer;

import java.time.Duration;
import java.util.ArrayList;

import net.dravator.shouguang.R;
import net.dravator.shouguang.chat.ChatInterfaceImpl;
import net.dravator.shouguang.chat.UserEntity;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.DetailIntroEntity;
import net.dravator.shouguang.tradingarea.Trading;
import net.dravator.shouguang.tradingarea.activity.UserReplyActivity;
import net.dravator.shouguang.user.collection.CollectionActivity;
import net.dravator.shouguang.user.msgcenter.MsgCenterActivity;
import net.dravator.shouguang.user.msgcenter.privateletter.ChatActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites (local database) and the message center's notices, comments and private-letter contacts. */
@RunWith(RobolectricTestRunner.class)
public class CollectionMsgCenterTest {

	/**
	 * A ClassRule wraps the whole class, so the server it starts is shared by every test here.
	 */
	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	@Test
	public void favouritesAreListedOnceAndDeletedOnLongPress() {
		// Nothing has been collected yet, so the list is empty and the no-result view shows.
		CollectionActivity empty = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.noResult).getVisibility());

		DetailIntroEntity shop = new DetailIntroEntity();
		shop.setId("7");
		shop.setName("老街茶馆");
		shop.setAddr("老街1号");
		shop.setStar("4");
		UserCenter.getIns().collect(shop);
		assertEquals("成功添加到收藏！", toast());
		// The second collect of the same shop is refused with a toast, so the list below holds one
		// row, not two.
		UserCenter.getIns().collect(shop);
		assertEquals("请勿重复添加！", toast());

		// A new activity is built so that it reads the favourites as they are after the collect.
		CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.noResult).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.lvMain);
		assertEquals(1, list.getAdapter().getCount());
		// getView with a null convertView inflates a fresh row, so its texts can be read without
		// laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("老街茶馆", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		// a long press on the row, held until it asks, then let go
		View shown = list.getChildAt(0);
		// The touch point is the centre of the first laid-out child, in the list's coordinates.
		float x = shown.getWidth() / 2f, y = shown.getTop() + shown.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the main looper by a second passes the long-press timeout while the finger is
		// still down, so the long click fires instead of a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// confirm presses OK on the delete prompt that the long press opened.
		confirm();
		// No activity was started, so the gesture counted as a long press and not an item click.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.noResult).getVisibility());
	}

	/** The list of the page the message center shows. */
	private static ListView page(MsgCenterActivity a) {
		// The message center shows one page at a time as the first child of rlContainer, so call
		// this again after each tab change to get the new page's list.
		return (ListView) ((ViewGroup) a.findViewById(R.id.rlContainer)).getChildAt(0).findViewById(R.id.lvMain);
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Lets about three seconds pass on both clocks: 300 steps, each idling the main looper's clock
	 * by 10 ms and sleeping the real thread for 10 ms, so both background answers and timed work
	 * on the looper get a chance to run.
	 */
	private static void leaveOpen() throws InterruptedException {
		for (int ms = 0; ms < 3000; ms += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	@Test
	public void messageCenterShowsNoticesAndCommentsOnMyPhotos() throws Exception {
		logIn("xiaohai", "123456");
		int asked = Trading.calls("wsSysNotice");
		MsgCenterActivity a = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		ListView notices = page(a);
		// rows plus the load-more footer
		await(() -> notices.getAdapter().getCount() == 3);
		assertEquals("欢迎使用", rowText(notices, 0, R.id.tvComment));
		// Left open 3 s, it has asked for its notices once: two rows are the last page.
		leaveOpen();
		// Exactly one request in three seconds: the footer did not ask for a second page.
		assertEquals(1, Trading.calls("wsSysNotice") - asked);

		((RadioButton) a.findViewById(R.id.rbComments)).setChecked(true);
		// Read again because the container now holds the comments page.
		ListView comments = page(a);
		await(() -> comments.getAdapter().getCount() == 2);
		assertEquals("阿宁", rowText(comments, 0, R.id.tvNickName));
		assertEquals("好看", rowText(comments, 0, R.id.tvComment));
		// Clicking the reply icon of the first comment opens the reply screen; fid 2 and imgid 1
		// identify what is answered.
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.ivReply).performClick();
		Intent reply = next(a);
		assertEquals(UserReplyActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals(2, reply.getIntExtra("fid", 0));
		assertEquals(1, reply.getIntExtra("imgid", 0));
	}

	@Test
	public void commentsAskForEachFurtherPageOnceAndNoneAfterTheLast() throws Exception {
		logIn("aning", "123456");
		// An array, so the anonymous callback can count the answers.
		final int[] answered = new int[1];
		OnRequestCallback count = new OnRequestCallback() {
			public void onResponse(int requestCode, ArrayList<Object> list, String url) {
				answered[0]++;
			}

			public void onError(int requestCode, int errorNo, String url) {
			}
		};
		// One photo and then 21 comments on it: 20 fill the first page and one is left over for a
		// second page.
		ServerAccess.getIns().wsShopUploadPhoto(0, "1", 2, "/ftp/door.jpg", "门口", count);
		for (int i = 1; i <= 21; i++) {
			ServerAccess.getIns().wsUserShopImageComment(0, 1, 2, 0, "第" + i + "条", count);
		}
		// 22 answers are the upload plus the 21 comments; waiting for all of them keeps the
		// activity from loading a partial list.
		await(() -> answered[0] == 22);
		int asked = Trading.calls("wsUserShopImageCommentList");
		MsgCenterActivity a = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		((RadioButton) a.findViewById(R.id.rbComments)).setChecked(true);
		ListView comments = page(a);
		// 20 rows and the footer, then the list scrolled to its end
		await(() -> comments.getAdapter().getCount() == 21);
		// Selecting position 20, the footer, scrolls the list to its end, which makes it ask for
		// the next page.
		comments.setSelection(20);
		await(() -> comments.getAdapter().getCount() > 21);
		leaveOpen();
		// One more row arrived and, after three more seconds, no further ones.
		assertEquals(22, comments.getAdapter().getCount());
		// Two requests, for the first page and the second; nothing is asked after the last page.
		assertEquals(2, Trading.calls("wsUserShopImageCommentList") - asked);
	}

	@Test
	public void privateLettersListTheLocalContactsAndOpenTheChat() {
		UserEntity contact = new UserEntity();
		contact.setU_id("2");
		contact.setU_name("阿宁");
		contact.setU_signature("你好");
		contact.setU_photo("");
		// The contact goes into the local chat store, and the tab lists it right after setup
		// without any await.
		ChatInterfaceImpl.getChatInterfaceImpl(RuntimeEnvironment.getApplication()).addToFriendlist(contact);
		MsgCenterActivity a = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		((RadioButton) a.findViewById(R.id.rbPrivateLetter)).setChecked(true);
		ListView letters = page(a);
		assertEquals(1, letters.getAdapter().getCount());
		View row = letters.getAdapter().getView(0, null, letters);
		assertEquals("阿宁", ((TextView) row.findViewById(R.id.tvUserName)).getText().toString());
		// The click target is rlRoot in the row, and the chat opens with the contact's id as the
		// String extra uid.
		row.findViewById(R.id.rlRoot).performClick();
		Intent chat = next(a);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2", chat.getStringExtra("uid"));
	}
}
