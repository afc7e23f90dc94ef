/*
 * Renders chat bubbles for the PrivateNoteEntity rows held in the inherited mList. It inflates
 * private_note_item_from when from_or_to is 0 and private_note_item_to otherwise. Each ViewHolder
 * records which layout it belongs to, so a recycled row is reused only for an item on the same
 * side. It also declares callback interfaces and click-listener classes that forward a tapped
 * entity or a playback request to whichever listener was set.
 */
package net.dravator.shouguang.user.msgcenter.privateletter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravator.base.utils.ArrayListAdapter;
import net.dravator.shouguang.R;
import net.dravator.shouguang.chat.PrivateNoteEntity;

public class UserPrivateNoteAdapter extends ArrayListAdapter<Object> {
	private LayoutInflater inflater;
	/**
	 * Defaults to an empty string; only its getter and setter touch it in this class.
	 */
	private String chat_from_imageurl = "";

	/**
	 * Receives the entity behind a tapped avatar or a tapped message.
	 */
	public interface IClickPositionCallBack {
		public void clickPersonPicPostion(PrivateNoteEntity privateNoteEntity);

		public void clickNotePosition(PrivateNoteEntity privateNoteEntity);
	}

	private IClickPositionCallBack clickPositionCallBack;
	AbsListView absListView;

	public UserPrivateNoteAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	public CallBackPlayRecorListener getCallBackPlayRecorListener() {
		return callBackPlayRecorListener;
	}

	public void setCallBackPlayRecorListener(
			CallBackPlayRecorListener callBackPlayRecorListener) {
		this.callBackPlayRecorListener = callBackPlayRecorListener;
	}

	/**
	 * Stays null until setCallBackPlayRecorListener is called.
	 */
	private CallBackPlayRecorListener callBackPlayRecorListener = null;

	public interface CallBackPlayRecorListener {
		public void callbackView(String url, View view, int position,
				int from_or_to);
	}

	public interface CallBackUserHeadOnclickListener {
		public abstract void clickuserHead();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrivateNoteEntity privateNoteEntity = (PrivateNoteEntity) mList
				.get(position);
		ViewHolder holder;
		// Short-circuit evaluation means the holder is read only from a non-null convertView; a
		// reused holder whose flag differs from the item's side forces a fresh inflate. For
		// example, a row recycled from an outgoing item (flag 1) for an incoming item (from_or_to
		// 0) is discarded.
		if (convertView == null
				|| (holder = (ViewHolder) convertView.getTag()).flag != privateNoteEntity
						.getFrom_or_to()) {
			holder = new ViewHolder();
			if (privateNoteEntity.getFrom_or_to() == 0) {
				convertView = inflater
						.inflate(R.layout.private_note_item_from, null);
				holder.flag = 0;
			} else {
				convertView = inflater
						.inflate(R.layout.private_note_item_to, null);
				// Any non-zero from_or_to stores flag 1, so an item with value 2 would never match
				// and would inflate a new view every time.
				holder.flag = 1;
			}
			holder.text = (TextView) convertView
					.findViewById(R.id.chatting_content_itv);
			holder.tvShowSendTime = (TextView) convertView
					.findViewById(R.id.tvShowSendTime);
			convertView.setTag(holder);
		}
		// String.valueOf turns a null content into the text "null" instead of throwing.
		holder.text.setText(String.valueOf(privateNoteEntity.getContent()));
		holder.tvShowSendTime.setText(privateNoteEntity.getSendtime());
		return convertView;
	}

	static class ViewHolder {
		TextView text;
		TextView tvShowSendTime;
		/**
		 * 0 for the from layout, 1 for the to layout.
		 */
		int flag;
	}

	public class ItemClickListener implements View.OnClickListener {
		/**
		 * True routes the click to clickPersonPicPostion, false to clickNotePosition.
		 */
		boolean isPerson;
		PrivateNoteEntity privateNoteEntity = null;

		public ItemClickListener(PrivateNoteEntity _privateNoteEntity,
				boolean _isPerson) {
			privateNoteEntity = _privateNoteEntity;
			isPerson = _isPerson;
		}

		@Override
		public void onClick(View v) {
			// Clicks are dropped while no callback is set.
			if (clickPositionCallBack != null) {
				if (isPerson) {
					clickPositionCallBack
							.clickPersonPicPostion(privateNoteEntity);
				} else {
					clickPositionCallBack.clickNotePosition(privateNoteEntity);
				}

			}
		}

	}

	public void setClickPositionCallBack(
			IClickPositionCallBack clickPositionCallBack) {
		this.clickPositionCallBack = clickPositionCallBack;
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	public String getChat_from_imageurl() {
		return chat_from_imageurl;
	}

	public void setChat_from_imageurl(String chat_from_imageurl) {
		this.chat_from_imageurl = chat_from_imageurl;
	}

	public class OnClickEvent implements View.OnClickListener {
		ImageView imageView = null;
		int mposition = 0;
		String videourl = "";
		int from_or_to = 0;

		public OnClickEvent(String _videoUrl, ImageView iv, int position,
				int _from_or_to) {
			imageView = iv;
			mposition = position;
			videourl = _videoUrl;
			from_or_to = _from_or_to;
		}

		@Override
		public void onClick(View v) {
			// Unlike ItemClickListener, this makes no null check, so the playback listener must be
			// set before this listener can be clicked.
			callBackPlayRecorListener.callbackView(videourl, imageView,
					mposition, from_or_to);
		}

	}

}
