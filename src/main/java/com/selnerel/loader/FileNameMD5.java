package com.selnerel.loader;

/**
 * Names an image's cache file after its url: the url's md5 in 32 hex characters.
 */
public class FileNameMD5 {

	public static String generator(String name) {
		return HttpHelper.md5(name);
	}
}
