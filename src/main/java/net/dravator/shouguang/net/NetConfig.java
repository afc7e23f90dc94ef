/*
 * Holds the service endpoint constants, builds the SOAP header sent with each GoRequest call, and
 * keeps page address templates with positional placeholders. The header combines fixed key values,
 * a JSON string produced by initSoapHeaderParam, the OS release and the device identifier from
 * PhoneBaseInfo. It also carries the app's latitude and longitude and the network type from
 * getNetType. initSoapHeaderParam has to run before the first request; until it does, strJson
 * carries an empty string.
 */
package net.dravator.shouguang.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import net.dravator.base.XHApp;
import net.dravator.base.web.PhoneBaseInfo;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class NetConfig {

	public static final String SERVER_URL = "http://api.portal.example:8002/";

	public static final String NAME_SPACE = "http://tempuri.org/";

	/**
	 * GoRequest sends every call to this endpoint, with NAME_SPACE as the SOAP namespace.
	 */
	public static final String WEB_SERVICE_URL = SERVER_URL + "/clientinterface.asmx";

	public static final int PAGE_SIZE = 20;
	
	/**
	 * 获取网络类型
	 * <br/><br/>
	 * @param context
	 * @return
	 */
	public static String getNetType(Context context) {
		// Returns "wifi", "3g" or "2g". It returns an empty string when there is no active
		// network, when the connection is of another type, or when the mobile subtype is not
		// listed below.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		String typeNet = "";
		if (activeNetInfo != null) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				switch (activeNetInfo.getSubtype()) {
				// 3G
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
					typeNet = "3g";
					break;
				// 2G
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					typeNet = "2g";
					break;
				default:
					break;
				}
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				typeNet = "wifi";
			}
		}
		return typeNet;
	}
	
	public static Element[] getSoapHeader(Context context) {
		// The header is a single root element, MySoapHeader, with one child element in NAME_SPACE
		// for each value; the child order below is the order in which they are added.
		Element[] header = new Element[1];
		header[0] = new Element().createElement(NetConfig.NAME_SPACE, "MySoapHeader");

		Element strKey = new Element().createElement(NetConfig.NAME_SPACE, "strKey");
		strKey.addChild(Node.TEXT, "android");
		header[0].addChild(Node.ELEMENT, strKey);

		Element strValue = new Element().createElement(NetConfig.NAME_SPACE, "strValue");
		strValue.addChild(Node.TEXT, "android");
		header[0].addChild(Node.ELEMENT, strValue);

		Element strJson = new Element().createElement(NetConfig.NAME_SPACE, "strJson");
		strJson.addChild(Node.TEXT, getSoapHeaderParam());
		header[0].addChild(Node.ELEMENT, strJson);

		Element strOs = new Element().createElement(NetConfig.NAME_SPACE, "strOs");
		strOs.addChild(Node.TEXT, "android" + android.os.Build.VERSION.RELEASE);
		header[0].addChild(Node.ELEMENT, strOs);

		Element strUid = new Element().createElement(NetConfig.NAME_SPACE, "strUid");
		strUid.addChild(Node.TEXT, PhoneBaseInfo.getPhoneBaseInfo(context).getIMEI());
		header[0].addChild(Node.ELEMENT, strUid);
		
		Element lat = new Element().createElement(NetConfig.NAME_SPACE, "lat");
		// Latitude and longitude are sent as the string form of whatever XHApp returns at the
		// moment the header is built.
		lat.addChild(Node.TEXT, XHApp.getInstance().getLatitude() + "");
		header[0].addChild(Node.ELEMENT, lat);
		
		Element lng = new Element().createElement(NetConfig.NAME_SPACE, "lng");
		lng.addChild(Node.TEXT, XHApp.getInstance().getLongitude() + "");
		header[0].addChild(Node.ELEMENT, lng);
		
		Element address = new Element().createElement(NetConfig.NAME_SPACE, "address");
		address.addChild(Node.TEXT, "");
		header[0].addChild(Node.ELEMENT, address);
		
		Element networkType = new Element().createElement(NetConfig.NAME_SPACE, "networkType");
		networkType.addChild(Node.TEXT, NetConfig.getNetType(context));
		header[0].addChild(Node.ELEMENT, networkType);
		
		return header;
	}
	
	/**
	 * This field stays empty until initSoapHeaderParam runs, and every later header shares its
	 * value.
	 */
	private static String soapHeaderParam = "";
	
	private static Object getSoapHeaderParam() {
		return soapHeaderParam;
	}
	
	public static void initSoapHeaderParam(Activity activity) {
		SoapHeaderParamUtils shpu = new SoapHeaderParamUtils(activity);
		Gson gson = new Gson();
		// Gson serializes the fields of a SoapHeaderParamUtils built from the activity into one
		// JSON string. This is done once here and not on each request.
		soapHeaderParam = gson.toJson(shpu);
	}
	
	/**
	 * 搜索周边
	 * 参数分别为
	 * 1.分类
	 * 2.纬度
	 * 3.经度
	 */
	public static String SurroudUrl		= SERVER_URL +"/wap/shoplist.aspx?id=%1$s&lat=%2$s&lng=%3$s";
	
	/**
	 * 搜索
	 * 参数分别为
	 * 1.关键字
	 * 2.纬度
	 * 3.经度
	 */
	public static String SeatchUrl 		= SERVER_URL +"/Wap/ShopSearch.aspx?keycode=%1$s&lat=%2$s&lng=%3$s";
	
	/**
	 * 图文
	 * 参数分别为
	 * 1.店铺ID
	 */
	public static String ImageWall 		= SERVER_URL +"/wap/photo.aspx?id=%1$s";
	
	/**
	 * 图册详细页
	 * 参数分别为
	 * 1.图册ID
	 */
	public static String PICTURE_DETAIL 	= SERVER_URL +"/wap/picture.aspx?id=%1$s";
	
	/**
	 * 点评页
	 * 参数分别为
	 * 1.帖子ID
	 */
	public static String DianPing 		= SERVER_URL +"/wap/CommentList.aspx?id=%1$s";

}
