/*
 * Joins the chat contact list (ChatDataBaseDao) and per-contact message history
 * (ChatMsgDataBaseDao) behind the ChatInterface methods. A single shared instance holds a static
 * Context set by getChatInterfaceImpl and passes it to both DAOs on every call. Each non-null
 * incoming XMPP message is stored in history; if its sender is already listed, the contact row's
 * last message is updated, otherwise a background task fetches the sender's profile from the
 * server and inserts a new contact row.
 */
package net.dravator.shouguang.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.jalmedor.xmpp.xmppMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.UserMessageEntity;

public class ChatInterfaceImpl implements ChatInterface {

	static Context context;
	static ChatInterfaceImpl chatInterfaceImpl = new ChatInterfaceImpl();

	public static ChatInterfaceImpl getChatInterfaceImpl(Context mContext) {

		context = mContext;

		return chatInterfaceImpl;
	}

	public void saveUserInfo(int uid) {
		ChatDataBaseDao.getDataBaseDao(context).findExitMyFriend(uid + "");
	}

	public List<Object> getHistoryByUid(String uid) {

		List<Object> list = ChatMsgDataBaseDao.getDataBaseDao(context)
				.findAllMsgListByuid(uid);
		return list;
	}

	public void addUserChatListandMsg(String userid, String msgcontent,
			String contenttype, String msgstate) {

		int result = ChatDataBaseDao.getDataBaseDao(context).findExitMyFriend(
				userid);

		// Only senders already in the contact list get the message recorded; for an unknown id
		// nothing is written.
		if (result > 0) {
			addUserchatMsg(userid, msgcontent, contenttype, msgstate, "");
			// The list shows the text ContentTypeUnits.getAfterString returns for this content
			// type, not necessarily the raw content.
			updateLasMsg(userid,
					ContentTypeUnits.getAfterString(contenttype, msgcontent));

		}
	}

	/**
	 * 
	 * update last msg on friend list
	 */
	public void updateLasMsg(String userid, String msgcontent) {
		ChatDataBaseDao.getDataBaseDao(context).updatelastMsg(userid,
				msgcontent);

	}

	public void addToFriendlist(UserEntity userEntity) {

		ChatListUserEntity chatListUserEntity = new ChatListUserEntity();

		chatListUserEntity.setU_id(userEntity.getU_id().toString());
		// A new contact starts with the user's signature as its last-message text; every getter
		// used here must return non-null because toString is called on it.
		chatListUserEntity.setLast_msg(userEntity.getU_signature().toString());
		chatListUserEntity.setU_name(userEntity.getU_name().toString());
		chatListUserEntity.setHead_url(userEntity.getU_photo().toString());
		// Creation time to the minute, in the pattern yyyy-MM-dd HH:mm.
		chatListUserEntity.setCrate_time(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm").format(new Date()));

		int result = ChatDataBaseDao.getDataBaseDao(context).findExitMyFriend(
				userEntity.getU_id().toString());

		// Inserts only when no row has this id, so repeated calls keep a single row.
		if (result <= 0) {

			ChatDataBaseDao.getDataBaseDao(context).addChatUser(
					chatListUserEntity);

		}
	}

	public boolean deleteFriend(String friendid) {

		long executereault = ChatDataBaseDao.getDataBaseDao(context)
				.deleteChatFriend(friendid);
		long result = ChatMsgDataBaseDao.getDataBaseDao(context)
				.deleteFriendMsg(friendid);

		// True only when both the contact row and its messages were deleted; a contact with no
		// stored messages reports false even though its row was removed.
		if (executereault > 0 && result > 0) {
			return true;
		} else {
			return false;
		}

	}

	public List<Object> findallUserList() {
		return ChatDataBaseDao.getDataBaseDao(context).findallUserList();
	}

	public void addUserchatMsg(String account, String data, String contenttype,
			String istsend, String length) {
		ChatMsgDataBaseDao.getDataBaseDao(context).addChatMsg(account, data,
				contenttype, istsend, length);
	}

	public void addUserchatMsg(xmppMessage msg) {

		if (msg != null) {
			String sendid = msg.getAccount();
			String type = "";
			// iType is remapped to stored content-type codes: 1 becomes "2", 3 becomes "1", 0
			// stays "0", and any other value is stored with an empty type.
			if (msg.getiType() == 1) {
				type = "2";
			} else if (msg.getiType() == 3) {
				type = "1";
			} else if (msg.getiType() == 0) {
				type = "0";
			}

			// Saved with state "0" and empty length before the contact check, so the message is
			// kept whatever happens to the contact lookup.
			addUserchatMsg(sendid, msg.getData(), type, "0", "");
			int result = ChatDataBaseDao.getDataBaseDao(context)
					.findExitMyFriend(sendid);

			if (result > 0) {
				updateLasMsg(sendid,
						ContentTypeUnits.getAfterString(type, msg.getData()));
			} else {
				// Unknown sender: the profile lookup and insert run off the calling thread.
				ExecuteLoadChatNewMsg asyncTask = new ExecuteLoadChatNewMsg(
						msg, sendid, type);
				asyncTask.execute();
			}
		}

	}

	public void deleteAllData() {
		ChatDataBaseDao.getDataBaseDao(context).deleteAllData();
		ChatMsgDataBaseDao.getDataBaseDao(context).deleteAllFriendMsg();
	}

	public class ExecuteLoadChatNewMsg extends AsyncTask<Void, Void, Void> {

		xmppMessage message = null;
		String send_id = "";
		String type = "";

		public ExecuteLoadChatNewMsg(xmppMessage msg, String sendid,
				String mtype) {
			this.message = msg;
			this.send_id = sendid;
			this.type = mtype;
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				int result = ChatDataBaseDao.getDataBaseDao(context)
						.findExitMyFriend(send_id);

				// Checked again because the contact may have been added between scheduling and
				// running.
				if (result == 0) {

					// Integer.valueOf throws for a non-numeric id; the catch below then ends the
					// task with no contact saved.
					ServerAccess.getIns().wsUserMessage(0,
							Integer.valueOf(send_id), new OnRequestCallback() {

								@SuppressLint("SimpleDateFormat")
								@Override
								public void onResponse(int requestCode,
										ArrayList<Object> objList, String msg) {

									// Only the first returned entity is used; a null or empty list
									// adds nothing.
									if (objList != null && objList.size() > 0) {
										UserMessageEntity userMessageEntity = (UserMessageEntity) objList
												.get(0);

										ChatListUserEntity chatListUserEntity = new ChatListUserEntity();

										chatListUserEntity.setU_id(userMessageEntity
												.getId() + "");
										chatListUserEntity
												.setLast_msg(message.getData());
										chatListUserEntity
												.setU_name(userMessageEntity
														.getNickName()
														.toString());
										chatListUserEntity
												.setHead_url(userMessageEntity
														.getHeadImg()
														.toString());
										chatListUserEntity
												.setCrate_time(new SimpleDateFormat(
														"yyyy-MM-dd HH:mm")
														.format(new Date()));

										int result = ChatDataBaseDao
												.getDataBaseDao(context)
												.findExitMyFriend(send_id);

										// Checked once more because the response arrives
										// asynchronously and another message from the same sender
										// may have inserted the row meanwhile.
										if (result == 0) {
											ChatDataBaseDao.getDataBaseDao(
													context).addChatUser(
													chatListUserEntity);
											updateLasMsg(send_id, ContentTypeUnits
													.getAfterString(type,
															message.getData()));
										}
									}
								}

								// Errors are ignored, leaving the message in history with no
								// contact row for its sender.
								@Override
								public void onError(int requestCode, int status,
										String statusInfo) {
								}
							});
				}

			} catch (Exception ex) {

			}
			return null;
		}
	}

}
