/*
 * Runs the first launch screen. It goes full screen, initializes the player and the SOAP header
 * settings, and asks the server for a start image sized by screen width; the returned URL goes to
 * StartImageUnits for caching and to LoadImageUtils. Each resume checks the network state. In
 * airplane mode a message closes the screen, with no network a dialog offers settings or exit, and
 * otherwise InitDataAsyTask waits the welcome delay. It then opens AdvertisementActivity when an
 * image was already cached, or goes home, and finishes this screen.
 */
package net.dravator.launch;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalmedor.livePlayer.LivePlayer;

import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.XHApp;
import net.dravator.base.web.PhoneBaseInfo;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.NetConfig;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.utils.LoadImageUtils;

public class LaunchPageActivity extends BaseActivity{

	String networkstatus = "";
	ImageView imageView;
	StartImageUnits startImageUnits;
	int alllength = 0;
	private Action action;
	private Data data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fullscreen flags are set before the content view is created, so the window starts
		// without a status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		LivePlayer.initialize(this);
		data = new Data(LaunchPageActivity.this);
		action = new Action();
		setContentView(R.layout.start_page_activity);
		
		NetConfig.initSoapHeaderParam(LaunchPageActivity.this);
		
		startImageUnits = StartImageUnits.getInstance(LaunchPageActivity.this);
		
		// Request code 0, sized by the width code from judgeResolution. An empty result leaves the
		// cache as it is and onError does nothing, so launch goes on with any earlier cached
		// image.
		ServerAccess.getIns().wsStartImage(0, judgeResolution(), new OnRequestCallback() {
			@Override
			public void onResponse(int requestCode, ArrayList<Object> objs, String failRemark) {
				if(objs.size()>0){
					// Only the first entity is used; an empty URL makes setImageUrl clear the
					// cache instead of downloading.
					startImageUnits.setImageUrl(((net.dravator.shouguang.net.entity.StartImageEntity)objs.get(0)).getImgUrl());
					LoadImageUtils.getInstance(LaunchPageActivity.this).image(((net.dravator.shouguang.net.entity.StartImageEntity)objs.get(0)).getImgUrl(), true, true, 200, 0);
				}
			}
			@Override
			public void onError(int requestCode, int errorCode, String errorInfo) {
				
			}
		});
	}
	
	/**
	 * 判断分辨率（按屏幕宽度）
	 * 1	240
	 * 2	320
	 * 3	480
	 * 4	540
	 * 5	640
	 * 6	960
	 * 7	720
	 * @return
	 */
	private int judgeResolution(){
		// The width arrives as a string; a non-numeric value makes parseInt throw
		// NumberFormatException. Matching is exact: width 720 gives 7, while 1080 falls through to
		// 0.
		int screenwidth = Integer.parseInt(PhoneBaseInfo.getPhoneBaseInfo(LaunchPageActivity.this).getScreenWidth());
		if(240 == screenwidth){
			return 1;	
		}else if(320 == screenwidth){
			return 2;	
		}else if(480 == screenwidth){
			return 3;	
		}else if(540 == screenwidth){
			return 4;	
		}else if(640 == screenwidth){
			return 5;		
		}else if(960 == screenwidth){
			return 6;		
		}else if(720 == screenwidth){
			return 7;		
		}
		return 0;
	}
	
	/**
	 * True only when external storage reports mounted; any exception is logged and counts as
	 * unavailable.
	 */
	public boolean IsCanUseSdCard() {
	    try {
	      return Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return false;
	  }
 
	@Override
	protected void onResume() {
		// Runs on every resume, so returning from the network settings screen checks again and can
		// start the task then.
		if(isAirMode()){
			show_msg("请不要在飞行模式下使用本软件.");
		}else{
			ConnectivityManager connectivityManager =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if(networkInfo != null && networkInfo.isAvailable()){
				new InitDataAsyTask().execute();
			}else{
				setNetworkMethod();
			}
		}
		super.onResume();
	}
	
	/**
	 * 判断是否处于飞行模式
	 * @return
	 */
	public boolean isAirMode(){
		// A missing setting falls back to 0, which counts as airplane mode off.
		return android.provider.Settings.System.getInt(LaunchPageActivity.this.getContentResolver(),
			android.provider.Settings.System.AIRPLANE_MODE_ON, 0) != 0;	
	}
	
	/**
	 * 设置网络
	 */
	private void setNetworkMethod() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Not cancelable, so the user must pick settings or exit.
		builder.setCancelable(false);
		builder.setTitle(net.dravator.base.R.string.appName).setMessage("您现在网络不可用,是否进行设置?").setNegativeButton("设置",
			new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				//判断手机系统的版本  即API大于10 就是3.0或以上版本 
				if(Build.VERSION.SDK_INT>10){
					intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				}else{
					intent = new Intent();
					ComponentName component = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction(Intent.ACTION_VIEW);
				}
				startActivity(intent);
		}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) { 
					e.printStackTrace();
				}
				// Exit asks XHApp to finish the application, then kills this process.
				XHApp mApplication =  XHApp.getInstance();
				mApplication.exitApplicationFinish();
				android.os.Process.killProcess(android.os.Process.myPid()); 
			}
		}).show();
	}
	
	/**
	 * Sleeps the welcome delay on a background thread, then chooses the next screen on the main
	 * thread in onPostExecute.
	 */
	public class InitDataAsyTask extends AsyncTask<String, Void, String>{
		// Read before the wait: this launch's start image download runs right after it.
		String imagepath = startImageUnits.getoldPath();
		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(data.getWelcomeDelay());
			} catch (InterruptedException e1) {
				e1.printStackTrace(); 
			}
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			Intent intent = new Intent();
			// An empty path means no cached jpg or png was found, so the advertisement screen is
			// skipped.
			if(!TextUtils.isEmpty(imagepath)){
				intent.putExtra("imagepath", imagepath);
				intent.setClass(LaunchPageActivity.this, AdvertisementActivity.class);
				startActivity(intent);
			}else{
				action.ignoredAdvertisement(LaunchPageActivity.this);
			}
			// Finishes the launch screen so back does not return to it.
			finish();
			super.onPostExecute(result);
		}
	}

	/**
	 * The OK button finishes this activity.
	 */
	public void show_msg(String msg){
		new AlertDialog.Builder(this).setTitle("提示:") 
				.setMessage(msg) 
				.setPositiveButton("确定" , new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int whichButton) { 
					finish(); 
				} 
			}).show() ;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back kills the process at once, leaving the app instead of just closing this screen.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        android.os.Process.killProcess(android.os.Process.myPid()); 
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
