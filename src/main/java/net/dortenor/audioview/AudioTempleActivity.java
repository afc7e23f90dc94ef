/*
 * Test activity that launches the audio player and drives it with generated data. launcher starts
 * it with a stream url and station name. onCreate registers this activity as the module's callback
 * listener, builds a five-item schedule, and posts a message that feeds the schedule to setList
 * three seconds later. Module callbacks close the activity when asked or show a toast on share.
 */
package net.dortenor.audioview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.dravator.player.entity.LiveProgramEntity;

/**
 * 测试主活动
 */
public class AudioTempleActivity extends AudioPlayerActivity implements AudioModule.Audio_CallBackActivityStaticListener{
	private static final int timedelay = 0;
	/**
	 * Separate from the parent's private field of the same name: this one holds the raw
	 * LiveProgramEntity items, and the parent builds its own IndexEntry list from them.
	 */
	private ArrayList<Object> PG_Data = null;
	
	public AudioTempleActivity(){
	
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so messages are handled on the
	 * UI thread.
	 */
	Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case timedelay: 
					//获取当前电台时间表
					setList(PG_Data);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	public static void launcher(String url, String radio_station, Context mContext){
		Intent intent = new Intent();
		intent.setClass(mContext, 
				AudioTempleActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("radiostation", radio_station);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackActivityListener(this);
		
		// Built in onCreate but consumed only when the delayed message arrives.
		PG_Data = (ArrayList<Object>)getRaido_list();
		myHandler.sendEmptyMessageDelayed(timedelay, 3000);
	}
	
	/**
	 * Builds five LiveProgramEntity items with no title, each starting at the hour and minute
	 * computed below.
	 */
	public List<Object> getRaido_list(){
		Calendar mDate = Calendar.getInstance();
		String hour;
		String minute; 
		int mminute;
		int mHour= mDate.get(Calendar.HOUR_OF_DAY);
		int mMinute= mDate.get(Calendar.MINUTE);
		// The offset accumulates: i is added to the previous value, so from minute 30 the five
		// start minutes are 28, 28, 29, 31 and 34.
		mminute = mMinute - 2;
		ArrayList<Object> PG_List = new ArrayList<Object>();
		for (int i = 0; i < 5; i++){		//5条临时数据
			LiveProgramEntity entry = new LiveProgramEntity();
			 
			if(mHour < 10) {
				hour = "0" + mHour;
			}else 
				hour = String.valueOf(mHour);

			mminute += i;
			if(mminute< 10) {
				minute = "0" + mminute;
			}else 
				minute = String.valueOf(mminute);
			// The hour is the same for every entry; only the minute part changes.
			entry.setBILL_START_TIME(hour + ":" + minute);
			PG_List.add(entry);
		}
		return PG_List;
	}
	
	
	@Override
	public void audio_callbackFinsh(boolean isfinsh) {
		// Closes the activity only when the module reports true.
		if(isfinsh){
			this.finish();
		}
	}

	@Override
	public void audio_callBackActivityStatus(boolean isFull) {
	}
	
	
	/**
	 * 收藏
	 */
	@Override
	public void audio_collection() {
		
	}
	
	/**
	 * 分享
	 */
	@Override
	public void audio_share(String radio_station, String pg_name) {
		// The toast shows the station and programme name separated by a space.
		Toast.makeText(AudioTempleActivity.this, radio_station + " " + pg_name, Toast.LENGTH_LONG).show();
	}
	
}
