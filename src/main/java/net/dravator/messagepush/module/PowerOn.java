/*
 * Registered for screen-on in the service, it re-runs the enabled check and restarts polling.
 */
package net.dravator.messagepush.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PowerOn extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		MessagePushManager.init();
	}
}
