/*
 * Handles tel: URLs by opening the dialer with that number and returning true; any other URL is
 * left alone and false is returned.
 */
package net.dravator.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebFunctionFilter {
	
	public static boolean filt(Activity activity,String url)
	{
		boolean bResult=false;
		
		if(url.startsWith("tel:"))
		{
			Intent    intent  = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);
			
			bResult= true;
		}
		return bResult;
	}

}
