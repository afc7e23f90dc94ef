/*
 * Plain holder for one contact-list row, passed between ChatDataBaseDao and ChatInterfaceImpl.
 * Fields start as empty strings, so a getter returns null only if a setter stored null.
 */
package net.dravator.shouguang.chat;

public class ChatListUserEntity {

	private String u_id = "";
	private String u_name = "";
	private String last_msg = "";
	private String crate_time = "";
	/**
	 * Defaults to "0"; ChatDataBaseDao neither reads nor writes it, so it never comes from the
	 * table.
	 */
	private String editflag = "0";

	private String head_url = "";

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public String getLast_msg() {
		return last_msg;
	}

	public void setLast_msg(String last_msg) {
		this.last_msg = last_msg;
	}

	public String getCrate_time() {
		return crate_time;
	}

	public void setCrate_time(String crate_time) {
		this.crate_time = crate_time;
	}

	public String getEditflag() {
		return editflag;
	}

	public void setEditflag(String editflag) {
		this.editflag = editflag;
	}

}
