/*
 * Holds path constants, most of them built on SDCARD_ROOT_PATH, which is resolved from external
 * storage when the interface is first initialised. CACHE_IMG_DIR has no trailing separator, and
 * CRASHHANDLER_DIR nests "wxsg/" twice.
 */
package net.dravator.base.utils;

import android.os.Environment;

import java.io.File;

public interface FilePathUtils {
	public static final String CACHE_IMG_DIR_NAME = "CacheDir";
	public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator+"wxsg/";
	public static final String DOWNLOAD_PIC_CACHE = SDCARD_ROOT_PATH+"download/";
	public static final String START_IMAGE_DIR=SDCARD_ROOT_PATH+"startImage/";
	public static final String CRASHHANDLER_DIR= SDCARD_ROOT_PATH + "wxsg/";
	public static final String CACHE_IMG_DIR = SDCARD_ROOT_PATH + "CacheDir";
	public static final String  CRASHHANDLER_TEXTDIR= SDCARD_ROOT_PATH + "textfileDir/";
	public static final String SHARE_IMG_FILENAME = "share_img.jpg";
}
