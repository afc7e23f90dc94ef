package com.jalmedor.xmpp;

/**
 * xmpp 账号（用户名与密码）
 */
public class xmppAccount {

	private String account;
	private String password;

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
}
