/*
 * Builds the conversation-list page shown inside MsgCenterActivity. It inflates its own root view,
 * fills PrivateLetterAdapter with every chat partner that ChatInterfaceImpl returns, and rebuilds
 * that list on pull-down refresh. As the adapter's OnMsgListClick listener, it opens ChatActivity
 * for a tapped row.
 */
package net.dravator.shouguang.user.msgcenter.privateletter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.chat.ChatInterfaceImpl;
import net.dravator.shouguang.chat.ChatListUserEntity;
import net.dravator.shouguang.user.msgcenter.MsgCenterActivity;
import net.dravator.shouguang.user.msgcenter.OnMsgListClick;
import net.dravator.widgets.LoadMoreButton;

public class PrivateLetterAction implements OnMsgListClick {

	private View root;
	private PullToRefreshView pullToRefresh;
	private PrivateLetterAdapter adapter;
	private ListView lvMain;
	private LoadMoreButton loadMoreView;
	private MsgCenterActivity activity;
	private int currPage = 1;

	public PrivateLetterAction(MsgCenterActivity activity) {
		this.activity = activity;
		root = LayoutInflater.from(activity).inflate(
				R.layout.user_message_page_root, null);
		pullToRefresh = (PullToRefreshView) root
				.findViewById(R.id.pullToRefresh);
		pullToRefresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// The header can close at once because the reload below is a direct local
						// read that returns its list immediately.
						pullToRefresh.onHeaderRefreshComplete();
						// Cleared first because setList appends; without it each refresh would
						// duplicate every row.
						adapter.clear();
						adapter.setList(getAllUser(), true);
					}

				});
		// The refresh listener above reads adapter only when it fires, which is after this
		// assignment.
		adapter = new PrivateLetterAdapter(activity);
		adapter.setOnReplyListener(this);
		pullToRefresh = (PullToRefreshView) root
				.findViewById(R.id.pullToRefresh);
		lvMain = (ListView) root.findViewById(R.id.lvMain);
		loadMoreView = new LoadMoreButton(activity);
		loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreView.inLoading();
			}
		});
		lvMain.setAdapter(adapter);
		initData();
	}

	private void initData() {
		adapter.setList(getAllUser(), true);
	}

	public View getView() {
		return root;
	}

	private List<Object> getAllUser() {
		return ChatInterfaceImpl.getChatInterfaceImpl(activity)
				.findallUserList();
	}

	@Override
	public void onSendMessageClick() {
	}

	@Override
	public void onListItemlick(int position) {
		// The position comes from the adapter's own row click, so it indexes the same list.
		ChatListUserEntity chatListUserEntity = adapter.getItem(position);
		// Passes the partner's id, name and avatar URL, which ChatActivity reads back as its uid,
		// uName and headimg extras.
		if (chatListUserEntity != null) {
			// 私信界面
			ChatActivity.launcher(activity, chatListUserEntity.getU_id(),
					chatListUserEntity.getU_name(),
					chatListUserEntity.getHead_url());
		}
	}

}
