/*
 * Turns a message's type code into its list preview: a fixed tag for pictures and videos, and the
 * text itself for any other or null code.
 */
package net.dravator.shouguang.chat;

/**
 * 消息类型："0" 文字，"1" 图片，"2" 视频；列表中显示的文字
 */
public class ContentTypeUnits {

	public static String getAfterString(String contentType, String content) {
		if ("1".equals(contentType)) {
			return "[图片]";
		} else if ("2".equals(contentType)) {
			return "[视频]";
		}
		return content;
	}
}
