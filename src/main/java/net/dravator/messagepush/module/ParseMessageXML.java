/*
 * SAX handler. Each start tag clears the text buffer and character data appends to it, so at the
 * end of a content or progid element the buffer holds that element's text, which is copied into
 * the matching static field.
 */
package net.dravator.messagepush.module;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析推送消息: reads {@code <push><content>…</content><progid>…</progid></push>} from
 * api_push.ashx; an empty content means no message.
 */
public class ParseMessageXML extends DefaultHandler {
	public static String content = "";
	public static String progid = "";
	private StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("content".equals(qName)) {
			content = text.toString();
		} else if ("progid".equals(qName)) {
			progid = text.toString();
		}
	}
}
