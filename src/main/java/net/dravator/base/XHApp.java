/*
 * Application subclass that sets up process-wide services and holds state shared by activities.
 * onCreate builds a Baidu LocationClient, configures and starts it, then publishes the instance
 * through the static application field, creates the image cache and a Handler, and installs the
 * crash handler. MyLocationListener copies each result into the latitude, longitude and address
 * fields, forwards it to the single registered callback and stops the client. The remaining fields
 * are plain holders that activities set and read through accessors, plus a list of activities that
 * exitApplicationFinish finishes.
 */
package net.dravator.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.cache.ImageCache;
import net.dravator.base.utils.CrashHandler;

/**
 * 应用程序入口处理类
 */
public class XHApp extends Application {
	private ImageCache imageCache;
	private List<Object> alObjects;
	/**
	 * Assigned in onCreate, so getInstance returns null until the application has been created.
	 */
	public static XHApp application;
	/**
	 * Created in onCreate, which runs on the main thread, so work posted to it runs there.
	 */
	public static Handler handler;

	/***
	 * 定义全局的定位使用
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Both stay 0.0 until the listener receives a non-null location.
	 */
	private double Longitude, Latitude;
	private Bundle bundle;
	private int splitItem = 0;// 点击分屏分享时分享当前页
	private int tabPosition = 0;// 点击菜单跳转分享时的标识
	private List<Activity> alActivities = new ArrayList<Activity>();
	private boolean isStartAnimation = false;
	private String Addresss = "";

	/** 直播室聊天左右滑动新闻传递列表内容 */
	private List<Object> alBrowseObjets = new ArrayList<Object>();
	
	private String requestparam;

	public String getRequestparam() {
		return requestparam;
	}

	public void setRequestparam(String requestparam) {
		this.requestparam = requestparam;
	}

	public static XHApp getInstance() {
		return application;
	}

	/**
	 * Only one listener is held; setting another replaces the previous one, and null turns
	 * forwarding off.
	 */
	public LocCallBackInterface callback = null;

	public void setCallback(LocCallBackInterface callback) {
		this.callback = callback;
	}

	public List<Object> getAlBrowseObjets() {
		return alBrowseObjets;
	}

	public void setAlBrowseObjets(List<Object> alBrowseObjets) {
		this.alBrowseObjets = alBrowseObjets;
	}

	/**
	 * Application OnCreate 方法
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		/*
		 * 百度地图相关服务
		 */
		mLocationClient = new LocationClient(getApplicationContext());// 声明LocationClient类
		// Registered before initBaiduLocOption starts the client, so results produced by that
		// start reach myListener.
		mLocationClient.registerLocationListener(myListener);// 注册监听函数
		initBaiduLocOption();

		application = this;
		imageCache = new ImageCache();
		handler = new Handler();
		/**
		 * 全局异常捕获
		 */
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	/**
	 * 初始化百度地图服务参数
	 */
	private void initBaiduLocOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 设置坐标类型
		// Because the listener stops the client on each result, this interval repeats requests
		// only until the first result is delivered.
		option.setScanSpan(900);// 发起定位请求的间隔
		// 0表示仅用来定位，通知即移除，非0单位为毫秒，表示设置发起定位位的间隔（设置定位模式）
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(5); // 最多的POI个数
		option.setPoiDistance(1000); // POI查询距离
		option.setPoiExtraInfo(true);// 是否需要POI的电话和地址等详细信息
		/**
		 * 完善百度地图的使用
		 */
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// The request is sent only when start left the client running.
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.requestLocation();

	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public int getSplitItem() {
		return splitItem;
	}

	public void setSplitItem(int splitItem) {
		this.splitItem = splitItem;
	}

	public List<Object> getAlObjects() {
		return alObjects;
	}

	public void setAlObjects(List<Object> alObjects) {
		this.alObjects = alObjects;
	}

	/**
	 * Activities are kept in registration order for exitApplicationFinish.
	 */
	public void addActivityInstance(Activity act) {
		alActivities.add(act);
	}

	public void exitApplicationFinish() {
		for (int i = 0; i < alActivities.size(); i++) {
			Activity activity = alActivities.get(i);
			// Null entries are skipped rather than finished.
			if (activity != null) {
				activity.finish();
			}
		}
	}

	public int getTabPosition() {
		return tabPosition;
	}

	public void setTabPosition(int tabPosition) {
		this.tabPosition = tabPosition;
	}

	public boolean isStartAnimation() {
		return isStartAnimation;
	}

	public void setStartAnimation(boolean isStartAnimation) {
		this.isStartAnimation = isStartAnimation;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public String getAddresss() {
		return Addresss;
	}

	public void setAddresss(String addresss) {
		Addresss = addresss;
	}

	/*
	 * 定位回调动作
	 * @see
	 * com.baidu.location.BDLocationListener#onReceiveLocation(com.baidu.location
	 * .BDLocation)
	 */
	public class MyLocationListener implements BDLocationListener {

		public MyLocationListener() {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The fields change only for non-null results; a null result keeps the previous
			// values.
			if (location != null) {
				Latitude = location.getLatitude();
				Longitude = location.getLongitude();
				Addresss = location.getAddrStr();
			}
			// The callback also receives null results; after it returns the client is stopped, so
			// a later fix needs the client to be started again.
			if (callback != null) {
				callback.notifyLocInfo(location);
			}
			// 调用完毕即停止接收百度地图的地址以及附近的信息
			mLocationClient.stop();

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	
	public static final String SHAREUSERINFO="share_userInfo";
	public static String TAG="tag";

}
