package net.dravator.base.web;

import com.selnerel.loader.HttpHelper;

/**
 * HTTP请求: plain GETs through the loader library's HttpHelper.
 */
public class HttpRequestHelper {
	private static HttpRequestHelper httpRequestHelper = new HttpRequestHelper();

	public static HttpRequestHelper getInstance() {
		return httpRequestHelper;
	}

	/** The body of a GET on the URL; "" when the request fails. */
	public String getSubmitResult(String url) {
		try {
			return HttpHelper.doGet(url);
		} catch (RuntimeException e) {
			return "";
		}
	}
}
