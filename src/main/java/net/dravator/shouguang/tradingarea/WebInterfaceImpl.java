/*
 * Calls the shop web service. Each method puts its arguments into name-value pairs keyed by
 * WebAccessUrl constants and hands them to WebDataSubmitUtil.getWebServiceData, together with an
 * entity class, the method name, a namespace and an endpoint address, and returns the resulting
 * list. Every method repeats the same namespace and endpoint strings, so changing the server means
 * editing each call. getWebInterfaceImpl returns one instance created when the class loads, and
 * the class keeps no other state.
 */
package net.dravator.shouguang.tradingarea;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.web.WebDataSubmitUtil;
import net.dravator.shouguang.net.entity.DetailIntroEntity;

import org.apache.http.message.BasicNameValuePair;

public class WebInterfaceImpl implements WebInterface {
	static WebInterfaceImpl webInterfaceImpl = new WebInterfaceImpl();

	public static WebInterfaceImpl getWebInterfaceImpl() {
		return webInterfaceImpl;
	}

	@Override
	public List<Object> wsShopType(String id) {		
		ArrayList<BasicNameValuePair> postList = new ArrayList<BasicNameValuePair>();
		postList.add(new BasicNameValuePair(WebAccessUrl.wsShopType_id, id));
		// Rows come back as SurroundListTypeEntity, the type that SurroundListTypeAdapter casts
		// its items to.
		return WebDataSubmitUtil.getWebServiceData(postList,
				SurroundListTypeEntity.class, WebAccessUrl.wsShopType_MethodName,
				"http://tempuri.org/", "http://ws.service.example:8002//clientinterface.asmx");
	}

	@Override
	public List<Object> wsShopTypeDefault() {		
		// Passes null for the pairs because this method sends no parameters; the rows map to
		// NearSurroundEntity.
		return WebDataSubmitUtil.getWebServiceData(null,
				NearSurroundEntity.class,
				WebAccessUrl.wsShopTypeDefault_MethodName, "http://tempuri.org/",
				"http://ws.service.example:8002//clientinterface.asmx");
	}

	@Override
	public List<Object> wsShopMessage(String shopid) {
		ArrayList<BasicNameValuePair> postList = new ArrayList<BasicNameValuePair>();
		postList.add(new BasicNameValuePair(WebAccessUrl.wsShopMessage_shopid,
				shopid));

		// Besides the main DetailIntroEntity, three nested lists are named. The classes
		// ImgListEntity, CommentListEntity and AttentionListEntity are given in the same order as
		// the names imgList, commentList and attentionList.
		return WebDataSubmitUtil.getWebServiceData(postList,
				DetailIntroEntity.class,
				WebAccessUrl.wsShopMessage_MethodName, "http://tempuri.org/",
				"http://ws.service.example:8002//clientinterface.asmx", ImgListEntity.class,
				CommentListEntity.class, AttentionListEntity.class,
				"imgList", "commentList", "attentionList");
	}
	@Override
	public List<Object> wsUserShopComment(String uid, String shopid, String star,
			String comment) {
		ArrayList<BasicNameValuePair> postList = new ArrayList<BasicNameValuePair>();
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopComment_uid,
				uid));
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopComment_shopid,
				shopid));
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopComment_star,
				star));
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopComment_comment,
				comment));
		
		// The reply maps to ResultEntity, and star and comment are sent exactly as the strings the
		// caller passes.
		return WebDataSubmitUtil.getWebServiceData(postList,
				ResultEntity.class, WebAccessUrl.wsUserShopComment_MethodName, "http://tempuri.org/",
				"http://ws.service.example:8002//clientinterface.asmx");
	}
	@Override
	public List<Object> wsUserShopError(String uid, String shopid,
			String attribute,String lat, String lng, String shopname,
			String phone, String address, String comment) {
		// Pairs are added in the order uid, shopid, shopname, lat, lng, phone, address, attribute,
		// comment, which differs from the parameter order. Each pair carries its own key, so keep
		// each key and its argument together when editing.
		ArrayList<BasicNameValuePair> postList = new ArrayList<BasicNameValuePair>();
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopError_uid,
				uid));
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopError_shopid,
				shopid));
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopError_shopname,
				shopname));
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopError_lat,
				lat));
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopError_lng,
				lng));
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopError_phone,
				phone));
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopError_address,
				address));
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopError_attribute,
				attribute));
		postList.add(new BasicNameValuePair(WebAccessUrl.wsUserShopError_comment,
				comment));
		
		return WebDataSubmitUtil.getWebServiceData(postList,
				ResultEntity.class, WebAccessUrl.wsUserShopError_MethodName, "http://tempuri.org/",
				"http://ws.service.example:8002//clientinterface.asmx");
	}
	
	
}
