/*
 * Loads bitmaps into ImageViews asynchronously, leaving every storage step to abstract methods
 * supplied by a subclass. loadImage serves a memory hit at once. Otherwise it puts an
 * AsyncDrawable placeholder, holding a weak reference to a new LoadImageRunnable, into the view
 * and queues the runnable on ThreadPool. The runnable tries disk, then network, and fills the
 * caches. It posts to the main thread only if the view still shows its own placeholder, so a view
 * reused for another URL gets no stale bitmap. A set ImageLoadCallback replaces setImageBitmap on
 * both paths.
 */
package com.selnerel.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * 图片异步加载工具
 *
 */
public abstract class BaseImageLoader {

	 //是否可以保存到本地
	 protected abstract boolean canCacheToLocal();
	
	 //是否可以保存到内存
	 protected abstract boolean canCacheToMemory();
	
	 //从本地图片储存获取
	 protected abstract Bitmap loadImageFromSdcard(String key);
	
	 //从软引用内存中获取
	 protected abstract SoftReference<Bitmap> loadImageInCache(String key);
	
	 //从网络中获取
	 protected abstract Bitmap loadImageFromNetwork(String key);
	 
	 //是否已经缓存
	 protected abstract boolean isInCache(String key);
	 
	 //保存到内存
	 protected abstract void saveImageToCache(Bitmap bitmap,String key);
	 
	 //保存到本地
	 protected abstract void saveImageToLocal(Bitmap bitmap,String key);
	 
	 //默认图片
	 protected abstract Bitmap getDefalutBitmap();
     
     //清除所有缓存
     protected abstract boolean clearAllDiskCache();
     //根据地址，清除对应的数据
     protected abstract boolean clearDiskCacheByImageUrl(String key);
     //清除内存引用
     protected abstract boolean clearMemoryBitamp(String key);
     
     /**
      * 图片加载完之后的回调，可以在此函数里进行在图片的加载完成之后所需要执行的动作
      */
     private ImageLoadCallback imageLoadCallback;
     
	/**
	 * 读取图片
	 * 
	 * @param imageUrl
	 *            图片路径
	 * @param imageView
	 */
	protected void loadImage(String imageUrl,ImageView imageView){
		
		boolean isCache= canCacheToMemory();
		// isInCache and loadImageInCache are separate calls, so the entry can vanish between them
		// or its soft reference can be cleared; both cases fall through to the async load below.
		if(isCache && isInCache(imageUrl)){
			 SoftReference<Bitmap> softBitmap=loadImageInCache(imageUrl);
			 if(softBitmap!=null){
				Bitmap bitmap=softBitmap.get();
				if(bitmap!=null){
					if(imageLoadCallback!=null){
						imageLoadCallback.imageLoadFinish(imageView, bitmap, imageUrl);
					}else{
						imageView.setImageBitmap(bitmap);
					}
				return ;
				}
			}
		}
		
		// This is false only when the view already shows a placeholder for a live task with this
		// same URL, so repeated calls for one view do not queue duplicate downloads.
		boolean loadImage=checkImageTask(imageUrl, imageView);
		if(loadImage){
			LoadImageRunnable runnable = new LoadImageRunnable(imageView,imageUrl);
			AsyncDrawable asyncDrawable=new AsyncDrawable(imageView.getResources(), getDefalutBitmap(), runnable);
			// The new placeholder replaces any earlier AsyncDrawable, which detaches the earlier
			// task from this view: that task still runs and fills the caches, but no longer posts
			// its bitmap here.
			imageView.setImageDrawable(asyncDrawable);
			ThreadPool.getInstance().addTask(runnable);
		}
	}
	
	/**
	 * @category 异步加载任务
	 */
	private class LoadImageRunnable implements Runnable {
		private WeakReference<ImageView> imageViewReference;
		private String imageUrl;
		/**
		 * Written on the pool thread and read by handler on the main thread after the message is
		 * sent; stays null when disk and network both fail.
		 */
		private Bitmap bitmap=null;
		public LoadImageRunnable(ImageView imageView, String imageUrl) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			this.imageUrl = imageUrl;
		}
		@Override
		public void run() {
			boolean isMemoryCache=canCacheToMemory();
			boolean isDiskCache=canCacheToLocal();
			//从本地获取
			if(isDiskCache){
				bitmap=loadImageFromSdcard(imageUrl);
				if(bitmap!=null){
					if(isMemoryCache){
						saveImageToCache(bitmap,imageUrl);
					}
				}
			}
			//从网络获取
			if (bitmap==null) {
				bitmap=loadImageFromNetwork(imageUrl);
				if(bitmap!=null){
					
					if(isMemoryCache){
						saveImageToCache(bitmap,imageUrl);
					}
					if(isDiskCache){
						saveImageToLocal(bitmap,imageUrl);
					}
				}
			}
			ImageView imageView=getAttachedImageView();
			if(imageView!=null){
				// The view travels in the message, so it is held strongly until the main thread
				// handles it.
				handler.sendMessage(handler.obtainMessage(0, imageView));
			}
			
			
		}

		/**
		 * 通过弱引用获取ImageView，仅当它仍对应当前任务时返回
		 * 
		 * @return
		 */
		private ImageView getAttachedImageView() {
			final ImageView imageView = imageViewReference.get();
			final LoadImageRunnable bitmapWorkerTask = getBitmapTaskFromImageView(imageView);

			// Identity check against the task that the view's current drawable points to. A null
			// view, or a view now holding another placeholder or a plain bitmap, yields null.
			if (this == bitmapWorkerTask) {
				return imageView;
			}

			return null;
		}
		

		/**
		 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread built
		 * the task. With a callback set, the callback is called even when bitmap is null; without
		 * one, a null bitmap leaves the placeholder in place.
		 */
		final Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				ImageView imageView = (ImageView) msg.obj;
				if (BaseImageLoader.this.imageLoadCallback != null) {
					BaseImageLoader.this.imageLoadCallback.imageLoadFinish(imageView, bitmap, imageUrl);
				} else {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		};
	}
	
	/**
	 * 图片加载完成后的回调函数
	 * 
	 */
	protected void setImageLoadCallback(ImageLoadCallback imageLoadCallback) {
		this.imageLoadCallback = imageLoadCallback;
	}
    /**
     * @category 图片加载完成之后的回调
     *
     */
    public interface ImageLoadCallback {
        /**
         * 图片加载完成
         * @param imageView - 异步加载之后再UI中进行展示时，需要将图片和ImageView对应起来，以保证对应的图片能对应到对应的ImageView控件
         * @param bitmap - 加载的图片内容
         * @param imageUri - 加载的图片对应的下载地址
         */
        void imageLoadFinish(ImageView imageView, Bitmap bitmap, String imageUri);
    }
    
	/*************************************************************** 下载图片相关 ***********************************************************************************/
	
	/**
	 * 获取对应ImageView控件的下载任务
	 */
	private LoadImageRunnable getBitmapTaskFromImageView(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
				return downloadedDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}
	
	
	/**
	 * 检查当前的ImageView控件是否应该下载当前对应的图片，如果已经加载，则不再加载
	 */
	private boolean  checkImageTask(Object bitmapData, ImageView imageView) {
		final LoadImageRunnable bitmapWorkerTask = getBitmapTaskFromImageView(imageView);
		if (bitmapWorkerTask != null) {
			String data = bitmapWorkerTask.imageUrl;
			// Example: a view showing a task for URL a, asked to load URL b, gets true and a new
			// task; asked for a again, it gets false.
			if ((data == null) || (!data.equals(bitmapData))) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 放到ImageView中的占位图，同时持有对应下载任务的弱引用
	 */
	private class AsyncDrawable extends BitmapDrawable {
		/**
		 * Weak, so the placeholder does not keep the task alive; once the task is collected,
		 * getBitmapWorkerTask returns null and checkImageTask allows a new load.
		 */
		WeakReference<LoadImageRunnable> bitmapWorkerTaskReference;

		private AsyncDrawable(Resources res, Bitmap bitmap,	LoadImageRunnable bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<LoadImageRunnable>(bitmapWorkerTask);
		}

		public LoadImageRunnable getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

}
