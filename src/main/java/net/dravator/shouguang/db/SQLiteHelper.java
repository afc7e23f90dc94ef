/*
 * Creates both chat tables when the database file is first made. On any version change it drops
 * both tables and recreates them, discarding stored conversations and messages.
 */
package net.dravator.shouguang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据操作类
 * 
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	public SQLiteHelper(Context context, String databaseName, int version) {
		super(context, databaseName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ConstantsSources.CREATE_CHAT_FRIEND_SQL);
		db.execSQL(ConstantsSources.CREATE_CHAT_MSG);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + ConstantsSources.TABLE_FRIEND_CHAT);
		db.execSQL("drop table if exists " + ConstantsSources.TABLE_MSG_CHAT_MSG);
		// create new table
		onCreate(db);
	}

}
