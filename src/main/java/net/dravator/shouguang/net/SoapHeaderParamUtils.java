/*
 * Adds the screen width and height, read once from PhoneBaseInfo in the constructor, to what
 * ParamEntity carries. The fields have no getters, so only serialization reads them.
 */
package net.dravator.shouguang.net;

import android.app.Activity;

import net.dravator.base.utils.ParamEntity;
import net.dravator.base.web.PhoneBaseInfo;

/**
 * SOAP 头 strJson 的内容（由 Gson 序列化）：设备和版本信息加屏幕分辨率
 */
public class SoapHeaderParamUtils extends ParamEntity {
	private String screenWidth;
	private String screenHeight;

	public SoapHeaderParamUtils(Activity activity) {
		PhoneBaseInfo info = PhoneBaseInfo.getPhoneBaseInfo(activity);
		screenWidth = info.getScreenWidth();
		screenHeight = info.getScreenHeight();
	}
}
