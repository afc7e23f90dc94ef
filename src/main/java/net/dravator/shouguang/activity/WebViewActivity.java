/*
 * Opens the url extra in a WebView with JavaScript on, under the title extra; launch puts both
 * extras. A WebViewClient keeps followed links inside this view, and the back key walks back
 * through the page history before it closes the screen.
 */
package net.dravator.shouguang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.dravator.base.BaseActivity;
import net.dravator.shouguang.R;

/**
 * 网页: shows a link in the app under the given title; links on the page open here too.
 */
public class WebViewActivity extends BaseActivity {
	private WebView webView;

	public static void launch(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activity);
		((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.ivTitleLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a client, a clicked link would be handed to another app. Returning true after
		// loadUrl tells the view that this code has handled the load.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先回到上一页
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// Only when no earlier page remains does the key fall through to the default handling,
		// which finishes the activity.
		return super.onKeyDown(keyCode, event);
	}
}
