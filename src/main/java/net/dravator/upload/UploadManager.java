/*
 * Uploads one local file at a time to an FTP server whose account is fetched for each upload kind
 * and then cached. Each public upload method stores the local path, remote name, kind and callback
 * in shared fields. prepareFtpAccount then starts the shared runnable on a new thread, first
 * requesting the account from the server when none is cached for that kind. The runnable connects,
 * uploads to the account's folder plus the remote name, and reports the outcome through
 * onUploadFinished, which posts the callback to the app handler. createName and getCurrentDate
 * build the remote name a caller passes in.
 */
package net.dravator.upload;

import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dravator.base.XHApp;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.SysFtpMessageEntity;

public class UploadManager {

	/**
	 * Lazily created by getInstance; the one shared instance keeps the cached accounts across
	 * uploads.
	 */
	private static UploadManager instance;
	private Runnable uploadRunnable;
	private UploadCallBack onUploadFinish;
	private String remoteFile;
	private ContinueFTP myFtp;
	private String filePath;

	/**
	 * Kind codes: each is sent as the request type when an account is fetched, and chooses which
	 * of the three cached accounts an upload uses.
	 */
	private static int TYPE_SHOP_IMAGE = 106001;
	private static int TYPE_PAIKE_IMAGE = 106002;
	private static int TYPE_AVATAR = 106004;

	private int type;
	private SysFtpMessageEntity shopImageFtp;
	private SysFtpMessageEntity paikeImageFtp;
	private SysFtpMessageEntity avatarFtp;
	/**
	 * Account used by the running upload; it is picked from type at the start of each run.
	 */
	private SysFtpMessageEntity curFtpEnity;

	public static UploadManager getInstance() {
		if (instance == null)
			instance = new UploadManager();
		return instance;
	}

	private UploadManager() {
		uploadRunnable = new Runnable() {

			private Object uploadStatus;
			String curRemoteFile;

			// Runs on a new thread for each upload and reads type, filePath, remoteFile and
			// onUploadFinish as the last upload method set them.
			public void run() {
				long timeStart = System.currentTimeMillis();
				try {
					myFtp = new ContinueFTP();
					if (TYPE_AVATAR == type) {
						curFtpEnity = avatarFtp;
					} else if (TYPE_SHOP_IMAGE == type) {
						curFtpEnity = shopImageFtp;
					} else if (TYPE_PAIKE_IMAGE == type) {
						curFtpEnity = paikeImageFtp;
					}
					// The port is stored as text; a value that does not parse throws, and the
					// catch below reports a failure.
					myFtp.connect(curFtpEnity.getFtpUrl(),
							Integer.parseInt(curFtpEnity.getFtpPort()),
							curFtpEnity.getAccount(), curFtpEnity.getPassword());
					
					// Remote path is the account's folder followed by the caller's name, which
					// UploadQueue builds as a date folder plus a generated file name.
					curRemoteFile = curFtpEnity.getFtpPath() + remoteFile;		
					
					Log.d("cjy", "delay remoteFile:" + curRemoteFile+" fileSize:"+new File(filePath).length());
					uploadStatus = myFtp.upload(filePath, curRemoteFile, onUploadFinish);
					// Only a file whole on the server counts as success and reports 100 percent
					// with the remote path; any other status ends the upload as failed, with a
					// null path.
					if (uploadStatus == FtpUploadStatus.UPLOAD_NEW_FILE_SUCCESS
							|| uploadStatus == FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS
							|| uploadStatus == FtpUploadStatus.FILE_EXITS) {
						onUploadFinished(curRemoteFile,100);
						curRemoteFile = null;
					} else
						onUploadFinished(null, 0);
					myFtp.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
					try {
						myFtp.disconnect();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					onUploadFinished(null,0);
					return;
				}
				Log.d("cjy", "ftp delay:"
						+ (System.currentTimeMillis() - timeStart));
				return;
			}

		};
	}

	/**
	 * Starts run on a new thread at once when an account for the current type is cached; otherwise
	 * it fetches the account first and starts the thread only after the response is stored.
	 */
	public void prepareFtpAccount(final Runnable run) {
		if (TYPE_AVATAR == type) {
			if (avatarFtp != null) {
				new Thread(run).start();;
				return;
			}
		} else if (TYPE_SHOP_IMAGE == type) {
			if (shopImageFtp != null) {
				new Thread(run).start();;
				return;
			}
		} else if (TYPE_PAIKE_IMAGE == type) {
			if (paikeImageFtp != null) {
				new Thread(run).start();;
				return;
			}
		}

		// On request error (no account) the upload ends as failed, with a null path.
		ServerAccess.getIns().wsSysFtpMessage(0, type,
				new OnRequestCallback() {

					@Override
					public void onResponse(int requestCode,
							ArrayList<Object> data, String result) {
						// Only the first returned entity is kept as the account for this type, so
						// later uploads of the same type skip the request.
						if (TYPE_AVATAR == type) {
							avatarFtp = (SysFtpMessageEntity) data.get(0);
						} else if (TYPE_SHOP_IMAGE == type) {
							shopImageFtp = (SysFtpMessageEntity) data.get(0);
						} else if (TYPE_PAIKE_IMAGE == type) {
							paikeImageFtp = (SysFtpMessageEntity) data.get(0);
						}
						if (run != null)
							new Thread(run).start();
					}

					@Override
					public void onError(int requestCode, int errorCode,
							String errorInfo) {
						onUploadFinished(null, 0);
					}
				});
	}

	public void uploadAvatarFile(String localPath, String remoteFile,
			UploadCallBack onFinish) {
		this.remoteFile = remoteFile;
		this.onUploadFinish = onFinish;
		this.type = TYPE_AVATAR;
		this.filePath = localPath;
		prepareFtpAccount(uploadRunnable);
	}

	public void uploadPaikeFile(String localPath, String remoteFile,
			UploadCallBack onFinish) {
		this.remoteFile = remoteFile;
		this.onUploadFinish = onFinish;
		this.type = TYPE_PAIKE_IMAGE;
		this.filePath = localPath;
		prepareFtpAccount(uploadRunnable);
	}

	public void stopUpload() {
		if (myFtp != null)
			myFtp.stopUpload();

	}

	public void uploadShopImageFile(String localPath, String remoteFile,
			UploadCallBack onFinish) {
		this.remoteFile = remoteFile;
		this.onUploadFinish = onFinish;
		this.type = TYPE_SHOP_IMAGE;
		this.filePath = localPath;
		prepareFtpAccount(uploadRunnable);
	}

	/**
	 * Posts to XHApp.handler so the callback runs on that handler's thread, not the upload thread;
	 * noError is always true here, and a null path with 0 percent marks a failure.
	 */
	private void onUploadFinished(final String filePath,final int percent) {
		XHApp.handler.post(new Runnable() {

			@Override
			public void run() {
				onUploadFinish.callBack(true, filePath, percent);
			}
		});
	}

	public interface UploadCallBack {
		/**
		 * 上传完成后,回调返回文件的远程地址 如果上传失败,将返回null
		 */
		public void callBack(boolean noError, String remotePath, int persent);
	}

	/**
	 * Joins the current time in milliseconds, six random lowercase letters and the lowercased text
	 * after the last dot, e.g. "photo.JPG" gives "<millis>abcdef.jpg". With no dot, lastIndexOf
	 * returns -1, so the whole path, lowercased, becomes the extension.
	 */
	public String createName(String path) {

		String extendName = path
				.substring(path.lastIndexOf(".") + 1, path.length())
				.toLowerCase();
		long d = System.currentTimeMillis();
		String toUploadFileName = d + "";
		for (int i = 0; i < 6; i++) {
			// 97 is 'a'; adding a random value in [0, 26) and truncating to char gives a letter
			// from 'a' to 'z'.
			toUploadFileName += (char) (97 + Math.random() * 26);
		}
		toUploadFileName += "." + extendName;
		return toUploadFileName;
	}

	/**
	 * Returns today's date as eight digits for year, month and day plus a slash, so remote files
	 * group into one folder per day.
	 */
	public String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentDate = sdf.format(new Date());
		return currentDate + "/";

	}
}
