/*
 * Holds the logged-in user's profile: an int id, nickname, head image and signature strings, seven
 * int counters, and the inherited status.
 */
package net.dravator.shouguang.net.entity;

/** 登录用户 */
public class UserLoginEntity extends BaseEntity {
	/**
	 * UserMessageEntity extends this class, so renaming or retyping a field here changes that type
	 * too.
	 */
	private int id;
	private String nickName;
	/**
	 * The accessor is getHeadImg with a capital I, matching the field headImg; UserFriendsEntity
	 * spells it headimg.
	 */
	private String headImg;
	private String signature;
	/**
	 * Each counter is an int that reads 0 until set, so 0 also stands for a value that was never
	 * filled.
	 */
	private int attention;
	private int badge;
	private int fans;
	private int landlord;
	private int rank;
	private int exp;
	private int upperExp;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getLandlord() {
		return landlord;
	}

	public void setLandlord(int landlord) {
		this.landlord = landlord;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getUpperExp() {
		return upperExp;
	}

	public void setUpperExp(int upperExp) {
		this.upperExp = upperExp;
	}
}
