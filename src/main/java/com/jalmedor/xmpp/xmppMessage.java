/*
 * Serializable holder for one message, passed through a Bundle from the engine's packet listeners
 * to its handler and on to the app. A new instance is a text message with an empty account and
 * data, a null nickname and a time of 0. iType is meant to be one of the SMS_TYPE_ values, but the
 * engine stores whatever number a sender put in MSG_TYPE.
 */
package com.jalmedor.xmpp;

public class xmppMessage implements java.io.Serializable {

	private static final long serialVersionUID = -4726620855097085734L;

	/**
	 * 文本信息
	 */
	public static final int SMS_TYPE_MESSAGE = 0;

	/**
	 * 语音消息
	 */
	public static final int SMS_TYPE_AUDIO = 1;

	/**
	 * 视频消息
	 */
	public static final int SMS_TYPE_VIDEO = 2;

	/**
	 * 图片消息
	 */
	public static final int SMS_TYPE_PICTURE = 3;

	private int iType = 0;
	private String account = "";
	private String nickname = null;
	private String data = "";
	/**
	 * The engine fills this in seconds since the epoch, not milliseconds.
	 */
	private long iTime = 0;

	public int getiType() {
		return iType;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getiTime() {
		return iTime;
	}

	public void setiTime(long iTime) {
		this.iTime = iTime;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
