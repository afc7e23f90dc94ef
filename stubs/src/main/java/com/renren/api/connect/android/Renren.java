/*
 * Stand-in for the Renren Connect SDK's Renren client (as the project calls it): the sign-in
 * service can't be had. getAuthorizeUrl gives a local sign-in page whose link goes to the redirect
 * URL with a new token; authorize completes only with the token that page gave, as the app keeps
 * it (its preferences "renrenbangding", beside the other services' tokens), and fails without one.
 */
package com.renren.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.renren.api.connect.android.exception.RenrenAuthError;
import com.renren.api.connect.android.view.RenrenAuthListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Renren {
	private final String apiKey;
	/** The signed-in session's token; null until authorize completes. */
	String accessToken;

	public Renren(String apiKey, String secret, String appId, Context context) {
		this.apiKey = apiKey;
	}

	public void init(Context context) {
	}

	/** The sign-in page; signing in there goes to redirectUrl with the token in the fragment. */
	public String getAuthorizeUrl(String redirectUrl) {
		String page = "<a href=\"" + redirectUrl + "#access_token=" + UUID.randomUUID().toString().replace("-", "")
				+ "&expires_in=2592000&client_id=" + apiKey + "\">授权</a>";
		return "data:text/html;charset=utf-8;base64,"
				+ Base64.encodeToString(page.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public void authorize(Activity activity, RenrenAuthListener listener) {
		String token = activity.getSharedPreferences("renrenbangding", 0).getString("access_token", null);
		if (TextUtils.isEmpty(token)) {
			listener.onRenrenAuthError(new RenrenAuthError());
			return;
		}
		accessToken = token;
		Bundle values = new Bundle();
		values.putString("access_token", token);
		listener.onComplete(values);
	}
}
