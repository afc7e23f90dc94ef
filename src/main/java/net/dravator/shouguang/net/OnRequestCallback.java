package net.dravator.shouguang.net;

import java.util.ArrayList;

/**
 * 响应回调
 */
public abstract class OnRequestCallback {

	/**
	 * GoRequest delivers onResponse and onError through XHApp.handler. onError gets errCode 0 for
	 * no network and 1 for no usable result.
	 */
	public OnRequestCallback() {
		
	}
	
	/**
	 * 请求成功
	 * 
	 * @param requestCode
	 * @param list
	 * @param orginResult          返回的非解析数据
	 */
	public abstract void onResponse(int requestCode, ArrayList<Object> list, String orginResult);
	
	/**
	 * 请求失败（网络失败或没有结果）
	 * 
	 * @param requestCode
	 */
	public abstract void onError(int requestCode, int errCode, String errStr);
	
	/**
	 * 请求前预备工作
	 */
	public void onPrepare() {
		
	}
	
	/**
	 * 请求结束
	 */
	public void onFinish() {
		
	}

}
