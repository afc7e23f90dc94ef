/*
 * Stand-in for the Tencent Weibo open platform behind the project's OauthClientWkHb and
 * WeiboQQAPIWkHb (OAuth 1.0a sign-in, t/add and t/add_pic): the sign-in and publishing service
 * can't be had. Tokens come as the service's form-encoded pairs; the sign-in page is local and its
 * link goes to the verifier page the client waits for; publishing answers the service's JSON.
 */
package com.tencent.weibo;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;

public class TencentWeibo {
	public static final String VERIFIER_PAGE = "http://open.t.qq.com/cgi-bin/authorize?checkType=verifycode";

	public static String requestToken() {
		return tokenPair() + "&oauth_callback_confirmed=true";
	}

	/** The sign-in page for a request token; signing in there shows the verifier page. */
	public static String authorizeUrl(String requestToken) {
		String page = "<a href=\"" + VERIFIER_PAGE + "&v=" + (100000 + new Random().nextInt(900000))
				+ "&oauth_token=" + requestToken + "\">授权</a>";
		return "data:text/html;charset=utf-8;base64,"
				+ Base64.encodeToString(page.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String accessToken(String requestToken, String verifier) {
		return tokenPair() + "&name=" + verifier;
	}

	/** t/add */
	public static String add(String token, String content) {
		if (TextUtils.isEmpty(token)) {
			return "{\"ret\":3,\"errcode\":1,\"msg\":\"check sign error\"}";
		}
		return "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + System.currentTimeMillis() + "\"}}";
	}

	/** t/add_pic: picPath is the picture file to upload. */
	public static String addPic(String token, String content, String picPath) {
		if (picPath == null || !new File(picPath).isFile()) {
			return "{\"ret\":1,\"errcode\":9,\"msg\":\"pic is empty\"}";
		}
		return add(token, content);
	}

	private static String tokenPair() {
		return "oauth_token=" + UUID.randomUUID().toString().replace("-", "") + "&oauth_token_secret="
				+ UUID.randomUUID().toString().replace("-", "");
	}
}
