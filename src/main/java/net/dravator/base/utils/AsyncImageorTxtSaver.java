/*
 * Queues saves of bitmaps or raw bytes to run on a background thread, each handed to LocalMemory's
 * saveDrawable with its name and category, so callers return at once.
 */
package net.dravator.base.utils;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageorTxtSaver {

	private static AsyncImageorTxtSaver asyncImageSaver;

	/**
	 * One worker thread runs the submitted saves one at a time, in the order they were submitted.
	 */
	private ExecutorService executorService = Executors
			.newSingleThreadExecutor();

	public static AsyncImageorTxtSaver getInstance() {
		if (asyncImageSaver == null) {
			asyncImageSaver = new AsyncImageorTxtSaver();
		}
		return asyncImageSaver;
	}

	
	public void saveImage(final Bitmap drawable, final String name,
			final String cate) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				LocalMemory.getLocalMemory().saveDrawable(drawable, name, cate);
			}
		});
	}
	public void saveImage(final byte[] bytes, final String name,
			final String cate) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				LocalMemory.getLocalMemory().saveDrawable(bytes, name, cate);
			}
		});
	}

}
