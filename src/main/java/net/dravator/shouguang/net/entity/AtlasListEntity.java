/*
 * Data holder for one atlas in a list: id, title, comment count and cover image URL, with plain
 * getters and setters.
 */
package net.dravator.shouguang.net.entity;

/** 图集 */
public class AtlasListEntity extends BaseEntity {
	private int id;
	private String title;
	/**
	 * This is the number of comments as an int, not any comment text.
	 */
	private int comment;
	private String imgUrl;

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

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
