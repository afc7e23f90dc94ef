/*
 * Takes a snapshot of device and app details when constructed: OS release, model, the ID from
 * PhoneIMEI.getPhoneIMEI, the IMSI, and the app's package name and version. The constructor stores
 * the application instance in the static mContext before calling getApkVerCode, which reads it, so
 * that order is required.
 */
package net.dravator.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import net.dravator.base.XHApp;

public class ParamEntity {
	
	private String os; //手机操作系统版本
	private String sys; //手机型号
	private String uid; //业务用户ID
	private String imei; //手机IMEI号
	private String imsi; //手机IMSI码
	private String currVer; //当前App本地版本
	private String verCode;//apk版本号
	private String deviceToken;//和当前app本地版本一样
	private String sid;//客户端唯一ID 包名
	private String verName;//apk版本名
	
	/**
	 * This static field is overwritten by every construction.
	 */
	public static Context mContext;
	public String getSys() {
		return sys;
	}
	public String getOs() {
		return os;
	}
	public String getUid() {
		return uid;
	}
	public String getImei() {
		return imei;
	}
	public String getImsi() {
		return imsi;
	}
	public String getCurrVer() {
		return currVer;
	}
	
	
	public String getVerCode() {
		return verCode;
	}
	public String getVerName() {
		return verName;
	}
	
	public String getSid() {
		return sid;
	}
	public String getDeviceToken() {
		return deviceToken;
	}
	public ParamEntity() {
		mContext = XHApp.getInstance();
		os = Build.VERSION.RELEASE;
		sys = Build.MODEL;
		uid = "";
		// Each PhoneIMEI method is called twice, once for the emptiness check and once for the
		// value. A null result becomes an empty string.
		imei = TextUtils.isEmpty(PhoneIMEI.getPhoneIMEI(mContext))?"":PhoneIMEI.getPhoneIMEI(mContext);
		imsi = TextUtils.isEmpty(PhoneIMEI.getPhoneIMSI(mContext))?"":PhoneIMEI.getPhoneIMSI(mContext);

		PackageInfo packageInfo =getApkVerCode();
		// If the package lookup fails, the version, token and sid fields stay null.
		if(packageInfo!=null){
			currVer = 	packageInfo.versionName;
			verCode = packageInfo.versionCode+"";
			deviceToken = packageInfo.versionName;
			sid = packageInfo.packageName;
			verName = packageInfo.versionName;
		}
	}
	
	/**
	 * 获取可用的apk版本信息
	 */
	public   PackageInfo getApkVerCode() {
		 PackageInfo pi = null;
		  // 获取packagemanager的实例
		try {
			PackageManager packageManager = mContext.getPackageManager();
			// Flags 0 asks for basic package info. On NameNotFoundException, the method logs and
			// returns null.
			pi = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		  
		  return pi;
		 
	}
	

}
