package net.dravator.base.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.apache.commons.lang.StringUtils;

public class CarmeraOrAlbumPhotoUtil {
	/**
	 * These two roots are matched as URI prefixes in getAbsolutePathFromNoStandardUri.
	 */
	public static final String SDCARD_MNT = "/mnt/sdcard";
	public static final String SDCARD = "/sdcard";
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	private static CarmeraOrAlbumPhotoUtil carmeraOrAlbumPhotoUtil;
	/**
	 * Set by callers; it is called only when a result is OK and carries data, and only if the
	 * gallery pick passed the type check.
	 */
	CallBackCameraListener callBackCameraListener;

	public CallBackCameraListener getCallBackCameraListener() {
		return callBackCameraListener;
	}

	public void setCallBackCameraListener(
			CallBackCameraListener callBackCameraListener) {
		this.callBackCameraListener = callBackCameraListener;
	}

	public static CarmeraOrAlbumPhotoUtil getStance() {
		if (carmeraOrAlbumPhotoUtil == null) {
			carmeraOrAlbumPhotoUtil = new CarmeraOrAlbumPhotoUtil();
		}
		return carmeraOrAlbumPhotoUtil;
	}

	private CarmeraOrAlbumPhotoUtil() {

	}

	public static interface CallBackCameraListener {
		void callBackValue(String imagePath, Bitmap fileBitmap);
	}

	public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
		String filePath = null;
		String mUriString = mUri.toString();
		mUriString = Uri.decode(mUriString);

		String pre1 = "file://" + SDCARD + File.separator;
		String pre2 = "file://" + SDCARD_MNT + File.separator;

		if (mUriString.startsWith(pre1)) {
			filePath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + mUriString.substring(pre1.length());
		} else if (mUriString.startsWith(pre2)) {
			filePath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + mUriString.substring(pre2.length());
		}
		return filePath;
	}

	/**
	 * No output URI is passed, so the captured image is found afterwards by querying MediaStore.
	 */
	public void phoneCamera(Activity context) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		context.startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYCAMERA);
	}

	public void phoneAlbumFind(Activity context) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		context.startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYSDCARD);
	}

	public Bitmap activityResultGetPhoto(int requestCode, int resultCode,
			Intent data, Activity context) {
		String imagepath = "";
		Bitmap bitmap = null;
		// A cancelled result or a null intent returns null without calling the listener.
		if (resultCode == context.RESULT_OK && data!=null) {
			try {
				if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
					Uri thisUri = data.getData();
					String thePath = getAbsolutePathFromNoStandardUri(thisUri);
					String thisLarge;
					// When the URI is not a plain sdcard file, the path is resolved through
					// MediaStore so its extension can be checked.
					if (StringUtils.isBlank(thePath)) {
						thisLarge = getAbsoluteImagePath(thisUri, context);
					} else {
						thisLarge = thePath;
					}
					String contentType = MediaUtils
							.getContentType(FileUtils
									.getFileFormat(thisLarge));
					// A non-image pick shows a toast and returns null before the listener is
					// reached.
					if (!"photo".equals(contentType)) {
						Toast.makeText(context, "请选择图片文件！", Toast.LENGTH_SHORT)
								.show();
						return null;
					} else if (!StringUtils.isBlank(thePath)) {
						imagepath = thePath; // a plain sdcard file: no MediaStore row to query
					} else {
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = context.managedQuery(thisUri, proj, null,
								null, null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						imagepath = cursor.getString(column_index);
					}

				} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
					String[] proj = { MediaStore.Images.Media.DATA };
					// The camera path takes the external image row with the largest _id, that is,
					// the most recently inserted image.
					Cursor cursor = context.managedQuery(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
							null, null, "_id desc");
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					imagepath = cursor.getString(column_index);
				}
				try {
					if (!TextUtils.isEmpty(imagepath)) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// This first pass reads only the width and height into options and
						// allocates no pixels.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(imagepath, options);
						Display display = context.getWindowManager()
								.getDefaultDisplay();
						int dstWidth = display.getWidth();
						int dstHeight = display.getHeight();

						int bmpWidth = options.outWidth;
						int bmpHeight = options.outHeight;

						// 0 keeps the decoder's default sample size
						int maxPow = 0;

						// Example: a 3000x4000 image on a 720x1280 display gives hPow
						// ceil(3.125)=4 and wPow ceil(4.17)=5, so the sample size is 5.
						int hPow = (int) Math.ceil((float) bmpHeight / dstHeight);
						int wPow = (int) Math.ceil((float) bmpWidth / dstWidth);
						if (hPow > 1 || wPow > 1) {
							if (hPow > wPow) {
								maxPow = hPow;
							} else {
								maxPow = wPow;
							}
						}
						options.inSampleSize = maxPow;
						options.inJustDecodeBounds = false;
						// The memory-saving options are applied only for the real decode, after
						// the bounds pass.
						settingBitmapOptions(options);
						bitmap = BitmapFactory.decodeStream(new FileInputStream(
								new File(imagepath)), null, options);
					} else {
						// The toast here reports an empty path, for example when the camera query
						// found no DATA value.
						ToastView.showToast("获取图片失败", context);
					}
				} catch (OutOfMemoryError e) {
				}
			} catch (Exception e) {
			}
			// Runs even if decoding failed or threw, so the listener may get a path with a null
			// bitmap, or an empty path.
			if (callBackCameraListener != null) {
				callBackCameraListener.callBackValue(imagepath, bitmap);
			}

		}
		return bitmap;
	}

	/**
	 * Resolves the path the same way without decoding. It returns null for a cancelled result, a
	 * null intent or a non-image pick, and "" if an exception occurs or the request code matches
	 * neither constant.
	 */
	public String activityResultGetPhotoPath(int requestCode, int resultCode,
			Intent data, Activity context) {
		String imagepath = "";
		if (resultCode == context.RESULT_OK && data!=null) {
			try {
				if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
					Uri thisUri = data.getData();
					String thePath = getAbsolutePathFromNoStandardUri(thisUri);
					String thisLarge;
					if (StringUtils.isBlank(thePath)) {
						thisLarge = getAbsoluteImagePath(thisUri, context);
					} else {
						thisLarge = thePath;
					}
					String contentType = MediaUtils
							.getContentType(FileUtils
									.getFileFormat(thisLarge));
					if (!"photo".equals(contentType)) {
						Toast.makeText(context, "请选择图片文件！", Toast.LENGTH_SHORT)
								.show();
						return null;
					} else if (!StringUtils.isBlank(thePath)) {
						imagepath = thePath; // a plain sdcard file: no MediaStore row to query
					} else {
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = context.managedQuery(thisUri, proj, null,
								null, null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						imagepath = cursor.getString(column_index);
					}

				} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = context.managedQuery(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
							null, null, "_id desc");
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					imagepath = cursor.getString(column_index);
				}
			} catch (Exception e) {
			}

		}else{
			imagepath = null;
		}
		return imagepath;
	}

	/**
	 * RGB_565 stores two bytes per pixel instead of ARGB_8888's four. The inNativeAlloc field is
	 * set by reflection by name; if the lookup fails, the error is logged and the other settings
	 * still apply.
	 */
	public void settingBitmapOptions(BitmapFactory.Options options) {
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		try {

			Field field = BitmapFactory.Options.class
					.getField("inNativeAlloc");
			field.setBoolean(options, true);
		} catch (Exception e) {
			Log.i("tag",
					"ERROR: AsyncImageLoader.loadImageFromUrl() bitmap error");
		}
	}

	/**
	 * Returns "" when the query yields no cursor or no rows.
	 */
	protected String getAbsoluteImagePath(Uri uri, Activity activity) {
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(uri, proj, null, null, null);

		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				imagePath = cursor.getString(column_index);
			}
		}

		return imagePath;
	}


	/**
	 * Finds the first external image whose display name matches, reads its _ID from column 0 of
	 * the projection, and fetches a thumbnail of the given kind. It returns null when no row
	 * matches.
	 */
	protected Bitmap loadImgThumbnail(String imgName, int kind,
			Activity context) {
		Bitmap tmp = null;
		String[] proj = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME };

		Cursor cursor = context.managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
				"_display_name=?", new String[] { imgName }, null);

		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			ContentResolver crThumb = context.getContentResolver();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			try {
				Field field = BitmapFactory.Options.class
						.getField("inNativeAlloc");
				field.setBoolean(options, true);
			} catch (Exception e) {
				Log.i("tag",
						"ERROR: AsyncImageLoader.loadImageFromUrl() bitmap error");
			}
			tmp = MediaStore.Images.Thumbnails.getThumbnail(crThumb,
					cursor.getInt(0), kind, options);
		}
		return tmp;
	}
}
