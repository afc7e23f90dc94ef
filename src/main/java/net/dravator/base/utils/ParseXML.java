package net.dravator.base.utils;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析XML: fetches a document over HTTP and hands it to a SAX handler.
 */
public class ParseXML {

	/** The body of a GET on the URL; null when it can't be had. */
	public InputStream getFile(String url, Context context) {
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			return connection.getInputStream();
		} catch (Exception e) {
			return null;
		}
	}

	/** Parses the source into the handler; a missing or broken document leaves the handler as it stands. */
	public void parseXml(DefaultHandler handler, InputSource source) {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(source, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
