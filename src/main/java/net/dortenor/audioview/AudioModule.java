/*
 * A RelativeLayout that builds a live audio player screen. It wires a LivePlayer, a WaveView
 * animation and play button, a volume bar bound to the music stream and saved in preferences, and
 * share and back buttons. init opens the stream. When the player reports INFO_PLAYER, the info
 * listener posts PROGRESS_CHANGED to myHandler, which hides the loading layout, sets isPrepare and
 * starts the wave; playing() toggles only after that. set_PGList picks the programme airing now
 * and schedules an alarm that AlarmReceiver uses to step through later entries. The host activity
 * must forward its lifecycle and key events to the matching methods here.
 */
package net.dortenor.audioview;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalmedor.livePlayer.IPlayerListener;
import com.jalmedor.livePlayer.LivePlayer;

import java.util.List;

import net.dravator.player.R;

import org.evlaro.widget.IndexEntry;
import org.evlaro.widget.WaveView;

public class AudioModule extends RelativeLayout implements View.OnClickListener {
	//播放状态的回调
	public interface CallBackMediaPlayerOverListener{
		public void callbackmediaplayover();  
		public void callBackbeginplay();
	}
	//audio对于静态类的操作
    public interface Audio_CallBackActivityStaticListener{
		public void audio_callbackFinsh(boolean callbackFinsh);  
		public void audio_callBackActivityStatus(boolean callBackActivityStatus);
		/**
		 * Invoked from the share button with the station title and the current programme title,
		 * which stays empty until set_PGList finds a matching entry.
		 */
		public void audio_share(String radiostation,String movie_name);
		public void audio_collection();
	}
private Context context=null;
private TextView Movie_Title;
private TextView Movie_Title_Time;
Audio_CallBackActivityStaticListener backActivityStaticListener=null;//实现对于Button事件的回调
CallBackMediaPlayerOverListener backMediaPlayerOverListener=null;
public final int MSG_LOAD_FINISHED=10;
public final int MSG_LOAD_UNFINISHED=11;
public final int MSG_OPEN_ERROR=12;
public final int MSG_OPEN_OK=13;
public final int MSG_FINISH_PLAYER=14;
private RelativeLayout rlvideoloadlayout;
/**
 * The only message myHandler acts on. It is queued when the player reports INFO_PLAYER and removed
 * in onPause and onDestroy.
 */
private static final int PROGRESS_CHANGED = 0;	
private int maxvolume;
/**
 * The music-stream volume read in init before it is overwritten with defaultVolume; it sets the
 * bar's starting position.
 */
int current;
AudioManager mAudioManager;
String radiostation="";
private WaveView waveView;
private TextView Radio_Station;
String mCurrentPGTitle="";
private ImageButton ibPlayer=null;
private ImageButton backButton=null;
private ImageButton shareButton=null;
private LivePlayer livePlayer;
private String mUrl;
private List<Object> PG_Data=null;
/**
 * Index of the schedule entry that the next alarm will display. set_PGList sets it and
 * AlarmReceiver advances it.
 */
private int current_index=0;
AlarmReceiver rev;
private SharedPreferences audioSharedPreferences;
/**
 * Becomes true when myHandler first sees PROGRESS_CHANGED; until then playing() ignores taps.
 */
private boolean isPrepare=false;
private int defaultVolume=5;
private SeekBar Volume_Bar;
	public AudioModule(Context context, AttributeSet attrs,String url,String title) {
		super(context, attrs);
		this.context = context;
		init(context,url,title);
	}

	public AudioModule(Context context,String url,String title) {
		super(context);
		this.context = context;
		init(context,url,title);
	}
	
	public void setBackMediaPlayerOverListener(
			CallBackMediaPlayerOverListener backListener) {
		this.backMediaPlayerOverListener = backListener;
	}
	public void setBackActivityStaticListener(Audio_CallBackActivityStaticListener backListener) {
		this.backActivityStaticListener = backListener;
	}
	public List<Object> getPG_Data() {
		return PG_Data;
	}

	public void setPG_Data(List<Object> pG_Data) {
		PG_Data = pG_Data;
	}

	/**
	 * Needs an Activity as context, because it casts to Activity for the audio service,
	 * preferences and finish(); any other Context throws ClassCastException.
	 */
	public void init(final Context context,String url,String title){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout1 = inflater.inflate(R.layout.audio_module_activity, null);
		addView(layout1);
		waveView=(WaveView) findViewById(R.id.waveView);
		
		rlvideoloadlayout = (RelativeLayout) findViewById(R.id.rlvideoloadlayout);
		//初始化AudioManager
		mAudioManager=((AudioManager) ((Activity)context).getSystemService(Context.AUDIO_SERVICE));
		current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxvolume=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Each construction forces the music stream to defaultVolume (5), while the bar below
		// still starts at the level read before this call.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,defaultVolume, AudioManager.FLAG_PLAY_SOUND);
		Volume_Bar=(SeekBar) findViewById(R.id.Volume_Bar);
		Volume_Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				if(seekbar.getId()==R.id.Volume_Bar)
				{
					// Programmatic setProgress calls also land here, so key-driven changes write
					// the stream volume and save it as well.
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
					// Zero is never saved, so muting leaves the last audible level in preferences.
					if(progress>0)
					{
						saveAudio(progress);
					}
				
				}
				
			}
		});
		// The bar's max equals the stream's maximum, so each progress step is one volume step.
		Volume_Bar.setMax(maxvolume);	
		audioSharedPreferences=((Activity)context).getSharedPreferences("audio",Context.MODE_PRIVATE);
		int currentAudio=current;
		if(currentAudio<0){
			int audio=audioSharedPreferences.getInt("audio", -1);//取出音量
			if(audio<0){
				currentAudio=defaultVolume;
				saveAudio(currentAudio);//保存音量
			}
		}
		Volume_Bar.setProgress(currentAudio);
		Radio_Station=(TextView) findViewById(R.id.tvPlayerTitle);
		Movie_Title_Time = (TextView) findViewById(R.id.Item_Movie_Time);
		Movie_Title = (TextView) findViewById(R.id.Item_Movie_Name);
		// The play button belongs to WaveView rather than this layout, so it is taken from that
		// widget's field.
		ibPlayer=waveView.ibPlayer;
		ibPlayer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playing();
			}
		});
		backButton=(ImageButton) findViewById(R.id.Imageback);
		//头部回退按钮点击事件回调
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
							((Activity) context).finish();
			}
		});
		shareButton=(ImageButton) findViewById(R.id.Imageshare);
		radiostation=title;
		mUrl=url;
		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(backActivityStaticListener!=null){
					backActivityStaticListener.audio_share(radiostation, mCurrentPGTitle);
				}
			}
		});
		livePlayer=(LivePlayer) findViewById(R.id.livePlayer);
		// Listeners are attached before the stream is opened, because readiness reaches this class
		// only through the info listener.
		initListener();
		setURl(mUrl,radiostation);
		Radio_Station.setText(title);
	}
	/**
	 * 节目单信息赋值
	 */
	public void set_PGList(List<Object> Pgmdata){
		// The search expects entries ordered by start time and casts each one to IndexEntry. Each
		// call registers a new AlarmReceiver for the alarm action.
		if(Pgmdata!=null){
			setPG_Data(Pgmdata);
			rev=new AlarmReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.alarm.xhmm.action");
			context.registerReceiver(rev, filter);
		    //获取当前系统时间
			long mSecond = System.currentTimeMillis();
			// Example: with starts at 8:00, 9:00 and 10:00 and the time now 9:30, index 1 matches.
			// Its title is shown, an alarm is set for 10:00 and current_index becomes 2. If no
			// pair brackets now, the last entry is shown and no alarm is set. An empty list shows
			// nothing.
			for (int index = 0; index < PG_Data.size(); index++) {
				if(index==PG_Data.size()-1){
					mCurrentPGTitle=((IndexEntry)PG_Data.get(index)).getsrcPGTitle();
					Movie_Title_Time.setText(((IndexEntry)PG_Data.get(index)).getsrcPGTimeStr());
					Movie_Title.setText(mCurrentPGTitle);
				}else{
				if (((IndexEntry)PG_Data.get(index)).getsrcPGTime() <= mSecond  && ((IndexEntry)PG_Data.get(index+1)).getsrcPGTime() > mSecond ) {
					mCurrentPGTitle=((IndexEntry)PG_Data.get(index)).getsrcPGTitle();
					Movie_Title_Time.setText(((IndexEntry)PG_Data.get(index)).getsrcPGTimeStr());
					Movie_Title.setText(mCurrentPGTitle);
					setAlarmTime(context, ((IndexEntry)PG_Data.get(index+1)).getsrcPGTime());
					current_index=index+1;
					// Returning here keeps the loop from reaching the last-entry branch.
					return;
					}
				 }
			  }

		}
	
	}
	public void onPause() {
		Log.v("SDL", "onPause()");
		// Dropping a queued start message keeps the UI from switching to playing after the player
		// is stopped.
		if(myHandler.hasMessages(PROGRESS_CHANGED)){
			   myHandler.removeMessages(PROGRESS_CHANGED);
		   }
		livePlayer.stop();
	}

	public void onRestart() {
		Log.v("SDL", "onRestart()");
	}

	public void onStart() {
		Log.v("SDL", "onStart()");
	}

	public void onResume() {
		Log.v("SDL", "onResume()");
		// Reopens the stream, since onPause stopped the player.
		setURl(mUrl,radiostation);
	}

	public void onDestroy() {
		Log.v("SDL", "onDestroy()");
		if(myHandler.hasMessages(PROGRESS_CHANGED)){
		   myHandler.removeMessages(PROGRESS_CHANGED);
		}
		// rev is set only by set_PGList, so without a schedule there is nothing to unregister.
		if(rev!=null){
			context.unregisterReceiver(rev);//取消注册的广播接收者
		}
	}
 
/**
 * The handler is bound to the looper of the thread that creates the view. The info listener posts
 * here instead of touching views itself.
 */
Handler myHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case PROGRESS_CHANGED:
			      rlvideoloadlayout.setVisibility(View.GONE);
			      isPrepare=true;
			      ibPlayer.setBackgroundResource(R.drawable.audio_button_pause_style);
			      waveView.play();
			   break;
	    default:
			break;
		}
		super.handleMessage(msg);
	}

};
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Volume keys are consumed and the bar is resynced to the stream's new level; through the bar
	// listener, that also saves the level.
	boolean ret=true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {  
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
			        AudioManager.ADJUST_LOWER, 0);
			int volume=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			Volume_Bar.setProgress(volume);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {  
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
			        AudioManager.ADJUST_RAISE, 0);
			int volume=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			Volume_Bar.setProgress(volume);
		}else{
			ret=super.onKeyDown(keyCode, event);
		}
		return ret;
}
/**
 * Same steps as the key handler, for a host that receives key events itself and forwards them.
 */
public void  volumeOnkeyDown(){
	mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
	        AudioManager.ADJUST_LOWER, 0);
	int volume=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	Volume_Bar.setProgress(volume);
}
public void volumeOnkeyUp(){
	mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
	        AudioManager.ADJUST_RAISE, 0);
	int volume=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	Volume_Bar.setProgress(volume);
}
/**
 * Returns 0 when the brightness setting cannot be read.
 */
public int getScreenBrightness(Activity activity){  
	   int nowBrightnessValue = 0;  
	   ContentResolver resolver = activity.getContentResolver();
	   try {  
	     nowBrightnessValue = android.provider.Settings.System.getInt(resolver,
	       Settings.System.SCREEN_BRIGHTNESS);  
	   } catch (Exception e) {  
	    e.printStackTrace();  
	   }  
	   return nowBrightnessValue;  
	  }  
/**
 * Does nothing until init has loaded the preferences. commit writes synchronously.
 */
public void saveAudio(int audio)
{	
	 if(audioSharedPreferences!=null){
		 SharedPreferences.Editor audioeditor;
		 audioeditor=audioSharedPreferences.edit();
		 audioeditor.putInt("audio", audio);
		 audioeditor.commit();
	 }
}
	@Override
	public void onClick(View v) {
		v.getId();
	}

	
	private void setURl(String url, String title){
		livePlayer.openUrl(url,0);
	}
	
	private void initListener() {
		livePlayer.setOnBufferingUpdateListener(new IPlayerListener.IBufferingUpdateListener() {

			@Override
			public boolean OnBufferingUpdate(int bufferingPercent) {
				return true;
			}
		});

		livePlayer.setOnTimeUpdateListener(new IPlayerListener.ITimeUpdateListener() {

			@Override
			public boolean OnTimeUpdate(int curPos, int maxDur) {
				return true;
			}
		});

		livePlayer.setOnInfoListener(new IPlayerListener.IInfoListener() {

			@Override
			public boolean OnInfo(int info, String errorString) {
					// INFO_PLAYER can arrive more than once; the hasMessages check keeps at most
					// one PROGRESS_CHANGED queued. INFO_OVER closes the host activity.
					if(info==LivePlayer.INFO_PLAYER){
	  					  if(!myHandler.hasMessages(PROGRESS_CHANGED)){
	  						    myHandler.sendEmptyMessage(PROGRESS_CHANGED);
	  					  } 
					}else if(info==LivePlayer.INFO_OVER){
						((Activity) context).finish();
					}
				return true;
			}
		});

		livePlayer.setOnErrorListener(new IPlayerListener.IErrorListener() {

			@Override
			public boolean OnError(int iErrorCode, String errorString) {
				return true;
			}

		});
	}
	/**
	 * 播放,暂停切换
	 */
	public void playing() {
		// After readiness, the button icon and the wave animation follow the player's pause or
		// play state.
		if(isPrepare){
		LivePlayer sp = livePlayer;
		if (sp != null) {
			if (sp.isPlaying()) {
				sp.pause();
				ibPlayer.setBackgroundResource(R.drawable.audio_button_play_style);
				waveView.stop();
			} else {
				sp.play();
				ibPlayer.setBackgroundResource(R.drawable.audio_button_pause_style);
				waveView.play();
			}
		}
  }
	}
	/**利用广播设置闹钟 */
	private void setAlarmTime(Context context, long timeInMillis) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("android.alarm.xhmm.action");
		// Every alarm uses request code 0 and FLAG_CANCEL_CURRENT, so a new alarm replaces the
		// pending one and only the next programme change is scheduled.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
	}
	/**
	 * Shows the entry at current_index, then advances and reschedules unless that entry was the
	 * last. Example: with four entries and current_index 2, it shows entry 2, moves to 3 and sets
	 * the alarm for entry 3's start; the next alarm shows entry 3 and stops.
	 */
	public class AlarmReceiver extends BroadcastReceiver {  
	    @Override  
	    public void onReceive(final Context context, Intent intent) {  
	        if ("android.alarm.xhmm.action".equals(intent.getAction())) {  
	        	   Movie_Title_Time.setText(((IndexEntry)PG_Data.get(current_index)).getsrcPGTimeStr());
	        	   Movie_Title.setText(((IndexEntry)PG_Data.get(current_index)).getsrcPGTitle());
	            if(current_index!=PG_Data.size()-1){
	            	  current_index=current_index+1;
		        	  setAlarmTime(context, ((IndexEntry)PG_Data.get(current_index)).getsrcPGTime());
	            }
	        }  
	    }  
	}
}
