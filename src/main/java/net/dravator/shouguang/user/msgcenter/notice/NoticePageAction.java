/*
 * Builds the message center's system notice page, the same way as the comments page but with
 * wsSysNotice and NoticeAdapter. A header refresh asks for page 1 and replaces the rows. The
 * load-more footer, also clicked by the adapter near the end of the list, asks for currPage and
 * appends the rows. currPage and lastPage are shared by both paths and updated on each successful
 * reply. The rows do nothing when tapped.
 */
package net.dravator.shouguang.user.msgcenter.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.NetConfig;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.shouguang.user.msgcenter.MsgCenterActivity;
import net.dravator.widgets.LoadMoreButton;

/**
 * 用户消息中心 系统通知列表
 */
public class NoticePageAction implements AdapterView.OnItemClickListener {
    /**
     * The next page to request: 1 at start and after a refresh is reset, then one higher after
     * each successful reply.
     */
    private int currPage = 1;
    /** The last page came (fewer than the 20 rows of a page). */
    private boolean lastPage;
    private MsgCenterActivity activity;
    private View root;
    private PullToRefreshView pullToRefresh;
    private NoticeAdapter adapter;
    private ListView lvMain;
    private LoadMoreButton loadMoreView;

    public NoticePageAction(MsgCenterActivity activity) {
        this.activity = activity;

        root = LayoutInflater.from(activity).inflate(
                R.layout.user_message_page_root, null);

        pullToRefresh = (PullToRefreshView) root.findViewById(R.id.pullToRefresh);
        pullToRefresh
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // Reset before the call so the refresh always requests the first page.
                        currPage = 1;
                        ServerAccess.getIns().wsSysNotice(0, UserCenter.getIns().getSavedUserId(), currPage, new OnRequestCallback() {
                            @Override
                            public void onResponse(int requestCode, ArrayList<Object> list, String result) {
                                pullToRefresh.onHeaderRefreshComplete();
                                currPage++;
                                // Set anew on each reply, so a refresh can undo an earlier
                                // last-page mark. A reply of 7 rows marks the last page and one of
                                // 20 does not.
                                lastPage = list.size() < NetConfig.PAGE_SIZE;
                                loadMoreView.judgeList(list);
                                // A refresh replaces all rows rather than appending.
                                adapter.setList(list);
                            }

                            @Override
                            public void onError(int requestCode, int errorCode, String errorInfo) {
                                // Only the refresh indicator is stopped here; the rows, currPage
                                // and the footer are left unchanged.
                                pullToRefresh.onHeaderRefreshComplete();
                            }
                        });

                    }
                });
        // Created after the refresh listener is registered; the listener only reaches it once a
        // reply arrives.
        adapter = new NoticeAdapter(activity);
        pullToRefresh = (PullToRefreshView) root.findViewById(R.id.pullToRefresh);
        lvMain = (ListView) root.findViewById(R.id.lvMain);
        lvMain.setOnItemClickListener(this);
        loadMoreView = new LoadMoreButton(activity);
        // Reaching the end of the list clicks the footer, so both ways of loading more share one
        // guarded listener.
        adapter.setOnLoadMore(new Runnable() {
            @Override
            public void run() {
                loadMoreView.performClick();
            }
        });
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One request at a time, and none after the last page, however often the rows near
                // the end are bound.
                if (loadMoreView.isLoading() || lastPage) {
                    return;
                }
                // The loading mark is set before the request so the guard blocks further clicks
                // while it is pending.
                loadMoreView.inLoading();
                ServerAccess
                        .getIns()
                        .wsSysNotice(
                                0,
                                UserCenter.getIns().getSavedUserId(),
                                currPage, new OnRequestCallback() {
                                    @Override
                                    public void onResponse(int requestCode,
                                                           ArrayList<Object> list, String result) {
                                        // Advanced only on success, so after a failure the same
                                        // page is asked for again.
                                        currPage++;
                                        lastPage = list.size() < NetConfig.PAGE_SIZE;
                                        loadMoreView
                                                .judgeList(list);
                                        // New rows are appended after the ones already loaded.
                                        adapter.addList(list);
                                    }

                                    @Override
                                    public void onError(int requestCode,
                                                        int errorCode, String errorInfo) {
                                        // On failure currPage and lastPage stay the same and the
                                        // list keeps its rows.
                                        loadMoreView
                                                .judgeList(null);
                                    }
                                });
            }
        });
        // The footer goes in before setAdapter, which older Android releases require for footer
        // views.
        lvMain.addFooterView(loadMoreView);
        lvMain.setAdapter(adapter);

        // Starts the first refresh once the adapter and footer are in place.
        initData();
    }

    private void initData() {
        pullToRefresh.headerRefreshing();
    }

    public View getView() {
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
