/*
 * Stores the chat contact list in the friend_chat_tab table, one row per contact id holding
 * nickname, last message text, creation time and avatar URL. A single shared instance is reached
 * through getDataBaseDao, which records the Context that every later method uses to open its own
 * DataBaseHelper. Each method opens a helper, runs one insert, query, update or delete, and closes
 * the helper (and any cursor) in a finally block. Exceptions are caught inside each method, so
 * callers get 0, an empty string or an empty list instead of an error.
 */
package net.dravator.shouguang.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.dravator.shouguang.db.ConstantsSources;
import net.dravator.shouguang.db.DataBaseHelper;

/**
 * 
 * chat dao
 *
 */
public class ChatDataBaseDao implements ConstantsSources {

	/**
	 * Private so the eagerly created dataBaseDao stays the only instance.
	 */
	private ChatDataBaseDao() {
	}

	public static ChatDataBaseDao dataBaseDao = new ChatDataBaseDao();
	/**
	 * Shared by all callers; each getDataBaseDao call replaces it, so every method uses the
	 * Context passed most recently, and one must have been passed before any query runs.
	 */
	private static Context mContext;

	public static ChatDataBaseDao getDataBaseDao(Context context) {

		mContext = context;

		return dataBaseDao;
	}

	/**
	 * escapes single quotes for use inside a quoted SQL literal
	 */
	private static String escapeSql(String value) {
		// Doubles every single quote so the value can sit inside '...' in a where clause; for
		// example it's becomes it''s. Null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 
	 * 新增数据到聊天用户列表
	 * 
	 * @param chatListUserEntity
	 */
	public long addChatUser(ChatListUserEntity chatListUserEntity) {

		// Stays 0 if building the values or the insert throws.
		long executereault = 0;

		DataBaseHelper dbHelper = new DataBaseHelper(mContext, DATABASENAME,
				null, databaseVersion, WRITE_DATABASE);

		try {

			ContentValues va = new ContentValues();

			va.put("chat_id",
					chatListUserEntity.getU_id());
			va.put("chat_niack",
					chatListUserEntity.getU_name());
			va.put("chatlast_msgcontent",
					chatListUserEntity.getLast_msg());
			va.put("chat_create_time",
					chatListUserEntity.getCrate_time());
			va.put("chat_head_url",
					chatListUserEntity.getHead_url());

			// Returns what UpdataData reports for OP_ADD with no where clause; no duplicate check
			// happens here, so ChatInterfaceImpl calls findExitMyFriend before adding.
			executereault = dbHelper.UpdataData(
					"friend_chat_tab", va, null,
					OP_ADD);

		} catch (Exception ex) {
		} finally {
			try {
				if (dbHelper != null) {
					dbHelper.close();
				}
			} catch (Exception ex) {
			}
		}
		return executereault;
	}

	/**
	 * find exits myfriend
	 * 
	 * @param id
	 * @return number of matching rows
	 */
	public int findExitMyFriend(String id) {

		// The id is escaped and quoted, so it is matched as text; id 12 gives chat_id='12'.
		String sql = "chat_id='" + escapeSql(id) + "'";
		DataBaseHelper dbHelper = null;
		Cursor cursor = null;
		int num = 0;
		try {
			dbHelper = new DataBaseHelper(mContext, DATABASENAME, null, databaseVersion,
					READ_DATABASE);
			cursor = dbHelper.Query("friend_chat_tab", null, sql,
					null);

			if (cursor != null) {
				// Number of rows with this id; callers treat a value above 0 as "contact exists".
				// It stays 0 on any exception.
				num = cursor.getCount();
			}

		} catch (Exception ex) {

		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			} catch (Exception ex) {

			}

		}
		return num;
	}

	/**
	 * 
	 * find myfriend
	 * 
	 * @param id
	 * @return nick name
	 */

	public String getMyFriendNickName(String id) {
		String sql = "chat_id='" + escapeSql(id) + "'";
		DataBaseHelper dbHelper = null;
		Cursor cursor = null;
		String nickName = "";
		try {
			dbHelper = new DataBaseHelper(mContext, DATABASENAME, null, databaseVersion,
					READ_DATABASE);
			cursor = dbHelper.Query("friend_chat_tab", null, sql,
					null);

			// If several rows share the id, the nickname from the last row wins; with no match the
			// empty default is returned, and a null cursor throws inside the try, which also
			// yields "".
			while (cursor.moveToNext()) {

				nickName = cursor.getString(cursor
						.getColumnIndex("chat_niack"));
			}

		} catch (Exception ex) {

		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			} catch (Exception ex) {

			}

		}
		return nickName;
	}

	/**
	 * 查询所有聊天用户列表
	 * 
	 * @return chat user list
	 */
	public List<Object> findallUserList() {
		List<Object> userlist = new ArrayList<Object>();

		DataBaseHelper dbHelper = null;
		Cursor cursor = null;

		try {
			dbHelper = new DataBaseHelper(mContext, DATABASENAME, null, databaseVersion,
					READ_DATABASE);

			// queryAllHistory decides which rows come back and in what order; each row becomes one
			// ChatListUserEntity.
			cursor = dbHelper.queryAllHistory();

			while (cursor.moveToNext()) {

				ChatListUserEntity chatListUserEntity = new ChatListUserEntity();
				chatListUserEntity
						.setU_id(cursor.getString(cursor
								.getColumnIndex("chat_id")));
				chatListUserEntity
						.setCrate_time(cursor
								.getString(cursor
										.getColumnIndex("chat_create_time")));

				chatListUserEntity
						.setHead_url(cursor
								.getString(cursor
										.getColumnIndex("chat_head_url")));
				chatListUserEntity
						.setLast_msg(cursor
								.getString(cursor
										.getColumnIndex("chatlast_msgcontent")));
				chatListUserEntity
						.setU_name(cursor
								.getString(cursor
										.getColumnIndex("chat_niack")));
				userlist.add(chatListUserEntity);
			}

		} catch (Exception E) {
			// A failure part-way through keeps the entities already added, so a partial list can
			// be returned.
			Log.i("tag", "DataBaseDao.findAllCollectInfo() >>> add collect info error xxxxx");

		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.close();

				}

			} catch (Exception ex) {
				Log.i("tag", "DataBaseDao.findAllCollectInfo() >>> close database error xxxxx");

			}
		}

		return userlist;

	}

	/**
	 * 
	 * delete myfriend
	 * 
	 * @param friend_id
	 * @return result of the delete
	 */
	public long deleteChatFriend(String friend_id) {

		long executereault = 0;

		DataBaseHelper dbHelper = null;

		try {

			// Matches every row with this id, escaped the same way as in the queries.
			String sql = "chat_id='" + escapeSql(friend_id) + "'";
			dbHelper = new DataBaseHelper(mContext, DATABASENAME, null, databaseVersion,
					WRITE_DATABASE);
			// The OP_DEL result goes back to ChatInterfaceImpl.deleteFriend, which counts only a
			// value above 0 as success.
			executereault = dbHelper.UpdataData(
					"friend_chat_tab", null, sql,
					OP_DEL);

		} catch (Exception ex) {
			Log.i("tag", "DataBaseDao.programById >>> add collect info error xxxxx");

		} finally {
			try {
				if (dbHelper != null) {
					dbHelper.close();
				}
			} catch (Exception ex) {
				Log.i("tag", "DataBaseDao.programById >>> close database error xxxxx");

			}
		}
		return executereault;
	}

	/**
	 * update myfriend list photo
	 * 
	 * @param friend_id
	 * @param new_friend_photo
	 */
	public void updateHeadImg(int friend_id, String new_friend_photo) {

		DataBaseHelper dbHelper = null;

		try {

			// The id is an int and is concatenated as is; 7 gives chat_id='7'.
			String sql = "chat_id='" + friend_id + "'";
			ContentValues va = new ContentValues();
			// Only the avatar column is set, so the other columns of matching rows are kept.
			va.put("chat_head_url", new_friend_photo);
			dbHelper = new DataBaseHelper(mContext, DATABASENAME, null, databaseVersion,
					WRITE_DATABASE);
			dbHelper.UpdataData("friend_chat_tab", va, sql,
					OP_UPDATA);

		} catch (Exception ex) {
			Log.i("tag", "DataBaseDao.programById >>> add collect info error xxxxx");

		} finally {
			try {
				if (dbHelper != null) {
					dbHelper.close();
				}
			} catch (Exception ex) {
				Log.i("tag", "DataBaseDao.programById >>> close database error xxxxx");

			}
		}
	}

	/**
	 * update last msg
	 * 
	 * @param friend_id
	 * @param lastmsg
	 */

	public void updatelastMsg(String friend_id, String lastmsg) {

		DataBaseHelper dbHelper = null;

		try {

			// A raw UPDATE statement with both values escaped; an id with no row changes nothing.
			String sql = "update friend_chat_tab set chatlast_msgcontent= '"
					+ escapeSql(lastmsg) + "' where chat_id='"
					+ escapeSql(friend_id) + "'";

			dbHelper = new DataBaseHelper(mContext, DATABASENAME, null, databaseVersion,
					WRITE_DATABASE);

			dbHelper.executeUpdate(sql);

		} catch (Exception ex) {
			Log.i("tag", "DataBaseDao.programById >>> add collect info error xxxxx");

		} finally {
			try {
				if (dbHelper != null) {
					dbHelper.close();
				}
			} catch (Exception ex) {
				Log.i("tag", "DataBaseDao.programById >>> close database error xxxxx");

			}
		}

	}

	/**
	 * 
	 * delete all chat users
	 * 
	 */
	public void deleteAllData() {

		DataBaseHelper dbHelper = null;

		try {

			// Clears the contact list only; ChatInterfaceImpl.deleteAllData clears message history
			// separately through ChatMsgDataBaseDao.
			String sql = "DELETE  FROM  friend_chat_tab";

			dbHelper = new DataBaseHelper(mContext, DATABASENAME, null, databaseVersion,
					WRITE_DATABASE);

			dbHelper.executeUpdate(sql);

		} catch (Exception ex) {
			Log.i("tag", "DataBaseDao.programById >>> add collect info error xxxxx");

		} finally {
			try {
				if (dbHelper != null) {
					dbHelper.close();
				}
			} catch (Exception ex) {
				Log.i("tag", "DataBaseDao.programById >>> close database error xxxxx");

			}
		}

	}

}
