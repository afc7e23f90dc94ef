/*
 * Builds the special topic page for InfoActivity: a pull-to-refresh ListView of topics fed by
 * TopicListAdapter and paged through a LoadMoreButton. A refresh reloads page 1 and replaces the
 * list. The adapter's near-end callback clicks the load-more button, whose listener appends the
 * next page. Both paths share currPage and update the load-more state with judgeList, and a
 * refresh also shows or hides the activity's noResult view. Tapping a topic opens TopicActivity
 * for it.
 */
package net.dravator.shouguang.info.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.dravator.base.utils.ToastView;
import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.base.widgets.advertisement.AdImgSlideEntity;
import net.dravator.base.widgets.advertisement.AdImgSlideView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.info.InfoActivity;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.ThemeListEntity;
import net.dravator.widgets.LoadMoreButton;

public class TopicPageAction implements AdImgSlideView.OnADClick, AdapterView.OnItemClickListener {

	private InfoActivity activity;
	private View root;
	private ListView lvMain;
	private PullToRefreshView pullToRefresh;
	private TopicListAdapter adapter;
	private LoadMoreButton loadMoreView;
	private AdImgSlideView adImg;
	/**
	 * Next page to fetch: a refresh requests 1 and leaves it at 2, and each load-more request
	 * sends the current value and then moves it up by one.
	 */
	private int currPage = 1;

	public TopicPageAction(InfoActivity context) {
		this.activity = context;
		root = LayoutInflater.from(activity).inflate(R.layout.info_page_special_topic, null);
		lvMain = (ListView) root.findViewById(R.id.lvMain);
		adapter = new TopicListAdapter(activity);
		loadMoreView = new LoadMoreButton(activity);
		adapter.setOnLoadMore(new Runnable() {
			
			@Override
			public void run() {
				// Only while the last page came full (a short last page ends the paging) and
				// no page is on its way, so redraws ask for each page once.
				if (loadMoreView.getChildAt(0).getVisibility() == View.VISIBLE && !loadMoreView.isLoading()) {
					// performClick runs the click listener set below, even though the button is
					// triggered from code rather than by touch.
					loadMoreView.performClick();
				}
			}
		});
		loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreView.inLoading();
				ServerAccess.getIns().wsThemeList(0, activity.id, currPage++,
						new OnRequestCallback() {

							@Override
							public void onResponse(int requestCode,
									ArrayList<Object> list, String result) {
								loadMoreView.judgeList(list);
								// Appended rather than replaced, so rows from earlier pages stay.
								adapter.addList(list);
							}

							@Override
							public void onError(int requestCode, int errorCode,
									String errorInfo) {
								loadMoreView.judgeList(null);
							}
						});
			}
		});
		lvMain.setAdapter(adapter);
		lvMain.setOnItemClickListener(this);
		adImg = (AdImgSlideView) root.findViewById(R.id.adImg);
		pullToRefresh = (PullToRefreshView) root
				.findViewById(R.id.pullToRefresh);
		pullToRefresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(final PullToRefreshView view) {
						currPage = 1;
						ServerAccess.getIns().wsThemeList(0, activity.id, currPage++,
								new OnRequestCallback() {

									@Override
									public void onResponse(int requestCode,
											ArrayList<Object> list, String result) {
										// The list is replaced before judgeResult runs, because
										// judgeResult decides from the adapter's size.
										adapter.setList(list);
										loadMoreView.judgeList(list);
										pullToRefresh.onHeaderRefreshComplete();
										judgeResult();
									}

									@Override
									public void onError(int requestCode,
											int errorCode, String errorInfo) {
										pullToRefresh.onHeaderRefreshComplete();
										loadMoreView.judgeList(null);
										// On error the adapter keeps its old rows, so noResult
										// reflects what was shown before.
										judgeResult();
									}
								});
					}
				});
		initData();
	}

	private void judgeResult() {
		// Any topic in the adapter hides the noResult view; an empty list shows it.
		if(adapter.getList().size()>0){
			activity.findViewById(R.id.noResult).setVisibility(View.GONE);
		}else{
			activity.findViewById(R.id.noResult).setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		// Called last in the constructor, after the refresh listener is attached, so the first
		// load goes through that listener.
		pullToRefresh.headerRefreshing();
	}

	@Override
	public void onADClick(AdImgSlideEntity item) {
		ToastView.showToast(item.getAdvTitle());
	}

	public View getView() {
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the adapter's list directly.
		TopicActivity.launch(activity, adapter.getList().get(position));
	}
}
