package net.dravator.messagepush;

import android.content.ComponentName;

/**
 * 推送配置: the screen a tap on a push notification opens (the app's launch page).
 */
public class Data {

	public static ComponentName getIntentTo() {
		// Plain strings: renaming the launch activity does not update them.
		return new ComponentName("net.dravator.shouguang", "net.dravator.launch.LaunchPageActivity");
	}
}
