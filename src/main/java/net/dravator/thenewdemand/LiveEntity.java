/*
 * Holds one live channel: its id, title, stream URL, the programme now on, the one after, and a
 * picture URL. Every field starts as an empty string and has a plain getter and setter, so an
 * unset field reads as empty, not null.
 */
package net.dravator.thenewdemand;

/** 直播频道 (a row of wsLiveList) */
public class LiveEntity {
	private String Id = "";
	private String Title = "";
	private String LiveUrl = "";
	private String CurrProgram = "";
	private String NextProgram = "";
	private String ImgUrl = "";

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getLiveUrl() {
		return LiveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.LiveUrl = liveUrl;
	}

	public String getCurrProgram() {
		return CurrProgram;
	}

	public void setCurrProgram(String currProgram) {
		this.CurrProgram = currProgram;
	}

	public String getNextProgram() {
		return NextProgram;
	}

	public void setNextProgram(String nextProgram) {
		this.NextProgram = nextProgram;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.ImgUrl = imgUrl;
	}
}
