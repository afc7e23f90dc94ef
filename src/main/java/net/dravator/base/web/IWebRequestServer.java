package net.dravator.base.web;

import java.util.Map;

public interface  IWebRequestServer {
	/**
	 * 获取web服务接口数据，返回对应的json串
	 * 
	 * @param targetNameSpace
	 * @param methodname
	 * @param serviceUrl
	 * @param nvPairs
	 * @return
	 */
	public String requestWebData(String targetNameSpace,String methodname,String serviceUrl,Map<String, Object> nvPairs);
}
