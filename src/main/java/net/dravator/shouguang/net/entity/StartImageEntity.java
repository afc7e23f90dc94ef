/*
 * Holds the launch-screen image URL string plus the inherited status.
 */
package net.dravator.shouguang.net.entity;

/** 启动页图片 */
public class StartImageEntity extends BaseEntity {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
