/* Stand-in for the old Sina Weibo SDK's sign-in page error (the service can't be had). */
package com.weibo.net;

public class DialogError extends Exception {
	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
	}
}
