/*
 * Holds one programme item: an int id and strings for title, image URL and addtime, plus the
 * inherited status.
 */
package net.dravator.shouguang.net.entity;

/** 专题节目 */
public class ThemeProgramListEntity extends BaseEntity {
	private int id;
	private String title;
	private String imgUrl;
	/**
	 * addtime stays the string received; nothing here parses it.
	 */
	private String addtime;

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

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
