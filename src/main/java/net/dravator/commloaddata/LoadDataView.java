package net.dravator.commloaddata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.List;

import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.shouguang.R;

/**
 * 分页列表: a pull-to-refresh list that loads its rows page by page through an
 * ICommViewListener. A refresh (initData or a pull) calls onHeadRefresh, then loads page 1; the
 * next page follows from the "load more" button or a pull past the end, while the last page came
 * full (PAGESIZE rows).
 */
public class LoadDataView extends LinearLayout {
	/**
	 * Rows per page; a page with fewer rows is taken as the last one.
	 */
	public static final int PAGESIZE = 20;
	private final AllPullToRefreshView pullToRefreshView;
	private final LoadMoreListView loadMoreListView;
	private final CommRequestDataAsyncTask requestDataAsyncTask;
	private ICommViewListener commViewListener;
	private boolean isLoadMoreData = true;
	private boolean pullFootLoadMore = true;

	public interface ICommViewListener {
		List<Object> doInBackGround(int CurrentPage);

		void callBackListData(List<Object> list);

		void onHeadRefresh();
	}

	public LoadDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.loadataview_layout, this);
		pullToRefreshView = (AllPullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		loadMoreListView = (LoadMoreListView) findViewById(R.id.lvnewsdata);
		requestDataAsyncTask = new CommRequestDataAsyncTask(context);
		// commViewListener is called unguarded here and below, so setCommViewListener must come
		// before initData or any pull.
		requestDataAsyncTask.setCallBackAsyncTaskLister(new CommRequestDataAsyncTask.ICallBackAsyncTaskLister() {
			public void onPreExecute(int currentPage) {
			}

			public List<Object> doInBackground(int currentPage) {
				return commViewListener.doInBackGround(currentPage);
			}

			public void onPostExecute(List<Object> list, int currentPage) {
				commViewListener.callBackListData(list);
				// With PAGESIZE 20: a page of 20 rows offers the next page; 19 rows or a null list
				// end paging.
				boolean full = list != null && list.size() >= PAGESIZE;
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				// A null listener stops a pull past the end from loading once the last page has
				// come.
				pullToRefreshView.setOnFooterRefreshListener(pullFootLoadMore && full ? footerListener : null);
				// The button shows only when the setting allows it and more pages may follow.
				loadMoreListView.onLoadMoreComplete(isLoadMoreData && full);
			}
		});
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView view) {
				commViewListener.onHeadRefresh();
				// Any load still running is dropped, and paging starts again from page 1.
				requestDataAsyncTask.executeLoadData();
			}
		});
		loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			public void onLoadMore() {
				requestDataAsyncTask.executeLoadMore();
			}
		});
	}

	/**
	 * Field initializers run before the constructor body, so this is set by the time onPostExecute
	 * reads it.
	 */
	private final PullToRefreshView.OnFooterRefreshListener footerListener = new PullToRefreshView.OnFooterRefreshListener() {
		public void onFooterRefresh(PullToRefreshView view) {
			requestDataAsyncTask.executeLoadMore();
		}
	};

	public void setCommViewListener(ICommViewListener listener) {
		commViewListener = listener;
	}

	/** Reloads from page 1, showing the refresh header meanwhile. */
	public void initData() {
		pullToRefreshView.headerRefreshing();
	}

	/** The height of the line between rows. */
	public void setListViewDriver(int height) {
		loadMoreListView.setDividerHeight(height);
	}

	/** Whether a pull past the end loads the next page. */
	public void setPullTpFootViewLoadMoreDataEnbale(boolean enable) {
		// Takes effect when the next load finishes.
		pullFootLoadMore = enable;
	}

	/** Whether the "load more" button is offered. */
	public void setIsLoadMoreData(boolean isLoadMore) {
		// Takes effect when the next load finishes.
		isLoadMoreData = isLoadMore;
	}

	public LoadMoreListView getLoadMoreListView() {
		return loadMoreListView;
	}

	public AllPullToRefreshView getPullToRefreshView() {
		return pullToRefreshView;
	}
}
