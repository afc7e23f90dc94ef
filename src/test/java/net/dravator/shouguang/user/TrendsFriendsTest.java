/*
 * Checks the timelines for the user's own trends and for friends' trends, and the followers and
 * fans lists, against the shared app server. rows reads a timeline's views directly and keeps only
 * children that have a tvTitle, which drops the load-more footer. texts joins those titles with
 * '|' so that a whole timeline can be compared as one string. Each test logs in, builds the
 * activity and awaits the expected row counts before asserting on text, spans, visibility and
 * started intents.
 */
package net.dravator.shouguang.user;

import static net.dravator.shouguang.user.UserTesting.await;
import static net.dravator.shouguang.user.UserTesting.logIn;
import static net.dravator.shouguang.user.UserTesting.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import appserver.AppServer;

import java.util.ArrayList;
import java.util.List;

import net.dravator.shouguang.R;
import net.dravator.shouguang.tradingarea.WebInterfaceImpl;
import net.dravator.shouguang.user.friend.FriendTrendsActivity;
import net.dravator.shouguang.user.friend.FriendsActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My trends, friend trends (followed / nearby), their links; followers and fans. */
@RunWith(RobolectricTestRunner.class)
public class TrendsFriendsTest {

	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	/** The titles of a timeline's rows (the load-more footer has none). */
	private static List<TextView> rows(Activity a, int timeline) {
		// A timeline view holds one content group as its first child, and that group holds the
		// rows.
		ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(timeline)).getChildAt(0);
		List<TextView> titles = new ArrayList<TextView>();
		for (int i = 0; i < content.getChildCount(); i++) {
			TextView title = (TextView) content.getChildAt(i).findViewById(R.id.tvTitle);
			// Children without tvTitle, such as the footer, give null and are left out.
			if (title != null) {
				titles.add(title);
			}
		}
		return titles;
	}

	private static String texts(List<TextView> rows) {
		StringBuilder b = new StringBuilder();
		for (TextView t : rows) {
			// Each title is followed by '|', so one row gives "title|" and an empty timeline gives
			// an empty string.
			b.append(t.getText()).append('|');
		}
		return b.toString();
	}

	@Test
	public void myTrendsShowTheUsersOwnRows() {
		logIn("aning", "123456");
		MyTrendsActivity a = Robolectric.buildActivity(MyTrendsActivity.class).setup().get();
		await(() -> rows(a, R.id.tlvMain).size() == 1);
		assertEquals("阿宁 评论了新闻 城市节开幕|", texts(rows(a, R.id.tlvMain)));
	}

	@Test
	public void noTrendsCloseTheProgressAndLeaveTheTimelineEmpty() {
		// With nobody logged in the activity still comes up, then closes its progress dialog and
		// shows no rows.
		UserCenter.getIns().setSelfEntity(null);
		MyTrendsActivity a = Robolectric.buildActivity(MyTrendsActivity.class).setup().get();
		// The progress dialog is taken right after setup, while it is still the latest dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		assertEquals(0, rows(a, R.id.tlvMain).size());
	}

	@Test
	public void friendTrendsShowFollowedAndNearbyAndLinkTheNames() {
		logIn("aning", "123456");
		FriendTrendsActivity a = Robolectric.buildActivity(FriendTrendsActivity.class).setup().get();
		// Both timelines load on setup: one followed row and two nearby rows.
		await(() -> rows(a, R.id.tlvMainFollowed).size() == 1 && rows(a, R.id.tlvMainNearBy).size() == 2);
		assertEquals("小海 在 老街茶馆 签到|", texts(rows(a, R.id.tlvMainFollowed)));
		// Only the selected tab's pull-to-refresh container is visible, and checking rbNearBy
		// swaps the two.
		assertEquals(View.GONE, a.findViewById(R.id.pullToRefreshNearBy).getVisibility());
		((RadioButton) a.findViewById(R.id.rbNearBy)).setChecked(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.pullToRefreshNearBy).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.pullToRefreshFollowed).getVisibility());

		TextView title = rows(a, R.id.tlvMainFollowed).get(0);
		Spanned text = (Spanned) title.getText();
		// The first two characters of the title carry a ClickableSpan; calling it directly opens
		// that user's profile with uid 1.
		text.getSpans(0, 2, ClickableSpan.class)[0].onClick(title);
		Intent profile = next(a);
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(1, profile.getIntExtra("uid", 0));

		// a followed user's review shows its score as filled stars
		WebInterfaceImpl.getWebInterfaceImpl().wsUserShopComment("1", "1", "4", "环境很好");
		FriendTrendsActivity b = Robolectric.buildActivity(FriendTrendsActivity.class).setup().get();
		await(() -> texts(rows(b, R.id.tlvMainFollowed)).contains("小海 点评了 老街茶馆|"));
		for (TextView row : rows(b, R.id.tlvMainFollowed)) {
			if (row.getText().toString().contains("点评了")) {
				// The RatingBar is found through the title's parent row, and its rating must equal
				// the posted score of 4.
				assertEquals(4f, ((RatingBar) ((View) row.getParent()).findViewById(R.id.ratingBar)).getRating(), 0f);
			}
		}
	}

	/**
	 * type picks the list that FriendsActivity shows, as the visibility checks below bear out; uid
	 * picks whose list it is.
	 */
	private static FriendsActivity friends(int uid, String type) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class).putExtra("uid", uid)
				.putExtra("type", type);
		return Robolectric.buildActivity(FriendsActivity.class, it).setup().get();
	}

	@Test
	public void followersAndFansListsOpenTheProfile() {
		FriendsActivity a = friends(2, "follwers");
		ListView followers = (ListView) a.findViewById(R.id.lvFollwers);
		await(() -> followers.getAdapter().getCount() == 1);
		// The tab label carries the count from the server, here one.
		assertEquals("关注 1", ((TextView) a.findViewById(R.id.rbFollowers)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.pullToRefreshFollwers).getVisibility());
		View row = followers.getAdapter().getView(0, null, followers);
		assertEquals("小海", ((TextView) row.findViewById(R.id.tvNickName)).getText().toString());
		// performItemClick with the built row opens the profile of that row's user, uid 1.
		followers.performItemClick(row, 0, 0);
		assertEquals(1, next(a).getIntExtra("uid", 0));

		FriendsActivity b = friends(1, "fans");
		ListView fans = (ListView) b.findViewById(R.id.lvFans);
		await(() -> fans.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, b.findViewById(R.id.pullToRefreshFans).getVisibility());
		assertEquals(View.GONE, b.findViewById(R.id.pullToRefreshFollwers).getVisibility());
		assertEquals("粉丝 1", ((TextView) b.findViewById(R.id.rbFans)).getText().toString());
	}
}
