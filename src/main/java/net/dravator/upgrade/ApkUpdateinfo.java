/*
 * Holds the fields of an update-check result as plain public strings. Every field except
 * checkingstatus has a getter and setter that read or write it directly. Values are not validated
 * or converted, so version numbers and statuses stay text here.
 */
package net.dravator.upgrade;

public class ApkUpdateinfo {
	
	public String apkUrl;

	public String updatestatus;

	public String verNo;

	public String checkStatus;
	
	public String title;
	
	public String content;
	
	public String checkingstatus;

	 public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getUpdatestatus() {
		return updatestatus;
	}

	public void setUpdatestatus(String updatestatus) {
		this.updatestatus = updatestatus;
	}

	public String getVerNo() {
		return verNo;
	}

	public void setVerNo(String verNo) {
		this.verNo = verNo;
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
}
