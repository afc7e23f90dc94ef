/*
 * Holds one shop's details as flat fields; most are returned exactly as stored, but the attention
 * list is kept as a raw JSON string and only turned into objects when read.
 */
package net.dravator.shouguang.net.entity;

/** 商铺信息 */
public class DetailIntroEntity extends BaseEntity {
	private String id;
	private String name;
	private String addr;
	private String imgUrl;
	private String star;
	private String phone;
	/**
	 * comment and imgCount are ints that stay 0 until set; star, lat and lng stay strings, so
	 * callers must parse them if they need numbers.
	 */
	private int comment;
	private String lat;
	private String lng;
	private String attention;
	private String commentDefault;
	private int imgCount;
	/**
	 * commentList and imgList are returned as the raw strings they were set to; nothing here
	 * parses them.
	 */
	private String commentList;
	private String imgList;
	private String attentionList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getCommentDefault() {
		return commentDefault;
	}

	public void setCommentDefault(String commentDefault) {
		this.commentDefault = commentDefault;
	}

	public int getImgCount() {
		return imgCount;
	}

	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

	public String getCommentList() {
		return commentList;
	}

	public void setCommentList(String commentList) {
		this.commentList = commentList;
	}

	public String getImgList() {
		return imgList;
	}

	public void setImgList(String imgList) {
		this.imgList = imgList;
	}

	/** 来过的会员：服务器给 {"data":[...]}，读时解析成 AttentionListEntity */
	public java.util.List<Object> getAttentionList() {
		// Nothing is cached: each call hands the stored string to JsonParse again, reading the
		// array under key data into AttentionListEntity objects, so a new setAttentionList shows
		// on the next read.
		return net.dravator.shouguang.net.JsonParse.getJsonParse().parseWebDataToList("data", attentionList,
				net.dravator.shouguang.tradingarea.AttentionListEntity.class);
	}

	public void setAttentionList(String attentionList) {
		this.attentionList = attentionList;
	}
}
