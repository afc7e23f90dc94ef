/*
 * Lets a subclass pick a point on a map. onCreate centres the map on the position XHApp holds, and
 * the back button closes the screen. The confirm button reverse-geocodes the current map centre on
 * a background thread, then passes the address text to onAddrResult on the main thread through
 * XHApp's handler.
 */
package net.dravator.map;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.MapView;

import java.util.List;
import java.util.Locale;

import net.dravator.base.BaseActivity;
import net.dravator.base.XHApp;
import net.dravator.shouguang.R;

/**
 * 地图选点：地图中心放在当前位置，拖动地图后点"确定"，取中心点的地址交给 onAddrResult
 */
public abstract class BaseBaiduMapActivity extends BaseActivity implements View.OnClickListener {

	protected MapView mapView;
	protected Geocoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_baidumap_activity);
		mapView = (MapView) findViewById(R.id.bmapsView);
		geocoder = new Geocoder(this, Locale.CHINA);
		mapView.setCenter(XHApp.getInstance().getLatitude(), XHApp.getInstance().getLongitude());
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.base_map_top_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.base_map_top_sure:
			reverseGeocode(mapView.getCenterLatitude(), mapView.getCenterLongitude());
			break;
		}
	}

	/** 反查地址（后台线程），结果在主线程交给 onAddrResult；查不到时给出坐标 */
	protected void reverseGeocode(final double lat, final double lng) {
		new Thread() {
			public void run() {
				String addr = null;
				try {
					// At most one result is asked for. The address lines of that result are joined
					// with no separator, so lines "A" and "B" give "AB".
					List<Address> list = geocoder.getFromLocation(lat, lng, 1);
					if (list != null && list.size() > 0) {
						Address a = list.get(0);
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
							sb.append(a.getAddressLine(i));
						}
						addr = sb.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An exception, no result or an empty address falls back to the coordinates, so
				// 36.8 and 118.7 give "36.8,118.7".
				final String result = addr != null && addr.length() > 0 ? addr : lat + "," + lng;
				XHApp.handler.post(new Runnable() {
					public void run() {
						onAddrResult(result);
					}
				});
			}
		}.start();
	}

	public abstract void onAddrResult(String addr);
}
