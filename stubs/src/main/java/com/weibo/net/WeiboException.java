/* Stand-in for the old Sina Weibo SDK's exception (the service can't be had). */
package com.weibo.net;

public class WeiboException extends Exception {
	public WeiboException(String message, int statusCode) {
		super(message);
	}
}
