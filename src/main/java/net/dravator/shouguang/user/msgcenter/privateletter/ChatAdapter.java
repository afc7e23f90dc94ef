/*
 * List adapter for message rows that inflates one two-sided layout per row and shows either its
 * llMe or its llOther half according to each PrivateNoteEntity's from_or_to value. Rows are
 * appended through setList, and the backing list is exposed through getList. A tap on a view with
 * id ivReply is forwarded to the OnMsgListClick listener's onSendMessageClick.
 */
package net.dravator.shouguang.user.msgcenter.privateletter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.shouguang.R;
import net.dravator.shouguang.chat.PrivateNoteEntity;
import net.dravator.shouguang.user.msgcenter.OnMsgListClick;

/**
 * @ClassName: ChatAdapter
 * @Description: 私信的adapter
 * 
 */
public class ChatAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Must hold PrivateNoteEntity objects; getView casts each element, so anything else throws
	 * ClassCastException.
	 */
	private ArrayList<Object> list = new ArrayList<Object>();
	private Context context;
	private LayoutInflater inflater;
	private OnMsgListClick onReplyListener;

	public ChatAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public ArrayList<Object> getList() {
		return list;
	}

	public void setOnReplyListener(OnMsgListClick onReplyListener) {
		this.onReplyListener = onReplyListener;
	}

	/**
	 * Appends rather than replaces, so a caller wanting fresh contents must clear getList() first;
	 * notify false lets a caller batch changes before refreshing.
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
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The holder is built once per inflated row and reused when the view is recycled.
		if (view == null) {
			view = inflater
					.inflate(R.layout.user_private_letter_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.llMe = (LinearLayout) view.findViewById(R.id.llMe);
			holder.llOther = (LinearLayout) view.findViewById(R.id.llOther);

			holder.tvFrindMsgCount = (TextView) view
					.findViewById(R.id.tvFrindMsgCount);
			holder.tvFrindSendTime = (TextView) view
					.findViewById(R.id.tvFrindSendTime);
			holder.tvMyContent = (TextView) view.findViewById(R.id.tvMyContent);
			holder.tvMySendtime = (TextView) view
					.findViewById(R.id.tvMySendtime);
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		PrivateNoteEntity item = (PrivateNoteEntity) list.get(position);
		if (item != null) {
			// 这个布局是我发出去的内容
			if (item.getFrom_or_to() == 0) {
				holder.llMe.setVisibility(View.VISIBLE);
				holder.llOther.setVisibility(View.GONE);

			} else {
				holder.llOther.setVisibility(View.VISIBLE);
				holder.llMe.setVisibility(View.GONE);
			}
			// Both halves get the same text and time, so whichever half is visible is already
			// filled.
			holder.tvFrindMsgCount.setText(item.getContent());
			holder.tvMyContent.setText(item.getContent());
			holder.tvFrindSendTime.setText(item.getSendtime());
			holder.tvMySendtime.setText(item.getSendtime());
		}
		return view;
	}

	class ViewHolder {
		LinearLayout llOther;
		LinearLayout llMe;

		TextView tvFrindSendTime;// 对方信息时间
		TextView tvFrindMsgCount;// 对方信息内容

		TextView tvMyContent;// 我的信息内容
		TextView tvMySendtime;// 我的信息时间
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivReply:
			// Taps arriving before a listener is set are ignored.
			if (onReplyListener != null) {
				onReplyListener.onSendMessageClick();
			}
			break;
		default:
			break;
		}
	}

}
