/*
 * Names the web service methods and the form field keys each call sends. WebInterfaceImpl pairs
 * these keys with argument values and passes the method name along with them. Fields in an
 * interface are implicitly public, static and final, so the modifiers add nothing.
 */
package net.dravator.shouguang.tradingarea;

public interface WebAccessUrl {
	/** 获取商圈类型列表 */
	public static final String wsShopType_MethodName = "wsShopType";
	public static final String wsShopType_id = "id";
	/** 获取一级分类附近商圈列表,不用分页 */
	public static final String wsShopTypeDefault_MethodName = "wsShopTypeDefault";
	/** 获取商圈信息 */
	public static final String wsShopMessage_MethodName = "wsShopMessage";
	public static final String wsShopMessage_shopid = "shopid";
	/** 会员发表商圈评论 */
	public static final String wsUserShopComment_MethodName = "wsUserShopComment";
	/**
	 * Several methods share the key strings uid and shopid, each through its own constant.
	 */
	public static final String wsUserShopComment_uid = "uid";
	public static final String wsUserShopComment_shopid = "shopid";
	public static final String wsUserShopComment_star = "star";
	public static final String wsUserShopComment_comment = "comment";
	/** 会员纠错商圈 */
	public static final String wsUserShopError_MethodName = "wsUserShopError";
	public static final String wsUserShopError_uid = "uid";
	public static final String wsUserShopError_shopid = "shopid";
	public static final String wsUserShopError_shopname = "shopname";
	public static final String wsUserShopError_lat = "lat";
	public static final String wsUserShopError_lng = "lng";
	public static final String wsUserShopError_phone = "phone";
	public static final String wsUserShopError_address = "address";
	public static final String wsUserShopError_attribute = "attribute";
	public static final String wsUserShopError_comment = "comment";
}
