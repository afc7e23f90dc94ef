package net.dravator.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.dravator.base.XHApp;

/**
 * Cache settings.
 * 
 */
public class Settings {

	/**
	 * Return the preferences instance.
	 * 
	 * @return shared preferences.
	 */
	public static SharedPreferences getPreferences() {
		// All callers share one private preferences file named "setting", opened from the
		// application context.
		return XHApp.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}
}
