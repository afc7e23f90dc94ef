/*
 * Shows the list of program categories fetched by wsVideoType and opens the detail screen for the
 * one tapped. LoadDataView drives the loading: it calls doInBackGround for the data, hands the
 * result to callBackListData and calls onHeadRefresh on a pull-down refresh. This activity only
 * fills and clears the adapter.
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

public class VarietyActivity extends BaseActivity implements
	    View.OnClickListener,LoadDataView.ICommViewListener,AdapterView.OnItemClickListener {

	ImageButton ibtnLeft, ibtnRight;
	TextView tvcenter_text = null;
	String title = "";
	
	LoadDataView loaddataview = null;
	LoadMoreListView loadMoreListView = null;
	CommRequestDataAsyncTask commRequestDataAsyncTask = null;
	VarietyAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.varity_activity);
		initWidget();
	}
	
	/**
	 * The title travels as the "title" extra, which initWidget reads back for the header text.
	 */
	public static void launcher(Activity activity,String title){
		Intent intent = new Intent(activity, VarietyActivity.class);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	public void initWidget() {
		adapter = new VarietyAdapter(this);
		// This is null if the activity was started without launcher, and the header then shows
		// empty text.
		title = getIntent().getStringExtra("title");
		tvcenter_text = (TextView) this.findViewById(R.id.tvcenter_text);
		tvcenter_text.setText(title);

		ibtnLeft = (ImageButton) this.findViewById(R.id.ibtnLeft);
		ibtnLeft.setOnClickListener(this);
		ibtnLeft.setBackgroundResource(R.drawable.newcommback_click);
		ibtnRight = (ImageButton) findViewById(R.id.ibtnRight);
		ibtnRight.setVisibility(View.GONE);
		
		loaddataview = (LoadDataView) findViewById(R.id.loaddataview);
		loaddataview.setCommViewListener(this);
		// One request returns the whole list, so no next page is offered.
		loaddataview.setPullTpFootViewLoadMoreDataEnbale(false);
		loaddataview.setIsLoadMoreData(false);
		loadMoreListView = loaddataview.getLoadMoreListView();
		loadMoreListView.setOnItemClickListener(this);
		loadMoreListView.setDividerHeight(0);
		loadMoreListView.setAdapter(adapter);
		// Called last, once the listener and adapter are set, so the loaded list has somewhere to
		// go.
		loaddataview.initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public List<Object> doInBackGround(int CurrentPage) {
		return NewdemandWebInterfaceImpl.getWebInterfaceImpl().wsVideoType();
	}

	@Override
	public void callBackListData(List<Object> list) {
		adapter.setList(list, true);
	}

	@Override
	public void onHeadRefresh() {
		// Called on a pull-down refresh; the adapter is emptied so the list holds nothing stale
		// until new data is set.
		adapter.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items are cast to VarietyEntity, as the adapter is only filled with wsVideoType results;
		// the category name and ID are passed on to DemandDetailActivity.
		VarietyEntity entity = (VarietyEntity) adapter.getItem(position);
		if (entity != null) {
			DemandDetailActivity.launcher(this,entity.getName() , entity.getId());
		}
	}
}
