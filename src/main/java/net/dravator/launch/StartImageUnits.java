/*
 * Keeps a single start image in the external cache directory from FileUtils. The launch screen
 * reads the cached file's path with getoldPath and passes new URLs to setImageUrl. When external
 * storage is mounted, setImageUrl downloads the URL on a background task, or clears the directory
 * when the URL is empty. The download replaces the cache only when the formatted names of the
 * cached file and the URL differ. One static instance is shared, and each getInstance call
 * replaces the static context used later.
 */
package net.dravator.launch;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.dravator.base.utils.FileUtils;
import net.dravator.base.utils.TextUtil;

import org.apache.http.message.BasicNameValuePair;

public class StartImageUnits {
	String filename = "";
	
	int alllength = 0;
	static Context mContext;
	static StartImageUnits startImageUnits = new StartImageUnits();
	public static StartImageUnits getInstance(Context context){
		// The latest caller's context is kept statically and used by later downloads and by
		// getDisplayShow.
		mContext = context;
		return startImageUnits;
	}
	
	public boolean IsCanUseSdCard() {
	    try {
	      return Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return false;
	  }
	
	public void setImageUrl(String url){
		// Without mounted external storage, nothing is downloaded or deleted.
		if(IsCanUseSdCard()){
			if( !TextUtils.isEmpty(url)){
				new DownLoadLoadImg(mContext).execute(url);
			}
			else
				deleteAllFile();
				
		}
	}

	/**
	 * 获取已保存文件
	 * @return
	 */
	public String getoldPath(){
		File tmpFile = FileUtils.getInstance().getExternalCacheDir();
		if (tmpFile.exists()) {
			// The first matching file in listing order is returned; File.listFiles defines no
			// order. Returns an empty string when the directory is absent or holds no such file.
			File[] pngfiles = tmpFile.listFiles(getFileExtensionFilter(
					"jpg", "png"));
			if (pngfiles.length > 0) {
				return pngfiles[0].getPath();
			}
		}
		return "";
	}
	
	/**
	 * 删除所有文件
	 */
	public void deleteAllFile(){
		File tmpFile = FileUtils.getInstance().getExternalCacheDir();
		if (tmpFile.exists()) {
			File[] pngfiles = tmpFile.listFiles();
			if (pngfiles.length > 0) {
				for(int i = 0; i < pngfiles.length; i++){
					pngfiles[i].delete();
				}
			}
			// The directory itself is removed too; the downloader recreates it with mkdirs.
			tmpFile.delete();
		}
	}
	
	/**
	 * 获取按扩展名过滤的文件过滤器
	 * @param jpgextension
	 * @param pngextension
	 * @return
	 */
	public  FilenameFilter getFileExtensionFilter(final String jpgextension, final String pngextension) {
		return new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(jpgextension) || name.endsWith(pngextension);
			}
		};
	}
	
	/**
	 * 判断分辨率
	 * 1	240X320
	 * 2	320X480
	 * 3	480X800
	 * 4	480X854
	 * 5	540X960
	 * 其他返回1
	 * @return
	 */
	public int getDisplayShow(){
		// mContext must be an Activity here, otherwise the cast throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().
		getMetrics(dm);
		int screenWidth = dm.widthPixels; //获取分辨率宽度
		int screenHeight= dm.heightPixels;
		// Only exact width and height pairs match; for example, 720x1280 returns the fallback 1.
		if(screenWidth == 240 && screenHeight == 320){
			return 1;	
		}else if(screenWidth == 320 && screenHeight ==480){
			return 2;	
		}else if(screenWidth == 480 && screenHeight == 800){
			return 3;	
		}else if(screenWidth == 480 && screenHeight == 854){
			return 4;	
		}else if(screenWidth == 540 && screenHeight == 960){
			return 5;		
		}
		return 1;
	}
	
	/**
	 * Fetches one URL into the cache directory on a background thread; boo turns false when a
	 * download is skipped or fails.
	 */
	class DownLoadLoadImg extends AsyncTask<String, Integer, String>{

		boolean boo = true;
		File file = null;
		Context context = null;
		public DownLoadLoadImg(Context _context){
			this.context = _context;
		}
		@Override
		protected String doInBackground(String... params) {
			String oldfilepath  = "";
			String loadimgurl = "";
			oldfilepath = getoldPath();
			loadimgurl = params[0];
			if(!TextUtils.isEmpty(loadimgurl)){
				// Matching names keep the cached image and fetch nothing; otherwise the whole
				// cache is cleared first so only the new file remains.
				if(!TextUtil.formatName(oldfilepath).equals(TextUtil.formatName(loadimgurl))){
					deleteAllFile();
					File tmpFile = FileUtils.getInstance().getExternalCacheDir();
					if (!tmpFile.exists()) {
						tmpFile.mkdirs();
					}
					String fileName = TextUtil.formatName(loadimgurl);
					// The extension is added back so the jpg/png filter in getoldPath finds this
					// file on the next launch.
					if(loadimgurl.endsWith("jpg")){
						fileName = fileName+".jpg";
					}else if(loadimgurl.endsWith("png")){
						fileName = fileName+".png";
					}
					file = new File(tmpFile, fileName);
					 
					if(file.exists()){
						file.delete();
					}
					try {
						// An empty file is created before the download; each failure path below
						// deletes it.
						file.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try{
						// URLs not ending in jpg or png are never fetched and leave no file, so
						// getoldPath returns an empty string afterwards.
						if(!(loadimgurl.endsWith( "jpg"))&&!(loadimgurl.endsWith( "png"))){
							boo = false;
							if(file.exists()){
								file.delete();
							}
							
						}else{
							URL url = new URL(loadimgurl);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							
							// Responses of 400 or higher remove the empty file; the catch below
							// removes a partly written file on any failure.
							if(conn.getResponseCode()<400){
								FileOutputStream out = new FileOutputStream(file);
								InputStream in = conn.getInputStream();
								byte[] temp = new byte[4096];
								int h = 0;
								// Copies in 4096-byte chunks until read returns -1 at the end of
								// the stream.
								while((h = in.read(temp)) != -1){
									out.write(temp,0,h);
									out.flush();
								}
								conn.disconnect();
								in.close();
								out.close();
							}else{
								boo = false;
								file.delete(); // no empty image for the next launch; fetched again then
							}
						}
					}catch(Exception e){
						boo = false;
						if(file.exists()){
							file.delete();
						}
					}
				}
				
			}else{
				// An empty URL clears the cache instead of downloading.
				deleteAllFile();
			}
			return "";
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(String result) {
		}

		@Override  
		protected void onPreExecute() {
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}
	
	ArrayList<BasicNameValuePair> valuePairs = null;
}
