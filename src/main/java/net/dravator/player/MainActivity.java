/*
 * Test screen that initializes LivePlayer on create and releases it on destroy. Button handlers
 * open the video or audio template: two use a fixed live stream URL and one uses the text in the
 * third field. Each resume shows a toast with a running count. Back is handled separately.
 */
package net.dravator.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalmedor.livePlayer.LivePlayer;

import net.dortenor.audioview.AudioTempleActivity;
import net.dortenor.videoview.VideoTempleActivity;

public class MainActivity extends Activity {

	public static final String tag = "mainActivity";
	private EditText etText, etText1, etText2;
	/**
	 * Counts onResume calls; the toast shows the value before the increment, so the first one
	 * reads 0.
	 */
	int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_test_activity);

		initView();
		initData();
	}

	private void initView() {
		etText = (EditText) findViewById(R.id.tvTestUrl);
		etText1 = (EditText) findViewById(R.id.tvTestUrl1);
		etText2 = (EditText) findViewById(R.id.tvTestUrl2);
	}

	private void initData() {
		// Paired with LivePlayer.destroy in onDestroy.
		LivePlayer.initialize(this);
	}
	
	
	// 直播地址: the setting live.server (host:port) points it elsewhere (tests: the stand-in server)
	private static final String LIVE_URL = "http://" + System.getProperty("live.server", "203.0.113.10:554")
			+ "/live/tv02/playlist.m3u8";

	/**
	 * LIVE_URL is built once, when the class loads, from the system property live.server
	 * (host:port) or a built-in default, so setting the property later has no effect.
	 */
	public void onStartPlay(View v){
		VideoTempleActivity.launcher(LIVE_URL, "直播", this,true,0,0);
	}
	
	public void onStartPlay1(View v){
		// Passes the same stream URL as the live video, this time to the audio template.
		AudioTempleActivity.launcher(LIVE_URL, "广播", this);
	}
	
	public void onStartPlay2(View v){
		// The field text is trimmed first; an empty field passes an empty string.
		VideoTempleActivity.launcher(etText2.getText().toString().trim(), "点播", this,false,1,60);
	}

	@Override
	protected void onResume() {
		Toast.makeText(this, "onResume:" + num, Toast.LENGTH_LONG).show();
		num++;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		LivePlayer.destroy();
		super.onDestroy();
	}

	// 重写onKeyDown监听物理按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back ends the whole process with System.exit(0) and reports the key as handled; other
		// keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.exit(0);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
