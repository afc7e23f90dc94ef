/*
 * Calls one web service method on the calling thread and hands the outcome to the callback through
 * XHApp.handler. A caller takes an instance from GoRequestPool and sets the method name,
 * parameters, entity class and callback before running it. JsonParse then reads the array under
 * the response's "data" key into entityClass objects. Each outcome, success or error, is posted to
 * the handler, and the instance goes back to the pool from inside that posted callback.
 */
package net.dravator.shouguang.net;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import net.dravator.base.XHApp;
import net.dravator.base.utils.NetWorkUnits;
import net.dravator.base.web.WebServiceHelper;
import net.dravator.shouguang.net.entity.BaseEntity;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求
 */
public class GoRequest implements Runnable{
	private String method;
	private ArrayList<BasicNameValuePair> params;
	private Class<?> entityClass;
	/**
	 * This value is passed back to the callback so that one OnRequestCallback can tell several
	 * requests apart; reset sets it back to 0.
	 */
	private int requestCode = 0;

	private OnRequestCallback onResponse;

	public GoRequest() {
		params = new ArrayList<BasicNameValuePair>();
	}

	/**
	 * GoRequestPool.get calls this on reused instances so that the previous request's method,
	 * callback and parameters do not carry into the next one.
	 */
	public void reset() {
		setRequestCode(0);
		setMethod("");
		setEntityClass(null);
		setOnResponseListener(null);
		params.clear();
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void addParam(String key, String value) {
		params.add(new BasicNameValuePair(key, value));
	}

	public void addParam(String key, long value) {
		addParam(key, value + "");
	}

	public void addParam(String key, double value) {
		addParam(key, value + "");

	}

	public void setEntityClass(Class<?> entityClass) {
		this.entityClass = entityClass;
	}

	public void setOnResponseListener(OnRequestCallback onResponse) {
		this.onResponse = onResponse;
	}

	public void run() {
		long timeStart = System.currentTimeMillis();
		Log.d("cjy", method + "goRequest start!");
		if (NetWorkUnits.getinNetWorkUnits(XHApp.getInstance()).getmetworkStatus()) {
			// The shared helper's header is rebuilt on every run, so it carries the current
			// location and network type.
			WebServiceHelper.getInstance().setHeader(NetConfig.getSoapHeader(XHApp.getInstance()));
			final String result = WebServiceHelper
					.getInstance()
					.GetResponse(NetConfig.NAME_SPACE, method, params, NetConfig.WEB_SERVICE_URL);

			Log.d("cjy", method + "  result:" + result);

			if (!TextUtils.isEmpty(result)) {
				final ArrayList<Object> list = JsonParse.getJsonParse().parseWebDataToList("data", result, entityClass);
				
				// A null list means parsing failed, and a null first item or a first item whose
				// status is "DataIsNull" also counts as no result. An empty list passes this check
				// and reaches onResponse.
				if (list == null || (list.size() > 0 && (list.get(0) == null || "DataIsNull".equals(((BaseEntity) list.get(0)).getStatus())))) { // 无效结果（首项未能解析也算）
					error(1, "noresult");
					return;
				}

				if (onResponse != null) {
					XHApp.handler.post(new Runnable() {
						public void run() {
							onResponse.onResponse(requestCode, list, result);
							GoRequestPool.put(GoRequest.this);
						}
					});
				}
			} else {
				error(1, "noresult");
			}
			Log.d("cjy", method + " request successed!");
		} else {
			error(0, "bad netWork");
		}
		Log.d("cjy", method + " delay:" + (System.currentTimeMillis() - timeStart));
	}
	
	/**
	 * errCode is 0 when the network check fails and 1 when the response is empty or unusable. The
	 * instance returns to the pool even when no callback is set.
	 */
	private void error(final int errCode, final String errStr) {
		XHApp.handler.post(new Runnable() {
			public void run() {
				if (onResponse != null) {
					onResponse.onError(requestCode, errCode, errStr);
				}
				GoRequestPool.put(GoRequest.this);
			}
		});
		Log.d("cjy", method + "bad network");
	}
}
