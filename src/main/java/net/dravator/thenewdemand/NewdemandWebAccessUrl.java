/*
 * Holds the remote method names and request parameter keys that NewdemandWebInterfaceImpl pairs
 * with argument values. Each key string is sent as-is, so it has to match the service's parameter
 * name exactly.
 */
package net.dravator.thenewdemand;

/**
 * wsVideoType and wsWeather have only a method name, because their calls carry no parameters.
 */
public interface NewdemandWebAccessUrl {
	
	/**
	 * 节目列表方法名称
	 */
	String wsLiveList_MethodName = "wsLiveList";
	String wsLiveList_SystemCode = "SystemCode";
	
	/**wsLiveBill
	 * 节目单
	 */
	
	String wsLiveBill_MethodName = "wsLiveBill";
	String wsLiveBill_LiveID = "LiveID";
	String wsLiveBill_intDate = "intDate";
	
	/**
	 * 所有栏目
	 */
	String wsVideoType_MethodName = "wsVideoType";
	
	
	/**
	 * 视频列表信息
	 */
	String wsVideoInfo_MethodName = "wsVideoInfo";
	String wsVideoInfo_VideoID = "VideoID";
	
	
	/**
	 * 根据分类ID获取分类信息
	 */
	String wsVideoTypeInfo_MethodName = "wsVideoTypeInfo";
	String wsVideoTypeInfo_TypeID  = "TypeID";
	
	/**
	 * 根据分类ID获取视频列表
	 */
	String wsVideoList_MethodName = "wsVideoList";
	String wsVideoList_ID = "ID";
	
	/**
	 * 天气
	 */
	String wsWeather_MethodName = "wsWeather";

	
	
}
