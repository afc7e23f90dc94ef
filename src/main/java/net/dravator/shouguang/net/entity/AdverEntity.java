/*
 * Data holder for one advertisement from the server: title, image URL, target web URL and an isOut
 * int, with plain getters and setters.
 */
package net.dravator.shouguang.net.entity;

/** 广告 */
public class AdverEntity extends BaseEntity {
	private String title;
	private String imgUrl;
	private String webUrl;
	/**
	 * Kept as the int the server sends; no code here gives its values a meaning.
	 */
	private int isOut;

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

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public int getIsOut() {
		return isOut;
	}

	public void setIsOut(int isOut) {
		this.isOut = isOut;
	}
}
