package net.dravator.base.utils;

/**
 * 文本工具
 */
public class TextUtil {

	/**
	 * The file name a URL or a path is cached under: its last segment without the extension, with
	 * any character unsafe in a file name replaced by "_". A URL and the file saved as
	 * dir/formatName(url).jpg give the same name; "" gives "".
	 */
	public static String formatName(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return name.replaceAll("[^A-Za-z0-9_-]", "_");
	}
}
