/*
 * Holds a programme list: a title string and an untyped list of objects, plus the inherited
 * status.
 */
package net.dravator.shouguang.net.entity;

/** 专题节目单 */
public class ThemeProgramEntity extends BaseEntity {
	private String title;
	private java.util.List<Object> List;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public java.util.List<Object> getList() {
		return List;
	}

	public void setList(java.util.List<Object> List) {
		this.List = List;
	}
}
