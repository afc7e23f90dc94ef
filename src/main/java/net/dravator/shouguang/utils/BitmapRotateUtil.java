package net.dravator.shouguang.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片旋转: turns a picture decoded from a camera file upright, as its EXIF orientation says.
 */
public class BitmapRotateUtil {
	private static BitmapRotateUtil instance;

	public static BitmapRotateUtil getInstance() {
		if (instance == null)
			instance = new BitmapRotateUtil();
		return instance;
	}

	/** The bitmap turned by the file's EXIF angle; the same bitmap when there is none. */
	public Bitmap checkBitmapAngleToAdjust(String path, Bitmap bitmap) {
		int degree = 0;
		try {
			// A missing tag, a flip or any other orientation leaves degree at 0, and the bitmap is
			// returned untouched.
			switch (new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (degree == 0 || bitmap == null)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Returns a new bitmap and leaves the passed one as it was. A 90 degree turn makes a
		// 400x300 bitmap 300x400.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
}
