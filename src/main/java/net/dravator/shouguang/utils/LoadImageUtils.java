/*
 * Builds a single AQuery from the first caller's Context, then returns that same instance to every
 * later call.
 */
package net.dravator.shouguang.utils;

import android.content.Context;

import com.androidquery.AQuery;

public class LoadImageUtils {

	private static AQuery aQuery;
	
	private LoadImageUtils(){};
		
	public static synchronized AQuery getInstance(Context context){
		if(null == aQuery){
			aQuery = new AQuery(context);
		}
		
		return aQuery;
	}
}
