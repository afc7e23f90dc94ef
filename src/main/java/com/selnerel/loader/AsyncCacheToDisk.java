/*
 * Wraps the shared LocalMemory disk store in one process-wide instance. Saves are queued on a
 * single background thread, so they run one at a time in submission order. Reads and deletions run
 * synchronously on the caller's thread.
 */
package com.selnerel.loader;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncCacheToDisk {

	private static AsyncCacheToDisk asyncImageSaver;
	
	
    private ExecutorService executorService=Executors.newSingleThreadExecutor();
    
    private LocalMemory localMemory=LocalMemory.getLocalMemory();
    
    public static AsyncCacheToDisk getInstance(){
    	if(asyncImageSaver==null){
    		asyncImageSaver=new AsyncCacheToDisk();
    	}
    	return asyncImageSaver;
    }
    /**
     * 异步保存到文件缓存中
     */
    public void saveImage(final Bitmap drawable,final String fileName,final String cachePath){
        executorService.submit(new Runnable() {
			
			@Override
			public void run() {
				localMemory.saveDrawable(drawable, fileName,cachePath);
			}
		});
    }
    /**
     * 从文件缓存中获取
     */
    public Bitmap getImage(String fileName,String cachePath){
    	return localMemory.getDrawable(fileName,cachePath);
    }
    /**
     * 清除文件缓存
     */
    public boolean clearDiskCache(String cachePath){
    	return localMemory.clearAllDisk(cachePath);
    }
    /**
     * 根据图片地址，删除对应的文件缓存
     */
    public boolean clearDiskMemoryByUrl(String imagePath,String cachePath){
    	// LocalMemory takes the cache directory first and the image path second, the reverse of
    	// this method's parameters.
    	return localMemory.clearDiskMemoryByUrl(cachePath,imagePath);
    }
    

}
