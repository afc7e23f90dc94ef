/*
 * Walks the on-demand variety flow with Robolectric against the HTTP server from AppServer.rule().
 * VarietyActivity lists categories, and a clicked one starts DemandDetailActivity with its id.
 * That screen fills a title, a date and an episode list, switches between the intro and the
 * episode list, and starts VideoTempleActivity for a clicked episode with its url, title and
 * mLiveType false. Each list loads asynchronously, so assertions follow a Screens.waitFor on
 * counts or text.
 */
package net.dravator.thenewdemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import appserver.AppServer;

import net.dortenor.videoview.VideoTempleActivity;
import net.dravator.launch.Screens;
import net.dravator.shouguang.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Variety: categories → a category's episodes and intro → an episode plays on demand. */
@RunWith(RobolectricTestRunner.class)
public class VarietyTest {

	@ClassRule
	public static final TestRule SERVER = AppServer.rule();

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void categoryListsItsEpisodesAndPlaysOne() throws Exception {
		// Two categories are expected; the wait ends only when both have loaded.
		VarietyActivity a = Robolectric.buildActivity(VarietyActivity.class, new Intent().putExtra("title", "综艺")).setup().get();
		Screens.waitFor(() -> a.adapter.getCount() == 2);
		View row = a.adapter.getView(0, null, a.loadMoreListView);
		assertEquals("城市记忆", text(row, R.id.tvshowchinaltitle));
		assertEquals("老城故事", text(row, R.id.tvshowchinalintro));
		a.loadMoreListView.performItemClick(row, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		// Of the detail intent only the category id is checked.
		assertEquals("1", detail.getStringExtra("id"));

		// The detail screen is built from the very intent the list started, so it gets that id.
		DemandDetailActivity d = Robolectric.buildActivity(DemandDetailActivity.class, detail).setup().get();
		// The wait needs both episodes and a non-empty title, so none of the assertions below runs
		// on a half-filled screen.
		Screens.waitFor(() -> d.demandDetailListAdapter.getCount() == 2 && text(d.getWindow().getDecorView(), R.id.tvdemanDetaiTitle).length() > 0);
		assertEquals("城市记忆", text(d.getWindow().getDecorView(), R.id.tvdemanDetaiTitle));
		assertEquals("2013-04-01", text(d.getWindow().getDecorView(), R.id.tvdemanDetaiInfo));
		assertEquals("第二集", text(d.demandDetailListAdapter.getView(1, null, d.loadMoreListView), R.id.tvdemanddetaillist));

		// The intro button shows the svintro scroll view, and the programme button hides it again
		// with GONE.
		d.findViewById(R.id.ibtnintro).performClick();
		assertEquals(View.VISIBLE, d.svintro.getVisibility());
		assertEquals("老城故事", text(d.getWindow().getDecorView(), R.id.tvprogramdetailintro));
		d.findViewById(R.id.ibtnprogram).performClick();
		assertEquals(View.GONE, d.svintro.getVisibility());

		// Position 1 is the second episode, so the url ends in v1-2.mp4 and the title is that
		// episode's.
		d.loadMoreListView.performItemClick(null, 1, 1);
		Intent play = shadowOf(d).getNextStartedActivity();
		assertEquals(VideoTempleActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://api.portal.example:8002/media/v1-2.mp4", play.getStringExtra("url"));
		assertEquals("第二集", play.getStringExtra("title"));
		// The default passed is true, so only an explicit false in the intent makes this pass.
		assertFalse(play.getBooleanExtra("mLiveType", true));
	}

	/** One request gives a category's whole list: twenty episodes show once, with no next page offered. */
	@Test
	public void aLongEpisodeListShowsOnce() throws Exception {
		// The intent is built by hand with category id 2, skipping the category list.
		Intent detail = new Intent().putExtra("title", "每周一笑").putExtra("id", "2");
		DemandDetailActivity d = Robolectric.buildActivity(DemandDetailActivity.class, detail).setup().get();
		Screens.waitFor(() -> d.demandDetailListAdapter.getCount() == 20);
		// With the load-more button GONE no next page is offered after the twenty episodes.
		assertEquals(View.GONE, d.loadMoreListView.findViewById(R.id.btnLoadMore).getVisibility());
		// Index 19 is the twentieth and last episode.
		assertEquals("第20期", ((DemandProgramListItemEntity) d.demandDetailListAdapter.getItem(19)).getTitle());
	}
}
