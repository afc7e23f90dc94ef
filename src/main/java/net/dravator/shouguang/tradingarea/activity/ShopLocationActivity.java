/*
 * Map screen that, once the base map activity reports an address string, hands it back under the
 * "address" extra with result code 0 and closes.
 */
package net.dravator.shouguang.tradingarea.activity;

import android.content.Intent;
import android.os.Bundle;

import net.dravator.map.BaseBaiduMapActivity;

/**
 * 商铺位置
 */
public class ShopLocationActivity extends BaseBaiduMapActivity {

	@Override
	public void onAddrResult(String addStr) {
		Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString("address", addStr);
        intent.putExtras(data);
        setResult(0, intent);
        finish();
	}

}
