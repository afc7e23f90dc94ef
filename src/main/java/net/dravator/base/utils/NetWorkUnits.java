package net.dravator.base.utils;

import android.content.Context;

/**
 * 网络状态
 */
public class NetWorkUnits {
	private final Context context;

	private NetWorkUnits(Context context) {
		this.context = context;
	}

	public static NetWorkUnits getinNetWorkUnits(Context context) {
		return new NetWorkUnits(context);
	}

	/** True when a network is available and connected. */
	public boolean getmetworkStatus() {
		return NetWorkConnectionUtil.connectionNetWork(context);
	}
}
