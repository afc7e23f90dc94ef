package com.selnerel.loader;

/**
 * 缓存文件名: the MD5 of a name, so that any URL gives a safe and fixed file name.
 */
public class FileNameMD5 {

	public static String generator(String name) {
		return HttpHelper.md5(name);
	}
}
