/*
 * Reads the device ID and the subscriber ID, and derives a UUID-form device identifier from the
 * device ID and the Android ID. It also finds a non-loopback IP address on the device's network
 * interfaces. Each telephony method fetches the TelephonyManager again on every call and stores it
 * in the shared static field.
 */
package net.dravator.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class PhoneIMEI {
	 static TelephonyManager telephonyManager;

	public static String getIMEI(Context mContext) {
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei =  telephonyManager.getDeviceId();

		return imei;
	}
	public static String getPhoneIMSI(Context mContext) {
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		String imsi = telephonyManager.getSubscriberId();
	
		return imsi;
	}
	/***
	 * 获取手机唯一标识码
	 */
	public static String getPhoneIMEI(Context mContext) {

		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE) ;
		// 获取手机唯一标识码
		String uniqueId;
		try {
			String tmDevice, androidId;
			// Concatenating with an empty string turns a null ID into the text "null", so hashCode
			// does not throw here. The UUID layout is the same as in MobileUtils.getPhoneUUID.
			tmDevice = "" + telephonyManager.getDeviceId();
			androidId = ""+ android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32));
			uniqueId = deviceUuid.toString();
		
		} catch(Exception e) {
			Log.i("tag", "Error PhoneIMEI.java --> getPhoneIMEI() error");
			// On failure, the method falls back to the raw device ID from getIMEI.
			uniqueId = PhoneIMEI.getIMEI(mContext);
		}
		return uniqueId;
	}
	
	 /**
	  * Returns the first non-loopback address on any interface, IPv4 or IPv6 depending on
	  * enumeration order. It returns null if there is none or if an exception occurs.
	  */
	 public static String GetHostIp(){
     try {
         for (Enumeration<NetworkInterface> en =  NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
             NetworkInterface intf = en.nextElement();
             for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                 InetAddress inetAddress = enumIpAddr.nextElement();
                 if (!inetAddress.isLoopbackAddress()) {
                     return inetAddress.getHostAddress();
                 }
             }
         }
     } catch (SocketException ex) {
     } catch (Exception e) {
     }
     return null;
      
 }
}
