package net.dravator.shouguang.tradingarea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.ProgressDialogUtil;
import net.dravator.share.module.Share;
import net.dravator.shouguang.R;
import net.dravator.shouguang.user.UserInfoActivity;
import net.dravator.upgrade.Upgrade;
import net.dravator.web.WebFunctionFilter;

/**
 * 商户图片详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebShopPictureActivity extends BaseActivity implements
		View.OnClickListener {

	TextView tvTitle = null;

	String title = "";

	String url = "";

	/**
	 * shopId and imgId travel as ints and are read back with a default of 0; url is loaded as
	 * given.
	 */
	public static void launch(Activity context, int shopId, int imgId,
			String url) {
		Intent intent = new Intent(context, WebShopPictureActivity.class);
		intent.putExtra("shopId", shopId);
		intent.putExtra("imgId", imgId);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	private WebView webView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tradingarea_picture_activity);
		initWidgets();
	}

	private ProgressDialog progress;

	private void initWidgets() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		progress = new ProgressDialog(this);
		progress.setMessage(this.getString(R.string.loading));

		webView = (WebView) this.findViewById(R.id.webView);
		findViewById(R.id.ivShare).setOnClickListener(this);
		findViewById(R.id.ivDianPing).setOnClickListener(this);
		WebSettings ws = webView.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setJavaScriptEnabled(true);

		// The client is set before loadUrl so that the first page load already reaches its
		// callbacks.
		url = getIntent().getStringExtra("url");
		webView.setWebViewClient(new OnWebViewClickEvent());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivShare:
			/** 分享 */
			Share.showDialog(this, "分享来自“爱海宁”APP的照片 " + Upgrade.apkUrl, "",
					new Runnable() {

						@Override
						public void run() {
						}
					});
			break;
		case R.id.ivDianPing:
			UserReplyActivity.launch(this, getIntent().getIntExtra("shopId", 0), getIntent().getIntExtra("imgId", 0), 0);
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate. A comment posted in
		// UserReplyActivity therefore shows when the user returns.
		webView.reload();
		super.onResume();
	}

	public class OnWebViewClickEvent extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			ProgressDialogUtil.getProgressDialogStance().hideProgressDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each page start, including redirects and the reload in onResume, asks the shared
			// dialog utility to show. onPageFinished hides it.
			ProgressDialogUtil.getProgressDialogStance().showProgressDialog(
					WebShopPictureActivity.this, "请稍等", "正在努力加载中...");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL itself. Only the branches that
			// delegate to super can change that.
			boolean result = true;
			// Custom schemes are checked first. Any other URL containing "id" anywhere is taken
			// over too, unless it has no id query parameter; then it loads as any other link.
			if (url.startsWith("reply://")) {
				UserReplyActivity.launch(WebShopPictureActivity.this, getIntent().getIntExtra("shopId", 0), getIntent().getIntExtra("imgId", 0), WebFunctionFilter.getUid(url));
			} else if (url.startsWith("ucenter://")) {
				UserInfoActivity.launch(WebShopPictureActivity.this,
						WebFunctionFilter.getUid(url));
			} else if (url.contains("id")) {
				// For a URL whose query holds id=12, ShopInfoActivity is launched with the string
				// "12".
				Uri uri = Uri.parse(url);
				String id = uri.getQueryParameter("id");
				if (!TextUtils.isEmpty(id)) {
					ShopInfoActivity.launch(WebShopPictureActivity.this, id);
				} else {
					result = super.shouldOverrideUrlLoading(view, url);
				}
			} else {
				// URLs without "id" are left to the default WebView handling.
				result = super.shouldOverrideUrlLoading(view, url);
			}
			return result;
		}
	}
}
