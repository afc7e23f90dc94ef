/*
 * Holds one on-demand column: id, name, description and picture URL. All are strings that start
 * empty, each with a plain getter and setter, so an unset field reads as empty rather than null.
 */
package net.dravator.thenewdemand;

/** 点播栏目 (a row of wsVideoType) */
public class VarietyEntity {
	private String Id = "";
	private String Name = "";
	private String DescriptionInfo = "";
	private String ImgUrl = "";

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getDescriptionInfo() {
		return DescriptionInfo;
	}

	public void setDescriptionInfo(String descriptionInfo) {
		this.DescriptionInfo = descriptionInfo;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.ImgUrl = imgUrl;
	}
}
