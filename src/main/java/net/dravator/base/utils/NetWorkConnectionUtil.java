/*
 * Checks connectivity in two ways: whether the active network is both available and connected, and
 * whether a URL answers an HTTP request with status 200.
 */
package net.dravator.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 判断网络连接及URL是否访问正常
 * 
 * 
 */
public class NetWorkConnectionUtil {
	/**
	 * 判断网络是否链接
	 * @param context
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static boolean connectionNetWork(Context context){
        // The result stays false when there is no connectivity service or no active network. It
        // becomes true only when both isAvailable and isConnected are true.
        boolean netState = false;
        Object service = context.getSystemService(context.CONNECTIVITY_SERVICE);
        if (service==null) {
        } else {
            ConnectivityManager manager = (ConnectivityManager)service;
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if(networkinfo==null){
            }else{
                netState = networkinfo.isAvailable();
                if (netState) {
                    netState = networkinfo.isConnected();
                }
            }
        }
        return netState;
    }
	/***
	 * 判断是否能链接到url
	 * @param strUrl
	 * @return
	 */
    public static boolean connectionUrlValid(String strUrl){
    	// True only when the URL answers 200; a malformed URL, another status or a failed
    	// connection gives false.
    	boolean connectionFalg = false;
		URL url = null;
		try {
			url = new URL(strUrl);
		} catch (MalformedURLException e) {
		
			Log.i("tag", "url format error");
			connectionFalg = false;
		}
		if (url == null) {
			return connectionFalg;
		}
		try {
			HttpURLConnection 	urlConnection = (HttpURLConnection) url.openConnection();
			// Only the connect phase is limited to 5 seconds. No read timeout is set, so
			// getResponseCode can wait longer for the reply.
			urlConnection.setConnectTimeout(5 * 1000);
			// getResponseCode sends the request, which is a GET by default, and blocks until the
			// status line arrives.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				connectionFalg = true;
			}
		} catch (IOException e) {
			Log.i("tag", "url connection timeOut");
			
		}
    	
		return connectionFalg;
    } 
    
}
