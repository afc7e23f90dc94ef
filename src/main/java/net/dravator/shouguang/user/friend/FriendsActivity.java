/*
 * Shows two lists for the user id passed in the launching intent: the accounts that user follows
 * and the user's fans, with a radio group choosing which pull-to-refresh view is visible.
 * initWidgets must run before initData, because initData attaches adapters to the lists and starts
 * header refreshing on both refresh views. Each header refresh asks ServerAccess for one page with
 * a request code. The shared response callback uses that code to stop the matching refresh view,
 * advance that list's page counter, replace the adapter contents and put the item count on the tab
 * label.
 */
package net.dravator.shouguang.user.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.UserFriendsEntity;
import net.dravator.shouguang.user.UserInfoActivity;
import net.dravator.shouguang.user.msgcenter.privateletter.ChatActivity;

public class FriendsActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Used both as the request code that routes the reply in response and as the third argument of
	 * wsUserFriends; FANS_REQUEST plays the same two roles.
	 */
	private static final int FOLLOWERS_REQUEST = 0;
	protected static final int FANS_REQUEST = 1;
	
	private ListView lvFollwers;
	private ListView lvFans;
	private FriendsAdapter followersAdapter;
	private FriendsAdapter fansAdapter;
	private RadioGroup rgNav;
	private RadioButton rbFollowers;
	private RadioButton rbFans;
	private PullToRefreshView pullToRefreshFollwers;
	private PullToRefreshView pullToRefreshFans;
	/**
	 * Page counters start at 1 and are reset to 1 on every header refresh.
	 */
	private int currFansPage = 1;
	private int currFollowersPage = 1;
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_friends_activity);
		initTop();
		initWidgets();
		initData();
	}
	
	/**
	 * 启动页面
	 * @param activity
	 * @param uid
	 * @param type "follwers" 关注 "fans" 粉丝
	 */
	public static void launch(Activity activity,int uid,String type){
		// The extras "uid" and "type" are read back later through getIntent(); "uid" defaults to 0
		// when it is absent.
		Intent it = new Intent(activity, FriendsActivity.class);
		it.putExtra("uid", uid);
		it.putExtra("type", type);
		activity.startActivity(it);
	}

	private void initWidgets() {
		lvFollwers = (ListView) this.findViewById(R.id.lvFollwers);
		lvFollwers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's entity is looked up through the adapter by position, and its fid is
				// the user id that is opened.
				UserInfoActivity.launch(FriendsActivity.this, followersAdapter.getItem(position).getFid());
			}
		});
		
		lvFans = (ListView) this.findViewById(R.id.lvFans);
		lvFans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserInfoActivity.launch(FriendsActivity.this, fansAdapter.getItem(position).getFid());
			}
		});
		
		rgNav = (RadioGroup) this.findViewById(R.id.rgNav);
		rgNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs only changes visibility, so both lists keep their loaded rows and
				// neither is reloaded.
				switch (checkedId) {
				case R.id.rbFollowers:
					pullToRefreshFollwers.setVisibility(View.VISIBLE);
					pullToRefreshFans.setVisibility(View.GONE);
					break;
				case R.id.rbFans:
					pullToRefreshFollwers.setVisibility(View.GONE);
					pullToRefreshFans.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
				
			}
		});
		rbFollowers = (RadioButton) this.findViewById(R.id.rbFollowers);
		rbFans = (RadioButton) this.findViewById(R.id.rbFans);
		
		pullToRefreshFollwers = (PullToRefreshView) findViewById(R.id.pullToRefreshFollwers);
		pullToRefreshFans = (PullToRefreshView) findViewById(R.id.pullToRefreshFans);
		
		pullToRefreshFollwers
		.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				currFollowersPage = 1;
				// The post-increment sends page 1 and leaves the counter at 2 before any reply
				// arrives; onResponse then advances it again.
				ServerAccess.getIns().wsUserFriends(FOLLOWERS_REQUEST, getIntent().getIntExtra("uid", 0), FOLLOWERS_REQUEST, currFollowersPage++, response);
			}
		});
		
		pullToRefreshFans
		.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				currFansPage = 1;
				// Sends page 1 unchanged; the counter becomes 2 only when onResponse handles the
				// fans reply.
				ServerAccess.getIns().wsUserFriends(FANS_REQUEST, getIntent().getIntExtra("uid", 0), FANS_REQUEST, currFansPage, response);
			}
		});
	}

	private void initData() {
		type = getIntent().getStringExtra("type");
		followersAdapter = new FriendsAdapter(this);
		followersAdapter.setOnReplyClick(this);
		fansAdapter = new FriendsAdapter(this);
		lvFollwers.setAdapter(followersAdapter);
		lvFans.setAdapter(fansAdapter);
		pullToRefreshFollwers.headerRefreshing();
		pullToRefreshFans.headerRefreshing();
		
		// The value must match "follwers" exactly as spelled; any other value, or null, leaves the
		// checked button as the layout set it.
		if("follwers".equals(type)){
			rbFollowers.setChecked(true);
		}else if("fans".equals(type)){
			rbFans.setChecked(true);
		}
	}

	private void initTop() {
		this.findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		this.findViewById(R.id.ivTitleRight).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivReply:
			UserFriendsEntity entity = (UserFriendsEntity) v.getTag();
			// Both ids are turned into strings by concatenating them with "", and the entity comes
			// from the clicked view's tag, so that tag must hold a UserFriendsEntity.
			ChatActivity.launcher(this, entity.getFid() + "", entity.getMyid() + "", entity.getNickname());
			break;

		default:
			break;
		}
	}
	
	/**
	 * Built when the activity object is constructed, so it is already non-null when the refresh
	 * listeners pass it in after onCreate.
	 */
	private OnRequestCallback response = new OnRequestCallback() {

		@Override
		public void onResponse(int requestCode, ArrayList<Object> data,
				String result) {
			if(FANS_REQUEST == requestCode){
				pullToRefreshFans.onHeaderRefreshComplete();
				pullToRefreshFans.onFooterRefreshComplete();
				currFansPage ++ ;
				// The label shows only the size of the returned page; for example, 12 entries
				// gives the fans string followed by " 12".
				rbFans.setText(getString(R.string.fans) + " " + data.size());
				// setList clears the adapter first, so each reply replaces the list instead of
				// appending to it.
				fansAdapter.setList(data);
			}else if(FOLLOWERS_REQUEST == requestCode){
				pullToRefreshFollwers.onHeaderRefreshComplete();
				pullToRefreshFans.onFooterRefreshComplete();
				
				currFollowersPage++;
				followersAdapter.setList(data);
				rbFollowers.setText(getString(R.string.attention) + " " + data.size());
			}
		}

		@Override
		public void onError(int requestCode, int errorCode, String msg) {
			// Errors only stop the header spinner; the page counter and the list contents stay as
			// they were.
			if(FANS_REQUEST == requestCode){
				pullToRefreshFans.onHeaderRefreshComplete();
			}else if(FOLLOWERS_REQUEST == requestCode){
				pullToRefreshFollwers.onHeaderRefreshComplete();
			}
		}
	};
}
