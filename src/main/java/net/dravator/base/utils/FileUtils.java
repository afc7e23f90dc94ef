package net.dravator.base.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {
	private static FileUtils fileUtils = new FileUtils();

	public static FileUtils getInstance() {
		return fileUtils;
	}

	/**
	 * The folder the start image is cached in. It holds nothing else, since the launch page empties
	 * and removes it before each new image.
	 */
	public File getExternalCacheDir() {
		return new File(FilePathUtils.START_IMAGE_DIR);
	}

	/** The extension of a file name or path without the dot, e.g. "jpg"; "" when it has none. */
	public static String getFileFormat(String path) {
		if (path == null || path.lastIndexOf('.') < path.lastIndexOf('/') + 1) {
			return "";
		}
		return path.substring(path.lastIndexOf('.') + 1);
	}
}
