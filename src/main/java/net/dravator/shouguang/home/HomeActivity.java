/*
 * Runs the home screen: a module grid filled by the home-page request, an advert slider filled by
 * the advert request, a weather panel loaded by a background task, and shortcut buttons. onCreate
 * builds the widgets first, which also starts the weather task. It then requests modules and
 * adverts, starts message push, checks for upgrades and auto-logs in, loading the avatar when
 * login calls back. Taps on modules and adverts are routed by attribute codes and outer flags to
 * feature screens, the in-app web view or the external browser. Back leaves the grid's edit mode,
 * or else asks before finishing.
 */
package net.dravator.shouguang.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dalritix.BarCodeTestActivity;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.MsgBox;
import net.dravator.base.utils.ToastView;
import net.dravator.base.widgets.RemoteImageView;
import net.dravator.base.widgets.advertisement.AdImgSlideEntity;
import net.dravator.base.widgets.advertisement.AdImgSlideView;
import net.dravator.commloaddata.CommRequestDataAsyncTask;
import net.dravator.messagepush.module.MessagePushManager;
import net.dravator.shouguang.R;
import net.dravator.shouguang.activity.SettingActivity;
import net.dravator.shouguang.activity.WebViewActivity;
import net.dravator.shouguang.info.InfoActivity;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.AdverEntity;
import net.dravator.shouguang.paike.PaiKeActivity;
import net.dravator.shouguang.tradingarea.activity.SurroundingActivity;
import net.dravator.shouguang.user.LoginActivity;
import net.dravator.shouguang.user.LoginNeedDialog;
import net.dravator.shouguang.user.RegisterActivity;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.shouguang.user.UserCenterActivity;
import net.dravator.shouguang.user.friend.FriendTrendsActivity;
import net.dravator.shouguang.utils.LoadImageUtils;
import net.dravator.thenewdemand.LiveActivity;
import net.dravator.thenewdemand.NewdemandWebInterfaceImpl;
import net.dravator.thenewdemand.VarietyActivity;
import net.dravator.thenewdemand.Wearcher;
import net.dravator.upgrade.Upgrade;

public class HomeActivity extends BaseActivity implements View.OnClickListener,
		AdImgSlideView.OnADClick, CommRequestDataAsyncTask.ICallBackAsyncTaskLister {

	/**
	 * Created in initWidgets with this activity as its listener; onPreExecute, doInBackground and
	 * onPostExecute below are its callbacks.
	 */
	CommRequestDataAsyncTask commRequestDataAsyncTask = null;
	/**
	 * Request code matched in onActivityResult; a matching result that carries an intent reloads
	 * the module grid.
	 */
	public static final int REQUEST_CODE_ADD_MODULE = 1;
	private ModuleAdapter adapter;
	private GridView gvModule;
	private AdImgSlideView adImg;
	private RemoteImageView rivAvatar;
	RemoteImageView ivwarther;
	TextView tvshowcityname, tvshowdushu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		// Must run before initData, because refreshHomeModule uses the adapter created in
		// initWidgets; swapping the two calls would throw NullPointerException.
		initWidgets();
		initData();
		MessagePushManager.init();
		MessagePushManager.turnOn();
		new Upgrade(this).checkUpate();
		UserCenter.getIns().autoLogin(new Runnable() {
			@Override
			public void run() {
				// Runs when auto-login calls back; it reads the self entity's head image and loads
				// it into the avatar view.
				AQuery aq = LoadImageUtils.getInstance(HomeActivity.this);
				aq.id(rivAvatar).image(
						UserCenter.getIns().getSelfEntity().getHeadImg(),
						true, true, 200, 0);
			}
		});
	}

	private void initWidgets() {
		ivwarther = (RemoteImageView) findViewById(R.id.ivwarther);
		tvshowcityname = (TextView) findViewById(R.id.tvshowcityname);
		tvshowdushu = (TextView) findViewById(R.id.tvshowdushu);
		// The weather views are looked up just above, before the task starts, because
		// onPostExecute writes into them.
		commRequestDataAsyncTask = new CommRequestDataAsyncTask(this);
		// 设置回调接口
		commRequestDataAsyncTask.setCallBackAsyncTaskLister(this);
		// 让后台线程请求实时数据
		commRequestDataAsyncTask.executeLoadData();

		gvModule = (GridView) findViewById(R.id.gvModule);
		rivAvatar = (RemoteImageView) findViewById(R.id.rivAvatar);
		findViewById(R.id.rlUserCenter).setOnClickListener(this);
		findViewById(R.id.ivSetting).setOnClickListener(this);
		findViewById(R.id.rlSurrounding).setOnClickListener(this);
		findViewById(R.id.rlFriendTrends).setOnClickListener(this);
		findViewById(R.id.ivCityActivity).setOnClickListener(this);
		findViewById(R.id.ivQrCode).setOnClickListener(this);
		adImg = (AdImgSlideView) findViewById(R.id.adImg);
		adapter = new ModuleAdapter(this);
		gvModule.setAdapter(adapter);

		adapter.setOnMoreClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastView.showToast("更多");
			}
		});

		// Routes by attribute code: "101008" opens PaiKe, "101011" opens the outer path, "112000"
		// the live screen, "109000" the variety screen, and any other code opens InfoActivity with
		// the item. For "101011", isOuter 1 uses the in-app web view and 2 the external browser;
		// any other value, for example 0, opens nothing.
		adapter.setOnModuleClick(new OnModuleClick() {

			@Override
			public void onModuleClick(HomeModuleEntity item) {
				if ("101008".equals(item.getAttribute())) {
					PaiKeActivity.launch(HomeActivity.this);
				} else if ("101011".equals(item.getAttribute())) {
					if (item.getIsOuter() == 1) {
						// 使用webview打开外部链接
						WebViewActivity.launch(HomeActivity.this,
								item.getOuterPath(), item.getName());
					}
					if (item.getIsOuter() == 2) {
						// 打开外部浏览器
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(item.getOuterPath()));
						HomeActivity.this.startActivity(intent);
					}

				}
				else if ("112000".equals(item.getAttribute())) {

					LiveActivity.launcher(HomeActivity.this, item.getName());
				} // 综艺 节目模块
				else if ("109000".equals(item.getAttribute())) {
					VarietyActivity.launcher(HomeActivity.this, item.getName());

				} else {
					InfoActivity.launch(HomeActivity.this, item);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. AddModuleActivity always returns an intent, while backing out
		// of a launched screen returns none, and in that case the grid is left as it was.
		if (REQUEST_CODE_ADD_MODULE == requestCode) {
			Log.d("HomeActivity", "onActivityResult callback");
			if (data != null) {
				refreshHomeModule();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the screen, so the avatar follows login and logout; with no self
		// entity it falls back to the default drawable.
		if (null != UserCenter.getIns().getSelfEntity()) {
			rivAvatar.setImageUrl(UserCenter.getIns().getSelfEntity()
					.getHeadImg());
		} else {
			rivAvatar.setImageResource(R.drawable.default_avatar);
		}
	}

	public void refreshHomeModule() {
		// Clears first so stale modules disappear. adapter.set places each response element at its
		// own index in order. On error the cleared adapter is only redrawn, so the grid keeps its
		// cleared contents.
		adapter.clear();
		ServerAccess.getIns().wsHomePage(0, new OnRequestCallback() {

			@Override
			public void onResponse(int requestId, ArrayList<Object> datas,
					String info) {
				if (datas != null) {
					for (int i = 0; i < datas.size(); i++) {
						adapter.set(datas.get(i), i);
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int requestId, int errorNo, String info) {
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void initData() {
		refreshHomeModule();

		ServerAccess.getIns().wsAdver(0, new OnRequestCallback() {

			@Override
			public void onResponse(int requestId, ArrayList<Object> datas,
					String info) {
				// Each AdverEntity is wrapped for the slider and kept through setObj so onADClick
				// can cast it back; every element must be an AdverEntity. On error the slider is
				// left untouched.
				ArrayList<AdImgSlideEntity> tlist = new ArrayList<AdImgSlideEntity>();
				for (Object obj : datas) {
					AdverEntity item = (AdverEntity) obj;
					AdImgSlideEntity ad = new AdImgSlideEntity();
					ad.setAdvTitle(item.getTitle());
					ad.setImgUrl(item.getImgUrl());
					ad.setObj(obj);
					tlist.add(ad);
				}
				adImg.setData(tlist);
				adImg.setOnADclick(HomeActivity.this);
			}

			@Override
			public void onError(int requestId, int errorNo, String info) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 设置
		case R.id.ivSetting:
			startActivity(new Intent(this, SettingActivity.class));
			break;

		// 周边
		case R.id.rlSurrounding:
			startActivity(new Intent(this, SurroundingActivity.class));
			break;
		// 城市精彩活动
		case R.id.ivCityActivity:
			// Opens a fixed address in the in-app web view.
			WebViewActivity.launch(this, "http://www.city-portal.example/", "城市-精彩活动");
			break;
		// 好友动态
		case R.id.rlFriendTrends:
			startActivity(new Intent(this, FriendTrendsActivity.class));
			break;
		// 个人中心
		case R.id.rlUserCenter:

			// 如果未登录，弹出提示登录和注册对话框，并不跳转登录页
			// 如果登录了，跳转到个人中心页
			if (UserCenter.getIns().isLoggedOn()) {
				startActivity(new Intent(this, UserCenterActivity.class));
			} else {
				LoginNeedDialog dialog = new LoginNeedDialog(HomeActivity.this);
				dialog.setLoginListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 进入登录页面
						startActivity(new Intent(HomeActivity.this,
								LoginActivity.class));
					}
				});
				dialog.setRegisterListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 进入注册页面
						startActivity(new Intent(HomeActivity.this,
								RegisterActivity.class));
					}
				});
				dialog.show();
			}
			break;

		// 二维码
		case R.id.ivQrCode:
			startActivity(new Intent(this, BarCodeTestActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onADClick(AdImgSlideEntity item) {
		// Relies on initData having stored the AdverEntity in the slide. Only isOut 2 opens the
		// external browser; every other value opens the in-app web view, unlike the module grid's
		// outer links.
		AdverEntity entity = (AdverEntity) item.getObj();
		// 打开外部浏览器
		if (entity.getIsOut() == 2) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(entity.getWebUrl()));
			startActivity(intent);

		} else { // 使用自带的webview打开外部链接
			WebViewActivity.launch(HomeActivity.this, entity.getWebUrl(),
					"首页广告");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// In edit mode, Back only leaves edit mode and reloads the modules from the server,
			// consuming the key; the quit prompt appears only outside edit mode.
			if (adapter.isEditMode()) {
				adapter.setEditMode(false);
				refreshHomeModule();
				return true;
			} else {
				MsgBox msg = new MsgBox();
				msg.setPositiveListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				msg.setNegativeListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Dismissal is wrapped so that an exception from the dialog is only
							// printed.
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				msg.setMessage("确定退出吗？");
				msg.show(this);
				return true; // the dialog decides; the key does not close the screen too
			}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPreExecute(int currentPage) {

	}

	@Override
	public List<Object> doInBackground(int currentPage) {
		// 在工作线程获取天气信息
		return NewdemandWebInterfaceImpl.getWebInterfaceImpl().wsWeather();

	}

	@Override
	public void onPostExecute(List<Object> listDatas, int currentPage) {
		// Only the first element is read, and it must be a Wearcher; a null or empty list leaves
		// the weather panel unchanged.
		if (listDatas != null && listDatas.size() > 0) {

			Wearcher wearcher = (Wearcher) listDatas.get(0);
			if (wearcher != null) {
				ivwarther.setImageUrl(wearcher.getWeatherImageUrl());
				tvshowcityname.setText(wearcher.getCity());
				tvshowdushu.setText(wearcher.getTemperature());

			}

		}

	}
}
