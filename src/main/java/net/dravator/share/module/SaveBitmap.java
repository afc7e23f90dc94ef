package net.dravator.share.module;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dravator.base.utils.Utils;

/**
 * Saves the picture of a share to the app's folder on the storage card, for upload.
 */
public class SaveBitmap {
	private final Context context;

	public SaveBitmap(Context context) {
		this.context = context;
	}

	/**
	 * name is the file name with its leading "/". Gives the saved file's path, or null when there
	 * is no picture (its download failed) or the file can't be written.
	 */
	public String savePic(Bitmap bitmap, String name) {
		// With no picture nothing is written, and callers get the same null as for a failed write.
		if (bitmap == null) {
			return null;
		}
		// Even with its leading "/", the name is joined under the app's external files folder
		// rather than read as a root path.
		File file = new File(context.getExternalFilesDir(null), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The stream is closed before the method returns, so the file is complete when the
			// caller uses the path.
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isSdKar() {
		return Utils.IsCanUseSdCard();
	}
}
