/*
 * Device checks: whether external storage is mounted, the app's memory class in megabytes from
 * ActivityManager, and whether the SDK level is at least FROYO (API 8); getInstance returns an
 * eagerly created shared instance.
 */
package net.dravator.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

public class Utils {

	static Utils utils = new Utils();
	public static Utils getInstance(){
		return utils;
	}
	
    public static boolean IsCanUseSdCard() 
    { 
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
    } 
    

    public int getMemoryClass(Context context) { 
        return ((ActivityManager)context.getSystemService( Context.ACTIVITY_SERVICE )).getMemoryClass(); 
    } 
    public boolean hasExternalCacheDir() { 
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO; 
    } 


}
