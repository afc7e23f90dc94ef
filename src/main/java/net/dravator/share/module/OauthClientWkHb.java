package net.dravator.share.module;

import android.content.Context;
import android.net.Uri;

import com.tencent.weibo.TencentWeibo;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 腾讯微博 OAuth 1.0a: the request token, its sign-in page, and the access token for the
 * verifier the page gives.
 */
public class OauthClientWkHb {

	public static Comment.OAuth requestToken(Comment.OAuth oauth) throws Exception {
		return read(oauth, new Callable<String>() {
			public String call() {
				return TencentWeibo.requestToken();
			}
		});
	}

	public static String authorizeUrl(Comment.OAuth oauth) {
		return TencentWeibo.authorizeUrl(oauth.oauth_token);
	}

	public static Comment.OAuth accessToken(final Comment.OAuth oauth, Context context) throws Exception {
		return read(oauth, new Callable<String>() {
			public String call() {
				return TencentWeibo.accessToken(oauth.oauth_token, oauth.oauth_verifier);
			}
		});
	}

	/**
	 * The service is network work, which Android refuses on the main thread that ShareActivity and
	 * AuthorActivity call from: it runs on a worker thread, waited for. Its answer is a form-encoded
	 * token pair.
	 */
	private static Comment.OAuth read(Comment.OAuth oauth, Callable<String> call) throws Exception {
		FutureTask<String> answer = new FutureTask<String>(call);
		new Thread(answer).start();
		// The "?" prefix makes the pair parse as a query: "oauth_token=a&oauth_token_secret=b"
		// gives a and b. get rethrows a failure of the call as an ExecutionException.
		Uri values = Uri.parse("?" + answer.get());
		// A missing key gives null.
		oauth.oauth_token = values.getQueryParameter("oauth_token");
		oauth.oauth_token_secret = values.getQueryParameter("oauth_token_secret");
		// The same object is updated and returned.
		return oauth;
	}
}
