package com.selnerel.loader;

import android.content.Context;

import net.dravator.base.utils.NetWorkConnectionUtil;

/**
 * The system's proxy setting and the network state, for HttpHelper.
 */
public class NetworkUtil {

	/**
	 * The proxy host set for the device, or null when there is none.
	 */
	@SuppressWarnings("deprecation")
	public static String getNetworkProxyUrl() {
		return android.net.Proxy.getDefaultHost();
	}

	@SuppressWarnings("deprecation")
	public static int getNetworkProxyPort() {
		return android.net.Proxy.getDefaultPort();
	}

	public static boolean isConnected(Context context) {
		return NetWorkConnectionUtil.connectionNetWork(context);
	}
}
