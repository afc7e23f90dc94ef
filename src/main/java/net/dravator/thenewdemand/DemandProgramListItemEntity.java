/*
 * Holds one on-demand program's title and video URL, both starting as empty strings.
 */
package net.dravator.thenewdemand;

/** 点播节目 (a row of wsVideoList / wsVideoInfo) */
public class DemandProgramListItemEntity {
	private String Title = "";
	private String VodUrl = "";

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getVodUrl() {
		return VodUrl;
	}

	public void setVodUrl(String vodUrl) {
		this.VodUrl = vodUrl;
	}
}
