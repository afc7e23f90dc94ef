/*
 * Holds one comment on a shop image: int uid, pid and imgId, strings for nickname, comment,
 * addtime and head image, and the inherited status.
 */
package net.dravator.shouguang.net.entity;

/** 刮图评论 */
public class UserShopImageCommentListEntity extends BaseEntity {
	/**
	 * The three ids are ints that default to 0, so an unset id reads as 0.
	 */
	private int uid;
	private int pid;
	private int imgId;
	private String nickName;
	private String comment;
	private String addtime;
	private String headImg;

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

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
