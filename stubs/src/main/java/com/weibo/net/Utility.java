/* Stand-in for the old Sina Weibo SDK's Utility (the service can't be had). */
package com.weibo.net;

import android.net.Uri;
import android.os.Bundle;

public class Utility {
	private static Oauth2AccessTokenHeader authorization;

	public static void setAuthorization(Oauth2AccessTokenHeader header) {
		authorization = header;
	}

	/** The parameters of the query and of the fragment. */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		String[] parts = url.split("[?#&]");
		for (int i = 1; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			if (eq > 0) {
				values.putString(Uri.decode(parts[i].substring(0, eq)), Uri.decode(parts[i].substring(eq + 1)));
			}
		}
		return values;
	}
}
