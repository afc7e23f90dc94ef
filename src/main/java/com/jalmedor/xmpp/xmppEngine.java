/*
 * Wraps a Smack XMPP connection for an Android client: it opens the connection, registers and logs
 * in accounts on background AsyncTasks, sends one-to-one and room messages, and keeps at most one
 * multi-user room joined at a time. Incoming chat packets, room packets and connection-state
 * events arrive on Smack's threads. The listeners turn them into android.os.Message objects and
 * post them to mHandler, which calls the registered IXmppListener callbacks on the thread whose
 * looper the handler was built on. mConnection and mMultiUserChat are shared by every method;
 * initConnection builds the connection and attaches the listeners, and the room methods need a
 * connected mConnection.
 */
package com.jalmedor.xmpp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class xmppEngine {

	/**
	 * Property name that carries an xmppMessage type on a chat message; sendSecretMessage writes
	 * it as a String and secretMsgListener accepts either an Integer or a String.
	 */
	private static final String MSG_TYPE = "MSG_TYPE";
	private static final String MSG_KEY_CONNECT_ERROR = "CONNECT_ERROR";
	private static final String MSG_KEY_MESSAGE = "MESSAGE";

	/**
	 * Values for android.os.Message.what; each listener posts exactly one of them and
	 * dispatchMessage switches on them.
	 */
	private static final int MSG_ID_MESSAGE = 1;
	private static final int MSG_ID_ROOM_MESSAGE = 2;
	/**
	 * Every connection-state event uses this one id, and arg1 holds the CONNECTION_ or
	 * RECONNECTION_ code that tells the events apart.
	 */
	private static final int MSG_ID_CONNECT_ERROR = 3;// 链接错误

	/**
	 * 发生未知错误
	 */
	public static final int ERROR_UNKNOWN = -1;
	/**
	 * 网络未连接
	 */
	public static final int ERROR_NET = -2;
	/**
	 * 帐号密码不正确
	 */
	public static final int ERROR_INVALID_PWD = -3;
	/**
	 * 账号已存在
	 */
	public static final int ERROR_ALREADY_EXIST = -4;
	/**
	 * 没有任何错误
	 */
	public static final int ERROR_NONE = 0;
	/**
	 * 当前状态没有处理完成
	 */
	public static final int ERROR_NOT_READY = -5;

	/**
	 * 连接异常
	 */
	public static final int CONNECTION_ERROR = ERROR_UNKNOWN;
	/**
	 * 开始重连
	 */
	public static final int RECONNECTION_IN = ERROR_NET;
	/**
	 * 重新连接成功
	 */
	public static final int RECONNECTION_SUCCESSFUL = ERROR_INVALID_PWD;
	/**
	 * 重新连接失败
	 */
	public static final int RECONNECTION_FAILED = ERROR_ALREADY_EXIST;

	/**
	 * 服务器IP
	 */
	private String mServerIP;
	/**
	 * 服务器端口
	 */
	private int mPort;
	/**
	 * xmpp 连接主域名
	 */
	private String mDomain;

	/**
	 * 点对点的Xmpp连接
	 */
	private XMPPConnection mConnection = null;

	/**
	 * Each listener may be null; dispatchMessage and the onPostExecute methods check for null
	 * before calling, and logOut sets all five to null.
	 */
	private IXmppListener.IXmppLoginListener mXmppLoginListener;
	private IXmppListener.IXmppSMSListener mXmppSMSListener;
	private IXmppListener.IXmppRoomMsgListener mXmppRoomMsgListener;
	private IXmppListener.IXmppRegisterListener mXmppRegisterListener;
	private IXmppListener.IXmppConnectionListener mXmppConnectListener;

	/**
	 * Non-null while a login or registration task is running, which makes a second Login or
	 * Register call return ERROR_NOT_READY; onPostExecute sets the field back to null.
	 */
	private AsyncTask<xmppAccount, Void, Integer> taskLogin = null;
	private AsyncTask<xmppAccount, Void, Integer> taskRegister = null;

	/**
	 * Set at the start of every Login or Register call, including one rejected as not ready, and
	 * it is this value that the tasks report back in their callbacks.
	 */
	private xmppAccount mAccount = null;

	/**
	 * 多人会话
	 */
	private MultiUserChat mMultiUserChat = null;

	/**
	 * Turns each room message into a text xmppMessage stamped with the current time in seconds
	 * since the epoch (milliseconds / 1000).
	 */
	private PacketListener roomMsgListener = new PacketListener() {

		@Override
		public void processPacket(Packet packet) {

			Message message = (Message) packet;

			xmppMessage msg = new xmppMessage();
			msg.setiTime(new Date().getTime() / 1000);
			msg.setiType(xmppMessage.SMS_TYPE_MESSAGE);
			msg.setData(message.getBody());

			String account = message.getFrom();
			// Room senders are room JIDs with the nickname after the last slash, e.g.
			// "room@conf/alice" gives "alice"; a sender with no slash is kept whole.
			int pos = account.lastIndexOf("/");
			if (pos > 0) {
				account = account.substring(pos + 1);
			}

			msg.setAccount(account);

			Bundle data = new Bundle();
			data.putSerializable(MSG_KEY_MESSAGE, msg);

			android.os.Message syncMsg = new android.os.Message();
			syncMsg.what = MSG_ID_ROOM_MESSAGE;
			syncMsg.setData(data);

			// The message is posted rather than handed over directly, so listener code never runs
			// on Smack's packet thread.
			mHandler.sendMessage(syncMsg);
		}
	};

	/**
	 * Turns each one-to-one chat message into an xmppMessage; the type is text unless the MSG_TYPE
	 * property says otherwise.
	 */
	private PacketListener secretMsgListener = new PacketListener() {

		@Override
		public void processPacket(Packet packet) {

			Message message = (Message) packet;

			xmppMessage msg = new xmppMessage();
			msg.setiTime(new Date().getTime() / 1000);
			msg.setiType(xmppMessage.SMS_TYPE_MESSAGE);
			msg.setData(message.getBody());

			Object objType = message.getProperty(MSG_TYPE);
			if (objType != null) {
				if (objType instanceof Integer) {
					msg.setiType((Integer) objType);
				} else if (objType instanceof String) {
					// sendSecretMessage sends the type as a String, so it is parsed here; a
					// non-numeric string throws NumberFormatException.
					msg.setiType(Integer.parseInt((String) objType));
				}
			}

			String account = message.getFrom();
			// Drops the domain and resource, e.g. "bob@host/phone" gives "bob"; with no '@', or
			// with '@' at index 0, the sender is kept whole.
			int pos = account.indexOf("@");// 获取账号
			if (pos > 0) {
				account = account.substring(0, pos);
			}

			msg.setAccount(account);

			Bundle data = new Bundle();
			data.putSerializable(MSG_KEY_MESSAGE, msg);

			android.os.Message syncMsg = new android.os.Message();
			syncMsg.what = MSG_ID_MESSAGE;
			syncMsg.setData(data);

			mHandler.sendMessage(syncMsg);
		}
	};

	/**
	 * Maps Smack connection events onto the four connection codes; only the two callbacks that
	 * receive an exception add its text to the Bundle.
	 */
	private ConnectionListener mConnectionL = new ConnectionListener() {

		@Override
		public void reconnectionSuccessful() {

			android.os.Message syncMsg = new android.os.Message();
			syncMsg.what = MSG_ID_CONNECT_ERROR;
			syncMsg.arg1 = RECONNECTION_SUCCESSFUL; // 重新连接成功
			mHandler.sendMessage(syncMsg);
		}

		@Override
		public void reconnectionFailed(Exception e) {

			android.os.Message syncMsg = new android.os.Message();
			syncMsg.what = MSG_ID_CONNECT_ERROR;
			syncMsg.arg1 = RECONNECTION_FAILED; // 重新连接失败
			Bundle data = new Bundle();
			data.putString(MSG_KEY_CONNECT_ERROR, e.getMessage());
			syncMsg.setData(data);
			mHandler.sendMessage(syncMsg);
		}

		@Override
		public void reconnectingIn(int arg0) {

			android.os.Message syncMsg = new android.os.Message();
			syncMsg.what = MSG_ID_CONNECT_ERROR;
			syncMsg.arg1 = RECONNECTION_IN; // 正在连接
			mHandler.sendMessage(syncMsg);
		}

		@Override
		public void connectionClosedOnError(Exception e) {

			android.os.Message syncMsg = new android.os.Message();
			syncMsg.what = MSG_ID_CONNECT_ERROR;
			syncMsg.arg1 = CONNECTION_ERROR; // 当一个连接由于错误而被关闭时
			Bundle data = new Bundle();
			data.putString(MSG_KEY_CONNECT_ERROR, e.getMessage());
			syncMsg.setData(data);
			mHandler.sendMessage(syncMsg);
		}

		@Override
		public void connectionClosed() {
			android.os.Message syncMsg = new android.os.Message();
			syncMsg.what = MSG_ID_CONNECT_ERROR;
			syncMsg.arg1 = CONNECTION_ERROR; // 连接关闭
			mHandler.sendMessage(syncMsg);
		}
	};

	/**
	 * dispatchMessage is overridden instead of handleMessage, so every posted message goes
	 * straight through this switch; unknown ids are ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(android.os.Message msg) {

			Bundle data;
			switch (msg.what) {
			case MSG_ID_MESSAGE:
				xmppMessage msgData = (xmppMessage) msg.getData()
						.getSerializable(MSG_KEY_MESSAGE);
				if (mXmppSMSListener != null) {
					mXmppSMSListener.OnNewMessage(msgData);
				}
				break;
			case MSG_ID_ROOM_MESSAGE:
				xmppMessage roomMsgData = (xmppMessage) msg.getData()
						.getSerializable(MSG_KEY_MESSAGE);
				if (mXmppRoomMsgListener != null) {
					mXmppRoomMsgListener.OnNewRoomMsg(roomMsgData);
				}
				break;
			case MSG_ID_CONNECT_ERROR:
				// getData creates an empty Bundle when none was set, so events posted without
				// error text reach the listener with a null string.
				data = msg.getData();
				if (mXmppConnectListener != null) {
					if (data != null) {
						mXmppConnectListener.OnConnectChanged(msg.arg1,
								data.getString(MSG_KEY_CONNECT_ERROR));
					} else {
						mXmppConnectListener.OnConnectChanged(msg.arg1, null);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @param ip
	 *            "服务器地址"
	 * @param port
	 *            服务器端口
	 * @param host
	 *            "域名"
	 */
	public xmppEngine(String ip, int port, String host) {
		// Only stores the settings; no connection exists until initConnection runs from Login,
		// Register or reConnect.
		super();
		this.mServerIP = ip;
		this.mPort = port;
		this.mDomain = host;
	}

	/**
	 * 添加xmpp登陆监听器
	 */
	public void setLoginListener(IXmppListener.IXmppLoginListener listener) {
		mXmppLoginListener = listener;
	}

	/**
	 * 添加短信监听器
	 */
	public void setSMSListener(IXmppListener.IXmppSMSListener listener) {
		mXmppSMSListener = listener;
	}

	/**
	 * 添加多人会话监听器
	 */
	public void setRoomMsgListener(IXmppListener.IXmppRoomMsgListener listener) {
		mXmppRoomMsgListener = listener;
	}

	/**
	 * 添加注册监听器
	 */
	public void setRegisterListener(
			IXmppListener.IXmppRegisterListener listener) {
		mXmppRegisterListener = listener;
	}

	/**
	 * 添加连接状态监听器
	 */
	public void setConnectionListener(
			IXmppListener.IXmppConnectionListener listener) {
		mXmppConnectListener = listener;
	}

	/**
	 * xmpp 是否已经连接
	 */
	public boolean isConnected() {

		// A connection that was never created counts as not connected.
		return mConnection != null ? mConnection.isConnected() : false;
	}

	/** xmpp 重连 */
	public int reConnect() {

		if (mConnection == null) {
			initConnection(); // 初始化连接
		}

		// initConnection logs and swallows connect failures, so the connection may exist but be
		// unconnected; connecting again here turns a failure into CONNECTION_ERROR (-1). This runs
		// on the caller's thread.
		if (!mConnection.isConnected()) { // 如果连接失败，直接重新连接
			try {
				mConnection.connect();
			} catch (XMPPException e) {
				return CONNECTION_ERROR;
			}
		}
		return ERROR_NONE;
	}

	/**
	 * 注册xmpp账号
	 * 
	 * @param account
	 * @return ERROR_NONE，或上一次注册未完成时返回ERROR_NOT_READY
	 */
	public int Register(xmppAccount account) {

		mAccount = account;
		if (taskRegister != null) {
			return ERROR_NOT_READY;
		}

		// Ensures a connection, sends an IQ SET registration with the escaped account and the
		// password, and waits for the reply that carries the same packet id.
		taskRegister = new AsyncTask<xmppAccount, Void, Integer>() {

			@Override
			protected Integer doInBackground(xmppAccount... arg0) {

				if (mConnection == null || !mConnection.isConnected()) {

					initConnection();
				}

				if (!mConnection.isConnected()) {
					return ERROR_NET;
				}

				String account = arg0[0].getAccount();
				if (account != null) {
					// The regex replacement "\\\\40" yields a literal backslash followed by 40, so
					// "a@b" becomes "a\40b", which keeps the '@' out of the username.
					account = account.replaceAll("@", "\\\\40");
				}

				Registration reg = new Registration();
				reg.setType(IQ.Type.SET);
				reg.setTo(mConnection.getServiceName());
				Map<String, String> attributes = new HashMap<String, String>();
				attributes.put("username", account);
				attributes.put("password", arg0[0].getPassword());
				attributes.put("android", "xhmm"); // 自定义客户端属性
				reg.setAttributes(attributes);

				// The collector is created before the packet is sent, so a fast reply cannot be
				// missed.
				PacketFilter filter = new AndFilter(new PacketIDFilter(
						reg.getPacketID()), new PacketTypeFilter(IQ.class));
				PacketCollector collector = mConnection
						.createPacketCollector(filter);
				mConnection.sendPacket(reg);
				// nextResult returns null when no reply arrives within the reply timeout, and that
				// case maps to ERROR_UNKNOWN.
				IQ result = (IQ) collector.nextResult(SmackConfiguration
						.getPacketReplyTimeout());
				// Stop queuing results
				collector.cancel();// 停止请求results（是否成功注册）

				if (result == null) {
					return ERROR_UNKNOWN;
				} else if (result.getType() == IQ.Type.ERROR) {
					// A duplicate user is recognised by the error condition conflict (with or
					// without the legacy code 409); any other error maps to ERROR_UNKNOWN.
					if ("conflict".equals(result.getError().getCondition())) {// conflict
						// ,status=409(已存在该用户)
						return ERROR_ALREADY_EXIST;
					}
					return ERROR_UNKNOWN;
				} else if (result.getType() == IQ.Type.RESULT) {
					return ERROR_NONE; // 注册成功
				}
				return ERROR_UNKNOWN;
			}

			// Runs on the UI thread after doInBackground; the registration result reaches the
			// caller only through this callback.
			protected void onPostExecute(Integer result) {
				if (mXmppRegisterListener != null) {
					mXmppRegisterListener.OnRegisterResponse(mAccount, result);
				}
				taskRegister = null;
				super.onPostExecute(result);
			}
		}.execute(account);
		// ERROR_NONE here only means the task was started; the registration outcome arrives later
		// through OnRegisterResponse.
		return ERROR_NONE;
	}

	/**
	 * xmpp 登陆
	 * 
	 * @param account
	 * @return ERROR_NONE，或上一次登陆未完成时返回ERROR_NOT_READY
	 */
	public int Login(xmppAccount account) {

		mAccount = account;
		if (taskLogin != null) {
			return ERROR_NOT_READY;
		}

		taskLogin = new AsyncTask<xmppAccount, Void, Integer>() {

			@Override
			protected Integer doInBackground(xmppAccount... arg0) {

				// Login always drops the old connection and builds a new one; a joined room is
				// left first, so it is not kept bound to the dead connection.
				if (mConnection != null) {
					ExitRooms();
					mConnection.disconnect();
					mConnection = null;
				}

				// After the reset above mConnection is always null, so every login builds a fresh
				// connection through initConnection.
				if (mConnection == null || !mConnection.isConnected()) {

					initConnection();
				}

				if (!mConnection.isConnected()) {
					return ERROR_NET;
				}
				try {

					String account = arg0[0].getAccount();
					if (account != null) {
						account = account.replaceAll("@", "\\\\40");
					}
					// Any XMPPException, including a wrong password, is returned as ERROR_UNKNOWN.
					mConnection.login(account, arg0[0].getPassword());
				} catch (XMPPException e) {

					return ERROR_UNKNOWN;
				}

				// set the status to available
				Presence presence = new Presence(Presence.Type.available);
				// Announces the user as available once login succeeds.
				mConnection.sendPacket(presence);
				return ERROR_NONE;
			}

			protected void onPostExecute(Integer result) {
				if (mXmppLoginListener != null) {
					mXmppLoginListener.OnLoginResponse(mAccount, result);
				}
				taskLogin = null;
				super.onPostExecute(result);
			}
		}.execute(account);
		// Means only that the task started; the outcome is passed to OnLoginResponse.
		return ERROR_NONE;
	}

	/**
	 * xmpp注销
	 */
	public int logOut() {

		// The listeners are cleared first, so events fired while disconnecting are dropped by the
		// handler.
		mXmppLoginListener = null;
		mXmppSMSListener = null;
		mXmppRegisterListener = null;
		mXmppRoomMsgListener = null;
		mXmppConnectListener = null;
		// Teardown happens only when connected; a connection that exists but is not connected is
		// left in place.
		if (mConnection != null && mConnection.isConnected()) {

			mConnection.removePacketListener(secretMsgListener);
			mConnection.removeConnectionListener(mConnectionL);
			ExitRooms();
			mConnection.disconnect();
			mConnection = null;
		}

		return ERROR_NONE;
	}

	/**** xmpp 多人会话 ***/

	/**
	 * 加入房间
	 * 
	 * @param roomid
	 * @param mUsername
	 */
	public int joinRooms(String roomid, String mUsername) {

		try {

			// Only one room is held at a time, so the current one is left before another is
			// joined.
			if (mMultiUserChat != null) {

				ExitRooms();
			}

			if (mConnection != null && mConnection.isConnected()) {
				mMultiUserChat = new MultiUserChat(mConnection, roomid);
				// Requests at most 3 past messages from the room when joining.
				DiscussionHistory history = new DiscussionHistory();
				history.setMaxStanzas(3);
				// Joins with a fixed password string and waits up to the Smack reply timeout; a
				// failure comes back as XMPPException and is returned as ERROR_UNKNOWN.
				mMultiUserChat.join(mUsername, "xhmm", history,
						SmackConfiguration.getPacketReplyTimeout());

				mMultiUserChat.addMessageListener(roomMsgListener);
			} else {
				return ERROR_NET;
			}

		} catch (XMPPException e) {
			Log.v("xhmm", "join rooms failed: " + e.toString());
			return ERROR_UNKNOWN;
		}

		return ERROR_NONE;
	}

	/**
	 * 退出房间
	 */
	public int ExitRooms() {

		if (mMultiUserChat != null) {

			// leave throws IllegalStateException when the connection is down; it is ignored so
			// that the listener is still removed and the field cleared.
			try {

				mMultiUserChat.leave();
			} catch (IllegalStateException e) {

			}
			mMultiUserChat.removeMessageListener(roomMsgListener);
			mMultiUserChat = null;
		}

		return ERROR_NONE;
	}

	/**
	 * 多人会话（创建房间）
	 * 
	 * @param roomid
	 * @param nickname
	 */
	public int createRoom(String roomid, String nickname) {

		if (mMultiUserChat != null) {

			ExitRooms();
		}

		if (mConnection != null && mConnection.isConnected()) {

			mMultiUserChat = new MultiUserChat(mConnection, roomid);

			try {

				// Creates the room with this user as owner; under XEP-0045 the room stays locked
				// to others until a configuration form is submitted.
				mMultiUserChat.create(nickname);

				// 创建一个提交表单
				Form form = mMultiUserChat.getConfigurationForm();

				// 根据原始表单创建一个要提交的新表单。
				Form submitForm = form.createAnswerForm();

				// 向要提交的表单添加默认答复
				Iterator<FormField> it = form.getFields();
				// Copies the default value of every field that is not hidden and has a variable,
				// so the answer form is complete before the specific answers below replace some of
				// them.
				while (it.hasNext()) {

					FormField field = it.next();
					if (!FormField.TYPE_HIDDEN.equals(field.getType())
							&& field.getVariable() != null) {
						submitForm.setDefaultAnswer(field.getVariable());
					}
				}

				// 设置聊天室是持久聊天室，即将要被保存下来
				submitForm.setAnswer("muc#roomconfig_persistentroom", true);
				// 房间仅对成员开放
				submitForm.setAnswer("muc#roomconfig_membersonly", false);
				// 允许占有者邀请其他人
				submitForm.setAnswer("muc#roomconfig_allowinvites", true);
				// 能够发现占有者真实 JID 的角色
				List<String> whois = new ArrayList<String>();
				whois.add("moderators");
				submitForm.setAnswer("muc#roomconfig_whois", whois);
				// 登录房间对话
				submitForm.setAnswer("muc#roomconfig_enablelogging", true);
				// 仅允许注册的昵称登录
				submitForm.setAnswer("x-muc#roomconfig_reservednick", false);
				// 允许使用者修改昵称
				submitForm.setAnswer("x-muc#roomconfig_canchangenick", true);
				// 允许用户注册房间
				submitForm.setAnswer("x-muc#roomconfig_registration", true);

				// 最多的聊天人数
				List<String> numbers = new ArrayList<String>();
				numbers.add("0"); // 0 为无限制
				submitForm.setAnswer("muc#roomconfig_maxusers", numbers);

				// Submitting the form finishes creation and unlocks the room.
				mMultiUserChat.sendConfigurationForm(submitForm);
				// as on joining, the room's messages go to the room listener
				mMultiUserChat.addMessageListener(roomMsgListener);

			} catch (XMPPException e) {
				e.printStackTrace();
				return ERROR_UNKNOWN;
			}

		} else {
			return ERROR_NET;
		}

		return ERROR_NONE;
	}

	/**
	 * Leaves the room and detaches the listener just as ExitRooms does, but sends no destroy
	 * request, and an IllegalStateException thrown by leave reaches the caller.
	 */
	public int DestroyRoom() {
		if (mMultiUserChat != null) {
			mMultiUserChat.leave();
			mMultiUserChat.removeMessageListener(roomMsgListener);
			mMultiUserChat = null;
		}

		return ERROR_NONE;
	}

	/**
	 * 发送点对点信息
	 * 
	 * @param msg
	 */
	public int sendSecretMessage(xmppMessage msg) {

		if (mConnection != null && mConnection.isConnected()) {

			// Addresses the peer as account@domain; the chat gets no listener of its own because
			// replies come in through secretMsgListener.
			Chat chat = mConnection.getChatManager().createChat(
					msg.getAccount() + "@" + mDomain, null);

			try {

				Message msgBody = new Message();
				msgBody.setBody(msg.getData());
				// The type travels as a String property, which secretMsgListener parses back to an
				// int.
				msgBody.setProperty(MSG_TYPE, String.valueOf(msg.getiType()));
				chat.sendMessage(msgBody);
				return ERROR_NONE;

			} catch (XMPPException e) {

				Log.v("xhmm", "message send failed: " + e.toString());
				return ERROR_UNKNOWN;
			}
		}

		return ERROR_NET;
	}

	/**
	 * 发送多人会话信息
	 * 
	 * @param msg
	 */
	public int sendBroadcastMessage(xmppMessage msg) {

		// Without a joined or created room there is nothing to send to.
		if (mMultiUserChat == null) {
			return ERROR_NOT_READY;
		}

		if (!mConnection.isConnected()) {
			// The result of reConnect is ignored; the check below decides whether to send.
			reConnect();
		}

		if (!mConnection.isConnected()) {
			return ERROR_NET;
		}

		try {
			// Only the body is sent, so the receiving room listener always records the message as
			// text.
			mMultiUserChat.sendMessage(msg.getData());
			return ERROR_NONE;
		} catch (XMPPException e) {
			return ERROR_UNKNOWN;
		}
	}

	/**
	 * Each call creates a new XMPPConnection and replaces mConnection, so listeners are attached
	 * to the new object.
	 */
	private void initConnection() {

		ConnectionConfiguration connectionConfig = new ConnectionConfiguration(
				mServerIP, mPort, mDomain);

		connectionConfig.setRosterLoadedAtLogin(false); // 禁止登陆后加载花名册
		// Create a connection
		mConnection = new XMPPConnection(connectionConfig);

		try {
			mConnection.connect();
			// The connection listener is added only when connect succeeds.
			mConnection.addConnectionListener(mConnectionL);
		} catch (XMPPException e) {
			Log.v("xhmm", "xmpp connect exception: " + e.toString());
		} catch (IllegalStateException e) {
			Log.v("xhmm", "xmpp connect exception: " + e.toString());
		}

		// Added whether or not connect succeeded; the filter passes only chat-type messages, so
		// groupchat room traffic never reaches secretMsgListener.
		PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
		mConnection.addPacketListener(secretMsgListener, filter);
	}
}
