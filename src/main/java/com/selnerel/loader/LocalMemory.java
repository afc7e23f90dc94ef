/*
 * Stores bitmaps as files in a caller-given cache directory, named by FileNameMD5.generator
 * applied to the key, and reads, trims and clears that directory. Before each write, saveDrawable
 * calls removeCache, which deletes the oldest files by last-modified time, and getDrawable
 * refreshes a file's time on every read, so recently read images are evicted last. getDrawable and
 * clearDiskMemoryByUrl join directory and name with no separator, while saveDrawable inserts "/",
 * so the directory passed to them must end with a separator to reach the same file. One shared
 * instance comes from getLocalMemory.
 */
package com.selnerel.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
  * 文件缓存 管理
  *
  */
public class LocalMemory {
	/**
	 * Free-space threshold in MB: saveDrawable writes only while freeSpaceOnSd returns more than
	 * this.
	 */
	public static   final   long    SDCARD_SURPLUS_SIZE     = 40;//sd卡可用空间 40M
	/**
	 * Cache limit in MB: removeCache evicts when the directory's total size exceeds it or free
	 * space drops below it.
	 */
	public static	final	long	SDCARD_CACHE_SIZE	= 40;
	public static  final  long    MB   = 1024 * 1024;
	
	/**
	 * Created eagerly when the class loads, so getLocalMemory never returns null.
	 */
	private static LocalMemory localMemory = new LocalMemory();
	
	public static LocalMemory getLocalMemory() {
		
		return localMemory;
	}
    /**
     * 保存图片到SD中
     * @param image
     * @param name
     */
  	public    void    saveDrawable(Bitmap  image,String name,String cacheDiskDirectory){

  		String imgName =   FileNameMD5.generator(name);
  		
  		 // Any state other than MEDIA_UNMOUNTED, including read-only, lets the write be attempted.
  		 if (! Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
  			 File sdCardDir = new File(cacheDiskDirectory);
  			 // Eviction runs before the free-space check, so space it frees counts toward that
  			 // check.
  			 removeCache(sdCardDir);
  			 if(freeSpaceOnSd() >SDCARD_SURPLUS_SIZE){
  				 if(! sdCardDir.exists()){
  					 sdCardDir.mkdirs();
  				 }
  				 File saveImg = new File(sdCardDir.getAbsolutePath()+"/"+imgName);
  				 // A file already stored under the same hashed name is kept and not rewritten.
  				 if(! saveImg.exists()){
  					 try {
  						saveImg.createNewFile();
  						Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
  						Bitmap.Config config = image.getConfig();
  						
  						// RGB_565 has no alpha channel, so it goes to JPEG; other configs go to
  						// PNG, which keeps alpha and ignores the quality of 90.
  						if( config == Bitmap.Config.RGB_565 ){
  							format = Bitmap.CompressFormat.JPEG;
  						} else {
  							format = Bitmap.CompressFormat.PNG;
  						}
  						
  						BufferedOutputStream   fos = new BufferedOutputStream(new FileOutputStream(saveImg));
						try {
							boolean isSuccess = image.compress(format, 90, fos);

							if(isSuccess){
								fos.flush();
							}
						} finally {
							fos.close();
						}
  					 } catch (IOException e) {
  					 }
  				 }
  			 }
  		 }
  	}
  	
  	/**
  	 * 根据文件名从缓存目录加载图片
  	 * @return
  	 */
  	public  Bitmap  getDrawable(String name,String cacheDiskDirectory){
  		Bitmap    drawable = null;
  		FileInputStream fs = null;
  		try{
  			
  			if( Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED) ){
  				return  null;
  			}
  			String imgName =   FileNameMD5.generator(name);
  			// Plain concatenation: a directory "cache/" with name "x" gives "cache/x", but "cache"
  			// gives "cachex".
  			String imgPath = cacheDiskDirectory + imgName;
  					
  	 		File file  = new  File( imgPath );

  			if(file.exists()){
  				// Touching the file on read moves it to the back of removeCache's oldest-first
  				// order.
  				updateFileTime(file);
  				
  				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inInputShareable = true;
				// A 25 KB scratch buffer is used by the decoder; any failure leaves the result
				// null.
				options.inTempStorage = new byte[25 * 1024];
  				
  				fs = new FileInputStream(file);
                drawable = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
  			}
  		}catch(Exception e){
  		}finally{
  			if (fs != null) {
  				try {
					fs.close();
				} catch (IOException e) {
				}
  			}
  		}
  		return  drawable;
  	}

  	/**
  	 * SD卡上可用空间
  	 * @return
  	 */
  	public   int freeSpaceOnSd() {
  		if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
  			return 0;
  		}else {
  			StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
  			// Example: 100000 available blocks of 4096 bytes give 409600000 bytes, about 390.6 MB,
  			// truncated to 390.
  			double sdFreeMB = ((double) statFs.getAvailableBlocks() * (double) statFs.getBlockSize())/MB;//将可用空间由byte转换为MB
  			return (int) sdFreeMB;
  		}
  		
  	}
  	
  	/**
  	 * 更新文件日期
  	 * @param file
  	 */
  	private void updateFileTime(File file){
  		long newModifiedTime = System.currentTimeMillis();
  		file.setLastModified(newModifiedTime);
  	}
  	
  	private void removeCache(File sdCardDir){
  		
  		long dirSize = 0;
	    if( sdCardDir != null && sdCardDir.exists()){
	    	File[] files = sdCardDir.listFiles();

  			if(files != null) {
  				for(File file : files){
  					dirSize += file.length();
  				}
  				//缓存过大或剩余空间不足时，删除最旧的约40%文件
  				if (dirSize/MB > SDCARD_CACHE_SIZE || SDCARD_CACHE_SIZE > freeSpaceOnSd()) {
  					// Removes 40% of the files plus one, truncated: 10 files give 5, 2 files give
  					// 1, 1 file gives 1.
  					int removeFactor = (int) ((0.4 * files.length) + 1);
  					
  					//文件修改时间排序
  					Arrays.sort(files, new FileLastModifSort());
  					
  					// The length bound keeps the loop inside the array when the count equals or
  					// exceeds it.
  					for (int i = 0; i < removeFactor && i < files.length; i++) {
  	  					files[i].delete();
  					}
  				}
  				
  			}
	    }
  	}
	
  	/**
  	 * 按修改时间排序文件
  	 * 
  	 **/
  	public class FileLastModifSort implements Comparator<File> {
  		@Override
  		public int compare(File arg0, File arg1) {
  			// Ascending by last-modified time, so the oldest file sorts first and is deleted
  			// first.
  			if (arg0.lastModified() > arg1.lastModified()) {
  				return 1;
  			} else if (arg0.lastModified() == arg1.lastModified()) {
  				return 0;
  			} else {
  				return -1;
  			}

  		}
  	}
  	
  	/**
	 * 清除disk缓存
	 */
	public   boolean     clearAllDisk(String cacheDiskDirectory){
		boolean    flag  = true;

  		String    diskDirPath    =     cacheDiskDirectory ;
  		
  		if (! Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
  	 		// An empty path reports failure without touching the disk.
  	 		if(TextUtils.isEmpty(diskDirPath))
  	 			return   false;
  	 		
  	 		File  fileDir  = new  File(diskDirPath);
  	 		
  	 		// A directory that does not exist already counts as cleared.
  	 		if( fileDir == null || ! fileDir.exists() )
  	 			return   flag;
  	 		
  	 		try {
	  	 		File[]  files  =   fileDir.listFiles();
	
	  		 	if( files  !=   null ){
	  				for (int i = 0, len = files.length; i < len; ++i) {
	  	                 files[i].delete();
	  	            }
	  				
	  				File[]   lastFile  = fileDir.listFiles();
	  				// The directory is listed again; anything left, such as a non-empty
	  				// subdirectory that delete could not remove, makes the result false.
	  				if( lastFile.length  !=  0){
	  					flag =  false;
	  				}
	  			}
  	 		} catch (Exception e) {
  	 			return  false;
			}
  		}
  	 	return    flag;
  	}
  	
	/**
	 *  根据图片url清除disk内存
	 * @param  imgUrl  图片url
	 */
	public   boolean   clearDiskMemoryByUrl(String cacheDiskDirectory,String imgUrl){	

 		String    diskDirPath    =      cacheDiskDirectory;
 		
  		if (! Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
  	 		
  			String   imgName = FileNameMD5.generator(imgUrl);

  			String  imgPath  =  diskDirPath + imgName;
  			
  			if(!TextUtils.isEmpty(imgPath)) {
		  		File    file  = new  File(imgPath);
		  		
		  		if( file.exists() ){
			   		 	file.delete();
		  		}else{
		  			return    true  ;
		  		}
	  		}
  			return    false;
  		}
    	return    true;
	}
	
    /**
     * 获取文件名
     * @param imgUrl  图片路径
     * @return    String   
     */
    public  static  String   getimgName(String  imgUrl){
    	String     imgName   = "";
    	if(!TextUtils.isEmpty(imgUrl))
    	     imgName   =    imgUrl.substring(imgUrl.lastIndexOf(File.separator) + 1);
    	return  imgName;
    }
}
