/*
 * Lists live channels for one of two system codes and opens a channel's schedule when a row is
 * tapped. The systemCode field is the shared state. onclickPosition sets it and then calls
 * initData to reload. doInBackGround sends it to wsLiveList. onItemClick passes it on to
 * LiveParamActivity, which uses "112001" to pick the video player over the audio player.
 */
package net.dravator.thenewdemand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import net.dravator.base.BaseActivity;
import net.dravator.commloaddata.CommRequestDataAsyncTask;
import net.dravator.commloaddata.LoadDataView;
import net.dravator.commloaddata.LoadMoreListView;
import net.dravator.shouguang.R;

/**
 * 直播
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener,LoadDataView.ICommViewListener,AdapterView.OnItemClickListener{

	ImageButton ibtnLeft,ibtnRight;
	ImageButton ibtDianshi,ibtnDianTai;
	TextView tvcenter_text=null;
	String title="";
	
	LoadDataView loaddataview=null;
	/**
	 * Defaults to "112001", so the first load fetches the video-live list.
	 */
	String systemCode="112001";
	LoadMoreListView loadMoreListView=null;
	CommRequestDataAsyncTask commRequestDataAsyncTask=null;
	
	LiveAdapter adapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_activity);
		initWidget();
	}

	public static void launcher(Activity activity,String title){
		Intent intent=new Intent(activity,LiveActivity.class);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}
	
	
	public void initWidget(){
		// The adapter is created before setAdapter below, so the list never receives a null
		// adapter.
		adapter=new LiveAdapter(this);
		title=getIntent().getStringExtra("title");
		tvcenter_text=(TextView)findViewById(R.id.tvcenter_text);
		tvcenter_text.setText(title);
		
		ibtnLeft=(ImageButton)findViewById(R.id.ibtnLeft);
		ibtnLeft.setOnClickListener(this);
		ibtnLeft.setBackgroundResource(R.drawable.newcommback_click);
		ibtnRight=(ImageButton)findViewById(R.id.ibtnRight);
		ibtnRight.setVisibility(View.GONE);
		
		
		ibtDianshi=(ImageButton)findViewById(R.id.ibtDianshi);
		ibtnDianTai=(ImageButton)findViewById(R.id.ibtnDianTai);
		ibtnDianTai.setOnClickListener(this);
		ibtDianshi.setOnClickListener(this);
		
		loaddataview=(LoadDataView)findViewById(R.id.loaddataview);
		loaddataview.setCommViewListener(this);
		// One request returns the whole list, so no next page is offered.
		loaddataview.setPullTpFootViewLoadMoreDataEnbale(false);
		loaddataview.setIsLoadMoreData(false);
		loadMoreListView=loaddataview.getLoadMoreListView();
		loadMoreListView.setOnItemClickListener(this);
		loadMoreListView.setDividerHeight(0);
		loadMoreListView.setAdapter(adapter);
		// First load, using the default systemCode.
		loaddataview.initData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnLeft:
			this.finish();
			break;
		case R.id.ibtDianshi:
			onclickPosition(0);
			break;
		case R.id.ibtnDianTai:
			onclickPosition(1);
			break;
		}
	}
	
	/**
	 * Position 0 selects "112001", and any other value selects "112002". For example, tapping
	 * ibtnDianTai passes 1, which sets "112002" and highlights that button. The following initData
	 * then asks wsLiveList("112002"). The code must be assigned before initData, or the reload
	 * would fetch the old list.
	 */
	public void onclickPosition(int position){
		if(position==0){
			systemCode="112001";
			ibtDianshi.setBackgroundResource(R.drawable.dianshi_pressed);
			ibtnDianTai.setBackgroundResource(R.drawable.diantai_default_);
		}else{
			ibtDianshi.setBackgroundResource(R.drawable.dianshi_default);
			ibtnDianTai.setBackgroundResource(R.drawable.diantai_pessed);
			systemCode="112002";
		}
		loaddataview.initData();
	}


	@Override
	public List<Object> doInBackGround(int CurrentPage) {
		return NewdemandWebInterfaceImpl.getWebInterfaceImpl().wsLiveList(systemCode);
	}

	@Override
	public void callBackListData(List<Object> list) {
		adapter.setList(list, true);
	}

	/**
	 * Empties the adapter so a refresh doesn't show stale channels next to the new result.
	 */
	@Override
	public void onHeadRefresh() {
		adapter.clear();
	}

	/**
	 * Passes the systemCode that is current at tap time, so the schedule page plays the stream
	 * with the matching player.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		LiveEntity entity=(LiveEntity) adapter.getItem(position);
		if (entity != null)
		{
			LiveParamActivity.launcher(this, entity.getId(), entity.getTitle(),entity.getLiveUrl(),systemCode);
		}
	}
}
