/*
 * Shows a server page in a WebView under a title, both taken from the launching intent, and turns
 * some link clicks into native screens. initWidgets reads the extras and starts the load, then
 * initData derives shopId from the url. A shared progress dialog from ProgressDialogUtil is shown
 * on every page start and hidden on every finish.
 */
package net.dravator.shouguang.tradingarea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.ProgressDialogUtil;
import net.dravator.shouguang.R;
import net.dravator.shouguang.user.UserInfoActivity;
import net.dravator.web.WebFunctionFilter;

public class SurroundContentActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView webView;
	private ProgressDialog progress;

	TextView tvTitle = null;
	/**
	 * Stays 0 unless the starting url contains "photo.aspx?id="; then it holds that id, e.g.
	 * "photo.aspx?id=15" gives 15, and is forwarded to every picture preview opened from the page.
	 */
	int shopId;

	String title = "";
	String url = "";

	public static void launch(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, SurroundContentActivity.class);
		Log.d("surround", "url:" + url);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surround_content_activity);
		initWidgets();
		initData();
	}

	/**
	 * Must run after initWidgets, since url is only read from the intent there.
	 */
	private void initData() {
		if (url.contains("photo.aspx?id=")) {
			Uri uri = Uri.parse(url);
			String id = uri.getQueryParameter("id");
			shopId = Integer.valueOf(id);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWidgets() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.loading));
		webView = (WebView) findViewById(R.id.webView);
		WebSettings ws = webView.getSettings();
		ws.setBuiltInZoomControls(false);
		// JavaScript is enabled so the server pages' scripts run inside the view.
		ws.setJavaScriptEnabled(true);

		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		tvTitle.setText(title);
		// The client is installed before loadUrl, so the first page already gets the progress
		// dialog and link routing.
		webView.setWebViewClient(new OnWebViewClickEvent());
		webView.loadUrl(url);

	}

	public class OnWebViewClickEvent extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			ProgressDialogUtil.getProgressDialogStance().hideProgressDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			ProgressDialogUtil.getProgressDialogStance().showProgressDialog(SurroundContentActivity.this, "请稍等", "正在努力加载中...");
		}

		/**
		 * Order matters. The ucenter scheme is checked first, then picture links, then any URL
		 * containing "id". That last check also matches "Picture.aspx?id=", which is why the
		 * picture check comes before it. A URL containing "id" but with an empty id parameter
		 * loads as any other link.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView the link was handled natively and must not load in
			// the page.
			boolean flag = true;
			Log.d("surround", url);
			Uri uri = Uri.parse(url);

			if (url.startsWith("ucenter://")) {// 用户中心
				// The uid is taken from the ucenter link by WebFunctionFilter and the user screen
				// opens over this one.
				UserInfoActivity.launch(SurroundContentActivity.this,  WebFunctionFilter.getUid(url));
				return flag;
			} else if (url.contains("Picture.aspx?id=")) {// 网络图片预览界面
				// The preview gets the shop id from the starting url, the clicked picture's
				// numeric id and the full link.
				WebShopPictureActivity.launch(SurroundContentActivity.this, shopId, 
						Integer.valueOf(uri.getQueryParameter("id")),url);
				return flag;
			}
			else if (url.contains("id")) {
				String id = uri.getQueryParameter("id");

				if (!TextUtils.isEmpty(id)) {
					ShopInfoActivity.launch(SurroundContentActivity.this,
							uri.getQueryParameter("id"));
					return flag;
				}
			}
			// Other URLs, and those with no id parameter, fall back to the default WebViewClient behaviour.
			flag = super.shouldOverrideUrlLoading(view, url);
			return flag;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		}
	}

}
