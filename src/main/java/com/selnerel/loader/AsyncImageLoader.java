/*
 * Supplies BaseImageLoader with its storage steps. Memory lookups and stores go to the shared
 * ImageMemoryCache. Disk reads, writes and deletions go through AsyncCacheToDisk under
 * cacheDiskDir, with the image URL as the file name. Network fetches use
 * HttpHelper.loadImageFromUrl. Both caches are on until the setters turn them off; cacheDiskDir
 * starts null and is passed through as is until setCacheDiskDir runs.
 */
package com.selnerel.loader;

import android.graphics.Bitmap;
import android.os.Process;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class AsyncImageLoader extends BaseImageLoader {

	private boolean canCacheDisk=true;
	private boolean canCacheMemory=true;
	private ImageMemoryCache imageMemoryCache=ImageMemoryCache.getInstance();
	private AsyncCacheToDisk asyncCacheToDisk=AsyncCacheToDisk.getInstance();
	private Bitmap defalutBitmap;
	private String cacheDiskDir;
	
	@Override
	public boolean isInCache(String imageUrl) {
		
		return imageMemoryCache.isContains(imageUrl);
	}
	@Override
	public Bitmap loadImageFromNetwork(String imageUrl) {
		// Runs on the pool thread, so it lowers that thread's priority, and the lowered priority
		// stays with the thread for any later tasks it runs.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return HttpHelper.loadImageFromUrl(imageUrl);
	}
	@Override
	public Bitmap loadImageFromSdcard(String imageUrl) {
		return asyncCacheToDisk.getImage(imageUrl, cacheDiskDir);
	}
	@Override
	public SoftReference<Bitmap> loadImageInCache(String imageUrl) {
		Bitmap bitmap=imageMemoryCache.get(imageUrl);
		if(bitmap!=null){
			// A new SoftReference around the bitmap the memory cache returns; null on a miss,
			// which makes loadImage fall through to an async load.
			return new SoftReference<Bitmap>(bitmap);
		}
		return null;
	}
	@Override
	public void saveImageToCache(Bitmap bitmap,String imageUrl) {
		// Null bitmaps and empty URLs are skipped, so the memory cache never receives an entry
		// with either.
		if(bitmap!=null&&!TextUtils.isEmpty(imageUrl)){
			imageMemoryCache.put(imageUrl, bitmap);
		}
	}
	@Override
	public void saveImageToLocal(Bitmap bitmap,String imageUrl) {
		asyncCacheToDisk.saveImage(bitmap, imageUrl, cacheDiskDir);
	}
	/**
	 * 释放缓存
	 */
	public void clear(){
		if(imageMemoryCache!=null){
			imageMemoryCache.clear();
		}
	}
	
	@Override
	protected boolean canCacheToLocal() {
		return canCacheDisk;
	}
	@Override
	protected boolean canCacheToMemory() {
		return canCacheMemory;
	}
	protected void imageLoadFinish(ImageView imageView,Bitmap bitmap,String imageUrl) {
		
	}
	protected void setCanCacheDisk(boolean canCacheDisk) {
		this.canCacheDisk = canCacheDisk;
	}
	protected void setCanCacheMemory(boolean canCacheMemory) {
		this.canCacheMemory = canCacheMemory;
	}
	protected void setDefalutBitmap(Bitmap defalutBitmap) {
		this.defalutBitmap = defalutBitmap;
	}
	@Override
	protected Bitmap getDefalutBitmap() {
		return defalutBitmap;
	}
	@Override
	public boolean clearAllDiskCache() {
		return asyncCacheToDisk.clearDiskCache(cacheDiskDir);
	}
	@Override
	public boolean clearDiskCacheByImageUrl(String imageUrl) {
		return asyncCacheToDisk.clearDiskMemoryByUrl(imageUrl,cacheDiskDir);
	}
	@Override
	public boolean clearMemoryBitamp(String imageUrl) {
		return imageMemoryCache.remove(imageUrl);
	}
	protected void setCacheDiskDir(String cacheDiskDir) {
		this.cacheDiskDir = cacheDiskDir;
	}
	
	

}
