/*
 * Element type that DetailIntroEntity.getAttentionList parses into: head image and nickname
 * strings, with no status field, unlike the BaseEntity subclasses.
 */
package net.dravator.shouguang.tradingarea;

/** 来过商铺的会员 */
public class AttentionListEntity {
	private String headImg;
	private String nickName;

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
