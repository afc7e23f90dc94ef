/*
 * Stand-in for the old Sina Weibo SDK's Weibo class (as the project calls it): the sign-in and
 * publishing service can't be had. authorize opens the project's SinaWebViewAuthorActivity on a
 * local sign-in page whose link goes to the redirect URL with a new token; request answers as the
 * service does, with no network.
 */
package com.weibo.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Weibo {
	public static String SERVER = "https://api.weibo.com/2/";

	private static Weibo instance;
	private String appKey;
	private String redirectUrl;
	private AccessToken accessToken;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		this.appKey = appKey;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	/** Opens the sign-in page; signing in there goes to the redirect URL with the token. */
	public void authorize(Activity activity) {
		String target = redirectUrl + "#access_token=" + UUID.randomUUID().toString().replace("-", "")
				+ "&expires_in=86400&client_id=" + appKey;
		String page = "<a href=\"" + target + "\">授权</a>";
		activity.startActivity(new Intent(activity, SinaWebViewAuthorActivity.class).putExtra("url",
				"data:text/html;charset=utf-8;base64,"
						+ Base64.encodeToString(page.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
	}

	/** statuses/update.json and statuses/upload.json: the new status, or an error answer. */
	public String request(Context context, String url, WeiboParameters params, String httpMethod,
			AccessToken token) throws WeiboException {
		if (token == null || TextUtils.isEmpty(token.getToken())) {
			return "{\"error\":\"invalid_access_token\",\"error_code\":21332}";
		}
		String pic = params.getValue("pic");
		if (url.endsWith("statuses/upload.json") && (pic == null || !new File(pic).isFile())) {
			return "{\"error\":\"pic is empty\",\"error_code\":20008}";
		}
		return "{\"id\":" + System.currentTimeMillis() + "}";
	}
}
