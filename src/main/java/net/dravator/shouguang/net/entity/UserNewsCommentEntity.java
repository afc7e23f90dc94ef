/*
 * Holds one news comment: nickname, comment text and addtime as strings, plus the inherited
 * status; nothing here parses addtime.
 */
package net.dravator.shouguang.net.entity;

/** 新闻评论 */
public class UserNewsCommentEntity extends BaseEntity {
	private String nickName;
	private String comment;
	private String addtime;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
