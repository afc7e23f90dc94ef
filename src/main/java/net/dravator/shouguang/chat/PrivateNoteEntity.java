/*
 * Plain holder for one chat message as read back by ChatMsgDataBaseDao: peer name, direction, send
 * time text and content. Its setters do no checks.
 */
package net.dravator.shouguang.chat;

/**
 * 一条私信；from_or_to: 0 收到的，1 发出的
 */
public class PrivateNoteEntity {

	private String userName;
	private int from_or_to;
	/**
	 * Kept as the stored text, not parsed into a date.
	 */
	private String sendtime;
	private String content;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getFrom_or_to() {
		return from_or_to;
	}

	public void setFrom_or_to(int from_or_to) {
		this.from_or_to = from_or_to;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
