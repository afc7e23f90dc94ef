package net.dravator.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.selnerel.loader.HttpHelper;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.dravator.base.XHApp;
import net.dravator.base.cache.ImageCache;

/**
 * 异步图片加载: looks an image up in the memory cache (XHApp's ImageCache), then in the disk
 * cache (LocalMemory, folder IMAGE_CACHE, under TextUtil.formatName(url)), then downloads it and
 * fills both. Callbacks come on the main thread.
 */
public class AsyncImageLoader {
	public static final String IMAGE_CACHE = "wxjs3.0/IMAGECACHE";
	private static AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	private final ExecutorService executorService = Executors.newFixedThreadPool(4);

	public interface ImageCallback {
		void imageLoaded(Bitmap imageDrawable);
	}

	public static AsyncImageLoader getInstance() {
		return asyncImageLoader;
	}

	/** The cached bitmap at once if memory holds it; else null, and the callback gets it later. */
	public Bitmap loadDrawable(String url, ImageCallback callback, Context context) {
		SoftReference<Bitmap> cached = imageCache().get(url);
		if (cached != null && cached.get() != null) {
			return cached.get();
		}
		load(url, callback, context, true, true);
		return null;
	}

	/** Always downloads, caching nothing; the callback gets the bitmap. */
	public Bitmap loadDrawableNoCache(String url, ImageCallback callback, Context context) {
		load(url, callback, context, false, false);
		return null;
	}

	/**
	 * For full-screen pictures the caller keeps and recycles itself: read from and kept on disk,
	 * never held in memory here.
	 */
	public Bitmap loadBigDrawable(String url, ImageCallback callback, Context context) {
		load(url, callback, context, true, false);
		return null;
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	private ImageCache imageCache() {
		return XHApp.getInstance().getImageCache();
	}

	private void load(final String url, final ImageCallback callback, final Context context,
			final boolean disk, final boolean memory) {
		executorService.submit(new Runnable() {
			public void run() {
				Bitmap found = null;
				if (url != null && url.length() > 0) {
					String name = TextUtil.formatName(url);
					if (disk) {
						found = LocalMemory.getLocalMemory().getDrawable(name, IMAGE_CACHE, context);
					}
					if (found == null) {
						found = HttpHelper.loadImageFromUrl(url);
						if (found != null && disk) {
							LocalMemory.getLocalMemory().saveDrawable(found, name, IMAGE_CACHE);
						}
					}
				}
				final Bitmap bitmap = found;
				XHApp.handler.post(new Runnable() {
					public void run() {
						if (bitmap != null && memory) {
							imageCache().put(url, new SoftReference<Bitmap>(bitmap));
						}
						callback.imageLoaded(bitmap);
					}
				});
			}
		});
	}
}
