package net.dravator.base.web;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;

/**
 * Web服务调用：SOAP 1.1（ASMX 的 document/literal 方式）。
 * 发送 setHeader 给出的 SOAP 头和每个参数一个元素，返回 &lt;方法名Result&gt; 的文本；
 * 网络、解析或 Fault 出错时返回 null，从不抛出异常。可被多个线程同时调用：
 * SOAP 头按线程保存，同一线程先 setHeader 再 GetResponse。
 */
public class WebServiceHelper {

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String DEFAULT_NAMESPACE = "http://tempuri.org/";
	private static final int TIMEOUT = 20000;

	private static final WebServiceHelper instance = new WebServiceHelper();

	private final ThreadLocal<Element[]> header = new ThreadLocal<Element[]>();

	private WebServiceHelper() {
	}

	public static WebServiceHelper getInstance() {
		return instance;
	}

	public void setHeader(Element[] header) {
		this.header.set(header);
	}

	public String GetResponse(String namespace, String method, List<BasicNameValuePair> params, String url) {
		HttpURLConnection conn = null;
		try {
			if (TextUtils.isEmpty(namespace)) {
				namespace = DEFAULT_NAMESPACE;
			}
			byte[] body = envelope(namespace, method, params);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + namespace + method + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return result(conn.getInputStream(), method + "Result");
		} catch (Exception e) {
			Log.w("WebServiceHelper", method + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private byte[] envelope(String ns, String method, List<BasicNameValuePair> params) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		KXmlSerializer xml = new KXmlSerializer();
		xml.setOutput(bos, "UTF-8");
		xml.startDocument("UTF-8", null);
		xml.setPrefix("soap", SOAP_ENV);
		xml.startTag(SOAP_ENV, "Envelope");
		Element[] headers = header.get();
		if (headers != null) {
			xml.startTag(SOAP_ENV, "Header");
			for (Element h : headers) {
				h.write(xml);
			}
			xml.endTag(SOAP_ENV, "Header");
		}
		xml.startTag(SOAP_ENV, "Body");
		xml.setPrefix("", ns);
		xml.startTag(ns, method);
		if (params != null) {
			for (BasicNameValuePair p : params) {
				xml.startTag(ns, p.getName());
				if (p.getValue() != null) {
					xml.text(p.getValue());
				}
				xml.endTag(ns, p.getName());
			}
		}
		xml.endTag(ns, method);
		xml.endTag(SOAP_ENV, "Body");
		xml.endTag(SOAP_ENV, "Envelope");
		xml.endDocument();
		return bos.toByteArray();
	}

	/** 返回名为 name 的元素的文本，没有则为 null */
	private String result(InputStream in, String name) throws Exception {
		try {
			KXmlParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, null);
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && name.equals(parser.getName())) {
					return parser.nextText();
				}
			}
			return null;
		} finally {
			in.close();
		}
	}
}
