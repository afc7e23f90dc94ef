/*
 * Writes bitmaps as PNG files into a cache directory. The directory lies under external storage
 * when it is mounted, and otherwise under the app's files directory. File names are the current
 * milliseconds followed by six random lowercase letters. lastCachePath keeps its initial value
 * until createCacheFilePath runs.
 */
package net.dravator.base.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.dravator.base.XHApp;

public class FileCache {

	private static FileCache instance;

	private String lastCachePath = "?*/";

	private FileCache() {

	}

	public static FileCache getIns() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	/**
	 * Encodes the whole bitmap in memory first, then writes it. The path is returned even if the
	 * write threw, in which case the file may be missing or empty.
	 */
	public String cacheBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		File fpath = new File(createCachePath());
		fpath.mkdirs();
		File filename = new File(fpath, createRandomFileName() + ".png");
		OutputStream outputStream;
		try {
			if (!filename.exists()) {
				filename.createNewFile();
			}
			outputStream = new FileOutputStream(filename);
			outputStream.write(bytes);
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filename.getPath();
	}

	public String getLastCachePath() {
		return lastCachePath;
	}

	private String createRandomFileName() {
		String fileName = String.valueOf((System.currentTimeMillis()));
		for (int i = 0; i < 6; i++) {
			// Adding 97 to a value from 0 to 25 gives 'a' to 'z', so a name looks like the
			// millisecond count plus six letters.
			fileName += (char) ((int) (Math.random() * 26) + 97);
		}
		return fileName;
	}


	/**
	 * Records and creates the directory, then returns that directory plus a random name with no
	 * extension. The caller adds any suffix.
	 */
	public String createCacheFilePath() {
		lastCachePath = createCachePath();
		new File(lastCachePath).mkdirs();
		return createCachePath() + createRandomFileName();
	}


	private String createCachePath() {
		String cachePath = getSDPath();
		if (cachePath != null) {
			cachePath += "/com.bontec.taizhouwireless/cache/";
		} else {
			cachePath = XHApp.getInstance().getFilesDir().toString()
					+ "/cache/";
		}
		return cachePath;
	}

	private String getSDPath() {
		String pathName = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			pathName = Environment.getExternalStorageDirectory().toString();
		}
		return pathName;
	}
}
