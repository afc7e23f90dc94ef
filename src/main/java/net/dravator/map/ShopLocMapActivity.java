/*
 * Shows a shop's position. After the base setup, the map is recentred on the la/lo extras (0 when
 * absent) with a marker placed there, and the base_map_cener_icon view is hidden. The address from
 * the confirm button replaces the title.
 */
package net.dravator.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.dravator.shouguang.R;

/**
 * 商铺位置：地图中心和标记放在 la/lo；点"确定"在标题显示地图中心的地址
 */
public class ShopLocMapActivity extends BaseBaiduMapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		double la = getIntent().getDoubleExtra("la", 0);
		double lo = getIntent().getDoubleExtra("lo", 0);
		mapView.setCenter(la, lo);
		mapView.addMarker(la, lo);
		findViewById(R.id.base_map_cener_icon).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvTitle)).setText("商铺位置");
	}

	@Override
	public void onAddrResult(String addr) {
		((TextView) findViewById(R.id.tvTitle)).setText(addr);
	}
}
