package com.selnerel.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The process's memory cache of loaded images by url: it holds up to an eighth of the heap and
 * drops the least recently used first.
 */
public class ImageMemoryCache {
	private static final ImageMemoryCache instance = new ImageMemoryCache();

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public static ImageMemoryCache getInstance() {
		return instance;
	}

	public boolean isContains(String url) {
		return cache.get(url) != null;
	}

	public Bitmap get(String url) {
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public void clear() {
		cache.evictAll();
	}

	public boolean remove(String url) {
		return cache.remove(url) != null;
	}
}
