/*
 * Holds fixed launch timings in milliseconds: the welcome wait and the advertisement wait, both
 * 2000.
 */
package net.dravator.launch;

import android.app.Activity;

/**
 * 描述：首页主数据对象
 */
public class Data {

	// 定义静态类型变量
	private static final int WELCOME_DELAY = 2000;
	private static final int ADVERTISEMENT_DELAY = 2000;

	private Activity context;

	public Data(Activity context) {
		this.context = context;
	}

	/**
	 * 获取欢迎延迟
	 */
	public long getWelcomeDelay()
	{
		return WELCOME_DELAY;
	}

	/**
	 * 获取广告延迟
	 */
	public long getAdvertisementDelay()
	{
		return ADVERTISEMENT_DELAY;
	}
	
}
