/*
 * Holds one shop review: head image, comment text, nickname and star, all strings, with no status
 * field since it doesn't extend BaseEntity.
 */
package net.dravator.shouguang.tradingarea;

/** 商铺点评 */
public class CommentListEntity {
	private String headImg;
	private String comment;
	private String nickname;
	/**
	 * star is a string, so a rating bar needs it parsed to a number first.
	 */
	private String star;

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}
}
