/*
 * Stores and reads each friend's chat messages in one table through DataBaseHelper. Every method
 * opens its own helper, for reading or writing, and closes it in finally, so no connection is held
 * between calls. The context comes from the latest getDataBaseDao call and is shared through a
 * static field. Errors are only logged, and the method then returns 0, an empty list or nothing.
 */
package net.dravator.shouguang.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dravator.shouguang.db.ConstantsSources;
import net.dravator.shouguang.db.DataBaseHelper;

/**
 * 
 * chat msg dao: the messages of each conversation (table friend_chat_tab_msg)
 *
 */
public class ChatMsgDataBaseDao implements ConstantsSources {

	private ChatMsgDataBaseDao() {
	}

	/**
	 * mContext is set only by getDataBaseDao, so reach the instance through that method rather
	 * than through this field.
	 */
	public static ChatMsgDataBaseDao dataBaseDao = new ChatMsgDataBaseDao();
	private static Context mContext;

	public static ChatMsgDataBaseDao getDataBaseDao(Context context) {
		// Each call replaces the context for every user of the shared instance.
		mContext = context;
		return dataBaseDao;
	}

	/**
	 * 新增一条消息
	 * 
	 * @param isSend "1" 发出的，"0" 收到的
	 */
	public long addChatMsg(String account, String data, String contenttype,
			String isSend, String length) {
		long executereault = 0;
		DataBaseHelper dbHelper = null;
		try {
			dbHelper = new DataBaseHelper(mContext, DATABASENAME, null,
					databaseVersion, WRITE_DATABASE);
			ContentValues va = new ContentValues();
			va.put(MSG_CHAT_USER_ID, account);
			va.put(MSG_CHAT_MSG_CONGENT, data);
			va.put(MSG_CHAT_MSG_TYPE, contenttype);
			va.put(MSG_CHAT_FROM_OR_TO, isSend);
			va.put(MSG_VIDEO_LENGTH, length);
			// The pattern keeps no seconds, so two messages sent within the same minute get equal
			// stamps; the read order comes from MSG_CHAT_ID instead.
			va.put(MSG_CHAT_SENDTIME, new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date()));
			// Whatever UpdataData returns is passed back. The value stays 0 if the helper or the
			// insert throws.
			executereault = dbHelper.UpdataData(TABLE_MSG_CHAT_MSG, va, null,
					OP_ADD);
		} catch (Exception ex) {
			Log.i("tag", "ChatMsgDataBaseDao.addChatMsg >>> " + ex);
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return executereault;
	}

	/**
	 * 与一个好友的全部消息，按先后排列
	 * 
	 * @return PrivateNoteEntity list
	 */
	public List<Object> findAllMsgListByuid(String uid) {
		List<Object> list = new ArrayList<Object>();
		DataBaseHelper dbHelper = null;
		Cursor cursor = null;
		try {
			dbHelper = new DataBaseHelper(mContext, DATABASENAME, null,
					databaseVersion, READ_DATABASE);
			// The order comes from MSG_CHAT_ID, not from the send time text.
			cursor = dbHelper.database.query(TABLE_MSG_CHAT_MSG, null,
					MSG_CHAT_USER_ID + "=?", new String[] { uid }, null, null,
					MSG_CHAT_ID);
			while (cursor.moveToNext()) {
				PrivateNoteEntity entity = new PrivateNoteEntity();
				// The name is set to the uid that was asked for, since every row matched it.
				entity.setUserName(uid);
				// Any stored value other than "1", null included, becomes 0 (received).
				entity.setFrom_or_to("1".equals(cursor.getString(cursor
						.getColumnIndex(MSG_CHAT_FROM_OR_TO))) ? 1 : 0);
				entity.setSendtime(cursor.getString(cursor
						.getColumnIndex(MSG_CHAT_SENDTIME)));
				entity.setContent(cursor.getString(cursor
						.getColumnIndex(MSG_CHAT_MSG_CONGENT)));
				list.add(entity);
			}
		} catch (Exception ex) {
			Log.i("tag", "ChatMsgDataBaseDao.findAllMsgListByuid >>> " + ex);
		} finally {
			// The cursor is closed before the helper that owns its database.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return list;
	}

	/**
	 * 删除与一个好友的全部消息
	 * 
	 * @return number of rows deleted
	 */
	public long deleteFriendMsg(String friend_id) {
		long executereault = 0;
		DataBaseHelper dbHelper = null;
		try {
			dbHelper = new DataBaseHelper(mContext, DATABASENAME, null,
					databaseVersion, WRITE_DATABASE);
			// The delete's row count is returned, which is 0 when the friend had no messages.
			executereault = dbHelper.database.delete(TABLE_MSG_CHAT_MSG,
					MSG_CHAT_USER_ID + "=?", new String[] { friend_id });
		} catch (Exception ex) {
			Log.i("tag", "ChatMsgDataBaseDao.deleteFriendMsg >>> " + ex);
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return executereault;
	}

	/**
	 * 删除全部消息
	 */
	public void deleteAllFriendMsg() {
		DataBaseHelper dbHelper = null;
		try {
			dbHelper = new DataBaseHelper(mContext, DATABASENAME, null,
					databaseVersion, WRITE_DATABASE);
			// A null where clause removes every row of the table, for all friends.
			dbHelper.database.delete(TABLE_MSG_CHAT_MSG, null, null);
		} catch (Exception ex) {
			Log.i("tag", "ChatMsgDataBaseDao.deleteAllFriendMsg >>> " + ex);
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
}
