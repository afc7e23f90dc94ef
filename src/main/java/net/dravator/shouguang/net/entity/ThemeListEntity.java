/*
 * Holds one topic row: an int id, strings for title, subtitle and image URL, and the inherited
 * status.
 */
package net.dravator.shouguang.net.entity;

/** 专题 */
public class ThemeListEntity extends BaseEntity {
	/**
	 * id is an int and reads 0 until set.
	 */
	private int id;
	private String title;
	private String subTitle;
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

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
