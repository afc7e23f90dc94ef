package com.selnerel.loader;

import android.content.Context;

import net.dravator.base.utils.NetWorkConnectionUtil;

/**
 * 网络工具: the system's http proxy, if one is set, and whether a network is connected.
 */
public class NetworkUtil {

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
