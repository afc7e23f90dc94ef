/*
 * Hosts a full-screen audio player. onCreate builds an AudioModule from the launching intent's
 * "url" and "radiostation" extras and adds it to the layout's frame container. The activity's
 * lifecycle callbacks and volume keys are then forwarded to that module. setList turns
 * LiveProgramEntity schedule items into IndexEntry items, each stamped with today's date, and
 * hands them to the module. setBackActivityListener and setList only reach the module after
 * onCreate has created it.
 */
package net.dortenor.audioview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dravator.player.R;
import net.dravator.player.entity.LiveProgramEntity;

import org.evlaro.widget.IndexEntry;

public class AudioPlayerActivity extends Activity {
	/**
	 * Null until onCreate runs; the lifecycle and key handlers below dereference it without a
	 * check, so they depend on onCreate having completed.
	 */
	protected  AudioModule audioModule = null;
	private ArrayList<Object> PG_Data = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.audio_player_layout);
		
		FrameLayout frameContainer = (FrameLayout)findViewById(R.id.framecontainer);
		
		audioModule = new AudioModule(this , getIntent().getStringExtra("url") , getIntent().getStringExtra("radiostation"));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
																				FrameLayout.LayoutParams.WRAP_CONTENT);
		
		audioModule.setLayoutParams(params);
		
		frameContainer.addView(audioModule);
	}
	
	public void setBackActivityListener(Context mContext){
		if(audioModule!=null){
			// Throws ClassCastException unless mContext implements the module's static listener
			// interface.
			audioModule.setBackActivityStaticListener((AudioModule.Audio_CallBackActivityStaticListener)mContext);
		}
	}
	
	public void setList(List<Object> pgData){
		// The cast requires the caller to pass an ArrayList; any other List implementation throws
		// ClassCastException here.
		ArrayList<Object> pullDataList = (ArrayList<Object>) pgData;
		if(pullDataList==null)
			System.out.println("Error:No raido PG list");
		else{
			Calendar mDate = Calendar.getInstance();
			String year = String.valueOf(mDate.get(Calendar.YEAR));
			// Calendar.MONTH is zero-based, so one is added; months and days below 10 get a
			// leading zero to fit the MM and dd pattern fields.
			int iMonth = mDate.get(Calendar.MONTH) + 1;
			String month;
			if(iMonth < 10) {
				month = "0" + iMonth;
			}
			else {
				month = String.valueOf(iMonth);
			}
			int iDay = mDate.get(Calendar.DAY_OF_MONTH);
			String day;
			if(iDay < 10) {
				day = "0" + iDay;
			}
			else {
				day = String.valueOf(iDay);
			}
			String timePtr;
			// kk reads hours in the 1–24 range; each start time is expected as hours and minutes,
			// with ":00" seconds appended before parsing.
			SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy'/'MM'/'dd kk':'mm':'ss" );
			int listCount = pullDataList.size();
			this.PG_Data = new ArrayList<Object>();
			for (int n = 0; n < listCount; n++) {
				IndexEntry entry = new IndexEntry();
				entry.setsrcPGTitle(((LiveProgramEntity) pullDataList.get(n)).getBILL_TITLE());
				timePtr = ((LiveProgramEntity) pullDataList.get(n)).getBILL_START_TIME();
				try {
					// A start time of "08:30" becomes today's year/month/day followed by "
					// 08:30:00", which is parsed into epoch milliseconds.
					Date date = dateFormat.parse(year + "/" + month + "/" + day + " " + timePtr + ":" + "00");
					entry.setsrcPGTime(date.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				entry.setsrcPGTimeStr(timePtr);
				this.PG_Data.add(entry);
			}
		}
		// Runs even when pgData was null, so the module then receives whatever PG_Data already
		// held, which is null on a first call.
		if(audioModule!=null){
			audioModule.set_PGList(this.PG_Data);
		}
	}
	
	@Override
	protected void onRestart() {
		// Each lifecycle hook notifies the module before calling the framework's implementation.
		audioModule.onRestart();
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		audioModule.onStart();
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		audioModule.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		audioModule.onPause();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// The module is not notified on stop; only the framework's implementation runs.
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The module is torn down before the schedule list is emptied.
		audioModule.onDestroy();
		if(this.PG_Data != null) {
			this.PG_Data.clear();
		}
		super.onDestroy();
	}
	
	/**
	 * 重写物理按钮控制音量大小
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		// Volume keys adjust the module's volume and are reported as handled, so they are not
		// passed to the framework.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			audioModule.volumeOnkeyDown();
			handled = true;
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			audioModule.volumeOnkeyUp();
			handled = true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back closes the activity directly instead of going through the framework's default
			// back handling.
			finish();
			handled = true;
		}else {
			handled = super.onKeyDown(keyCode, event);
		}
        
        return handled;
	}
	
}
