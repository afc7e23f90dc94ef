/*
 * Adds two ints, myfriend and landlordp, to every UserLoginEntity field; both read 0 until set.
 */
package net.dravator.shouguang.net.entity;

/** 用户信息：登录用户的各项加上是否已关注（myfriend）和地主数（landlordp） */
public class UserMessageEntity extends UserLoginEntity {
	private int myfriend;
	private int landlordp;

	public int getMyfriend() {
		return myfriend;
	}

	public void setMyfriend(int myfriend) {
		this.myfriend = myfriend;
	}

	public int getLandlordp() {
		return landlordp;
	}

	public void setLandlordp(int landlordp) {
		this.landlordp = landlordp;
	}
}
