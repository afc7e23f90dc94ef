/*
 * Holds one notice: addtime and comment as strings, plus the inherited status; comment here is
 * text, not a count.
 */
package net.dravator.shouguang.net.entity;

/** 系统消息 */
public class SysNoticeEntity extends BaseEntity {
	private String addtime;
	private String comment;

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
