/*
 * Adapter for the conversation list, where each ChatListUserEntity row shows the partner's name,
 * last message, time and avatar. A click on a row's rlRoot reports that row's position to the
 * OnMsgListClick listener through an OnItemClickEvent. A click on ivReply goes through the
 * adapter's own onClick to the listener's onSendMessageClick. Data is appended with setList and
 * dropped with clear.
 */
package net.dravator.shouguang.user.msgcenter.privateletter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.chat.ChatListUserEntity;
import net.dravator.shouguang.user.msgcenter.OnMsgListClick;

/**
 * @ClassName: PrivateLetterAdapter
 * @Description: 聊天联系人列表数据填充 - 别人私信adapter
 */
public class PrivateLetterAdapter extends BaseAdapter    implements View.OnClickListener{

	private Context context;
	private LayoutInflater inflater;
	private OnMsgListClick onItemClickListener;
	/**
	 * Must hold only ChatListUserEntity objects, because getItem and getView cast each element.
	 */
	ArrayList<Object> list =new  ArrayList<Object>();

	public PrivateLetterAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void setOnReplyListener(OnMsgListClick onReplyListener) {
		this.onItemClickListener = onReplyListener;
	}

	/**
	 * Appends; call clear first to replace the contents, as the pull-to-refresh handler does.
	 */
	public void setList(List<Object> alObjects, boolean notify) {
		list.addAll(alObjects);
		if (notify) {
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChatListUserEntity getItem(int position) {
		// An out-of-range position throws IndexOutOfBoundsException from the list.
		return (ChatListUserEntity) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.user_msg_letters_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.ivReply = (ImageView) view.findViewById(R.id.ivReply);
			holder.rlRoot = (RelativeLayout) view.findViewById(R.id.rlRoot);
			holder.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
			holder.tvLastMsg = (TextView) view.findViewById(R.id.tvLastMsg);
			holder.tvChatTime = (TextView) view.findViewById(R.id.tvChatTime);
			holder.rivAvatar = (RemoteImageView) view.findViewById(R.id.rivAvatar);

			// Set once at inflation, since the reply handler does not depend on the row's
			// position.
			holder.ivReply.setOnClickListener(this);
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		// recycled rows must report their current position
		holder.rlRoot.setOnClickListener(new OnItemClickEvent(position));
		ChatListUserEntity  chatListUserEntity = (ChatListUserEntity) list.get(position);
		if (chatListUserEntity != null) {
			holder.tvLastMsg.setText(chatListUserEntity.getLast_msg());
			holder.tvUserName.setText(chatListUserEntity.getU_name());
			holder.tvChatTime.setText(chatListUserEntity.getCrate_time());
			holder.rivAvatar.setImageUrl(chatListUserEntity.getHead_url());
		}
		return view;
	}

	/**
	 * Captures the row's position at bind time, and the listener receives that index into list.
	 */
	public class OnItemClickEvent implements View.OnClickListener {
		int position = 0;

		public OnItemClickEvent(int _position) {
			position = _position;
		}

		@Override
		public void onClick(View v) {
			// No null check is made here, so setOnReplyListener must be called before any row can
			// be tapped.
			onItemClickListener.onListItemlick(position);
		}

	}

	class ViewHolder {
		// 聊天用户名
		TextView tvUserName = null;
		// 聊天用户的上个的一条信息
		TextView tvLastMsg = null;
		// 聊天时间
		TextView tvChatTime = null;
		ImageView ivReply;
		RemoteImageView rivAvatar;
		public RelativeLayout rlRoot;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivReply:
			if (onItemClickListener != null) {
				onItemClickListener.onSendMessageClick();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Does not notify the list view; callers refresh afterwards through setList with notify true.
	 */
	public void clear() {
		list.clear();
		
	}

}
