/*
 * Shows two paged timelines of user activity, one for followed users and one for users near the
 * device's location, with a radio group switching which one is visible. Each tab has its own
 * pull-to-refresh view, timeline, load-more footer, Dynamic helper and page counter. A header
 * refresh resets its counter to 1, requests that page from ServerAccess, clears the timeline and
 * hands the results to the Dynamic helper. The footer button requests the page the counter holds
 * next, without clearing. Page counters advance only on a successful response.
 */
package net.dravator.shouguang.user.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.XHApp;
import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.user.Dynamic;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.timeline.TimeLineView;
import net.dravator.widgets.LoadMoreButton;

public class FriendTrendsActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshView pullToRefreshFollowed;
	private PullToRefreshView pullToRefreshNearBy;
	private RadioGroup rgNav;
	private TimeLineView tlvMainFollowed;
	private TimeLineView tlvMainNearBy;
	private LoadMoreButton loadMoreViewFollowed;// 关注
	private LoadMoreButton loadMoreViewNearBy;// 附近
	private Dynamic followedDynamic;
	private Dynamic nearByDynamic;
	/**
	 * Each counter holds the next page to request; currPageNearBy starts at 0, but every nearby
	 * refresh sets it to 1 before its request.
	 */
	private int currPageFollowerd = 1, currPageNearBy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_friends_trends_activity);
		initWidgets();
		initData();
	}

	/**
	 * Must run after initWidgets, which assigns both pull views and creates the Dynamic helpers
	 * that the callbacks use.
	 */
	private void initData() {
		pullToRefreshFollowed.headerRefreshing();
		pullToRefreshNearBy.headerRefreshing();
	}

	private void initWidgets() {
		initTop();

		pullToRefreshFollowed = (PullToRefreshView) findViewById(R.id.pullToRefreshFollowed);
		pullToRefreshFollowed.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Resetting to 1 restarts paging; after the response the counter becomes 2, so the
				// next load-more click asks for page 2.
				currPageFollowerd = 1;
				ServerAccess.getIns().wsUserDynamic(
						0,
						UserCenter.getIns().getSavedUserId(),
						currPageFollowerd, new OnRequestCallback() {

							@Override
							public void onResponse(int requestCode,
									ArrayList<Object> list, String result) {
								currPageFollowerd++;
								// Old entries are cleared before the new first page is handed
								// over, so a refresh replaces the timeline instead of adding to
								// it.
								tlvMainFollowed.removeAllViews();
								pullToRefreshFollowed.onHeaderRefreshComplete();
								followedDynamic.addTrendsList(list);
							}

							@Override
							public void onError(int requestCode, int errorCode,
									String errorInfo) {
								pullToRefreshFollowed.onHeaderRefreshComplete();
							}
						});
			}
		});
		pullToRefreshNearBy = (PullToRefreshView) findViewById(R.id.pullToRefreshNearBy);
		pullToRefreshNearBy.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				currPageNearBy = 1;
				// Latitude and longitude are converted to strings and read from the app at request
				// time, so each refresh uses the current position.
				ServerAccess.getIns().wsUserRange(
						0,
						UserCenter.getIns().getSavedUserId(),
						XHApp.getInstance().getLatitude() + "",
						XHApp.getInstance().getLongitude() + "",
						0, currPageNearBy,
						new OnRequestCallback() {

							@Override
							public void onResponse(int requestCode,
									ArrayList<Object> list, String result) {
								pullToRefreshNearBy.onHeaderRefreshComplete();
								currPageNearBy++;
								tlvMainNearBy.removeAllViews();
								pullToRefreshNearBy.onHeaderRefreshComplete();
								nearByDynamic.addTrendsList(list);
								loadMoreViewNearBy.judgeList(list);
							}

							@Override
							public void onError(int requestCode, int errorCode,
									String errorInfo) {
								// On failure judgeList gets null instead of a list, and
								// currPageNearBy is not advanced, so the next attempt asks for the
								// same page.
								loadMoreViewNearBy.judgeList(null);
								pullToRefreshNearBy.onHeaderRefreshComplete();
							}
						});
			}
		});
		tlvMainFollowed = (TimeLineView) findViewById(R.id.tlvMainFollowed);
		loadMoreViewFollowed = new LoadMoreButton(this);// 说说加载更多
		loadMoreViewFollowed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreViewFollowed.inLoading();
				// Requests the page held in currPageFollowerd, which the last successful response
				// already moved past the page on screen.
				ServerAccess.getIns().wsUserDynamic(
						0,
						UserCenter.getIns().getSavedUserId(),
						currPageFollowerd, new OnRequestCallback() {

							@Override
							public void onResponse(int requestCode,
									ArrayList<Object> list, String result) {
								loadMoreViewFollowed.judgeList(list);
								currPageFollowerd++;
								pullToRefreshFollowed.onHeaderRefreshComplete();
								// Unlike the header refresh, the timeline is not cleared first, so
								// this page is handed over alongside the entries already shown.
								followedDynamic.addTrendsList(list);
							}

							@Override
							public void onError(int requestCode, int errorCode,
									String errorInfo) {
								loadMoreViewFollowed.judgeList(null);
								pullToRefreshFollowed.onHeaderRefreshComplete();
							}
						});
			}
		});
		tlvMainFollowed.addFooterView(loadMoreViewFollowed);
		tlvMainNearBy = (TimeLineView) findViewById(R.id.tlvMainNearBy);
		loadMoreViewNearBy = new LoadMoreButton(this);// 说说加载更多
		loadMoreViewNearBy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreViewNearBy.inLoading();
				ServerAccess.getIns().wsUserRange(
						0,
						UserCenter.getIns().getSavedUserId(),
						XHApp.getInstance().getLatitude() + "",
						XHApp.getInstance().getLongitude() + "",
						0, currPageNearBy,
						new OnRequestCallback() {

							@Override
							public void onResponse(int requestCode,
									ArrayList<Object> list, String result) {
								loadMoreViewNearBy.judgeList(list);
								pullToRefreshNearBy.onHeaderRefreshComplete();
								currPageNearBy++;
								pullToRefreshNearBy.onHeaderRefreshComplete();
								nearByDynamic.addTrendsList(list);
							}

							@Override
							public void onError(int requestCode, int errorCode,
									String errorInfo) {
								loadMoreViewNearBy.judgeList(null);
								pullToRefreshNearBy.onHeaderRefreshComplete();
							}
						});
			}
		});
		tlvMainNearBy.addFooterView(loadMoreViewNearBy);

		findViewById(R.id.topFloat).setVisibility(View.GONE);
		rgNav = (RadioGroup) findViewById(R.id.rgNav);
		// Only visibility changes here; each tab keeps its own list and page counter, so switching
		// tabs sends no request.
		rgNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbFollowed:
					pullToRefreshFollowed.setVisibility(View.VISIBLE);
					pullToRefreshNearBy.setVisibility(View.GONE);
					break;
				case R.id.rbNearBy:
					pullToRefreshFollowed.setVisibility(View.GONE);
					pullToRefreshNearBy.setVisibility(View.VISIBLE);
					break;
				}
			}
		});

		// Each Dynamic helper is tied to its own timeline, which keeps the two tabs' entries
		// apart.
		followedDynamic = new Dynamic(tlvMainFollowed, this);
		nearByDynamic = new Dynamic(tlvMainNearBy, this);
	}

	private void initTop() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivTitleRight:
			break;
		}
	}

}
