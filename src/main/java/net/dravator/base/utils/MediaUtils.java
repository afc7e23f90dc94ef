package net.dravator.base.utils;

/**
 * 媒体类型
 */
public class MediaUtils {

	/** "photo" for an image extension (jpg, jpeg, png, gif, bmp, in any case), else "". */
	public static String getContentType(String ext) {
		return ext.toLowerCase().matches("jpg|jpeg|png|gif|bmp") ? "photo" : "";
	}
}
