/*
 * Reads device identifiers and screen size through a shared instance that keeps the last Context
 * given to getPhoneBaseInfo in a static field. Every other method uses that Context, so
 * getPhoneBaseInfo must be called first, and the screen methods need the Context to be an
 * Activity. The TelephonyManager is fetched again on each call.
 */
package net.dravator.base.web;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.util.UUID;

public class PhoneBaseInfo {
	static PhoneBaseInfo phoneBaseInfo = new PhoneBaseInfo();
	/**
	 * Shared by all callers: each getPhoneBaseInfo call replaces it.
	 */
	static Context mContext;
	private static TelephonyManager telephonyManager;

	public static PhoneBaseInfo getPhoneBaseInfo(Context mcontext){
		mContext = mcontext;
		return phoneBaseInfo;
	}
	
	
	
	
	/***
	 * 获取SIM卡序列号(IMSI)
	 * @return
	 */
    public String getPhoneIMSI() {
    	telephonyManager = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
    	String imsi =  telephonyManager.getSubscriberId(); 
        return  imsi;
    }

    public String getPhoneUUID() {
    	telephonyManager = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
		// ""+ turns a null device id into the text "null", so hashCode below still works.
		final String tmDevice = "" + telephonyManager.getDeviceId();
		String uniqueId = "";
		try {
			final String androidId = ""
					+ android.provider.Settings.Secure.getString(mContext.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
			// The ANDROID_ID hash, sign-extended, fills the high 64 bits; the device id hash is
			// shifted into the top half of the low 64 bits, leaving their lower 32 bits zero.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32));
			if (deviceUuid != null) {
				uniqueId = deviceUuid.toString();
			} else {
				uniqueId = getIMEI();
			}
		} catch (Exception e) {
			// Falls back to the device id (or ANDROID_ID, or "" when neither is readable).
			uniqueId = getIMEI();
		}
		return uniqueId ;
    }
    /**
     * 获取手机的唯一标志IMEI
     * @return imei
     */
    public String getIMEI() {
    	telephonyManager = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
    	String imei = null;
    	try {
    		imei = telephonyManager.getDeviceId();
    	} catch (SecurityException e) {
    		// not readable on current devices; the ANDROID_ID below stands in
    	}
    	if (imei == null) {
    		imei = android.provider.Settings.Secure.getString(mContext.getContentResolver(),
    				android.provider.Settings.Secure.ANDROID_ID);
    	}
        // Never returns null: it returns "" when neither id can be read.
        return  imei == null ? "" : imei;
    }
    
    /***
     * 获取分辨率
     * @return
     */
    public String getScreenWidth(){
    	Display display = ((Activity)mContext).getWindow().getWindowManager().getDefaultDisplay();
    	int width =display.getWidth();
    	return width+"";
    	
    }
    public String getScreenHeight(){
    	Display display = ((Activity)mContext).getWindow().getWindowManager().getDefaultDisplay();
    	int height = display.getHeight();
    	return height+"";
    	
    }
    
    public  int getRequestImageId(){
    	Display display = ((Activity)mContext).getWindow().getWindowManager().getDefaultDisplay();
    	int height = display.getHeight();
    	int width =display.getWidth();
    	// Only the pixel product counts, so 480x800 and 800x480 both give 384000 and id 3; any
    	// product not listed also gives 3.
    	return height*width==76800?1:height*width==153600?2:height*width==384000?3:height*width==409920?4:height*width==518400?5:height*width==614400?6:3;
    }

}
