/*
 * Picks a fixed top-area height from the display height in bands. The stored context must be an
 * Activity because it is cast to one.
 */
package net.dravator.base.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;

public class DisplayUnits {
	static DisplayUnits displayUnits = new DisplayUnits();
	static Context mContext;
	public static DisplayUnits getInstance(Context context){
		mContext = context;
		return displayUnits;
	}
	
	public int getTopScrrenHeight() {
		Display mDisplay = ((Activity) mContext).getWindow().getWindowManager()
		.getDefaultDisplay();

		int height = mDisplay.getHeight();
		Log.d("cjy", "-------------" + height);
		int topHeight = 0;
		// Example: height 800 gives 220. A height of 320 or less, or above 1280 such as 1920,
		// falls to the final branch and gives 115.
		if (height > 320 && height <= 480) {
			topHeight = 115;
		} else if (height > 480 && height <= 800) {
			topHeight = 220;
		} else if (height > 800 && height <= 854) {
			topHeight = 310;
		} else if (height > 854 && height <= 960) {
			topHeight = 360;
		} else if (height > 960 && height <= 1280) {
			topHeight = 450;
		}else{
			topHeight = 115;
		}
		return topHeight;
	}

}
