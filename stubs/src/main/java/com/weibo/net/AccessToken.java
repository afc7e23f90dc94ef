/* Stand-in for the old Sina Weibo SDK's AccessToken (the service can't be had). */
package com.weibo.net;

public class AccessToken {
	private final String token;
	private String expiresIn;

	public AccessToken(String token, String secret) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
