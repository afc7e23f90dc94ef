package com.selnerel.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.HashMap;

public class ImageLoaderUtils extends AsyncImageLoader {

	private Context context;
	Bitmap defaultsBitmap;
	private HashMap<String, Bitmap> defalutImgMap;

	public LocalMemory localMemory;
	
	public ImageLoaderUtils(Context context) {
		this.context = context;
		localMemory = LocalMemory.getLocalMemory();
	}

	public void display(String url, ImageView imageView, int resDefaultId) {
		// Clears any callback left by an earlier call, since the callback is held by the loader.
		setImageLoadCallback(null);
		loadImage(url, imageView, resDefaultId);
	}

	public void display(String url, ImageView imageView, int resDefaultId,
			BaseImageLoader.ImageLoadCallback imageLoadCallback) {
		setImageLoadCallback(imageLoadCallback);
		loadImage(url, imageView, resDefaultId);
	}

	/**
	 * Loads the image at the given URL into the provided ImageView, using the
	 * given resource as the default bitmap. If the URL is empty, the default
	 * resource is set on the ImageView directly.
	 * 
	 * @param url
	 *            The URL of the image to load.
	 * @param imageView
	 *            The ImageView to bind the image to.
	 * @param resDefaultId
	 *            The resource id of the default image
	 */
	public void loadImage(String url, ImageView imageView, int resDefaultId) {
		if (!TextUtils.isEmpty(url)) {
			if (null == defalutImgMap) {
				defalutImgMap = new HashMap<String, Bitmap>();
			}
			// Default bitmaps are cached per resource id, keyed by the id as a string, so each
			// resource is decoded only once per instance.
			if (defalutImgMap.containsKey(resDefaultId + "")) {
				setDefalutBitmap(defalutImgMap.get(resDefaultId + ""));
			} else {
				if (resDefaultId != 0) {
					// The cast assumes the resource is a bitmap drawable; any other drawable type
					// throws ClassCastException here.
					defaultsBitmap = ((BitmapDrawable) context.getResources()
							.getDrawable(resDefaultId)).getBitmap();
					defalutImgMap.put(resDefaultId + "", defaultsBitmap);
				} else {
					// A zero id decodes nothing: no placeholder.
					defaultsBitmap = null;
				}
				setDefalutBitmap(defaultsBitmap);
			}
			setCanCacheDisk(true);
			setCanCacheMemory(true);
			loadImage(url, imageView);
		} else {
			// With an empty URL no load starts and the caches are left untouched.
			imageView.setImageResource(resDefaultId);
		}
	}

	public void recycle(Bitmap bm){
		if (bm != null && !bm.isRecycled()){
			bm.recycle();
			System.gc();
		}
	}
	
	public void setCacheDiskPath(String directory) {
		setCacheDiskDir(directory);
	}
}
