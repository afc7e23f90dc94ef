package net.dravator.share.module;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.dravator.share.R;

/**
 * 腾讯微博授权: the sign-in page of a new request token. When the page shows the verifier, the
 * access token is fetched and saved, Tencent is marked bound, and the page closes; the screen that
 * opened it shows the new state on resume.
 */
public class AuthorActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.authorization_ui);
		WebView webView = (WebView) findViewById(R.id.authorizationView);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Other pages load in the WebView as usual.
				if (!url.contains("checkType=verifycode")) {
					return false;
				}
				// The verifier comes as query parameter "v".
				bind(Uri.parse(url).getQueryParameter("v"));
				finish();
				// true keeps the WebView from loading the verifier page.
				return true;
			}
		});
		try {
			// Blocks on the network through OauthClientWkHb.read; any failure closes the page.
			Comment.oauth = OauthClientWkHb.requestToken(Comment.oauth);
			webView.loadUrl(OauthClientWkHb.authorizeUrl(Comment.oauth));
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/** Saved only if the access token comes; otherwise Tencent stays unbound. */
	private void bind(String verifier) {
		try {
			// Set before accessToken, which sends it.
			Comment.oauth.oauth_verifier = verifier;
			Comment.oauth = OauthClientWkHb.accessToken(Comment.oauth, this);
			// commit writes at once, so the opener's onResume after finish reads the new flag.
			getSharedPreferences("tencentbangding", 0).edit().putInt("tencentstatus", 1)
					.putString("oauthoauth_token", Comment.oauth.oauth_token)
					.putString("oauthoauth_token_secret", Comment.oauth.oauth_token_secret).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
