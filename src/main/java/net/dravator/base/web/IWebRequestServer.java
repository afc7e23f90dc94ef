package net.dravator.base.web;

import java.util.Map;

public interface  IWebRequestServer {
	/**
	 * 获取web服务接口数据，返回对应的json串
	 * 
	 * @param serviceUrl
	 * @param methodname
	 * @param targetNameSpace
	 * @param nvPairs
	 * @return
	 */
	public String requestWebData(String serviceUrl,String methodname,String targetNameSpace,Map<String, Object> nvPairs);
}
