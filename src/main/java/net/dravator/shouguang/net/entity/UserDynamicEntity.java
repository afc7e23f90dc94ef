/*
 * Holds one user activity item: six int fields, seven strings and the inherited status, each with
 * its own getter and setter.
 */
package net.dravator.shouguang.net.entity;

/** 动态 */
public class UserDynamicEntity extends BaseEntity {
	/**
	 * The ints default to 0, so a field that was never set can't be told apart from a real 0.
	 */
	private int attribute;
	private int uid;
	private int pid;
	private int fid;
	private int imgId;
	/**
	 * star is an int here, while the shop entities keep star as a string.
	 */
	private int star;
	private String addtime;
	private String nickName;
	private String pName;
	private String fNickName;
	private String comment;
	private String headimg;
	private String imgUrl;

	public int getAttribute() {
		return attribute;
	}

	public void setAttribute(int attribute) {
		this.attribute = attribute;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * getPName and getFNickName keep the field's second letter upper-case; JavaBeans introspection
	 * names these properties PName and FNickName, while field-based mapping sees pName and
	 * fNickName.
	 */
	public String getPName() {
		return pName;
	}

	public void setPName(String pName) {
		this.pName = pName;
	}

	public String getFNickName() {
		return fNickName;
	}

	public void setFNickName(String fNickName) {
		this.fNickName = fNickName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
