/*
 * Shows one on-demand program as a header with details and a list of episodes, with two tabs that
 * switch between the list and an intro text. Two independent loads are started together from
 * initWidget, both keyed by the id passed in the Intent. The CommRequestDataAsyncTask path calls
 * doInBackground and then onPostExecute to fill the header. The LoadDataView listener path calls
 * doInBackGround and then callBackListData to fill the episode adapter. Tapping an episode opens
 * the video player with that episode's URL and title.
 */
package net.dravator.thenewdemand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import net.dravator.base.BaseActivity;
import net.dravator.base.widgets.RemoteImageView;
import net.dravator.commloaddata.AllPullToRefreshView;
import net.dravator.commloaddata.CommRequestDataAsyncTask;
import net.dravator.commloaddata.LoadDataView;
import net.dravator.commloaddata.LoadMoreListView;
import net.dravator.shouguang.R;
import net.dortenor.videoview.VideoTempleActivity;

/**
 * 随选的节目点播页面
 */
public class DemandDetailActivity extends BaseActivity implements
		View.OnClickListener, LoadDataView.ICommViewListener,
		CommRequestDataAsyncTask.ICallBackAsyncTaskLister
{

	ImageButton ibtnLeft, ibtnRight;

	TextView tvdemanDetaiTitle, tvdemanDetaidirector, tvdemanDetaiInfo;

	TextView tvprogramdetailintro;

	String title = "";

	ImageButton ibtnintro, ibtnprogram;

	ScrollView svintro = null;// 节目简介

	LoadDataView loadDataView = null;// 节目列表

	DemandDetailListAdapter demandDetailListAdapter = null;

	LoadMoreListView loadMoreListView = null;

	AllPullToRefreshView pullToRefreshView = null;

	RemoteImageView ivleftview = null;

	CommRequestDataAsyncTask requestDataAsyncTask = null;
	
	TextView tvcenter_text=null;
	String id="";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_detail_activity);
		initWidget();

	}

	/**
	 * Stores both values under the keys that initWidget reads back. The id extra is what both web
	 * requests use, so a caller must supply it.
	 */
	public static void launcher(Activity activity, String title, String id)
	{
		Intent intent = new Intent(activity, DemandDetailActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	public void initWidget()
	{
		title = getIntent().getStringExtra("title");
		// This has to be read before the two loads at the end of this method, because both
		// background methods send this id.
		id=getIntent().getStringExtra("id");
		tvcenter_text=(TextView)findViewById(R.id.tvcenter_text);
		tvcenter_text.setText(title);
		ibtnLeft = (ImageButton) findViewById(R.id.ibtnLeft);
		ibtnLeft.setOnClickListener(this);
		ibtnLeft.setBackgroundResource(R.drawable.newcommback_click);
		ibtnRight = (ImageButton) findViewById(R.id.ibtnRight);
		ibtnRight.setVisibility(View.GONE);
		requestDataAsyncTask = new CommRequestDataAsyncTask(this);
		// Registers this activity to receive the header-info callbacks, doInBackground and
		// onPostExecute.
		requestDataAsyncTask.setCallBackAsyncTaskLister(this);

		tvprogramdetailintro = (TextView) findViewById(R.id.tvprogramdetailintro);
		tvdemanDetaiTitle = (TextView) findViewById(R.id.tvdemanDetaiTitle);
		tvdemanDetaidirector = (TextView) findViewById(R.id.tvdemanDetaidirector);
		tvdemanDetaiInfo = (TextView) findViewById(R.id.tvdemanDetaiInfo);
		ivleftview = (RemoteImageView) findViewById(R.id.ivleftview);

		loadDataView = (LoadDataView) findViewById(R.id.lvprogram);

		loadDataView.setCommViewListener(this);
		loadDataView.setListViewDriver(0);
		// One request returns the whole list, so no next page is offered.
		loadDataView.setPullTpFootViewLoadMoreDataEnbale(false);
		loadDataView.setIsLoadMoreData(false);
		loadMoreListView = loadDataView.getLoadMoreListView();
		pullToRefreshView = loadDataView.getPullToRefreshView();

		svintro = (ScrollView) findViewById(R.id.svintro);
		ibtnprogram = (ImageButton) findViewById(R.id.ibtnprogram);
		ibtnintro = (ImageButton) findViewById(R.id.ibtnintro);
		ibtnprogram.setOnClickListener(this);
		ibtnintro.setOnClickListener(this);

		demandDetailListAdapter = new DemandDetailListAdapter(this);
		// The episode list starts as the visible tab. Whether the intro ScrollView is hidden at
		// this point depends on the layout.
		loadDataView.setVisibility(View.VISIBLE);
		loadMoreListView.setAdapter(demandDetailListAdapter);
		loadMoreListView.setOnItemClickListener(listviewitemClickListener);

		// Starts the episode-list load through the LoadDataView listener methods.
		loadDataView.initData();
		// Starts the separate header-info load, which runs alongside the list load and writes only
		// to the header views.
		requestDataAsyncTask.executeLoadData();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtnLeft:
			this.finish();
			break;
		case R.id.ibtnprogram:
			initOperView(true);
			break;
		case R.id.ibtnintro:
			initOperView(false);
			break;
		}
	}

	/**
	 * When true, the episode list is shown, the intro is hidden and the program button gets the
	 * pressed background. When false, everything is reversed, so only one tab appears selected at
	 * a time.
	 */
	public void initOperView(boolean ismeand)
	{
		if (ismeand)
		{
			ibtnprogram.setBackgroundResource(R.drawable.demand_program_pressed);
			ibtnintro.setBackgroundResource(R.drawable.demand_intro_default);
			loadDataView.setVisibility(View.VISIBLE);
			svintro.setVisibility(View.GONE);
		}
		else
		{
			ibtnprogram.setBackgroundResource(R.drawable.demand_program_default);
			ibtnintro.setBackgroundResource(R.drawable.demand_intro_pressed);
			loadDataView.setVisibility(View.GONE);
			svintro.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empties the adapter on pull-to-refresh so that rows from the previous load don't stay on
	 * screen while the new list arrives.
	 */
	@Override
	public void onHeadRefresh()
	{
		demandDetailListAdapter.clear();
	}

	/**
	 * CurrentPage is ignored: every call fetches the full list for this id, and only page 1 is
	 * asked for, since load-more is off.
	 */
	@Override
	public List<Object> doInBackGround(int CurrentPage)
	{
		return NewdemandWebInterfaceImpl.getWebInterfaceImpl().wsVideoList(id);
	}

	@Override
	public void callBackListData(List<Object> list)
	{
		demandDetailListAdapter.setList(list, true);
	}

	/**
	 * Fetches the program's type information for the header, not the episode list.
	 */
	@Override
	public List<Object> doInBackground(int currentPage)
	{
		return NewdemandWebInterfaceImpl.getWebInterfaceImpl().wsVideoTypeInfo(
				id);
	}

	@Override
	public void onPostExecute(List<Object> listDatas, int currentPage)
	{
		// A null or empty result leaves the header views unchanged. Only element 0 is read, and it
		// is cast to VideoTypeInfo.
		if (listDatas != null && listDatas.size() > 0)
		{
			VideoTypeInfo videoTypeInfo = (VideoTypeInfo) listDatas.get(0);
			if (videoTypeInfo != null)
			{
				// The add time goes to the info line, and getName fills both the director view and
				// the title view.
				tvdemanDetaiInfo.setText(videoTypeInfo.getAddtime());
				tvdemanDetaidirector.setText(videoTypeInfo.getName());
				tvprogramdetailintro.setText(videoTypeInfo
						.getDescriptionInfo());
				tvdemanDetaiTitle.setText(videoTypeInfo.getName());
				ivleftview.setImageUrl(videoTypeInfo.getImgUrl());
			}
		}
	}

	/**
	 * No work is needed before the header request starts.
	 */
	@Override
	public void onPreExecute(int currentPage)
	{

	}

	/**
	 * Looks up the tapped row in the adapter by position and launches the video player for that
	 * row's VOD URL and title. A null item is ignored.
	 */
	public AdapterView.OnItemClickListener listviewitemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long rowId)
		{
			DemandProgramListItemEntity demandProgramListItemEntity = (DemandProgramListItemEntity) demandDetailListAdapter
					.getItem(position);
			if (demandProgramListItemEntity != null)
			{
				VideoTempleActivity.launcher(
						demandProgramListItemEntity.getVodUrl(),
						demandProgramListItemEntity.getTitle(),
						DemandDetailActivity.this, false, 1, 0);
			}
		}
	};

}
