/*
 * Holds one headline item: an int id, a title and an image URL string, plus the inherited status.
 */
package net.dravator.shouguang.net.entity;

/** 新闻头条 */
public class NewsTopEntity extends BaseEntity {
	private int id;
	private String title;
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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
