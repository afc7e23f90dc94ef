/*
 * Receives a Baidu location result, which may be null, from the application's location listener.
 */
package net.dravator.base;

import com.baidu.location.BDLocation;

public interface LocCallBackInterface {
	public void notifyLocInfo(BDLocation location);
}
