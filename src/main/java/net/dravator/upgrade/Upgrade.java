/*
 * Checks the server for a newer build of the running app and walks the user through downloading
 * and installing it. A caller configures the instance through setShowProgress and setManualCheck,
 * then calls checkUpate. The server reply reaches judge, which compares the installed versionCode
 * with the offered version and builds the upgrade dialog. Its upgrade button starts DownloadTask,
 * which saves the package in the app's files directory and hands it to the system installer
 * through openFile. An update status of 2 is treated as mandatory: the dialog offers no way to
 * decline, and a failed download ends the app.
 */
package net.dravator.upgrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import net.dravator.base.R;
import net.dravator.base.utils.NetWorkConnectionUtil;
import net.dravator.base.utils.Settings;
import net.dravator.shouguang.activity.FinishActivity;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.CheckVersionEntity;

/**
 * 检查版本
 */
public class Upgrade {
	/**
	 * Static, so every Upgrade instance shares the context passed to the most recently constructed
	 * one.
	 */
	private static Context mContext;
	/**
	 * Horizontal 0–100 download progress dialog. DownloadTask shows, updates and hides it, and a
	 * second press of the upgrade button shows it again.
	 */
	private ProgressDialog mydialog;
	/**
	 * Content length the server reported for the current download; used as the divisor for
	 * progress percentages.
	 */
	private int alllength = 0;
	/**
	 * Spinner shown while the version request is in flight, but only when showProgress is set.
	 */
	private ProgressDialog progressUpdata;
	private boolean showProgress = false;
	/**
	 * True while no download is running. judge labels the button from it, and
	 * DownloadTask.onPostExecute sets it back to true when finished.
	 */
	private boolean IsBegin = true;
	private SharedPreferences sharedPreferences = null;
	public static String apkUrl ;
	private AlertDialog alertUpdate;
	float updateNo;
	private LinearLayout layoutState;
	private TextView tvUpdateTitle;
	private CheckBox ckState;
	private CheckVersionEntity entity;
	/**
	 * Sent to the server as 1 or 0. When true it bypasses the stored skipVersion, so the dialog
	 * appears even for a version the user chose to skip.
	 */
	private boolean manualCheck = false;

	public Upgrade(Context context) {
		mContext = context;
		createUpdateDialog();
	}

	/**
	 * Must run before any check, because judge and DownloadTask use these dialogs, and judge reads
	 * the preferences without a null check.
	 */
	private void createUpdateDialog() {
		mydialog = new ProgressDialog(mContext);
		mydialog.setTitle(mContext.getResources().getString(R.string.appName));
		mydialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mydialog.setMax(100);
		mydialog.setMessage("请稍等,正在下载最新版本!");
		mydialog.setCancelable(false);
		progressUpdata = new ProgressDialog(mContext); 
		progressUpdata.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressUpdata.setMessage("正在检查请稍候...");
		sharedPreferences = Settings.getPreferences();
	}

	/**
	 * Does nothing when there is no network connection. Otherwise only the first object of a
	 * non-empty reply list is used; an error or an empty reply just hides the spinner.
	 */
	public void checkUpate(){
		boolean flag = NetWorkConnectionUtil.connectionNetWork(mContext);
		if(flag){
			if(showProgress){
				progressUpdata.show();
			}
			ServerAccess.getIns().wsSysCheckVersion(0, manualCheck ? 1 : 0, new OnRequestCallback() {
	
				@Override
				public void onResponse(int requestCode,
						ArrayList<Object> objList, String message) {
					if(showProgress){
						progressUpdata.hide();
					}
					if (objList != null && objList.size() > 0) {
						entity = (CheckVersionEntity) objList.get(0);
						judge();
					}
				}

				@Override
				public void onError(int requestCode, int errorCode,
						String message) {
					if(showProgress){
						progressUpdata.hide();
					}
				}
			});
		}
	}

	/**
	 * Reads the address from the current Wi-Fi connection info obtained through the Wi-Fi system
	 * service.
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Shows a fixed up-to-date notice whose only button just dismisses it.
	 */
	public void notNewVerAlert() {
		String alertMsg = "您的客户端已经是最新版本";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(alertMsg).setTitle("版本更新")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Runs after a successful check, once entity is set. apkUrl goes into the static field before
	 * the comparison, so it is filled even when no update is offered.
	 */
	private void judge() {
		apkUrl = entity.getUrl();

		PackageInfo pinfo = getApkVerCode();
		int versionCode = pinfo.versionCode;
		// Example: an installed versionCode of 5 with a server ver of 7 offers an upgrade; a
		// server ver of 5 or lower goes to the up-to-date branch.
		if (versionCode < entity.getVer()) {
			// 0 means no version is skipped. Otherwise it holds the version the user ticked to
			// skip, e.g. 7, which silences automatic checks until the server offers another
			// version.
			int skipedVersion=sharedPreferences.getInt("skipVersion", 0);
			if(!manualCheck && skipedVersion==entity.getVer()){ // 非手动操作执行免检
				return;
			}
			
			final String buttonText;
			// If a download is already under way, the same button reopens its progress dialog
			// instead of starting another.
			if (IsBegin) {
				buttonText = "现在升级";
			} else {
				buttonText = "查看下载进度";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

			View layout = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					net.dravator.shouguang.R.layout.upgrade_ver_dialog, null);
			layoutState = (LinearLayout) layout.findViewById(net.dravator.shouguang.R.id.layoutState);
			TextView tvUpdateTitle = (TextView) layout.findViewById(net.dravator.shouguang.R.id.tvUpdateTitle);
			layoutState.setVisibility(View.VISIBLE);
			tvUpdateTitle.setText(entity.getContent());
			builder.setView(layout)
					.setTitle(entity.getTitle())
					.setCancelable(false)
					.setPositiveButton(buttonText,new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,int id) {
									// Without mounted external storage the download is not
									// started, and a mandatory update then shuts the app down
									// through UpdateFailedExitTask.
									String status = Environment.getExternalStorageState();
									if (!status.equals(Environment.MEDIA_MOUNTED)) {
										Toast.makeText(mContext, "请检查sdCard是否安装",Toast.LENGTH_SHORT).show();
										if(alertUpdate != null){
											alertUpdate.hide();
										}
										if (entity.getUpdatestatus() == 2) {
						          			new UpdateFailedExitTask().execute();
						          		}
									}else{
										if (IsBegin) {
											// Cleared before the task starts, so a second tap
											// cannot launch a parallel download into the same
											// file.
											IsBegin = false;	 
											// In the app's own folder, so no other app can replace the package before it installs
											new DownloadTask(mContext).execute(entity.getUrl(),mContext.getFilesDir().getPath(),"qcyn_v");
										} else {
											if(mydialog!=null){
												mydialog.show();
											}		
										}
									}
								}
							});
			tvUpdateTitle.setText(entity.getContent());
			// Optional update: the skip checkbox starts ticked when this exact version was skipped
			// before.
			if (!(entity.getUpdatestatus() == 2)) {
				ckState = (CheckBox) layout.findViewById(net.dravator.shouguang.R.id.ckState);
				ckState.setChecked(skipedVersion==entity.getVer());
				builder.setNegativeButton("以后再说",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Ticked stores this version as skipped; unticked stores 0, clearing any
						// earlier skip.
						if(ckState.isChecked()){
							saveSkipVersion(entity.getVer());
						}else{
							saveSkipVersion(0);
						}						
						dialog.cancel();
					}
				});
			}else if(entity.getUpdatestatus() == 2){
				// Mandatory update: no negative button is added and tvUpdateAlert and layoutState
				// are hidden, so the upgrade button is the only way out of the dialog.
				TextView tvUpdateAlert = (TextView) layout.findViewById(net.dravator.shouguang.R.id.tvUpdateAlert);
				tvUpdateAlert.setVisibility(View.GONE);
				if(layoutState != null){
					layoutState.setVisibility(View.GONE);
				}
				builder.setCancelable(false);
			}
			alertUpdate = builder.create();
			alertUpdate.show();
			
		} else {
			// Up to date: the server's title and content are shown only for checks that asked for
			// visible progress; otherwise nothing appears.
			if(showProgress){
				if(layoutState!=null){
					layoutState.setVisibility(View.GONE);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(entity.getContent()).setTitle(entity.getTitle())
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
	
	/**
	 * Persists the skipped version under skipVersion, where 0 clears it. Does nothing if the
	 * preferences were not loaded.
	 */
	public void saveSkipVersion(int ver){
		if (sharedPreferences != null) {
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putInt("skipVersion", ver);
			edit.commit();
		}
	}
	
	/**
	 * Downloads the package off the main thread. params[0] is the URL and params[1] the target
	 * directory, and the file there is always named hn.apk. boo turns false on failure, and
	 * onPostExecute uses it to choose between installing and reporting failure.
	 */
	class DownloadTask extends AsyncTask<String, Integer, String> {
		boolean boo = true;
		File file = null;
		Context context = null;
		public DownloadTask(Context _context) {
			context = _context;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected String doInBackground(String... params) {
			// Creates the directory if missing and deletes any earlier hn.apk, so the new download
			// starts from an empty file.
			File myfile = new File(params[1]);
			if(!myfile.exists()){
				myfile.mkdirs();
			}
			file = new File(myfile, "hn.apk");
			if (file.exists()) {
				file.delete();
			}
			
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				String fileNamePath = params[0];
				// URLs not ending in apk are rejected without a request and handled as a failure
				// in the else branch.
				if(fileNamePath.endsWith("apk")){
				URL url = new URL(fileNamePath);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				alllength = conn.getContentLength();
				InputStream inputStream = conn.getInputStream();
				conn.connect();
				if (inputStream != null && conn.getResponseCode() < 400) {
					// available() is often 0 on network streams, so keep a usable minimum
					byte[] buffer = new byte[Math.max(inputStream.available(), 4096)];
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					DataOutputStream outputStream = new DataOutputStream(fileOutputStream);
					int len = -1;
					int currentLen = 0;
					while ((len = inputStream.read(buffer)) != -1) {
						if (len > 0) {
							outputStream.write(buffer, 0, len);
							outputStream.flush();
							currentLen += len;
							// Percentage of alllength received so far; e.g. 500,000 of 2,000,000
							// bytes gives 25.
							publishProgress((int) (((float) (currentLen * 100)) / (float) alllength));
						} else {
							break;
						}
					}
					fileOutputStream.close();
					inputStream.close();
				}
				conn.disconnect();
				} else {
					// Failure path: removes the partial file and resets the stored count to 0, the
					// same cleanup the exception handler below does.
					boo = false;
					if (file.exists()) {
						file.delete();
					}
					if (sharedPreferences != null) {
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putInt("count", 0);
						edit.commit();
					}
				}
			} catch (Exception e) {
				// Any exception, such as a malformed URL or a broken connection, lands here with
				// the same cleanup.
				boo = false;
				if (file.exists()) {
					file.delete();
				}
				if (sharedPreferences != null) {
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putInt("count", 0);
					edit.commit();
				}
				Log.i("tag", "======UpdateApkVersionUtil-->DownloadTask-->url format exception ");
			}
			return "";
		}

		/**
		 * Runs on the main thread. It resets and hides the progress dialog and sets IsBegin back
		 * to true, then installs the file or reports failure. A failed mandatory update launches
		 * FinishActivity.
		 */
		@Override
		protected void onPostExecute(String result) {
			mydialog.setProgress(0);
			mydialog.hide();
			IsBegin = true;
			if (file.exists() && boo) {
				openFile(file);
			} else {
				boo = false;
				Toast.makeText(mContext, "升级失败", Toast.LENGTH_SHORT).show();
				if(!boo && entity.getUpdatestatus() == 2){
		          	FinishActivity.launch(mContext);
		        }
			}
		}

		/**
		 * boo is still true at this point, so the progress dialog is always shown when the task
		 * starts.
		 */
		protected void onPreExecute() {
			if (boo) {
				mydialog.show();
			}
		}

		/**
		 * Receives the percentages published by doInBackground.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			mydialog.setProgress(values[0]);
		}
	}
	
	/*
	 * 等待两秒后结束进程
	 */
	class UpdateFailedExitTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		/**
		 * The sleep runs off the main thread so the UI keeps responding. onPostExecute, back on
		 * the main thread, resets count before killing the process.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(2*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if (sharedPreferences != null) {
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putInt("count", 0);
				edit.commit();
			}	
			android.os.Process.killProcess(android.os.Process.myPid());  
		}

		protected void onPreExecute() {
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	/**
	 * Hands the downloaded file to the system package installer in a new task. For a mandatory
	 * update FinishActivity is launched right after, without waiting for the install to finish.
	 */
	private void openFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		file.setReadable(true, false); // the installer reads it by its path; others cannot write it
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
		if(entity.getUpdatestatus() == 2) {
			FinishActivity.launch(mContext);
		}
	}
	/**
	 * Returns this so calls can be chained before checkUpate.
	 */
	public Upgrade setShowProgress(boolean showprogress){
		showProgress = showprogress;
		return this;
	}
	

	/**
	 * Sends a GET to path with a six-second read timeout and returns the response body stream only
	 * for HTTP 200. A null path, another status, a malformed URL or an I/O error gives null. The
	 * caller must close the returned stream.
	 */
	public InputStream updateVerSubmit(String path){
		if(path == null){
			return null;
		}
		try {
			URL url = new URL(path);
			InputStream is = null;
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(6000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Referer", path);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = (InputStream) conn.getContent();
				
				return is;
			} else {
				Log.i("tag", "xxxxxxx UpdateApkVersionUtil.updateVerSubmit() submit error xxxxxxx");
			}
		} catch (MalformedURLException e) {
			Log.i("tag", "xxxxxxx UpdateApkVersionUtil.updateVerSubmit() url error xxxxxxx");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the installed package info of the running app, or null if the lookup fails.
	 */
	public PackageInfo getApkVerCode() {
		PackageInfo pi = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			pi = pm.getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return pi;
	}

	/**
	 * Only resets the stored count to 0; it does not stop a running download or close any dialog.
	 */
	public void cancel(){
		if (sharedPreferences != null) {
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putInt("count", 0);
			edit.commit();
		}	
	}
	
	public Upgrade setManualCheck(boolean checkupdate){
		this.manualCheck = checkupdate;
		return this;
	}
}
