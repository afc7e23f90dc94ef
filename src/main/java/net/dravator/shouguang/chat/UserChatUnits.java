/*
 * Wraps the xmpp engine and ftp upload engine kept in global, behind one process-wide instance.
 * onRegister or onLogin first calls initChat to build any missing engine, then sends the request.
 * A successful login runs initData, which installs the listeners for incoming messages, account
 * conflicts and upload progress. Text goes out through onSend, while images and videos are queued
 * as uploads. The upload-end callback then sends the file URL to the user named by the upload's
 * remote folder. Results reach callers through listeners set on the instance, and uninitChat logs
 * out and drops both engines.
 */
package net.dravator.shouguang.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.jalmedor.ftpupload.IOnUploadStatusListener;
import com.jalmedor.ftpupload.ftpUploadEngine;
import com.jalmedor.ftpupload.uploadInfo;
import com.jalmedor.xmpp.IXmppListener;
import com.jalmedor.xmpp.xmppAccount;
import com.jalmedor.xmpp.xmppEngine;
import com.jalmedor.xmpp.xmppMessage;

import java.util.Date;

public class UserChatUnits {
	static UserChatUnits chatUnits = new UserChatUnits();
	/**
	 * Set by every getChatUnits call, so initChat and the listeners from initData use whichever
	 * context was stored last. They use it to read ftp settings, store messages and start
	 * activities.
	 */
	static Context context = null;

	// 点击登录的回调函数
	LoginCallBackListener loginCallBackListener = null;
	// 注册的回调函数
	RegisterCallBackListener registerCallBackListener = null;
	// 收到发送给我的消息
	SendToMeMsgListener sendToMeMsgListener = null;
	// 发送给好友消息的回调函数
	SendToMyFrindMsgListener sendToMyFrindMsgListener = null;
	// 获取用户头像
	CallBackGetUserheadListener callBackGetUserheadListener = null;
	private UnreadMessageCallBack unReadMsgCallBack;
	/**
	 * Counts messages since the last resetUnreadMsgCount. Every incoming message adds one,
	 * whatever its type, and the new total goes to unReadMsgCallBack.
	 */
	private int unreadMsgCount = 0;
	// 记录发送消息id
	private String sendUserId = "";

	public CallBackGetUserheadListener getCallBackGetUserheadListener() {
		return callBackGetUserheadListener;
	}

	public void setCallBackGetUserheadListener(
			CallBackGetUserheadListener callBackGetUserheadListener) {
		this.callBackGetUserheadListener = callBackGetUserheadListener;
	}

	public void setUnReadMsgCallBack(UnreadMessageCallBack unReadMsgCallBack) {
		this.unReadMsgCallBack = unReadMsgCallBack;
	}

	public RegisterCallBackListener getRegisterCallBackListener() {
		return registerCallBackListener;
	}

	public void setRegisterCallBackListener(
			RegisterCallBackListener registerCallBackListener) {
		this.registerCallBackListener = registerCallBackListener;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public SendToMyFrindMsgListener getSendToMyFrindMsgListener() {
		return sendToMyFrindMsgListener;
	}

	public void setSendToMyFrindMsgListener(
			SendToMyFrindMsgListener sendToMyFrindMsgListener) {
		this.sendToMyFrindMsgListener = sendToMyFrindMsgListener;
	}

	public SendToMeMsgListener getSendToMeMsgListener() {
		return sendToMeMsgListener;
	}

	public void setSendToMeMsgListener(
			SendToMeMsgListener sendToMeMsgListener) {
		this.sendToMeMsgListener = sendToMeMsgListener;
	}

	public LoginCallBackListener getLoginCallBackListener() {
		return loginCallBackListener;
	}

	public void setLoginCallBackListener(
			LoginCallBackListener loginCallBackListener) {
		this.loginCallBackListener = loginCallBackListener;
	}

	public static UserChatUnits getChatUnits(Context mContext) {
		// The instance returned never changes, but each call replaces the shared context.
		context = mContext;
		return chatUnits;
	}

	
	/**
	 * 初始化聊天和上传引擎
	 */
	public void initChat() {
		// Engines are built only when missing, so repeated calls keep the current ones. After
		// uninitChat clears them, the next call builds fresh ones.
		if (null == global.g_xmppEngine) {
			// 聊天服务器地址: the setting chat.server.ip points it elsewhere (tests: this machine)
			global.g_xmppEngine = new xmppEngine(System.getProperty(
					"chat.server.ip", "203.0.113.10"), 5222, "chat.example");
		}
		if (null == global.g_ftpUploadEngine) {
			// The ftp settings are read through the stored context, so getChatUnits must have been
			// given a context before this runs.
			global.g_ftpUploadEngine = new ftpUploadEngine(
					CtoFtpUnit.getCtoFtpUnit(context).getFtpUrl(),
					CtoFtpUnit.getCtoFtpUnit(context).getFtpPort(),
					CtoFtpUnit.getCtoFtpUnit(context).getFtpuname(),
					CtoFtpUnit.getCtoFtpUnit(context).getFtpuPwd());
		}
	}

	/**
	 * 登录
	 * @param u_id
	 */
	public void onLogin(final String u_id) {
		System.out.println("登录的id:"+u_id);
		initChat();
		xmppAccount account = new xmppAccount();
		account.setAccount(u_id);
		account.setPassword("XMPP_PASSWORD_PLACEHOLDER");
		// The listener removes itself after its first response, so each onLogin handles one
		// result. Result 0 runs initData and then returnLoginStatus. Any other code goes to
		// returnloginError together with the id that was tried.
		global.g_xmppEngine.setLoginListener(new IXmppListener.IXmppLoginListener() {
			@Override
			public boolean OnLoginResponse(xmppAccount account, int result) {
				System.out.println("登录的错误："+result);
				// 处理登陆完成后的操作
				if (result == 0) {
					System.out.println("登录成功了");
					// initData runs before the caller is told of success, so the message and
					// conflict listeners are already in place when the caller reacts.
					initData();
					if (loginCallBackListener != null) {
						loginCallBackListener.returnLoginStatus(result);
					}
				} else {
					// 登录失败
					if (loginCallBackListener != null) {
						loginCallBackListener.returnloginError(result,u_id);
					}
				}
				global.g_xmppEngine.setLoginListener(null);
				return false;
			}
		});
		global.g_xmppEngine.Login(account);
	}

	/**
	 * 发送.
	 * 
	 * @param sendmsgcontent
	 *            the sendmsgcontent
	 * @param ettext
	 *            the input field
	 * @param senduser_id
	 *            the send id
	 */
	public void onSend(String sendmsgcontent, EditText ettext,
                       String senduser_id) {
		// Only a zero return is logged. A non-zero code or an exception ends the call with no
		// output and no callback.
		try {
			xmppMessage message = new xmppMessage();
			// 设置好对方的JID，以便发送
			message.setAccount(senduser_id);
			// 设置好消息内容，便于发送
			message.setData(sendmsgcontent);
			// Type 0 is text. initData reports incoming types 0, 1 and 3 as 0, 1 and 2, and the
			// upload path sends videos as 1 and images as 3.
			message.setiType(0);
			int iRet = global.g_xmppEngine.sendSecretMessage(message);
			if (iRet == 0) {
				System.out.println("发送文字成功");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 注册接口
	 * @param u_id
	 */
	public void onRegister(final String u_id) {
		initChat();

		xmppAccount account = new xmppAccount();
		account.setAccount(u_id);
		account.setPassword("XMPP_PASSWORD_PLACEHOLDER");
		// On success this goes straight to onLogin with the same id, so registerCallBackListener
		// hears only failures. A successful registration is reported through the login callbacks.
		global.g_xmppEngine.setRegisterListener(new IXmppListener.IXmppRegisterListener() {
			 
			@Override
			public boolean OnRegisterResponse(xmppAccount account, int result) {
				if (result == 0) {
					// 1.登陆聊天服务

					onLogin(u_id);
				} else {
					// 注册失败
					if (registerCallBackListener != null) {
						registerCallBackListener.registerStatus(result);
					}
				}
				global.g_xmppEngine.setRegisterListener(null);
				return false;
			}
		});
		// Incoming messages are ignored until a successful login lets initData replace this
		// listener.
		global.g_xmppEngine.setSMSListener(new IXmppListener.IXmppSMSListener() {
			@Override
			public boolean OnNewMessage(xmppMessage msg) {

				return false;
			}
		});
		global.g_xmppEngine.Register(account);
	}

	/**
	 * 初始化各种 监听器 这是所有功能的总观
	 */
	public void initData() {
		// SMS监听
		global.g_xmppEngine.setSMSListener(new IXmppListener.IXmppSMSListener() {
			// 收到消息
			@Override
			public boolean OnNewMessage(xmppMessage msg) {
				System.out.println("用户数据:"+msg.getAccount()+"    data:"+msg.getData()+"  消息类型:"+msg.getiType());
				// Every message is stored first. Only types 0, 1 and 3 reach sendToMeMsgListener,
				// but all types still count as unread.
				ChatInterfaceImpl.getChatInterfaceImpl(context).addUserchatMsg(msg);
				// 发送给我的消息
				if (msg.getiType() == 1) {
					if (sendToMeMsgListener != null) {
						sendToMeMsgListener.getMsgContent(msg.getAccount(), msg.getData(),1);
					}
				}else if(msg.getiType() == 3){
					if (sendToMeMsgListener != null) {
						sendToMeMsgListener.getMsgContent(msg.getAccount(), msg.getData(),2);
					}
				}
				 else if (msg.getiType()==0) {
					if (sendToMeMsgListener != null) {
						sendToMeMsgListener.getMsgContent(msg.getAccount(), msg.getData(),0);
					}
				}
				unreadMsgCount++;
				if (unReadMsgCallBack != null) {
					unReadMsgCallBack.unreadMessageComming(unreadMsgCount);
				}
				return false;
			}
		});

		// 连接状态改变监听--重复登陆处理
		global.g_xmppEngine
				.setConnectionListener(new IXmppListener.IXmppConnectionListener() {
					@Override
					public boolean OnConnectChanged(int connectState, String info) {
						// Only state -1 with info containing "conflict", in any letter case, opens
						// RemoteloginActivity. Other disconnects are ignored, and any exception
						// while starting the activity is swallowed.
						try {
							if (connectState == -1 && !TextUtils.isEmpty(info)) {
								if (info.trim().toLowerCase().contains("conflict")) {
									// 重复登录
									Intent nint = new Intent(context, RemoteloginActivity.class);
									// The stored context may not be an activity, and starting an
									// activity from a non-activity context requires NEW_TASK.
									nint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context
											.startActivity(nint);
								}
							}
						} catch (Exception e) {
						}
						return false;
					}
				});
		// 我发送的时候用到的回调函数获取上传的进度
		global.g_ftpUploadEngine
				.setOnUploadStatusListener(new IOnUploadStatusListener() {
					@Override
					public boolean onUploadStart(uploadInfo info, int status) {
						Log.v("xhmm", "onUploadStart");
						return false;
					}

					@Override
					public boolean onUploadProgress(uploadInfo info,
                                                    long dataInBytes, int pencent) {
						Log.v("xhmm", "onUploadProgress: " + pencent);
						// Upload id 1 is reported to the listener as type 1 (video) and id 3 as
						// type 2 (image), matching the codes getMsgContent uses.
						if (info != null) {
							// 上传进度：1为视频，3为图片
							if (info.getId() == 1) {
								sendToMyFrindMsgListener.uploadProgress(1,pencent);
							}else if(info.getId() == 3){
								sendToMyFrindMsgListener.uploadProgress(2,pencent);
							}
						}
						return false;
					}

					@Override
					public boolean onUploadEnd(uploadInfo info, int iErrorCode,
                                               String fileUrl) {
						Log.v("xhmm", "onUploadEnd, error: " + iErrorCode
								+ "; url: " + fileUrl);
						// On an upload error, sendtomsg gets code 1. On success, the URL is sent
						// with message type 1 for video or 3 for image, and sendtomsg gets 0 only
						// if that send returned 0.
						if (info != null) {
							// 上传结束：1为视频，3为图片
							if (info.getId() == 1) {
								if (iErrorCode != 0) {
									sendToMyFrindMsgListener.sendtomsg(1,1);
								} else {
									// 发送文件地址
									xmppMessage message = new xmppMessage();
									// 设置好对方的JID，以便发送: the file's folder is the recipient's id
									message.setAccount(info.getRemoteDir());
									// 设置好消息内容，便于发送
									message.setData(fileUrl);
									message.setiType(1);
									int iRet = global.g_xmppEngine
											.sendSecretMessage(message);
									sendToMyFrindMsgListener.sendtomsg(1, iRet == 0 ? 0 : 1);
								}
							}else if(info.getId() == 3){
								if (iErrorCode != 0) {
									sendToMyFrindMsgListener.sendtomsg(2,1);
								} else {
									// 发送文件地址
									xmppMessage message = new xmppMessage();
									// 设置好对方的JID，以便发送: the file's folder is the recipient's id
									message.setAccount(info.getRemoteDir());
									// 设置好消息内容，便于发送
									message.setData(fileUrl);
									message.setiType(3);
									int iRet = global.g_xmppEngine
											.sendSecretMessage(message);
									sendToMyFrindMsgListener.sendtomsg(2, iRet == 0 ? 0 : 1);
								}
							}
						}
						return false;
					}
				});
	}

	/**
	 * 发送图片
	 * 
	 * @param imagepath
	 *            图片地址
	 * @param senduserId
	 *            用户id
	 */
	public void sendImage(String imagepath, String senduserId) {
		try {
			// An empty recipient skips the upload with no callback.
			if (!TextUtils.isEmpty(senduserId)) {
				uploadInfo info = new uploadInfo();
				info.setId(3);
				info.setLocalFileUrl(imagepath);
				info.setRemoteDir(senduserId);
				// The name joins two timestamps and the extension. For /sd/a.jpg with both clocks
				// at 1000, it is 10001000.jpg. Without a dot, the whole path follows the first
				// timestamp.
				info.setRemoteName((new Date()).getTime() + getFileName(imagepath));
				// The task is queued before startUpload. The outcome arrives later through the
				// listener set in initData.
				global.g_ftpUploadEngine.addTask(info);
				global.g_ftpUploadEngine.startUpload();
			}
		} catch (Exception e) {
		}
	}

	public void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	/**
	 * Keeps only the text from the last dot onward, prefixed with the current milliseconds. With
	 * no dot, or a dot at index 0, the url is returned unchanged.
	 */
	private String getFileName(String url) {
		int lastposition = url.lastIndexOf(".");
		if (lastposition > 0)
			return new StringBuilder(String.valueOf(System.currentTimeMillis()))
					.append(url.substring(lastposition)).toString();
		else {
			return url;
		}
	}

	/**
	 * Like getFileName, but the extension stops at a trailing underscore. At time 500, v.mp4_1 has
	 * its dot at 1 and underscore at 5, giving 500.mp4. For v.mp4 the underscore index -1 is below
	 * 1, so the end becomes the length and the result is also 500.mp4.
	 */
	private String getFileNameVideo(String url) {
		int lastposition = url.lastIndexOf(".");
		int last_index = url.lastIndexOf("_");
		// no "_" after the extension: the extension runs to the end of the name
		if (last_index < lastposition)
			last_index = url.length();
		if (lastposition > 0)
			return new StringBuilder(String.valueOf(System.currentTimeMillis()))
					.append(url.substring(lastposition, last_index)).toString();
		else {
			return url;
		}
	}

	/**
	 * 发送视频
	 * 
	 * @param filePath
	 *            ：文件路径
	 * @param sendUserId
	 *            ；接收id
	 */
	public void sendVideo(String filePath, String sendUserId) {
		// The remote name comes from getFileNameVideo alone, so it carries one timestamp rather
		// than sendImage's two. The recipient is not checked for emptiness here.
		try {
			// 开始上传视频逻辑处理
			uploadInfo info = new uploadInfo();
			info.setId(1);
			info.setLocalFileUrl(filePath);
			info.setRemoteDir(sendUserId);
			info.setRemoteName(getFileNameVideo(filePath));
			global.g_ftpUploadEngine.addTask(info);
			global.g_ftpUploadEngine.startUpload();
		} catch (Exception e) {
		}
	}

	/**
	 * Logs out and stops uploads before dropping each reference. A later onLogin or onRegister
	 * rebuilds both engines through initChat.
	 */
	public void uninitChat() {
		// 用户退出
		if (null != global.g_xmppEngine) {
			global.g_xmppEngine.logOut();
			global.g_xmppEngine = null;
		}

		if (null != global.g_ftpUploadEngine) {
			global.g_ftpUploadEngine.stopUpload();
			global.g_ftpUploadEngine = null;
		}
	}

	/**
	 * returnLoginStatus is only called with 0. returnloginError gets the engine's non-zero code
	 * and the id that was tried.
	 */
	public interface LoginCallBackListener {
		public void returnloginError(int result, String uid);

		public void returnLoginStatus(int status);
	}

	public interface RegisterCallBackListener {
		public void registerStatus(int status);
	}

	/**
	 * itype is 0 for text, 1 for a video URL and 2 for an image URL, mapped from message types 0,
	 * 1 and 3.
	 */
	public interface SendToMeMsgListener {
		public void getMsgContent(String account, String data, int itype);
	}

	/**
	 * meassageType is 1 for video and 2 for image. In sendtomsg, errorcode 0 means the URL message
	 * went out, and 1 means the upload or that send failed.
	 */
	public interface SendToMyFrindMsgListener {
		public void uploadProgress(int meassageType, int procent);
		public void sendtomsg(int meassageType, int errorcode);
	}

	// 没有读取的消息的回调函数
	public interface UnreadMessageCallBack {
		public void unreadMessageComming(int unreadCount);
	}

	// 回调获取用户头像
	public interface CallBackGetUserheadListener {
		public void callBackUserhead(String userheadUrl);
	}

}
