/*
 * Data holder for one picture of an atlas: its image URL and intro text, with plain getters and
 * setters.
 */
package net.dravator.shouguang.net.entity;

/** 图集图片 */
public class AtalsImageEntity extends BaseEntity {
	private String imgUrl;
	private String intro;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
