/*
 * Validates mobile numbers with one precompiled pattern.
 */
package net.dravator.shouguang.tradingarea;

import java.util.regex.Pattern;

/** 输入格式校验 */
public class RegularExpression {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 手机号码：1 开头的 11 位数字 */
	public static boolean checkMobile(String mobile) {
		// Null gives false; 13812345678 passes, while 12812345678 fails on its second digit.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
