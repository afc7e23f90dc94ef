/*
 * Shows one topic as a timeline. launch passes the topic's id and title in the Intent. onCreate
 * wires the title bar and a pull-to-refresh header, then starts a header refresh that requests
 * page 1 of the topic's programs with the stored id. setResult clears the timeline, and addResult
 * then adds a group tag and one clickable row per item. Tapping a row opens the news content
 * screen for the item kept in its tag, and the left title button closes the activity.
 */
package net.dravator.shouguang.info.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.ToastView;
import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.info.news.NewsContentActivity;
import net.dravator.shouguang.net.JsonParse;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.ThemeListEntity;
import net.dravator.shouguang.net.entity.ThemeProgramEntity;
import net.dravator.shouguang.net.entity.ThemeProgramListEntity;
import net.dravator.timeline.TimeLineView;
import net.dravator.widgets.LoadMoreButton;

public class TopicActivity extends BaseActivity implements View.OnClickListener {

	private int id;
	private PullToRefreshView pullToRefresh;
	/**
	 * Next page to request: it is reset to 1 on refresh and post-incremented when sent, so it
	 * holds 2 after a refresh.
	 */
	private int currPage = 1;
	private LoadMoreButton loadMoreView;
	private TimeLineView tlvMain;

	/**
	 * Only the item's id and title are carried; initData and initTop read these extras back.
	 */
	public static void launch(Activity activity, ThemeListEntity item) {
		Intent intent = new Intent(activity, TopicActivity.class);
		intent.putExtra("id", item.getId());
		intent.putExtra("title", item.getTitle());
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_topic_activity);
		// Widgets must exist before initData starts the refresh, because initWidgets attaches the
		// refresh listener.
		initWidgets();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// Read before the refresh is started because the refresh listener sends this id with its
		// request; a missing extra gives 0.
		id = intent.getIntExtra("id", 0);
		pullToRefresh.headerRefreshing();
	}

	private void initWidgets() {
		initTop();
		tlvMain = (TimeLineView) findViewById(R.id.tlvMain);
		tlvMain.setTopFloatTag(findViewById(R.id.topFloat));
		pullToRefresh = (PullToRefreshView) findViewById(R.id.pullToRefresh);
		pullToRefresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(final PullToRefreshView view) {
						currPage = 1;
						ServerAccess.getIns().wsThemeProgram(0, id,
								currPage++, new OnRequestCallback() {

									@Override
									public void onResponse(int requestCode,
											ArrayList<Object> list, String result) {
										// A successful reply replaces the whole timeline; on error
										// the old rows stay and only the header refresh is ended.
										setResult(result);
										view.onHeaderRefreshComplete();
									}

									@Override
									public void onError(int requestCode,
											int errorCode, String errorInfo) {
										view.onHeaderRefreshComplete();
									}
								});
					}
				});
		loadMoreView = new LoadMoreButton(this);
		loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreView.inLoading();
			}
		});
	}

	private void setResult(String result) {
		tlvMain.removeAllViews();
		addResult(result);
	}

	private void addResult(String result) {
		// Parses the "data" part of the reply into ThemeProgramEntity groups, each holding a list
		// of ThemeProgramListEntity items.
		ArrayList<Object> list = (ArrayList) JsonParse.getJsonParse().parseWebDataToList(
				"data", result, ThemeProgramEntity.class,
				ThemeProgramListEntity.class, "List", "List");
		LayoutInflater inflate = LayoutInflater.from(this);
		OUT: for (Object obj : list) {
			ThemeProgramEntity entity = (ThemeProgramEntity) obj;
			// A "DataIsNull" status shows a no-result toast and leaves the loop, so groups after
			// it are not drawn.
			if("DataIsNull".equals(entity.getStatus())){
				ToastView.showToast(getString(R.string.noResult));
				break OUT;
			}else{
				// Each group first adds a floating tag with its title, then its items as rows
				// under it.
				tlvMain.addFloadTag(entity.getTitle());
				for (Object tobj : entity.getList()) {
					ThemeProgramListEntity tentity = (ThemeProgramListEntity) tobj;
					View v = inflate.inflate(R.layout.info_topic_time_line_group_item, null);
					((RemoteImageView) v.findViewById(R.id.ivImg)).setImageUrl(tentity.getImgUrl());
					((TextView) v.findViewById(R.id.tvInfo)).setText(tentity.getTitle());
					((TextView) v.findViewById(R.id.tvAddtime)).setText(tentity.getAddtime());
					// The tag carries the item so onClick can open it without looking it up again.
					v.setTag(tentity);
					v.setOnClickListener(this);
					v.setClickable(true);
					tlvMain.addView(v);
				}
			}
		}
	}

	private void initTop() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText(getIntent()
				.getStringExtra("title"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		// Handles views with id topicRoot, whose tag is expected to be the ThemeProgramListEntity
		// that addResult sets on rows.
		case R.id.topicRoot:
			ThemeProgramListEntity tentity = (ThemeProgramListEntity) v.getTag();
			NewsContentActivity.launch(this, tentity.getId(), "105011");
			break;

		default:
			break;
		}

	}

}
