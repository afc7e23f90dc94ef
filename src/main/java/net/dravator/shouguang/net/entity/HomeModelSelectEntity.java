/*
 * Holds one selectable module: an int id, a name and an image URL string, plus the inherited
 * status; id stays 0 until set.
 */
package net.dravator.shouguang.net.entity;

/** 可选模块 */
public class HomeModelSelectEntity extends BaseEntity {
	private int id;
	private String name;
	private String imgUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
