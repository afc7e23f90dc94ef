/*
 * A Robolectric test of LoadDataView's paging. The listener records each page it is asked for and
 * returns full-size rows for page 1 and 3 rows for any later page. Rows accumulate in shown, and
 * onHeadRefresh empties it. The test loads the first page, presses "load more", then pulls the
 * list down and checks the order of page requests and the refresh count.
 */
package net.dravator.commloaddata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.dravator.shouguang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadDataViewTest {
	private final List<Integer> pages = new ArrayList<Integer>();
	private final List<Object> shown = new ArrayList<Object>();
	/**
	 * Counts onHeadRefresh calls, including the one made by initData.
	 */
	private int refreshes;

	@Test
	public void refreshLoadsThePageOneAndLoadMoreAppendsTheNext() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadDataView view = new LoadDataView(activity, null);
		view.setCommViewListener(new LoadDataView.ICommViewListener() {
			public List<Object> doInBackGround(int page) {
				pages.add(page);
				// Each row is the page number, so a page's rows can be told apart.
				return new ArrayList<Object>(Collections.nCopies(page == 1 ? LoadDataView.PAGESIZE : 3, page));
			}

			public void callBackListData(List<Object> list) {
				shown.addAll(list);
			}

			public void onHeadRefresh() {
				refreshes++;
				shown.clear();
			}
		});
		view.initData();
		// Expects PAGESIZE rows from page 1, which is 20.
		awaitRows(20);
		View more = view.getLoadMoreListView().findViewById(R.id.btnLoadMore);
		assertEquals(View.VISIBLE, more.getVisibility());

		more.performClick();
		// 20 + 3 = 23; a page shorter than PAGESIZE hides the button.
		awaitRows(23);
		assertEquals("a short page ends the list", View.GONE, more.getVisibility());

		// a pull down on the list refreshes it from page 1
		AllPullToRefreshView pull = view.getPullToRefreshView();
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A 600 px drag down, deep enough to start a refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
		awaitRows(20);
		assertEquals(Arrays.asList(1, 2, 1), pages);
		// Two: one from initData and one from the pull.
		assertEquals(2, refreshes);
	}

	private void awaitRows(int rows) throws InterruptedException {
		for (int i = 0; i < 500 && shown.size() != rows; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails here if the count was not reached before the time limit.
		assertEquals(rows, shown.size());
	}
}
