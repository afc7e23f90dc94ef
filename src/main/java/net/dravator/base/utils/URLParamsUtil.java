/*
 * Appends a query string of device and app values, read from a fresh ParamEntity, to a base URL
 * and returns the result.
 */
package net.dravator.base.utils;

import java.net.URLEncoder;

public class URLParamsUtil {
 
    static String   split  = "&";
    public static String build(String url){
	
	ParamEntity pEntity = new ParamEntity();
	
	// "?" is always added, so the base URL must carry no query of its own; uid is always sent
	// empty, and the other values are encoded with the platform default charset.
	url     += "?sys="+URLEncoder.encode(pEntity.getSys());
	url     += split +"os="+URLEncoder.encode(pEntity.getOs());
	url     += split +"uid="+ "";
	url     += split +"imei="+URLEncoder.encode(pEntity.getImei());
	url     += split +"imsi="+URLEncoder.encode(pEntity.getImsi());
	url     += split +"currVer="+URLEncoder.encode(pEntity.getCurrVer());
	url     += split +"verCode="+URLEncoder.encode(pEntity.getVerCode());
	url     += split +"verName="+URLEncoder.encode(pEntity.getVerName());
	url     += split +"sid="+URLEncoder.encode(pEntity.getSid());
	url     += split +"deviceToken="+URLEncoder.encode(pEntity.getDeviceToken());
	
	return url ;
    }
    
}
