/*
 * Both fields start as empty strings, so getters return "" rather than null. Only the start time
 * has a setter here.
 */
package net.dravator.player.entity;

/** 电台节目单的一条: title and start time ("HH:mm") */
public class LiveProgramEntity {
	private String BILL_TITLE = "";
	private String BILL_START_TIME = "";

	public String getBILL_TITLE() {
		return BILL_TITLE;
	}

	public String getBILL_START_TIME() {
		return BILL_START_TIME;
	}

	public void setBILL_START_TIME(String BILL_START_TIME) {
		this.BILL_START_TIME = BILL_START_TIME;
	}
}
