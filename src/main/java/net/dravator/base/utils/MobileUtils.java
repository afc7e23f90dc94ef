/*
 * Reads telephony and connectivity details: subscriber ID, device ID, phone number, a derived
 * device UUID, a carrier code and a network-type code. The four ID readers share one static
 * TelephonyManager, which is fetched from the first Context passed in and then reused. getOperator
 * and getNewworkType query the active network on every call. getOperator maps it to the code
 * constants below, while getNewworkType returns its own numeric string.
 */
package net.dravator.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class MobileUtils {
	/**
	 * WiFi网络code
	 */
	public static final String WIFICODE = "0";
	/**
	 * 电信网络code
	 */
	public static final String TELECOMCODE = "1";
	/**
	 * 联通网络code
	 */
	public static final String UNICOMCODE = "2";
	/**
	 * 移动网络code
	 */
	public static final String MOBILECODE = "3";
	/**
	 * This field is set on first use by any ID reader and never refreshed, so Context arguments
	 * passed after that are ignored.
	 */
	private static TelephonyManager telephonyManager;

	/**
	 * 获取手机IMSI码
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getPhoneIMSI(Context mContext) {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		// StringBuilder.append turns a null subscriber ID into the text "null" instead of
		// returning null.
		return (telephonyManager == null) ? "" : new StringBuilder().append(
				telephonyManager.getSubscriberId()).toString();
	}

	/**
	 * 获取手机唯一标识码
	 * 
	 * @return
	 */
	public static String getPhoneUUID(Context mContext) {

		String uniqueId;
		try {
			if (telephonyManager == null) {
				telephonyManager = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
			}
			String tmDevice, androidId;
			// If the device ID or the Android ID is null, hashCode throws, and the catch falls
			// back to the IMEI.
			tmDevice = telephonyManager.getDeviceId();
			androidId = android.provider.Settings.Secure.getString(mContext.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			// The high 64 bits come from the Android ID hash, sign-extended. The device ID hash is
			// shifted into the upper 32 bits of the low half, so a device hash of 1 gives a low
			// half of 0x0000000100000000.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32));
			if (deviceUuid == null) {
				uniqueId = getIMEI(mContext);
			} else {
				uniqueId = deviceUuid.toString();
			}
		} catch (Exception e) {
			// Any failure here, including a missing telephony service, returns the getIMEI string
			// instead.
			uniqueId = getIMEI(mContext);
		}
		return uniqueId;
	}

	/**
	 * 获取手机IMEI码
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getIMEI(Context mContext) {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return (telephonyManager == null) ? "" : new StringBuilder().append(
				telephonyManager.getDeviceId()).toString();
	}

	/**
	 * Returns WIFICODE on Wi-Fi. On mobile data with a SIM present, it maps the IMSI prefix to a
	 * carrier code. In all other cases it returns an empty string, and any exception, for example
	 * a null IMSI, yields WIFICODE.
	 */
	public static String getOperator(Context context) {
		String operator = "";
		try {
			ConnectivityManager cManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ninfo = cManager.getActiveNetworkInfo();
			if (ninfo != null) {
				int networkType = ninfo.getType();
				if (networkType == ConnectivityManager.TYPE_MOBILE) {
					int simState = ((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getSimState();
					if (simState != TelephonyManager.SIM_STATE_ABSENT) {
						TelephonyManager telephonyManager = ((TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE));
						String imsi = telephonyManager.getSubscriberId();
						// 46000 and 46002 both map to MOBILECODE. Any prefix not listed leaves the
						// result empty.
						if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
							// 中国移动
							operator = MOBILECODE;
						} else if (imsi.startsWith("46001")) {
							// 中国联通
							operator = UNICOMCODE;
						} else if (imsi.startsWith("46003")) {
							// 中国电信
							operator = TELECOMCODE;
						}
					}
				} else if (networkType == ConnectivityManager.TYPE_WIFI) {
					// WiFi
					operator = WIFICODE;
				}
			}
		} catch (Exception e) {
			operator = WIFICODE;
		}
		return operator;

	}
	/**
	 * Returns "1" for Wi-Fi and "2" for mobile. Other active network types are returned as their
	 * raw ConnectivityManager type number, in text form.
	 */
	public static String getNewworkType(Context context) {
		int networkType = 0;
		try {
			ConnectivityManager cManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ninfo = cManager.getActiveNetworkInfo();
			if (ninfo != null) {
				networkType = ninfo.getType();
			}
			if (networkType == ConnectivityManager.TYPE_MOBILE) {
				networkType = 2;
			} else if (networkType == ConnectivityManager.TYPE_WIFI) {
				// WiFi
				networkType = 1;
			}
		} catch (Exception e) {
			// The catch only logs, so networkType keeps whatever value it had reached.
			Log.v("csh", "getNewworkType   "+networkType);
		}
		return new StringBuilder().append(
				networkType).toString();

	}

	/***
	 * 获取手机号码
	 * 
	 * @return
	 */
	public static String getPhoneNumber(Context mContext) {

		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return (telephonyManager == null) ? "" : new StringBuilder().append(
				telephonyManager.getLine1Number()).toString();
	}
}
