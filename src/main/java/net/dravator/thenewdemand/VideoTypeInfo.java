/*
 * Holds the description of one column: its name, time added, description text and picture URL.
 * Each is a string that starts empty, including the add time, which is kept as text and not
 * parsed.
 */
package net.dravator.thenewdemand;

/** 栏目介绍 (the row of wsVideoTypeInfo) */
public class VideoTypeInfo {
	private String Name = "";
	private String Addtime = "";
	private String DescriptionInfo = "";
	private String ImgUrl = "";

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getAddtime() {
		return Addtime;
	}

	public void setAddtime(String addtime) {
		this.Addtime = addtime;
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
