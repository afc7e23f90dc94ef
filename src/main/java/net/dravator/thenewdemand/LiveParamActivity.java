/*
 * Shows the program schedule of one live channel for today, tomorrow or the day after, and plays
 * the live stream. The tag field is the shared state. initProgramLayout sets it and reloads,
 * doInBackGround sends it with the channel id, and callBackListData and onItemClick use it to
 * decide whether row 0 is the current program. player picks the video or audio player from the
 * code passed in by LiveActivity.
 */
package net.dravator.thenewdemand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.base.BaseActivity;
import net.dravator.commloaddata.LoadDataView;
import net.dravator.commloaddata.LoadMoreListView;
import net.dravator.shouguang.R;
import net.dortenor.audioview.AudioTempleActivity;
import net.dortenor.videoview.VideoTempleActivity;

/**
 * 直播节目单页面
 * 
 */
public class LiveParamActivity extends BaseActivity implements
		View.OnClickListener, LoadDataView.ICommViewListener, AdapterView.OnItemClickListener
{
	ImageButton ibtnLeft, ibtnRight;
	ImageButton ibtToday,ibtnTomm,ibtnAfter;
	private int tag = 0;// 今日，明日，后日
	TextView tvcenter_text = null;
	LoadDataView loaddataview = null;
	String liveid = "";
	LiveProgramAdapter liveProgramAdapter = null;
	LoadMoreListView loadMoreListView = null;
	RelativeLayout rlnohasprogramLayout = null;
	String title = "";
	// 直播地址
	String LiveUrl = "";
	// 112001 视频直播，其他为音频直播
	String code = "";
	ImageButton ibtnplaycurrent=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveprogram_activity);
		initWidget();
	}

	/**
	 * Each extra is stored under the key that initWidget reads back. The liveid extra is the one
	 * sent with every schedule request.
	 */
	public static void launcher(Activity activity, String liveid, String title,
			String LiveUrl, String code)
	{
		Intent intent = new Intent(activity, LiveParamActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("liveid", liveid);
		intent.putExtra("LiveUrl", LiveUrl);
		intent.putExtra("code", code);
		activity.startActivity(intent);
	}

	/**
	 * 左下今,明,后
	 * @param tag
	 */
	public void initProgramLayout(int tag)
	{
		// The tag must be stored before initData so the reload asks for the new day. For example,
		// tag 2 leads to wswsLiveBill(liveid, "2"). A value outside 0 to 2 leaves the button
		// backgrounds unchanged but still reloads.
		this.tag = tag;
		if (tag == 0)
		{
			ibtToday.setBackgroundResource(R.drawable.today_pressed);
			ibtnTomm.setBackgroundResource(R.drawable.tomm_default);
			ibtnAfter.setBackgroundResource(R.drawable.after_default);
		}
		else if (tag == 1)
		{
			ibtToday.setBackgroundResource(R.drawable.today_default);
			ibtnTomm.setBackgroundResource(R.drawable.tomm_pressed);
			ibtnAfter.setBackgroundResource(R.drawable.after_default);
		}
		else if (tag == 2)
		{
			ibtToday.setBackgroundResource(R.drawable.today_default);
			ibtnTomm.setBackgroundResource(R.drawable.tomm_default);
			ibtnAfter.setBackgroundResource(R.drawable.after_pressed);
		}
		loaddataview.initData();
	}

	public void initWidget()
	{
		ibtnplaycurrent=(ImageButton)findViewById(R.id.ibtnplaycurrent);
		ibtnplaycurrent.setOnClickListener(this);
		rlnohasprogramLayout = (RelativeLayout) findViewById(R.id.rlnohasprogramLayout);
		title = getIntent().getStringExtra("title");
		LiveUrl = getIntent().getStringExtra("LiveUrl");
		code = getIntent().getStringExtra("code");
		tvcenter_text = (TextView) findViewById(R.id.tvcenter_text);
		tvcenter_text.setText(title);
		ibtnLeft = (ImageButton) findViewById(R.id.ibtnLeft);
		ibtnLeft.setOnClickListener(this);
		ibtnLeft.setBackgroundResource(R.drawable.newcommback_click);
		ibtnRight = (ImageButton) findViewById(R.id.ibtnRight);
		ibtnRight.setVisibility(View.GONE);
		liveProgramAdapter = new LiveProgramAdapter(this);
		// This is read before the initData call at the end, which is the first request using it.
		liveid = getIntent().getStringExtra("liveid");
		
		ibtnTomm= (ImageButton) findViewById(R.id.ibtnTomm);
		ibtToday= (ImageButton) findViewById(R.id.ibtToday);
		ibtnAfter= (ImageButton) findViewById(R.id.ibtnAfter);
		ibtnTomm.setOnClickListener(this);
		ibtToday.setOnClickListener(this);
		ibtnAfter.setOnClickListener(this);
		
		loaddataview = (LoadDataView) findViewById(R.id.loaddataview);
		loaddataview.setListViewDriver(0);
		// The schedule for one day arrives in a single request, so load-more is turned off.
		loaddataview.setPullTpFootViewLoadMoreDataEnbale(false);
		loaddataview.setIsLoadMoreData(false);

		loaddataview.setCommViewListener(this);
		loadMoreListView = loaddataview.getLoadMoreListView();
		loadMoreListView.setAdapter(liveProgramAdapter);
		loadMoreListView.setOnItemClickListener(this);
		loaddataview.initData();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtnLeft:
			this.finish();
			break;
		case R.id.ibtnplaycurrent:
			player();
			break;
		case R.id.ibtnTomm:
			initProgramLayout(1);
			break;
		case R.id.ibtToday:
			initProgramLayout(0);
			break;
		case R.id.ibtnAfter:
			initProgramLayout(2);
			break;
		}
	}

	@Override
	public List<Object> doInBackGround(int CurrentPage)
	{
		// The day index is sent as text, so 1 becomes "1".
		return NewdemandWebInterfaceImpl.getWebInterfaceImpl().wswsLiveBill(
				liveid, tag + "");
	}

	@Override
	public void callBackListData(List<Object> list)
	{
		// Only today's schedule has an airing program, so only then does the adapter highlight row
		// 0.
		if (tag == 0)
		{
			liveProgramAdapter.setIscurrent(true);

		}
		else
		{
			liveProgramAdapter.setIscurrent(false);
		}
		// An empty or null schedule shows the no-program layout. The play button is shown only for
		// today, so the live stream can still be started without a schedule. A non-empty result
		// hides the layout and leaves the button's visibility as it was.
		if (list == null || (list != null && list.size() == 0))
		{
			rlnohasprogramLayout.setVisibility(View.VISIBLE);
			if(tag==0){
				ibtnplaycurrent.setVisibility(View.VISIBLE);
			}else{
				ibtnplaycurrent.setVisibility(View.GONE);
			}
		}
		else
		{
			rlnohasprogramLayout.setVisibility(View.GONE);
		}
		liveProgramAdapter.setList(list, true);
	}

	@Override
	public void onHeadRefresh()
	{
		liveProgramAdapter.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId)
	{
		// Only row 0 of today's schedule starts playback. Taps on other rows, or on any row of
		// another day, do nothing.
		if (tag == 0)
		{
			if (position == 0)
			{
				player();
			}
		}
	}
	
	/**
	 * 播放当前直播
	 */
	public void player(){
		// "112001" plays LiveUrl in the video player, and any other code plays it in the audio
		// player.
		if(code.equals("112001")){
			VideoTempleActivity.launcher(LiveUrl, title, this, true, 0, 0);
		}else{
			AudioTempleActivity.launcher(LiveUrl, title, this);
		}
	}
}
