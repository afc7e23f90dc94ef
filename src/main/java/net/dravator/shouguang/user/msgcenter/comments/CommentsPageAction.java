/*
 * Builds the message center's comments page: a pull-to-refresh list backed by CommentsAdapter,
 * with a load-more footer. A header refresh asks the server for page 1 and replaces the rows. A
 * footer click, which the adapter also fires when the last rows are bound, asks for currPage and
 * appends the rows. Both paths share currPage and lastPage: each successful reply advances
 * currPage and sets lastPage from the reply's size. The constructor ends by starting a header
 * refresh, and tapping a row opens the detail page of that comment's picture.
 */
package net.dravator.shouguang.user.msgcenter.comments;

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
import net.dravator.shouguang.net.entity.UserShopImageCommentListEntity;
import net.dravator.shouguang.tradingarea.activity.WebShopPictureActivity;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.shouguang.user.msgcenter.MsgCenterActivity;
import net.dravator.widgets.LoadMoreButton;

/**
 * 用户消息中心 评论列表
 */
public class CommentsPageAction implements AdapterView.OnItemClickListener {
    /**
     * The next page to ask for. For example, a refresh loads page 1 and leaves this at 2, so the
     * next load-more asks for page 2 and leaves it at 3.
     */
    private int currPage = 1;
    /** The last page came (fewer than the 20 rows of a page). */
    private boolean lastPage;
    private MsgCenterActivity activity;
    private View root;
    private CommentsAdapter adapter;
    private PullToRefreshView pullToRefresh;
    private ListView lvMain;
    private LoadMoreButton loadMoreView;

    public CommentsPageAction(MsgCenterActivity activity) {
        this.activity = activity;

        root = LayoutInflater.from(activity).inflate(
                R.layout.user_message_page_root, null);

        adapter = new CommentsAdapter(activity);
        pullToRefresh = (PullToRefreshView) root.findViewById(R.id.pullToRefresh);
        pullToRefresh
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // Reset before the request so that the refresh always asks for the first
                        // page again.
                        currPage = 1;
                        ServerAccess
                                .getIns()
                                .wsUserShopImageCommentList(
                                        0,
                                        UserCenter.getIns().getSavedUserId(),
                                        currPage, new OnRequestCallback() {
                                            @Override
                                            public void onResponse(
                                                    int requestCode,
                                                    ArrayList<Object> list,
                                                    String result) {
                                                pullToRefresh
                                                        .onHeaderRefreshComplete();
                                                // Only a successful reply moves the page on, so a
                                                // failed request asks for the same page next time.
                                                currPage++;
                                                // Recomputed on every reply, so a refresh can clear
                                                // a lastPage that an earlier short page set. A reply
                                                // of 20 rows gives false and one of 7 gives true.
                                                lastPage = list.size() < NetConfig.PAGE_SIZE;
                                                // A refresh starts over, so its rows replace the
                                                // list instead of being appended.
                                                adapter.setList(list);
                                                loadMoreView
                                                        .judgeList(list);
                                            }

                                            @Override
                                            public void onError(
                                                    int requestCode,
                                                    int errorCode,
                                                    String errorInfo) {
                                                // On failure the refresh indicator is still stopped,
                                                // and the rows already shown stay as they were.
                                                pullToRefresh
                                                        .onHeaderRefreshComplete();
                                                loadMoreView
                                                        .judgeList(null);
                                            }
                                        });
                    }
                });
        lvMain = (ListView) root.findViewById(R.id.lvMain);
        lvMain.setOnItemClickListener(this);
        loadMoreView = new LoadMoreButton(activity);
        // The adapter's end-of-list callback goes through performClick, so it and a tap on the
        // footer both pass through the same guarded listener below.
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
                // The footer is marked as loading before the request goes out, so the guard above
                // sees it at once.
                loadMoreView.inLoading();
                ServerAccess
                        .getIns()
                        .wsUserShopImageCommentList(
                                0,
                                UserCenter.getIns().getSavedUserId(),
                                currPage, new OnRequestCallback() {
                                    @Override
                                    public void onResponse(
                                            int requestCode,
                                            ArrayList<Object> list,
                                            String result) {
                                        // Advanced only on success; onError leaves both currPage
                                        // and lastPage alone, so the next trigger asks for the
                                        // same page again.
                                        currPage++;
                                        lastPage = list.size() < NetConfig.PAGE_SIZE;
                                        pullToRefresh
                                                .onHeaderRefreshComplete();
                                        // Appends the new page after the rows already loaded.
                                        adapter.addList(list);
                                        loadMoreView.judgeList(list);
                                    }

                                    @Override
                                    public void onError(
                                            int requestCode,
                                            int errorCode,
                                            String errorInfo) {
                                        pullToRefresh
                                                .onHeaderRefreshComplete();
                                        loadMoreView.judgeList(null);
                                    }
                                });
            }
        });
        // The footer is added before setAdapter, which is the order older Android releases require
        // for footer views.
        lvMain.addFooterView(loadMoreView);
        lvMain.setAdapter(adapter);

        // Runs last, once the adapter and loadMoreView that the refresh callbacks use have been
        // created.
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
        // The list position can index the adapter's list directly because the only extra list view
        // is the footer, which comes after all rows.
        UserShopImageCommentListEntity entity = adapter.getList().get(position);
        // The detail URL is built by putting the image id into the NetConfig.PICTURE_DETAIL
        // format; the same image id and the pid are also passed to the picture screen.
        String url = String.format(NetConfig.PICTURE_DETAIL,
                entity.getImgId());
        WebShopPictureActivity.launch(activity, entity.getPid(),
                entity.getImgId(), url);
    }


}
