/*
 * Shows a Weibo sign-in page in a WebView and reads the result from the redirect that the page
 * ends on. The page address comes from the Intent's url extra. WeiboWebViewClient watches each
 * load, and when a URL starts with the Weibo redirect URL, handleRedirectUrl parses its query and
 * passes it to AuthDialogListener. On success the listener stores the token and its expiry in
 * SharedPreferences, sets the bound flag and puts the token on the Weibo singleton. Other links
 * open in an outside viewer, errors show a Toast, and a declined sign-in marks the account
 * unbound.
 */
package com.weibo.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;

import net.dravator.share.R;

public class SinaWebViewAuthorActivity extends Activity {
	private WebView mWebView;
	private Weibo mWeibo;
	private AuthDialogListener authDialogListener;
	private ProgressDialog progressDailog;
	public static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	@Override
	// 界面布局
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sina_author_activity);
		initWidget();
	}

	public void initWidget() {
		// weibo 利用 Weibo类 提供操作授权等一系列操作
		mWeibo = Weibo.getInstance();
		authDialogListener = new AuthDialogListener();
		mWebView = (WebView) findViewById(R.id.sinaAuthorWebView);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.clearFocus();
		mWebView.requestFocus();
		// 设置WebView控件的客户端
		mWebView.setWebViewClient(new WeiboWebViewClient());
		// Without extras nothing is loaded and the WebView stays empty.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String url = bundle.getString("url"); // 根据url链接 蒋WebView控件显示
			mWebView.loadUrl(url);
		}
		// The dialog is shown in onPageStarted for each load that is not the redirect, and
		// dismissed in onPageFinished.
		progressDailog = new ProgressDialog(this);
		progressDailog.setTitle("请稍等");// 标题
		progressDailog.setMessage("正在访问微博授权页");// 内容
	}

	private class WeiboWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) // 调用其它组件
		{
			// Returning true keeps every link out of this WebView: the redirect ends the Activity,
			// and any other link goes to an ACTION_VIEW Intent.
			if (url.startsWith(mWeibo.getRedirectUrl())) {
				handleRedirectUrl(view, url);
				SinaWebViewAuthorActivity.this.finish();
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) { // 如果发送错误
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error shows a Toast through onError and closes the page without changing the
			// stored sign-in state.
			authDialogListener.onError(new DialogError(description, errorCode,
					failingUrl));
			SinaWebViewAuthorActivity.this.finish();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// stopLoading keeps the WebView from fetching the redirect address. Update_UI is
			// broadcast whether or not sign-in succeeded, so a receiver has to read sinastatus to
			// learn the result.
			if (url.startsWith(mWeibo.getRedirectUrl())) {
				boolean bound = handleRedirectUrl(view, url);
				view.stopLoading();
				// 更改绑定状态 已绑定 (only when the redirect carries no error)
				SharedPreferences spf = getSharedPreferences("sinabangding",
						MODE_PRIVATE);
				if (bound) {
					// On success, onComplete has already set this same flag in the same file.
					spf.edit().putInt("sinastatus", 1).commit();
				}
				Intent intent = new Intent();
				intent.setAction("Update_UI");
				SinaWebViewAuthorActivity.this.sendBroadcast(intent);
				SinaWebViewAuthorActivity.this.finish();
			} else {
				super.onPageStarted(view, url, favicon);
				progressDailog.show(); // 对话框显示
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressDailog.dismiss(); // 消失
			mWebView.setVisibility(View.VISIBLE);
		}
	}

	/** Returns whether the redirect signed in (it carries no error). */
	private boolean handleRedirectUrl(WebView view, String url) {
		// The error and error_code fields decide the outcome: neither means success, error
		// access_denied means the user declined, and anything else becomes a WeiboException. For
		// example, error=invalid_request with no error_code gives code 0, and error_code=100 alone
		// gives a null error with code 100.
		Bundle values = Utility.parseUrl(url);
		String error = values.getString("error");
		String error_code = values.getString("error_code");

		if (error == null && error_code == null) {
			authDialogListener.onComplete(values);
			return true;
		} else if ("access_denied".equals(error)) {
			authDialogListener.onCancel();
		} else {
			// either may come alone: an OAuth error name with no code, or a code with no name
			authDialogListener.onWeiboException(new WeiboException(error,
					error_code == null ? 0 : Integer.parseInt(error_code)));
		}
		return false;
	}

	class AuthDialogListener implements WeiboDialogListener {
		@Override
		public void onComplete(Bundle values) {
			// Stored as strings in sinavalues, exactly as read from the redirect query, each with
			// its own commit.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			SharedPreferences spf = getSharedPreferences("sinavalues",
					MODE_PRIVATE);
			spf.edit().putString("token", token).commit();

			spf.edit().putString("expires_in", expires_in).commit();
			// 更改绑定状态 已绑定
			getSharedPreferences("sinabangding", MODE_PRIVATE).edit()
					.putInt("sinastatus", 1).commit();
			// The token also goes to the Weibo singleton, so it is held in memory as well as in
			// sinavalues.
			AccessToken accessToken = new AccessToken(token, "YOUR_APP_SECRET");
			accessToken.setExpiresIn(expires_in);
			Weibo.getInstance().setAccessToken(accessToken);

			SinaWebViewAuthorActivity.this.finish();
		}

		@Override
		public void onError(DialogError e) {
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			// 未绑定
			SharedPreferences spf = getSharedPreferences("sinabangding",
					MODE_PRIVATE);
			// Only a declined sign-in clears the flag; errors leave sinastatus unchanged.
			spf.edit().putInt("sinastatus", 0).commit();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	// 代理
	private static String getHtml(String url1) {
		try {
			StringBuffer html = new StringBuffer();
			SocketAddress sa = new InetSocketAddress("10.75.0.103", 8093);
			Proxy proxy = new Proxy(Proxy.Type.HTTP, sa);
			URL url = new URL(url1);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection(proxy);
			InputStreamReader isr = new InputStreamReader(conn.getInputStream());
			BufferedReader br = new BufferedReader(isr);
			for (String temp; (temp = br.readLine()) != null;) {
				html.append(temp);
			}
			br.close();
			isr.close();
			return html.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 按下返回键 退出授权页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page without touching the stored sign-in state, and the key event still
		// goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
