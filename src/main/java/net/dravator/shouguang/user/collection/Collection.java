/*
 * Stores shop favourites in a local SQLite table and reads them back as DetailIntroEntity objects.
 * Each instance opens its own writable database through the nested DB helper when it is
 * constructed, and closes it in finalize. insert relies on the UNIQUE id column to reject a shop
 * saved twice. delete removes rows by id, and getList returns every saved row with the newest
 * first.
 */
package net.dravator.shouguang.user.collection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.dravator.base.XHApp;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.net.entity.DetailIntroEntity;

public class Collection {// 收藏

	private static final String TABLE_NAME = "collection";
	/**
	 * Opened at construction, so every new Collection opens a writable database of its own.
	 */
	SQLiteDatabase db = new DB(XHApp.getInstance()).getWritableDatabase();

	public void delete(DetailIntroEntity detail) {// 删除收藏
		delete(detail.getId());
	}

	/**
	 * The argument is matched against the id column and bound as a SQL parameter rather than
	 * concatenated into the statement.
	 */
	public void delete(String name) {// 删除收藏
		db.execSQL("delete from " + TABLE_NAME + " where id=?", new Object[] { name });
	}

	public void insert(DetailIntroEntity detail) {// 插入表格
		ContentValues values = new ContentValues();
		// Integer.valueOf throws NumberFormatException when the id is not a decimal integer, so a
		// non-numeric id aborts the insert before the database is touched.
		values.put("id", Integer.valueOf(detail.getId()));
		values.put("Name", detail.getName());
		values.put("ImgUrl", detail.getImgUrl());
		values.put("star", detail.getStar());
		values.put("addr", detail.getAddr());
		values.put("phone", detail.getPhone());
		values.put("comment", detail.getComment());
		// insert returns -1 on failure; saving the same id a second time breaks the UNIQUE
		// constraint and lands here, which is why this case shows the duplicate warning.
		if (-1 == db.insert(TABLE_NAME, "", values))
			ToastView.showToast("请勿重复添加！");
		else
			ToastView.showToast("成功添加到收藏！");
	}

	@SuppressWarnings("null")
	public ArrayList<DetailIntroEntity> getList() {
		ArrayList<DetailIntroEntity> list = new ArrayList<DetailIntroEntity>();

		// Ordering by rowId descending lists the most recently added favourite first.
		Cursor cur = db.rawQuery("select * from " + TABLE_NAME
				+ " order by rowId desc ", null);
		if (null != cur) {
			cur.moveToFirst();

			while (!cur.isAfterLast()) {
				DetailIntroEntity detail = new DetailIntroEntity();

				detail.setId(cur.getString(cur.getColumnIndex("id")));
				detail.setName(cur.getString(cur.getColumnIndex("Name")));
				detail.setImgUrl(cur.getString(cur.getColumnIndex("ImgUrl")));
				detail.setStar(cur.getString(cur.getColumnIndex("star")));
				detail.setAddr(cur.getString(cur.getColumnIndex("addr")));
				detail.setPhone(cur.getString(cur.getColumnIndex("phone")));
				// comment is read as an int, while star, declared LONG in the table, is read back
				// as a string.
				detail.setComment(cur.getInt(cur.getColumnIndex("comment")));
				
				list.add(detail);

				cur.moveToNext();
			}
			cur.close();
		}

		return list;
	}
	
	private static class DB extends SQLiteOpenHelper {// 数据库
		/**
		 * Raising VERSION runs onUpgrade, which drops the table, so every saved favourite is lost
		 * on upgrade.
		 */
		private static final int VERSION = 3;

		public DB(Context c) {
			// The database file takes the same name as the table.
			super(c, TABLE_NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "create table `" + TABLE_NAME + "`"
					+ "(`id` int UNIQUE," + "`Name` TEXT ," + "`ImgUrl` TEXT ,"
					+ "`star` LONG ," + "`addr` TEXT ," + "`phone` TEXT ,"
					+ "`comment` INT" + ")";

			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			String sql = "drop table `" + TABLE_NAME + "`";
			db.execSQL(sql);
			onCreate(db);
		}

	}

	@Override
	protected void finalize() throws Throwable {
		db.close();
		super.finalize();
	}

}
