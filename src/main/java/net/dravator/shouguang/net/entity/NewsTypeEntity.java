/*
 * Holds one news category: an int id and a name, plus the inherited status.
 */
package net.dravator.shouguang.net.entity;

/** 新闻类别 */
public class NewsTypeEntity extends BaseEntity {
	private int id;
	private String name;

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
}
