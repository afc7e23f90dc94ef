package net.dravator.shouguang.info.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.dravator.base.utils.LocalMemory;
import net.dravator.base.utils.TextUtil;
import net.dravator.base.utils.ToastView;

import org.apache.http.util.ByteArrayBuffer;
import org.kobjects.base64.Base64;

/**
 * Lazily created singleton. The null check is unsynchronized, so concurrent first calls on
 * different threads can each create an instance.
 */
public class DownloadPhoto {

	private static DownloadPhoto downloadPhoto;
	public String download_picture_dir = Environment
			.getExternalStorageDirectory().getPath() + File.separator;

	private DownloadPhoto() {

	}

	public static DownloadPhoto getInStance() {
		if (downloadPhoto == null) {
			downloadPhoto = new DownloadPhoto();

		}
		return downloadPhoto;
	}

	/**
	 * 判断sdCard状态
	 * 
	 * @param context
	 * @return true 可用 false 不可用
	 */
	public boolean sdCardState(Context context) {
		boolean boo = true;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastView.showToast("请检查sdCard是否安装", context);
			boo = false;
		} else {
			boo = true;

		}
		return boo;
	}

	/**
	 * 判断SdCard状态 不提示用户安装
	 * 
	 * @param context
	 * @return true 可用 false 不可用
	 */
	public boolean checkSdCardState(Context context) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 下载图片
	 * 
	 * @param path
	 * @param file
	 * @return 图片保存路径
	 */
	public String startPricetureWriteToSdCard(String path, File file) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();

			out = new FileOutputStream(file);
			// The whole body is buffered in memory before anything is written, so file size is
			// bounded by available heap.
			ByteArrayBuffer baf = new ByteArrayBuffer(is.available());
			// available() 对网络流常为0，使用固定大小的缓冲区
			final byte[] buffer = new byte[4096];
			int read;
			conn.connect();
			if (is != null) {
				// Stops on a read of 0 or -1. Every byte read is appended, so the buffer size only
				// affects the number of passes.
				while ((read = is.read(buffer)) > 0) {
					baf.append(buffer, 0, read);
				}
			}
			out.write(baf.toByteArray());
			out.flush();

		} catch (Exception e) {
			Log.i("cjy", "DownloadPhoto download photo error ");
			file.delete(); // no partial image stays behind to be taken as downloaded

		} finally {// 关闭连接和流
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (out != null) {
					out.close();
				}
				if (is != null) {
					is.close();

				}
			} catch (IOException e) {
				e.printStackTrace();

			}

		}
		// The path is returned even when the download threw; the file is then gone.
		return file.getAbsolutePath();

	}

	public boolean fileisExists(String path, File file) {

		boolean boo = false;
		try {

			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			int length = conn.getContentLength();
			// A local file shorter than the server's Content-Length, or empty, is deleted and
			// reported as absent. When the length is unknown (-1), a non-empty file counts as complete.
			if (length > file.length() || file.length() == 0) {
				file.delete();
				boo = false;
			} else {
				boo = true;
			}

		} catch (Exception e) {
			Log.i("cjy",
					"DownloadPhoto-->fileisExists() get photo size error ");
		}

		// Returns false when the request fails, so the caller treats the file as missing and
		// fetches it again.
		return boo;

	}

	/**
	 * 将图片保存到SDcard
	 * 
	 * @param imagePath
	 * @param context
	 * @return 返回图片保存路径
	 */
	public String downloadBitampToSdcard(String imagePath, Context context) {
		String savePath = null;
		try {

			// The file name is taken from the text after the last separator, so two URLs ending in
			// the same name share one local file.
			String fileName = imagePath.substring(imagePath
					.lastIndexOf(File.separator) + 1);
			savePath = download_picture_dir + fileName;
			File file = new File(savePath);
			// An empty file is created up front. The length check that follows then finds it
			// empty and deletes it before the content is rewritten.
			if (!file.exists()) {
				file.createNewFile();
			}
			// 本地文件不完整时，先取缓存，没有缓存再从服务端下载
			if (!fileisExists(imagePath, file)) {
				LocalMemory localMemory = LocalMemory.getLocalMemory();
				Bitmap bitamp = localMemory.getDrawable(
						TextUtil.formatName(imagePath), "wxjs3.0/IMAGECACHE",
						context);

				if (bitamp == null) {

					savePath = startPricetureWriteToSdCard(imagePath, file);
				} else {
					FileOutputStream fOut = new FileOutputStream(file);
					bitamp.compress(Bitmap.CompressFormat.PNG, 100, fOut);

					if (fOut != null) {
						try {
							fOut.flush();
							fOut.close();
						} catch (IOException e) {

						}
					}
				}

			}

		} catch (Exception e) {

		}

		// Stays null only if an exception is thrown before the path is assigned. All later
		// failures are swallowed and the path is still returned.
		return savePath;

	}

	/**
	 * BitMap转换为Base64字符串
	 * 
	 * @param bitmap
	 * @return Base64编码的PNG数据
	 */
	public String bitmapToByte(Bitmap bitmap) {
		// 将Bitmap转换为二进行数组输出.

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

		byte[] bitmapByte = bos.toByteArray();

		return Base64.encode(bitmapByte);
	}

	public byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}

}
