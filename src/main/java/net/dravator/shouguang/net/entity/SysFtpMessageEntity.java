/*
 * Holds FTP settings as five strings (host, port, account, password and path) plus the inherited
 * status.
 */
package net.dravator.shouguang.net.entity;

/** FTP配置 */
public class SysFtpMessageEntity extends BaseEntity {
	private String ftpUrl;
	/**
	 * ftpPort is a string, so a caller that needs a number must parse it and handle text that
	 * isn't one.
	 */
	private String ftpPort;
	private String account;
	private String password;
	private String ftpPath;

	public String getFtpUrl() {
		return ftpUrl;
	}

	public void setFtpUrl(String ftpUrl) {
		this.ftpUrl = ftpUrl;
	}

	public String getFtpPort() {
		return ftpPort;
	}

	public void setFtpPort(String ftpPort) {
		this.ftpPort = ftpPort;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFtpPath() {
		return ftpPath;
	}

	public void setFtpPath(String ftpPath) {
		this.ftpPath = ftpPath;
	}
}
