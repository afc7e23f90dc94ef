/*
 * One episode of the on-demand list. Every field starts as an empty string, so a getter returns ""
 * rather than null until its setter stores something else.
 */
package net.dravator.player.entity;

/** 点播剧集的一集: its address, title and date label */
public class DemandProgramListItemEntity {
	private String VIDEO_URL = "";
	private String VOD_TITLE = "";
	private String PUBLISH_DATE_STR = "";

	public String getVIDEO_URL() {
		return VIDEO_URL;
	}

	public void setVIDEO_URL(String vIDEO_URL) {
		VIDEO_URL = vIDEO_URL;
	}

	public String getVOD_TITLE() {
		return VOD_TITLE;
	}

	public void setVOD_TITLE(String vOD_TITLE) {
		VOD_TITLE = vOD_TITLE;
	}

	public String getPUBLISH_DATE_STR() {
		return PUBLISH_DATE_STR;
	}

	public void setPUBLISH_DATE_STR(String pUBLISH_DATE_STR) {
		PUBLISH_DATE_STR = pUBLISH_DATE_STR;
	}
}
