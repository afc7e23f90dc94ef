/*
 * Wraps one SQLiteDatabase opened through SQLiteHelper and picks a readable or writable handle at
 * construction. Inserts, deletes and updates go through a single op-code method, and a few raw and
 * structured queries are exposed beside it. Callers construct it, work through the shared database
 * field, then call close.
 */
package net.dravator.shouguang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库的操作类
 */
public class DataBaseHelper {

	public SQLiteDatabase database;

	/**
	 * The factory argument is never passed on. A ReadOrWrite value other than READ_DATABASE or
	 * WRITE_DATABASE leaves database null, so every later call would throw NullPointerException.
	 */
	public DataBaseHelper(Context context, String databasename,
			SQLiteDatabase.CursorFactory factory, int databaseVersion, int ReadOrWrite) {
		SQLiteHelper sqliteHelper = new SQLiteHelper(context, databasename,
				databaseVersion);
		switch (ReadOrWrite) {
		case ConstantsSources.READ_DATABASE:
			database = sqliteHelper.getReadableDatabase();
			break;
		case ConstantsSources.WRITE_DATABASE:
			database = sqliteHelper.getWritableDatabase();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the new row id (or -1) for OP_ADD and the affected row count for OP_DEL and
	 * OP_UPDATA. It returns 0 when another thread holds the lock or when op matches no case.
	 */
	public long UpdataData(String table, ContentValues values, String where,
			int op) {
		long result = 0;
		if (database.isDbLockedByOtherThreads())
			return result;

		switch (op) {
		case ConstantsSources.OP_ADD:
			result = database.insert(table, null, values);
			break;
		case ConstantsSources.OP_DEL:
			result = database.delete(table, where, null);
			break;
		case ConstantsSources.OP_UPDATA:
			result = database.update(table, values, where, null);
			break;
		}
		return result;

	}

	public boolean executeUpdate(String str) {
		Cursor cursor = database.rawQuery(str, null);
		boolean flag = (cursor != null && cursor.getCount() > 0);
		return flag;
	}

	/**
	 * 按条件查询
	 * 
	 * @param table
	 * @param cloums
	 * @param where
	 * @param orderBy
	 * @return
	 */
	public Cursor Query(String table, String[] cloums, String where,
			String orderBy) {
		return database.query(table, cloums, where, null, null, null, orderBy);
	}

	public Cursor query(String table) {
		String sql = "select * from " + table;
		return database.rawQuery(sql, null);
	}

	public void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	/**
	 * 查询对话
	 * 
	 * @return
	 */
	public Cursor queryAllHistory() {
		String sql = "select * from " + ConstantsSources.TABLE_FRIEND_CHAT
				+ " order by _id desc";
		return database.rawQuery(sql, null);
	}
}
