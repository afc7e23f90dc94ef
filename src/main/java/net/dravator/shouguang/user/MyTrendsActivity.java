/*
 * Shows a friend activity timeline for the saved user, with pull-to-refresh. onCreate wires the
 * title buttons, then the refresh listener and the Dynamic renderer, then creates the progress
 * dialog and starts a header refresh. The request callbacks use both pd and dynamic, so both must
 * exist before a response arrives. Each successful refresh replaces the timeline's rows with the
 * returned list.
 */
package net.dravator.shouguang.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.timeline.TimeLineView;

public class MyTrendsActivity extends BaseActivity implements View.OnClickListener {
	private ProgressDialog pd;
	private PullToRefreshView pullToRefresh;
	private TimeLineView tlvMain;
	private Dynamic dynamic;
	
	/**
	 * The uid argument is not put into the intent; the screen loads by the saved user id.
	 */
	public static void launch(Activity activity,int uid) {
		Intent intent = new Intent(activity,MyTrendsActivity.class);
		activity.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_trends_activity);
		initTop();
		initWidgets();
		initData();
	}

	private void initWidgets() {
		tlvMain = (TimeLineView)findViewById(R.id.tlvMain);
		pullToRefresh = (PullToRefreshView)findViewById(R.id.pullToRefresh);
		pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView view) {
				ServerAccess.getIns().wsUserMyFriendDynamic(0, UserCenter.getIns().getSavedUserId(), new OnRequestCallback() {
					public void onResponse(int requestCode, ArrayList<Object> rows, String result) {
						// Existing rows are removed first because Dynamic only appends.
						tlvMain.removeAllViews();
						pullToRefresh.onHeaderRefreshComplete();
						dynamic.addTrendsList(rows);
						pd.hide();
					}
					// On error the old rows stay; only the refresh indicator and the dialog are
					// cleared.
					public void onError(int requestCode, int errorCode, String errorMessage) {
						pullToRefresh.onHeaderRefreshComplete();
						pd.hide();
					}
				});
			}
		});
		dynamic = new Dynamic(tlvMain,this);
		// false keeps an avatar visible and clickable on every row.
		dynamic.setMySelf(false);
	}

	private void initTop() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
	}
	
	private void initData() {
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		pd.show();
		pullToRefresh.headerRefreshing();
	}

	/**
	 * The right title button is registered but falls through to default, so only the left button
	 * acts.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		default:
			break;
		}
	}

}
