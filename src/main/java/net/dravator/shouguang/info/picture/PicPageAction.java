/*
 * Builds the picture-list page, joining a two-column list adapter, a load-more control and a
 * pull-to-refresh header that each ask ServerAccess for a page of atlas entries. The shared
 * currPage counter ties them together: a header refresh resets it, sends page 1 and replaces the
 * list, while a load-more sends the next page and appends it. The adapter clicks the load-more
 * control as the list nears its end, and judgeResult toggles the empty-result view after each
 * response or error.
 */
package net.dravator.shouguang.info.picture;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import net.dravator.base.utils.ToastView;
import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.base.widgets.advertisement.AdImgSlideEntity;
import net.dravator.base.widgets.advertisement.AdImgSlideView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.widgets.LoadMoreButton;

public class PicPageAction implements AdImgSlideView.OnADClick {

	private View root;

	private Activity activity;

	private ListView lvMain;

	private PictureAdapter adapter;

	private PullToRefreshView pullToRefresh;

	private LoadMoreButton loadMoreView;

	/**
	 * Next page to request; it starts at 1 and moves on as each request is sent.
	 */
	private int currPage = 1;

	public PicPageAction(Activity context) {

		this.activity = context;
		root = LayoutInflater.from(activity).inflate(R.layout.info_page_pic,
				null);

		lvMain = (ListView) root.findViewById(R.id.lvMain);
		adapter = new PictureAdapter(activity);

		loadMoreView = new LoadMoreButton(activity);
		// The adapter runs this as rows near the end of the list are drawn, turning scrolling into
		// a click on the load-more control.
		adapter.setOnLoadMore(new Runnable() {

			@Override
			public void run() {
				// Only while the last page came full (a short last page ends the paging) and
				// no page is on its way, so redraws ask for each page once.
				if (loadMoreView.getChildAt(0).getVisibility() == View.VISIBLE && !loadMoreView.isLoading()) {
					loadMoreView.performClick();
				}
			}
		});

		loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreView.inLoading();
				// The post-increment sends the current page and advances the counter at once,
				// before any reply arrives: after a refresh currPage is 2, so page 2 is sent and
				// currPage becomes 3.
				ServerAccess.getIns().wsAtlasList(0, currPage++,
						new OnRequestCallback() {

							@Override
							public void onResponse(int requestCode,
									ArrayList<Object> dataList, String result) {
								loadMoreView.judgeList(dataList);
								judgeResult();
								adapter.addList(dataList);
							}

							@Override
							public void onError(int requestCode, int errorCode,
									String errorInfo) {
								loadMoreView.judgeList(null);
								judgeResult();
							}
						});
			}
		});

		lvMain.setAdapter(adapter);

		pullToRefresh = (PullToRefreshView) root
				.findViewById(R.id.pullToRefresh);
		pullToRefresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(final PullToRefreshView view) {
						// Resetting to 1 and then post-incrementing sends page 1 and leaves
						// currPage at 2 for the first load-more.
						currPage = 1;
						ServerAccess.getIns().wsAtlasList(0, currPage++,
								new OnRequestCallback() {

									@Override
									public void onResponse(int requestCode,
											ArrayList<Object> dataList,
											String result) {
										pullToRefresh.onHeaderRefreshComplete();
										loadMoreView.judgeList(dataList);
										// setList clears before adding, so a refresh replaces the
										// entries rather than appending, and judgeResult then
										// counts the new contents.
										adapter.setList(dataList);
										judgeResult();
									}

									@Override
									public void onError(int requestCode,
											int errorCode, String errorInfo) {
										pullToRefresh.onHeaderRefreshComplete();
										loadMoreView.judgeList(null);
										judgeResult();
									}
								});
					}
				});

		initData();

	}

	/**
	 * 判断是否有搜索结果
	 */
	private void judgeResult() {
		if (adapter.getList().size() > 0) {
			// The empty-result view is looked up in the activity's content view, not in root.
			activity.findViewById(R.id.noResult).setVisibility(View.GONE);
		} else {
			activity.findViewById(R.id.noResult).setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		pullToRefresh.headerRefreshing();
	}

	@Override
	public void onADClick(AdImgSlideEntity item) {
		ToastView.showToast(item.getAdvTitle());
	}

	/**
	 * 获取view
	 */
	public View getView() {
		return root;
	}
}
