/*
 * Holds a top-level surround category id and name; SurroundAdapter casts its items to this type
 * and shows the name.
 */
package net.dravator.shouguang.tradingarea;

/** 周边一级分类 */
public class NearSurroundEntity {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
