/*
 * Maps image URLs to soft references to bitmaps, so the garbage collector may reclaim entries;
 * isCached is true only while the bitmap survives.
 */
package net.dravator.base.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache extends HashMap<String, SoftReference<Bitmap>> {

	private static final long serialVersionUID = 1L;

	public boolean isCached(String imageUrl) {
		SoftReference<Bitmap> reference = get(imageUrl);
		if (containsKey(imageUrl) && reference != null
				&& reference.get() != null) {
			return true;
		}
		return false;
	}
}
