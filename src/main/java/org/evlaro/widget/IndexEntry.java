/*
 * Holds one grid entry: name, date text, number, URL, drawable resource id, check status, and the
 * title and time of the broadcast now playing. Every field starts as an empty string or zero, so
 * the getters return non-null strings unless a setter was given null.
 */
package org.evlaro.widget;

public class IndexEntry {
	/**
	 * 0 means unselected; GridViewAdapter treats any other value as selected.
	 */
	private int checkstatus=0;
	private String srcName = "";	
	private String srcData = "";
	private int srcDrawableID = 0;
	private String srcNum = "";
	private String srcUrl = "";
	//用于播放广播当前标题
	private String srcPGTitle = "";
	/**
	 * Stored apart from srcPGTimeStr; the setters do not keep the two in step.
	 */
	private long srcPGTime = 0;
	private String srcPGTimeStr = "";
	public String getsrcPGTimeStr(){
		return srcPGTimeStr;
	}
	public void setsrcPGTimeStr(String srcPGTimeStr){
		this.srcPGTimeStr = srcPGTimeStr;
	}
	
	public String getsrcPGTitle(){
		return srcPGTitle;
	}
	public void setsrcPGTitle(String srcPGTitle){
		this.srcPGTitle = srcPGTitle;
	}
	
	public long getsrcPGTime(){
		return srcPGTime;
	}
	public void setsrcPGTime(long srcPGTime){
		this.srcPGTime = srcPGTime;
	}
	
	public String getSrcUrl() {
		return srcUrl;
	}
	public void setSrcUrl(String SrcUrl) {
		srcUrl = SrcUrl;
	}
	public String getSrcNum() {
		return srcNum;
	}
	public void setSrcNum(String srcNum) {
		this.srcNum = srcNum;
	}

	public String getSrcName() {
		return srcName;
	}
	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}
	public String getSrcData() {
		return srcData;
	}
	public void setSrcData(String srcData) {
		this.srcData = srcData;
	}
	public int getsrcDrawableID() {
		return srcDrawableID;
	}
	public void setsrcDrawableID(int srcDrawableID) {
		this.srcDrawableID = srcDrawableID;
	}
	public int getCheckstatus() {
		return checkstatus;
	}
	public void setCheckstatus(int checkstatus) {
		this.checkstatus = checkstatus;
	}
}
