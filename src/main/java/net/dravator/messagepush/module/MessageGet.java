/*
 * Polls a push server on a delay and announces each non-empty reply with a broadcast. The
 * constructor stores the URL and context in static fields, builds one shared Runnable and runs it
 * at once, which starts a RequestTask. The task fetches and parses the reply in the background. On
 * the main thread it then broadcasts the push action if there is text, clears busy, and posts the
 * Runnable again after the delay unless stopped is set. All state is static, so every instance and
 * the stop/ConnectStart calls share a single poll loop.
 */
package net.dravator.messagepush.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Timer;
import java.util.TimerTask;

import net.dravator.base.utils.ParseXML;
import net.dravator.base.utils.URLParamsUtil;

import org.xml.sax.InputSource;

public class MessageGet {
	static Context context;
	static String imei = "";
	static InputStream input = null;
	static ParseXML parse = null;
	/**
	 * This delay in milliseconds is measured from the end of one request, so 10000 leaves a 10
	 * second gap after each reply rather than a fixed period.
	 */
	private static int time = 10000;
	public static String path = "";
	public static Timer timer = null;
	public static TimerTask temerTask = null;
	/**
	 * The Handler binds to the Looper of the thread that first loads this class, and every posted
	 * poll runs on that thread.
	 */
	private static Handler handler = new Handler();
	/**
	 * Every poll posts this same object, which lets removeCallbacks(runnable) cancel a pending
	 * poll.
	 */
	static Runnable runnable = null;
	static boolean busy = false;	// a request task is in flight; its end posts the next poll
	/**
	 * A finishing task reads this flag. If it is true, the task posts no further poll, so a
	 * request already in flight when stop() runs still completes but ends the loop.
	 */
	static boolean stopped = false;
	
	TelephonyManager tm;
	public String readToString(InputStream inputStream) {
		Reader reader;
		String result = null;
		reader = new BufferedReader(new InputStreamReader(inputStream));
		try {

			char[] temp = new char[inputStream.available()];
			int len = -1;

			while ((len = reader.read()) != -1) {
				reader.read(temp, 0, len);
			}
			result = new String(temp);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	 public static void stop() {
		 stopped = true;
		 // The flag is set before the pending post is removed, so a task that is already running
		 // also declines to reschedule.
		 handler.removeCallbacks(runnable);
	 }
	 public static void ConnectStart(){
		  // Clearing stopped matters even when a request is busy. The Runnable below then does
		  // nothing, and the running task reposts it when it finishes.
		  stopped = false;
		  handler.removeCallbacks(runnable);//移除回调事件防止被多次调用  
	      handler.postDelayed(runnable, 0);	//start
	 }
	// 获取版本号  
	public int getApkVerCode(){  
	     // The lookup uses the static context, so a MessageGet must already be built. The result
	     // is 0 if the package cannot be found.
	     int verCode = 0;  
	     try{  
	    	 PackageManager pm = context.getPackageManager();
	    	 PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);    
        	 verCode = pi.versionCode;    
	     } catch (PackageManager.NameNotFoundException e){  
	     	e.printStackTrace();  
	     }  
	     return verCode;  
	}  
	// 获取版本名称  
	public String getApkVerName()  {  
	     // The result stays an empty string when the package lookup fails.
	     String verName = "";  
	     try{  
         	PackageManager pm = context.getPackageManager();  
         	PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);    
         	verName = pi.versionName;    
	     } catch (PackageManager.NameNotFoundException e){  
	    	 e.printStackTrace();
	     }  
	     return verName;          
	} 
	
	/**
	 * The constructor overwrites static state, so a second instance redirects the existing loop to
	 * its URL and context.
	 */
	public MessageGet(String url,Context c){
		try {
			context = c;
			path = URLParamsUtil.build(url)+"&push=on";
			System.out.println("MessageGet path----"+path);
			parse=new ParseXML();
			stopped = false;
			// The old Runnable's pending post must be removed before the field is reassigned,
			// because after that it can no longer be removed by reference.
			handler.removeCallbacks(runnable);
			runnable = new Runnable() {
				@Override
				public void run() {	
					if (!busy) {
						busy = true;
						new RequestTask().execute("");
					}
				}
			};
			// The first poll starts immediately on the calling thread. If an earlier task is still
			// busy, nothing starts now, and that task's finish posts this new Runnable through the
			// static field.
			runnable.run();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	class RequestTask extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... uri) {
			Log.d("push", "RequexstTask doInBackground");
			// The random par value gives each request a different URL, which keeps an HTTP cache
			// from returning an earlier reply.
			input = parse.getFile(path+"&par="+Math.random()*1000, context);
			// Content is reset before parsing, so a reply that yields no text leaves it empty and
			// no broadcast follows.
			ParseMessageXML.content = "";
			parse.parseXml(new ParseMessageXML(), new InputSource(new BufferedInputStream(input)));
			
			System.out.println("push back :"+ParseMessageXML.content);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// The broadcast needs both a stream and parsed content with some non-whitespace text.
			if (input != null && ParseMessageXML.content.trim().length() != 0) {
				Intent intent = new Intent();
				intent.setAction("net.dravator.shouguang.push");
				context.sendBroadcast(intent);
			}
			
			input = null;
			// busy must be cleared before rescheduling. If it stayed true, the next run would skip
			// the request and the loop would end.
			busy = false;
			if (!stopped) {
				handler.postDelayed(runnable, time);
			}
			super.onPostExecute(result);
		}
		
	}
	
}
