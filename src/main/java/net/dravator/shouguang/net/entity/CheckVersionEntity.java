/*
 * Holds a version-check reply: integer ver and updatestatus, three strings, and the inherited
 * status, each behind a plain getter and setter.
 */
package net.dravator.shouguang.net.entity;

/** 版本更新 */
public class CheckVersionEntity extends BaseEntity {
	/**
	 * Both ints read 0 until set.
	 */
	private int ver;
	private int updatestatus;
	private String url;
	private String title;
	private String content;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public int getUpdatestatus() {
		return updatestatus;
	}

	public void setUpdatestatus(int updatestatus) {
		this.updatestatus = updatestatus;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
