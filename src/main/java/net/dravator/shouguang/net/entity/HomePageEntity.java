/*
 * Holds one home-page module entry: int id and isOuter, four strings, and the inherited status,
 * each with a plain getter and setter.
 */
package net.dravator.shouguang.net.entity;

/** 首页模块 */
public class HomePageEntity extends BaseEntity {
	private int id;
	private String name;
	private String attribute;
	private String imgUrl;
	private String outerPath;
	/**
	 * isOuter is an int rather than a boolean, so callers compare it with a number; unset, it
	 * reads 0.
	 */
	private int isOuter;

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

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getOuterPath() {
		return outerPath;
	}

	public void setOuterPath(String outerPath) {
		this.outerPath = outerPath;
	}

	public int getIsOuter() {
		return isOuter;
	}

	public void setIsOuter(int isOuter) {
		this.isOuter = isOuter;
	}
}
