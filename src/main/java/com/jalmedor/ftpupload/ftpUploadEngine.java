/*
 * Uploads a queue of local files to an FTP server one at a time on an AsyncTask, and reports
 * start, progress and end to one listener on the main thread. Callers add uploadInfo items, set
 * the listener and call startUpload. The worker always takes the head of the shared list, logs in
 * only when the client is not connected, and removes the head once its bytes are written. Each
 * stage travels as an uploadTask through publishProgress or onPostExecute into doCallback, which
 * picks the listener call. The first failure ends the run, and stopUpload sets a flag the worker
 * checks between blocks.
 */
package com.jalmedor.ftpupload;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class ftpUploadEngine {
	public static final int ERROR_NONE = 0;
	public static final int ERROR_UNKNOWN = -1;
	public static final int ERROR_NET = -2;
	public static final int ERROR_INVALID_PWD = -3;
	public static final int ERROR_ALREADY_EXIST = -4;
	public static final int ERROR_NOT_READY = -5;
	public static final int ERROR_NO_PERMISSION = -6;
	
	private static final int STATUS_READY = 0;
	private static final int STATUS_START = 1;
	private static final int STATUS_PROGRESS  = 2;
	private static final int STATUS_END  = 3;
	
	private String ftpUrl;
	private int ftpPort;
	private String ftpUsername;
	private String ftpPwd;
	
	/**
	 * bInUploading keeps a second startUpload from launching another worker and is cleared in
	 * onPostExecute; the worker checks bStopUpload after each block it reads.
	 */
	private boolean bInUploading = false;
	private boolean bStopUpload ;
	private FTPClient ftpClient =  null ;
	// added to and removed from by callers while the upload runs in the background
	private List<uploadInfo> taskList = Collections.synchronizedList(new ArrayList<uploadInfo>());
	private IOnUploadStatusListener mOnUploadStatusListener = null;  
	
	private class uploadTask {
		public int status = STATUS_READY;
		public int  iErrorCode = ERROR_NONE ;
		public uploadInfo info = null;  
		public long dataInBytes = 0;
		public int percent = 0;
	}
	
	public ftpUploadEngine(String hostUrl,int port,String username,String password)
	{
		this.ftpUrl = hostUrl;
		this.ftpPort = port;
		this.ftpUsername = username;
		this.ftpPwd = password;
		this.ftpClient = new FTPClient();
		
	}
	
	public void setOnUploadStatusListener( IOnUploadStatusListener l )
	{
		mOnUploadStatusListener = l;
	}
	
	public void addTask( uploadInfo info )
	{
		taskList.add(info);
	}
	
	public void removeTask( uploadInfo info )
	{
		taskList.remove(info);
	}
	
	/**
	 * Returns ERROR_NOT_READY on an empty queue and ERROR_NONE otherwise, including when a worker
	 * is already running. That worker rereads the list size on each pass, so tasks added now are
	 * still sent. bStopUpload is reset first, even when the method returns early.
	 */
	public int startUpload()
	{
		bStopUpload = false;
		
		if( taskList.size() <= 0)
			return ERROR_NOT_READY;
		
		if( bInUploading )
			return ERROR_NONE;
		
		bInUploading = true;
		new AsyncTask<Integer, uploadTask,uploadTask>(){
			@Override
			protected uploadTask doInBackground(Integer... arg0) {	
				// Declared outside the loop, so a successful login stays true for later tasks that
				// reuse the connection.
				boolean bResult = false;
				uploadTask taskInfo  = null; 
				
				while( taskList.size() > 0 )
				{
					taskInfo  = new uploadTask(); 
					uploadInfo currentUpload = taskList.get(0);
					taskInfo.info = currentUpload;
						
					try {
						// one login a connection: the next tasks go on in the same session
						if( ftpClient.isConnected() == false ){
							ftpClient.connect(ftpUrl, ftpPort);
							bResult = ftpClient.login(ftpUsername, ftpPwd);
						}
	                    // On a reused connection this is the reply to the previous task's
	                    // completePendingCommand; unless the login was true and the reply is 2xx,
	                    // the task fails as ERROR_INVALID_PWD.
	                    int returnCode = ftpClient.getReplyCode();
	                    if (bResult && FTPReply.isPositiveCompletion(returnCode)) {
	                    	ftpClient.setControlEncoding("UTF-8");
	                    	ftpClient.enterLocalPassiveMode();
	                    	ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

	                    	// the connection is kept across tasks: each folder is taken from the root
	                    	ftpClient.changeWorkingDirectory("/");
	                    	if( currentUpload.getRemoteDir() != null){
	                    		ftpClient.makeDirectory( currentUpload.getRemoteDir());
	                    		ftpClient.changeWorkingDirectory( currentUpload.getRemoteDir());
	                    	}
	                    	
	                    	File f = new File(currentUpload.getLocalFileUrl());
							// File.length is 0 for a missing file as well as an empty one, so both
							// fail as ERROR_UNKNOWN before any transfer starts.
							long lFileTotal = f.length();
							long lFileUploaded = 0;
							
							if( lFileTotal <= 0 ){
								taskInfo.iErrorCode = ERROR_UNKNOWN;
							}
							else{
								OutputStream out = ftpClient.storeFileStream(currentUpload.getRemoteName() );
								if( out != null)
								{
									byte[] bytes = new byte[1024];
							        FileInputStream fin = new FileInputStream(f);
							        int c;
									taskInfo.iErrorCode = ERROR_NONE;
									taskInfo.status = STATUS_START;
									publishProgress(taskInfo);
									
									// the start is read later on the main thread: the progress goes in an object of its own
									taskInfo = new uploadTask();
									taskInfo.info = currentUpload;
									taskInfo.status = STATUS_PROGRESS;
									
									while( ( c = fin.read(bytes))!= -1)
									{
										// A stop returns null, so onPostExecute reports nothing
										// and the current task stays at the head of the queue.
										if( bStopUpload ){
											fin.close();
											out.close();
											return null;
										}
											
										out.write( bytes, 0, c);
										lFileUploaded += c;
										taskInfo.iErrorCode = ERROR_NONE;
										taskInfo.dataInBytes = lFileUploaded;
										// Computed in long before the cast: 512000 of 1024000
										// bytes gives 51200000 / 1024000 = 50.
										taskInfo.percent = (int)(100 * lFileUploaded / lFileTotal);
										publishProgress(taskInfo);
									}
							        
									fin.close();
									out.flush();
									out.close();
									
									// The head is removed before the server confirms, so a task
									// that fails after this point is already out of the queue.
									taskList.remove(0);
									
									// a transfer the server refuses or aborts at its end is an error
									if( !ftpClient.completePendingCommand() )
										throw new IOException(ftpClient.getReplyString());
									// the file is whole on the server: report its end and URL
									taskInfo = new uploadTask();
									taskInfo.info = currentUpload;
									taskInfo.status = STATUS_END;
									publishProgress(taskInfo);
									// 当前文件上传完成，继续上传队列中的下一个
									continue;
								}
								else
								{
									taskInfo.iErrorCode = ERROR_UNKNOWN;
								}
							} 
	                    }
	                    else
	                    	taskInfo.iErrorCode = ERROR_INVALID_PWD;
						
					} catch (SocketException e) {
						// SocketException is a subclass of IOException, so it must be caught first
						// for ERROR_NET to be reported.
						taskInfo.iErrorCode = ERROR_NET;
					} catch (IOException e) { 
						taskInfo.iErrorCode = ERROR_UNKNOWN;
					}	
					// 出错时停止整个队列并返回出错的任务
					return taskInfo;
				}	
				return null;
			}

			@Override
			protected void onPostExecute(uploadTask result) {
				// Runs on the main thread however the worker ends: the queue emptied, a task
				// failed or the upload stopped. Disconnecting here makes the next startUpload log
				// in again.
				doCallback( result );
				bInUploading = false;
				try {
					ftpClient.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}

			@Override
			protected void onProgressUpdate(uploadTask... values) {
				doCallback( values[0] );
				super.onProgressUpdate(values);
			}	
			
		}.execute( (Integer[]) null );
		
		return ERROR_NONE;
	}
	
	public void stopUpload()
	{
		bStopUpload = true;
	}
	
	/**
	 * A failed task produces onUploadEnd with the error and a null URL. If it failed after its
	 * transfer began, its snapshot still has STATUS_PROGRESS, so onUploadProgress follows with the
	 * last counts.
	 */
	private void doCallback( uploadTask taskInfo ){
		if( taskInfo != null && mOnUploadStatusListener != null )
		{
			if( taskInfo.iErrorCode != ERROR_NONE )
				mOnUploadStatusListener.onUploadEnd( taskInfo.info,taskInfo.iErrorCode,null);
			
			if( taskInfo.status == STATUS_START ){
				mOnUploadStatusListener.onUploadStart( taskInfo.info,0);
			}
			else if( taskInfo.status == STATUS_PROGRESS ){
				mOnUploadStatusListener.onUploadProgress( taskInfo.info, taskInfo.dataInBytes, taskInfo.percent);
			}
			else if( taskInfo.status == STATUS_END ){
				// The empty string is written back to the task's uploadInfo, and the URL then has
				// two slashes before the name.
				if(taskInfo.info.getRemoteDir() == null)
					taskInfo.info.setRemoteDir("");
					
				// Built from the FTP host with a fixed port 8080 and the path /ftp/, followed by
				// the folder and the name, and not from any server reply.
				String url = "http://" + this.ftpUrl + ":8080/ftp/"
						+ taskInfo.info.getRemoteDir() + "/" + taskInfo.info.getRemoteName();
				
				mOnUploadStatusListener.onUploadEnd( taskInfo.info, ftpUploadEngine.ERROR_NONE, url );	
			}
		}
	}
}
