/*
 * Holds one friend row: int fid and myid, strings for nickname, signature and head image, and the
 * inherited status.
 */
package net.dravator.shouguang.net.entity;

/** 好友 */
public class UserFriendsEntity extends BaseEntity {
	/**
	 * Both ids are ints and read 0 until set.
	 */
	private int fid;
	private int myid;
	/**
	 * The name field is nickname here, with a lower-case n, unlike nickName in the other user
	 * entities.
	 */
	private String nickname;
	private String signature;
	private String headimg;

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getMyid() {
		return myid;
	}

	public void setMyid(int myid) {
		this.myid = myid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
}
