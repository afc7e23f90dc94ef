/*
 * Switches push delivery on and off. The choice is stored under the preference msgPushEnable, the
 * service is started or stopped, and each change is reported to the server in the background. init
 * is what the boot and screen receivers call, and it starts the service only when the flag is set.
 */
package net.dravator.messagepush.module;

import android.content.Intent;
import android.os.AsyncTask;

import net.dravator.base.XHApp;
import net.dravator.base.utils.Settings;
import net.dravator.base.utils.URLParamsUtil;
import net.dravator.base.web.HttpRequestHelper;

public class MessagePushManager {

	public static void init() {
		if (isOn()) {
			turnOn();
		}
	}

	public static boolean isOn() {
		// A missing key counts as enabled, so push is on until it is turned off.
		return Settings.getPreferences().getBoolean("msgPushEnable", true);
	}

	public static void turnOn() {
		// Starting a service that is already running does not create a second one. It calls
		// onStart again, which restarts polling.
		XHApp.getInstance().startService(
				new Intent(XHApp.getInstance(), MessageGetService.class));
		Settings.getPreferences().edit().putBoolean("msgPushEnable", true)
				.commit();
		// Every turnOn call sends an "on" report, including each one made through init from the
		// receivers.
		new PushStatisticTask().execute("on"); // 统计
	}

	public static void turnOff() {
		XHApp.getInstance().stopService(
				new Intent(XHApp.getInstance(), MessageGetService.class));
		Settings.getPreferences().edit().putBoolean("msgPushEnable", false)
				.commit();
		new PushStatisticTask().execute("off"); // 统计
	}

	private static class PushStatisticTask extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String submitResult = "";
			try {
				String urlStr = URLParamsUtil
						.build("http://push.example:8002/api_push_state.ashx")
						+ "&push=" + params[0];
				// Any exception is printed and leaves the result as an empty string.
				submitResult = HttpRequestHelper.getInstance().getSubmitResult(
						urlStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return submitResult;
		}

	}
}
