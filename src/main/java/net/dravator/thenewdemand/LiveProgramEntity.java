/*
 * Holds one programme-guide entry, a play time and a title, both kept as strings that start empty.
 */
package net.dravator.thenewdemand;

/** 节目单 (a row of wsLiveBill) */
public class LiveProgramEntity {
	private String PlayTime = "";
	private String Title = "";

	public String getPlayTime() {
		return PlayTime;
	}

	public void setPlayTime(String playTime) {
		this.PlayTime = playTime;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}
}
