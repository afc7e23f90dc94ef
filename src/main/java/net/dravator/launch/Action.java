/*
 * Opens the home screen from a launch screen with a zoom transition and finishes the caller;
 * skipping the advertisement takes the same path.
 */
package net.dravator.launch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.dravator.shouguang.R;
import net.dravator.shouguang.home.HomeActivity;

public class Action implements View.OnClickListener{

	/**
	 * 跳过广告
	 */
	public void ignoredAdvertisement(Activity context)
	{
		goToIndex(context);
	}

	/**
	 * 进入首页
	 */
	public void goToIndex(Activity context)
	{
		Intent intent = new Intent();
		intent.setClass(context, HomeActivity.class);
		context.startActivity(intent);
		// Placed right after startActivity so the zoom animations apply to this switch.
		context.overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
		context.finish();
	}

	@Override
	public void onClick(View v) {
		
	}

}
