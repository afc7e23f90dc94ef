/*
 * Settings screen whose single click handler dispatches on the view id. Back closes the screen,
 * feedback and account management open their own screens, the upgrade button runs an Upgrade
 * check, and about shows a dialog built from string resources.
 */
package net.dravator.shouguang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.dravator.base.BaseActivity;
import net.dravator.share.module.AccountManagementActivity;
import net.dravator.shouguang.R;
import net.dravator.upgrade.Upgrade;

/**
 * 设置: feedback, a version check on demand, the bound share accounts, about.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		// All five views share this activity as their listener and onClick tells them apart by id,
		// so a new button needs both a line here and a case there.
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.bFeedBack).setOnClickListener(this);
		findViewById(R.id.bUpgrade).setOnClickListener(this);
		findViewById(R.id.bManagerAccount).setOnClickListener(this);
		findViewById(R.id.bAbout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.bFeedBack:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		// 手动检查: also says when there is no newer version
		case R.id.bUpgrade:
			new Upgrade(this).setManualCheck(true).setShowProgress(true).checkUpate();
			break;
		case R.id.bManagerAccount:
			startActivity(new Intent(this, AccountManagementActivity.class));
			break;
		case R.id.bAbout:
			new AlertDialog.Builder(this).setTitle(R.string.about).setMessage(R.string.about_us)
					.setPositiveButton("确定", null).show();
			break;
		default:
			break;
		}
	}
}
