package net.dravator.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

/**
 * 本地图片缓存: the loader library's disk cache, with each category ("cate", e.g.
 * "wxjs3.0/IMAGECACHE") a folder under the external storage root.
 */
public class LocalMemory extends com.selnerel.loader.LocalMemory {
	private static LocalMemory localMemory = new LocalMemory();

	public static LocalMemory getLocalMemory() {
		return localMemory;
	}

	private static String dir(String cate) {
		return Environment.getExternalStorageDirectory() + "/" + cate + "/";
	}

	@Override
	public void saveDrawable(Bitmap image, String name, String cate) {
		super.saveDrawable(image, name, dir(cate));
	}

	public void saveDrawable(byte[] bytes, String name, String cate) {
		Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (image != null) {
			saveDrawable(image, name, cate);
		}
	}

	public Bitmap getDrawable(String name, String cate, Context context) {
		return getDrawable(name, dir(cate));
	}

	/** Decodes an image file; null when there is no path or no image there. */
	public Bitmap getBitmap(String filePath) {
		return TextUtils.isEmpty(filePath) ? null : BitmapFactory.decodeFile(filePath);
	}
}
