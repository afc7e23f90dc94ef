package net.dravator.share.module;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renren.api.connect.android.Renren;

import net.dravator.share.R;
import net.dravator.share.module.renren.Util;

/**
 * 人人网授权: the sign-in page. On the redirect it keeps the access token (in memory and, as the
 * other services' tokens, in the preferences), marks Renren bound and closes; the screen that opened it shows the new state on resume.
 */
public class RenRenWebViewActivity extends Activity {
	/**
	 * A URL starting with this one marks the end of sign-in.
	 */
	private static final String REDIRECT_URL = "http://graph.renren.com/oauth/login_success.html";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_webview);
		WebView webView = (WebView) findViewById(R.id.webviewid);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Example: "…login_success.html#access_token=t&expires_in=e" reads as a query once
				// '#' becomes '?'.
				if (!url.startsWith(REDIRECT_URL)) {
					return false;
				}
				// The token comes in the fragment.
				Util.access_token = Uri.parse(url.replace('#', '?')).getQueryParameter("access_token");
				// Key "renrensatus" must match KEYS in AccountManagementActivity.
				getSharedPreferences("renrenbangding", 0).edit().putInt("renrensatus", 1)
						.putString("access_token", Util.access_token).commit();
				finish();
				// true keeps the WebView from loading the redirect page.
				return true;
			}
		});
		webView.loadUrl(new Renren("YOUR_RENREN_API_KEY", "YOUR_RENREN_SECRET", "YOUR_RENREN_APP_ID", this)
				.getAuthorizeUrl(REDIRECT_URL));
	}
}
