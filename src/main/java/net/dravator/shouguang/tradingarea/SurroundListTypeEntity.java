/*
 * Holds one shop category: id, name and isselect, all strings; AddShopActivity and MoreActivity
 * drop rows whose id is null.
 */
package net.dravator.shouguang.tradingarea;

/** 商圈分类，isselect 为 "1" 的一项显示为选中 */
public class SurroundListTypeEntity {
	private String id;
	private String name;
	private String isselect;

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

	public String getIsselect() {
		return isselect;
	}

	public void setIsselect(String isselect) {
		this.isselect = isselect;
	}
}
