/*
 * Shows another user's profile, chosen by the "uid" extra, which defaults to 0 when absent.
 * initData shows a progress dialog while the profile is fetched and puts the pull-to-refresh
 * header into its refreshing state. The header-refresh listener loads that user's dynamic timeline
 * into a Dynamic. The loaded entity is shared with the follow button, whose toggle request flips
 * the cached follow flag and icon once the server reports "Success".
 */
package net.dravator.shouguang.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.ToastView;
import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.BaseEntity;
import net.dravator.shouguang.net.entity.UserMessageEntity;
import net.dravator.shouguang.user.friend.FriendsActivity;
import net.dravator.timeline.TimeLineView;

/**
 * 用户信息（观他人）
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	// 关注 徽章 粉丝 地主
	private TextView tvFollwers, tvBadge, tvFans, tvLandlord;
	// 头像
	private RemoteImageView rivAvatar;
	// 昵称
	private TextView tvNickName;
	// 等级
	private TextView tvRank;
	// 签名
	private TextView tvSignature;
	// 经验
	private TextView tvExp;
	// 关注 我
	private ImageView ivFollowMe;
	// 动态
	private TimeLineView tlvMain;
	private PullToRefreshView pullToRefresh;
	private Dynamic dynamic;
	private ProgressDialog pd;
	/**
	 * Null until the profile request responds, and stays null if it fails; the follow button
	 * checks it.
	 */
	protected UserMessageEntity entity;

	/**
	 * The uid is read again from the intent on each request and click, not cached.
	 */
	public static void launch(Activity activity, int uid) {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		intent.putExtra("uid", uid);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_info_activity);
		initWidgets();
		initData();
	}

	private void initWidgets() {
		initTop();

		findViewById(R.id.ivFollowMe).setOnClickListener(this);
		findViewById(R.id.rlRoot).setOnClickListener(this);

		rivAvatar = (RemoteImageView) findViewById(R.id.ivAvatar);
		rivAvatar.setOnClickListener(this);

		tvFollwers = (TextView) findViewById(R.id.tvFollwers);
		tvFollwers.setOnClickListener(this);

		tvBadge = (TextView) findViewById(R.id.tvBadge);

		tvFans = (TextView) findViewById(R.id.tvFans);
		tvFans.setOnClickListener(this);

		tvLandlord = (TextView) findViewById(R.id.tvLandlord);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvRank = (TextView) findViewById(R.id.tvRank);
		tvSignature = (TextView) findViewById(R.id.tvSignature);
		tvExp = (TextView) findViewById(R.id.tvExp);
		ivFollowMe = (ImageView) findViewById(R.id.ivFollowMe);

		tlvMain = (TimeLineView) findViewById(R.id.tlvMain);
		pullToRefresh = (PullToRefreshView) findViewById(R.id.pullToRefresh);
		// A header refresh replaces the timeline: views are cleared, the header is reset, and the
		// results go to Dynamic. On error only the header is reset.
		pullToRefresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {

						ServerAccess.getIns().wsUserMyFriendDynamic(0,
								getIntent().getIntExtra("uid", 0),
								new OnRequestCallback() {

									@Override
									public void onResponse(int requestCode,
											ArrayList<Object> results,
											String info) {
										// Clearing before adding makes each refresh replace the
										// list rather than append to it.
										tlvMain.removeAllViews();
										pullToRefresh.onHeaderRefreshComplete();
										dynamic.addTrendsList(results);

									}

									@Override
									public void onError(int requestCode,
											int error, String msg) {
										pullToRefresh.onHeaderRefreshComplete();
									}
								});

					}
				});

		// Built here, before initData runs, so that dynamic exists before the timeline results are
		// handed to it.
		dynamic = new Dynamic(tlvMain, this);
		dynamic.setMySelf(true);
	}

	private void initTop() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
	}

	/**
	 * Both the response and the error paths hide the dialog; the response path casts the first
	 * result to UserMessageEntity.
	 */
	private void initData() {
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		pd.show();
		ServerAccess.getIns().wsUserMessage(0, getIntent().getIntExtra("uid", 0),
				new OnRequestCallback() {

					@Override
					public void onResponse(int requestCode,
							ArrayList<Object> results, String info) {
						pd.hide();
						entity = (UserMessageEntity) results.get(0);

						tvFollwers.setText("关注\n" + entity.getAttention());
						tvBadge.setText("徽章\n" + entity.getBadge());
						tvFans.setText("粉丝\n" + entity.getFans());
						tvLandlord.setText("地主\n" + entity.getLandlordp());
						tvNickName.setText(entity.getNickName());
						tvRank.setText("LV" + entity.getRank());
						tvSignature.setText(entity.getSignature());
						tvExp.setText("经验值:" + entity.getExp() + "/"
								+ entity.getUpperExp());

						rivAvatar.setImageUrl(entity.getHeadImg());

						// A myfriend value of 1 shows the cancel-follow icon and 0 shows the
						// follow icon; any other value leaves the image as it is.
						if (entity.getMyfriend() == 1) {
							ivFollowMe.setImageResource(R.drawable.user_cancle_follow_me);
						} else if (entity.getMyfriend() == 0) {
							ivFollowMe.setImageResource(R.drawable.user_follow_me);
						}
					}

					@Override
					public void onError(int requestCode, int error, String msg) {
						pd.hide();
					}
				});

		// Sets the timeline header to its refreshing state right after the profile request is
		// sent, without waiting for that request.
		pullToRefresh.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.rlRoot:
			v.requestFocus();
			break;
		case R.id.tvFollwers:
			FriendsActivity.launch(this, getIntent().getIntExtra("uid", 0),
					"follwers");
			break;
		case R.id.tvFans:
			FriendsActivity.launch(this, getIntent().getIntExtra("uid", 0),
					"fans");
			break;
		case R.id.ivFollowMe:
			// jugeLoggedOn gates the request on a login; a tap before the profile entity has loaded
			// (or after it failed to) does nothing.
			if (UserCenter.getIns().jugeLoggedOn(this) && entity != null) {
				ToastView.showToast("正在请求服务器");
				// The operation sent is 1 - myfriend, so following (1) sends 0 and not following
				// (0) sends 1.
				ServerAccess.getIns().wsUserFriendsOper(0,
						UserCenter.getIns().getSavedUserId(), entity.getId(),
						1 - entity.getMyfriend(), new OnRequestCallback() {

							@Override
							public void onResponse(int requestCode,
									ArrayList<Object> results, String info) {
								if ("Success".equals(((BaseEntity) results
										.get(0)).getStatus())) {
									// The local flag flips only after the first result's status
									// equals "Success", and the icon then follows the same 1/0
									// mapping as on load.
									entity.setMyfriend(1 - entity.getMyfriend());
									if (entity.getMyfriend() == 1) {
										ivFollowMe
												.setImageResource(R.drawable.user_cancle_follow_me);
									} else if (entity.getMyfriend() == 0) {
										ivFollowMe
												.setImageResource(R.drawable.user_follow_me);
									}
									ToastView.showToast("操作成功！");
								} else {
									ToastView.showToast("操作失败！");
								}
							}

							@Override
							public void onError(int requestCode, int error,
									String msg) {
							}
						});
			}
			break;
		}
	}
}
