/*
 * Keeps a persistent queue of upload and post tasks in a SQLite table and works through it one
 * task at a time. newUploadTask, newTaskPostPaike and newTaskPostUploadImg insert rows.
 * startUpload reads the row with the lowest rowid and hands it to uploadTask, which sends files
 * through UploadManager and posts through ServerAccess. The busy flag stops a second task from
 * starting while one runs. On success a callback deletes the row and calls startUpload again; on
 * failure the row stays and is retried after 10 seconds, with progress and results shown as
 * notifications.
 */
package net.dravator.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.NotificationCompat;

import net.dravator.shouguang.R;

import java.util.ArrayList;

import net.dravator.base.XHApp;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.BaseEntity;
import net.dravator.shouguang.user.UserCenter;

public class UploadQueue {
	/**
	 * Action codes stored in the action column: 1 and 2 upload a file by FTP, and 101 and 102 post
	 * data to the server.
	 */
	public static final int ACTION_UPLOAD_SHOP_IMAGE_FILE = 1;
	public static final int ACTION_UPLOAD_PAIKE_FILE = 2;
	public static final int ACTION_POST_SHOP_IMAGE = 101;
	public static final int ACTION_POST_PAIKE_FILE = 102;
	private static UploadQueue instance;
	/**
	 * Reopened for each operation and closed when it ends; no handle is kept between calls.
	 */
	private SQLiteDatabase db;
	private Context context;
	/**
	 * Raised by each startUpload query, so each task shows in its own notification, which that
	 * task's later updates replace.
	 */
	private int mNotificationId = 0;
	/**
	 * True while a task runs; startUpload sets it, and deleteTask, retryLater or an empty queue
	 * clears it.
	 */
	private boolean busy;
	/**
	 * Task now running; the callbacks read its rowid and action, which is why only one task may
	 * run at a time.
	 */
	private TaskEntity curTaskEntity;
	private OnRequestCallback requestCallback = new OnRequestCallback() {

		@Override
		public void onResponse(int requestCode, ArrayList<Object> data,
				String result) {
			// The reply counts as success only when the first entity's status is exactly
			// "Success"; any other status retries the same row.
			if ("Success".equals(((BaseEntity) data.get(0)).getStatus())) {
				// deleteTask clears busy; the next task starts after the notification.
				deleteTask(curTaskEntity.rowid);
				if (ACTION_POST_SHOP_IMAGE == curTaskEntity.action) {
					UploadQueue.this.notify("商圈照片上传成功", "商圈照片上传已经完成", true);
				} else if (ACTION_POST_PAIKE_FILE == curTaskEntity.action) {
					UploadQueue.this.notify("拍客上传成功", "拍客上传已经完成", true);

				}
				startUpload();
			} else {
				retryLater();
			}
		}

		@Override
		public void onError(int requestCode, int errorCode, String errorInfo) {
			retryLater();
		}
	};
	private UploadManager.UploadCallBack callback = new UploadManager.UploadCallBack() {

		@Override
		public void callBack(boolean noError, String remotePath, int persent) {
			// noError marks the end of an upload; a null path means it failed: the task stays and
			// is tried again after 10 seconds, as a failed post is.
			if (noError && remotePath == null) {
				retryLater();
			} else if (noError) {
				// The file is on the server, so its row is removed and the next row is started
				// through the handler.
				UploadQueue.this.notify("正在上传", "请稍等...正在提交数据...", false);
				deleteTask(curTaskEntity.rowid);
				XHApp.handler.post(new Runnable() {

					@Override
					public void run() {
						startUpload();
					}
				});
			} else {
				// Calls with noError false carry progress and only refresh the notification, with
				// no sound.
				UploadQueue.this.notify("正在上传", "上传进度" + persent + "%", false);
			}

		}
	};

	/** Keeps the current task and tries it again after 10 seconds. */
	private void retryLater() {
		busy = false;
		XHApp.handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startUpload();
			}
		}, 10000L);
	}

	/**
	 * Lazily created; the first caller's context is kept for the database and the notifications.
	 */
	public static UploadQueue getIns(Context context) {
		if (instance == null) {
			instance = new UploadQueue(context);
		}
		return instance;
	}

	private UploadQueue(Context context) {
		this.context = context;
	}

	/**
	 * Returns the remote path at once, built as the date folder plus a generated name such as
	 * "<yyyyMMdd>/<millis>abcdef.jpg", so the caller can queue a post that refers to the file
	 * before it is sent.
	 */
	public String newUploadTask(int action, String localPath) {
		db = new UploadQueueDB(context).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("action", action);
		cv.put("localPath", localPath);
		String remotePath = UploadManager.getInstance().getCurrentDate()
				+ UploadManager.getInstance().createName(localPath);
		cv.put("remotePath", remotePath);
		db.insert(UploadQueueDB.TABLE_NAME, null, cv);
		db.close();
		return remotePath;
	}

	/**
	 * Each image name gets the /paikepath/ prefix; by string concatenation a null name is stored
	 * as the text "/paikepath/null".
	 */
	public void newTaskPostPaike(String title, String content, String imgUrl1,
			String imgUrl2, String imgUrl3, String lat, String lng,
			String address) {
		db = new UploadQueueDB(context).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("action", ACTION_POST_PAIKE_FILE);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("imgUrl1", "/paikepath/" + imgUrl1);
		cv.put("imgUrl2", "/paikepath/" + imgUrl2);
		cv.put("imgUrl3", "/paikepath/" + imgUrl3);
		cv.put("lat", lat);
		cv.put("lng", lng);
		cv.put("address", address);

		db.insert(UploadQueueDB.TABLE_NAME, null, cv);
		db.close();
	}

	/**
	 * The path is stored in remotePath with the /ShopImagePath/ prefix; rows run in rowid order,
	 * so a post queued after its file upload runs after that upload.
	 */
	public void newTaskPostUploadImg(String shopid, String remotePath,
			String content) {

		db = new UploadQueueDB(context).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("action", ACTION_POST_SHOP_IMAGE);
		cv.put("shopid", shopid);
		cv.put("remotePath", "/ShopImagePath/" + remotePath);
		cv.put("content", content);
		db.insert(UploadQueueDB.TABLE_NAME, null, cv);
		db.close();
	}

	/**
	 * The table declares no key; the implicit SQLite rowid orders the tasks and identifies the row
	 * to delete.
	 */
	class UploadQueueDB extends SQLiteOpenHelper {
		public static final String TABLE_NAME = "uploadQueue";
		private static final int VERSION = 6;

		public UploadQueueDB(Context context) {
			super(context, "uploadQueue", null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table `" + TABLE_NAME + "`( `title` TEXT "
					+ ",`content` TEXT " + ",`localPath` TEXT , "
					+ "`remotePath` TEXT ," + "`action` int "
					+ ",`imgUrl1` TEXT " + ",`imgUrl2` TEXT , "
					+ "`imgUrl3` TEXT , " + "`lat` TEXT , " + "`lng` TEXT , "
					+ "`address` TEXT , " + "`shopid` TEXT " + ")");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, discarding every queued task, and then recreates
			// it.
			db.execSQL("drop table `" + TABLE_NAME + "`");
			onCreate(db);
		}
	}

	public void startUpload() {
		// Returns at once while a task runs; that task's callback calls startUpload again when it
		// ends.
		if (busy)
			return;
		busy = true;
		db = new UploadQueueDB(context).getWritableDatabase();
		// Only the first row of this rowid-ordered result is used.
		Cursor cur = db.rawQuery(
				"select rowid,* from " + UploadQueueDB.TABLE_NAME
						+ " order by rowId ", null);
		if (cur != null) {
			cur.moveToFirst();
			mNotificationId++;
			if (!cur.isAfterLast()) {
				TaskEntity entity = new TaskEntity();
				entity.rowid = cur.getInt(cur.getColumnIndex("rowid"));
				entity.action = cur.getInt(cur.getColumnIndex("action"));
				entity.title = cur.getString(cur.getColumnIndex("title"));
				entity.content = cur.getString(cur.getColumnIndex("content"));
				entity.localPath = cur.getString(cur
						.getColumnIndex("localPath"));
				entity.remotePath = cur.getString(cur
						.getColumnIndex("remotePath"));
				entity.imgUrl1 = cur.getString(cur.getColumnIndex("imgUrl1"));
				entity.imgUrl2 = cur.getString(cur.getColumnIndex("imgUrl2"));
				entity.imgUrl3 = cur.getString(cur.getColumnIndex("imgUrl3"));
				entity.lat = cur.getString(cur.getColumnIndex("lat"));
				entity.lng = cur.getString(cur.getColumnIndex("lng"));
				entity.address = cur.getString(cur.getColumnIndex("address"));
				entity.shopid = cur.getString(cur.getColumnIndex("shopid"));
				// Cursor and database are closed before the task starts; deleteTask later opens
				// its own handle.
				cur.close();
				db.close();

				uploadTask(entity);

			} else {
				// queue is empty: release so later tasks can start
				cur.close();
				db.close();
				busy = false;
			}
		}
	}

	private void uploadTask(TaskEntity entity) {
		curTaskEntity = entity;
		// File actions show a 0 percent notification with sound before they start; post actions
		// send the stored fields and report through requestCallback.
		switch (entity.action) {
		case ACTION_UPLOAD_SHOP_IMAGE_FILE:
			notify("正在上传", "上传进度0%", true);
			UploadManager.getInstance().uploadShopImageFile(entity.localPath,
					entity.remotePath, callback);
			break;
		case ACTION_UPLOAD_PAIKE_FILE:
			notify("正在上传", "上传进度0%", true);
			UploadManager.getInstance().uploadPaikeFile(entity.localPath,
					entity.remotePath, callback);

			break;
		case ACTION_POST_SHOP_IMAGE:
			ServerAccess.getIns().wsShopUploadPhoto(0, entity.shopid,
					UserCenter.getIns().getSavedUserId(), entity.remotePath,
					entity.content, requestCallback);
			break;
		case ACTION_POST_PAIKE_FILE:
			ServerAccess
					.getIns()
					.wsPaiKeCreate(0, entity.title, entity.content,
							entity.imgUrl1, entity.imgUrl2, entity.imgUrl3,
							entity.lat, entity.lng, entity.address,
							requestCallback);
			break;
		}
	}

	/**
	 * Clears busy so the next startUpload can run; rowId is the value read in startUpload.
	 */
	public void deleteTask(int rowId) {
		busy = false;
		db = new UploadQueueDB(context).getWritableDatabase();
		db.execSQL("delete from " + UploadQueueDB.TABLE_NAME + " where rowId="
				+ rowId);
		db.close();
	}

	/**
	 * With sound false the sound is cleared, and with sound true the default sound plays; the
	 * notification cancels itself when tapped and opens an empty intent.
	 */
	private void notify(String title, String content, boolean sound) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setContentText(content);
		NotificationManager mNotifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder.setAutoCancel(true);
		if (!sound)
			mBuilder.setSound(null);
		else
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntent);

		// ARGB colour, with the light 500 ms on and 1000 ms off.
		mBuilder.setLights(0xff3300ff, 500, 1000);

		mNotifyMgr.notify(mNotificationId, mBuilder.getNotification());
	}

	/**
	 * One queue row; fields its action does not use stay null.
	 */
	private class TaskEntity {
		public int action;
		public String title;
		public String content;
		public String localPath;
		public String remotePath;
		public String imgUrl1;
		public String imgUrl2;
		public String imgUrl3;
		public String lat;
		public String lng;
		public String address;
		public int rowid;
		public String shopid;

	}
}
