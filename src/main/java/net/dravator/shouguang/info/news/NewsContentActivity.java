/*
 * Shows one news item by id. onCreate requests it with wsNewsContent and fills the title, the
 * comment-count button and the web view from the reply. The comment count opens CommentsActivity
 * for the same id and attribute. Sharing opens the Share dialog only after the item has loaded,
 * and after a successful share it reports the share to the server with wsUserNewsShare.
 */
package net.dravator.shouguang.info.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.ToastView;
import net.dravator.share.module.Share;
import net.dravator.shouguang.R;
import net.dravator.shouguang.info.CommentsActivity;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.NewsContentEntity;
import net.dravator.shouguang.user.UserCenter;

/**
 * One news item: its content in a web view, its comment count leading to its comments, and
 * sharing; expects the "id" and "attribute" extras, as put by launch.
 */
public class NewsContentActivity extends BaseActivity implements View.OnClickListener {

	private int id;
	private String attribute;
	/** The loaded news; null until wsNewsContent answers. */
	private NewsContentEntity entity;

	public static void launch(Activity activity, int id, String attribute) {
		Intent intent = new Intent(activity, NewsContentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("attribute", attribute);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_news_content_activity);
		// The default 0 applies only when the extra is missing; launch puts it on every call.
		id = getIntent().getIntExtra("id", 0);
		attribute = getIntent().getStringExtra("attribute");
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.tvTitleRight).setOnClickListener(this);
		findViewById(R.id.ivShare).setOnClickListener(this);
		ServerAccess.getIns().wsNewsContent(0, id, new OnRequestCallback() {

			@Override
			public void onResponse(int requestCode, ArrayList<Object> list, String result) {
				// Only the first element of the reply is used, and the share button reads this
				// field.
				entity = (NewsContentEntity) list.get(0);
				((TextView) findViewById(R.id.tvTitle)).setText(entity.getTitle());
				((TextView) findViewById(R.id.tvTitleRight)).setText(" " + entity.getComment());
				((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null, entity.getContent(), "text/html",
						"utf-8", null);
			}

			@Override
			public void onError(int requestCode, int errorCode, String errorInfo) {
				ToastView.showToast(getString(R.string.noResult));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.tvTitleRight:
			CommentsActivity.launch(this, id, attribute);
			break;
		case R.id.ivShare:
			// A tap before the reply arrives, or after a failed load, does nothing, because entity
			// is still null.
			if (entity != null) {
				Share.showDialog(this, entity.getTitle(), entity.getImgUrl(), new Runnable() {

					@Override
					public void run() {
						// The reply and any error are ignored, so a failed report is never shown
						// to the user.
						ServerAccess.getIns().wsUserNewsShare(0, UserCenter.getIns().getSavedUserId(), id,
								entity.getTitle(), attribute, entity.getImgUrl(), 0, new OnRequestCallback() {

									@Override
									public void onResponse(int requestCode, ArrayList<Object> list, String result) {
									}

									@Override
									public void onError(int requestCode, int errorCode, String errorInfo) {
									}
								});
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
