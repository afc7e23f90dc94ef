/*
 * Holds one news article reply: int id and comment, strings for title, content, addtime and image
 * URL, and the inherited status.
 */
package net.dravator.shouguang.net.entity;

/** 新闻内容 */
public class NewsContentEntity extends BaseEntity {
	private int id;
	private String title;
	private String content;
	/**
	 * addtime is kept as the string received; nothing here parses it into a date.
	 */
	private String addtime;
	private String imgUrl;
	/**
	 * comment is an int here, unlike the String comment in several other entities.
	 */
	private int comment;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}
}
