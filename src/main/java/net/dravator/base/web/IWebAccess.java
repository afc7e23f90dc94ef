/*
 * Shared constants for web service calls: two endpoint addresses, a namespace, field names for
 * credentials and a client-info header, a timeout value, keys for home screen content, and request
 * parameter names.
 */
package net.dravator.base.web;

/**
 * 基础信息常量类
 * 
 *
 */
public interface IWebAccess {
	
	/**********WebService***********/
	public final static String    REQUESTSERVICEURL  = "http://app.broadcast.example:8001/BonTecAPI.asmx";
	public final static String PUSHANDUPDATEVERURL = "http://app.broadcast.example:8001/Interface/BonTecAPI/PhonePustMsg";
	
	// 命名空间
	public final static String SERVICENAMESPACE = "http://tempuri.org/";
	public final static String SERVICEUSERNAME = "UserName";
	
	public final static String SERVICEPASSWORD = "PassWord";
	public final static String HEADER_CLIENTINFO = "Header_clientInfo";
	public final static int TIMEOUT = 3000;  
	
	/**
	 * Each of these three keys has the same text as its constant name.
	 */
	public final static String HomeRollingFigure = "HomeRollingFigure";
	public final static String HomeBootImages = "HomeBootImages";
	public final static String HomeModuleControl = "HomeModuleControl";
	
	//业务使用字段
	public final static String IndexAdvParamKey = "showId";
	/**
	 * Fixed value sent under IndexAdvParamKey.
	 */
	public final static String IndexAdvParamValue = "1";
	public final static String RequestId = "requestId";
	public final static String PageSize = "pageSize";
	public final static String PageIndex = "pageIndex";
	
	

}
