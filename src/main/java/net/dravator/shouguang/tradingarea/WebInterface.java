/*
 * Declares the five shop web service calls; each returns a List<Object> of the entities the
 * implementation maps the reply to.
 */
package net.dravator.shouguang.tradingarea;

import java.util.List;

public interface WebInterface {
	List<Object> wsShopType(String id);

	List<Object> wsShopTypeDefault();

	List<Object> wsShopMessage(String shopid);

	//评论与评级
	List<Object> wsUserShopComment(String uid,String shopid,String star,String comment);
	
	
	List<Object> wsUserShopError(String uid, String shopid, String attribute,
			String lat, String lng, String shopname, String phone,
			String address, String comment) ;
}
