/*
 * Keeps the push poll loop alive and turns each push broadcast into a notification. onCreate
 * registers a receiver for the push action plus screen-off and screen-on receivers, then creates
 * MessageGet after 4000 ms, which starts polling. Each later start request reaches onStart, which
 * restarts polling. onDestroy stops the loop and unregisters the screen receivers. The
 * notification's text and program id come from static fields of ParseMessageXML, filled by the
 * latest poll.
 */
package net.dravator.messagepush.module;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.Calendar;

import net.dravator.base.XHApp;
import net.dravator.messagepush.Data;
import net.dravator.messagepush.R;

public class MessageGetService extends Service{
	String temp="";
	public static NotificationManager myNotificationManager = null;
	public static Notification myNotification = null;
	int id_2=16;
	/**
	 * This value serves as both the notification id and the PendingIntent request code, and it is
	 * incremented after each notification. Each push therefore gets its own entry instead of
	 * replacing the previous one. It starts at 1000 and, being static, keeps counting across
	 * service instances in the same process.
	 */
	static int messagenotificationid = 1000;
	@Override  
    public void onCreate() {
        super.onCreate();
        // This receiver handles the action that MessageGet broadcasts when a poll returns text.
        updateReceiver update = new updateReceiver();  
        IntentFilter filter = new IntentFilter();  
        filter.addAction("net.dravator.shouguang.push"); 
        registerReceiver(update, filter);
        System.out.println("开启推送服务");
        IntentFilter filter_off=new IntentFilter(Intent.ACTION_SCREEN_OFF);
        powerOff = new PowerOff();
        this.registerReceiver(powerOff, filter_off);
        IntentFilter filter_on=new IntentFilter(Intent.ACTION_SCREEN_ON);
        powerOn = new PowerOn();
        this.registerReceiver(powerOn, filter_on);
        // Polling begins 4000 ms after creation, posted on the application's shared handler.
        XHApp.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				 new MessageGet("http://push.example:8002/api_push.ashx", MessageGetService.this);	
			}
		}, 4000);
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After stop(), a request still in flight finishes without posting another poll.
		MessageGet.stop();
		this.unregisterReceiver(powerOn);
		this.unregisterReceiver(powerOff);
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start request restarts polling at once.
		MessageGet.ConnectStart();
		
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default implementation calls onStart, which is why every startService restarts the
		// loop.
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	class updateReceiver extends BroadcastReceiver  {
	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	        notification(); 
		}
	 }
	/**
	 * The notification uses a custom RemoteViews layout showing the app name, the current time and
	 * the parsed content. Tapping it opens the component from Data.getIntentTo, with status=push
	 * and progId set to "0" when the parsed id is empty.
	 */
	public void notification() {
		myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intentsub = new Intent();
		intentsub.setComponent(Data.getIntentTo());
		intentsub.setAction(Intent.ACTION_VIEW);
		intentsub.putExtra("status", "push");
		intentsub.putExtra("progId", !TextUtils.isEmpty(ParseMessageXML.progid)? ParseMessageXML.progid:"0");

		PendingIntent pendingIntent = PendingIntent.getActivity(MessageGetService.this,
				messagenotificationid, intentsub,
				PendingIntent.FLAG_UPDATE_CURRENT);//替换上一个
		 myNotification = new Notification();  
		 myNotification.icon = R.drawable.ic_launcher;   
	           // FLAG_AUTO_CANCEL removes the notification once it is tapped.
	           myNotification.flags = Notification.FLAG_AUTO_CANCEL;   
	           myNotification.contentView = new RemoteViews(getPackageName(),R.layout.notification_message);
	           myNotification.defaults=Notification.DEFAULT_SOUND;
	           myNotification.contentView.setTextViewText(R.id.notification_title, 
	        		   getResources().getString(R.string.appName));
	           myNotification.contentView.setTextViewText(R.id.notification_time, getSystemTime());
	           myNotification.contentView.setTextViewText(R.id.notification_content, 
	        		   ParseMessageXML.content);
	           myNotification.contentIntent = pendingIntent;
	           myNotificationManager.notify(messagenotificationid, myNotification);
		 
		 messagenotificationid++;
	}
	 public String getSystemTime() {
		// Only the minutes are zero-padded. For example, 9:05 gives "9:05" and 14:30 gives
		// "14:30".
		Calendar c = Calendar.getInstance();
		String time = "";
		if (c.get(Calendar.MINUTE) >= 10) {
			time = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
		} else {
			time = c.get(Calendar.HOUR_OF_DAY) + ":0" + c.get(Calendar.MINUTE);
		}
		return time;
	}
	 /**
	  * These receivers are kept as fields so onDestroy can unregister the same instances that
	  * onCreate registered.
	  */
	 private PowerOff powerOff;
	 private PowerOn powerOn;
	
}
