/*
 * Holds one shop image URL string; it carries no status field.
 */
package net.dravator.shouguang.tradingarea;

/** 商铺图片 */
public class ImgListEntity {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
