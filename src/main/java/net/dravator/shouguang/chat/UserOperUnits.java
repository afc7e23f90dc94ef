/*
 * Offers a shared singleton with helpers for comparing user ids and building a string from the
 * clock.
 */
package net.dravator.shouguang.chat;

import java.util.Calendar;

public class UserOperUnits {
	static UserOperUnits userOperUnits = new UserOperUnits();

	public static UserOperUnits getUserOperUnits() {
		return userOperUnits;
	}

	public String getUid() {
		UserEntity user = null;
		return user != null ? user.getU_id().toString() : "0";
	}

	public boolean ismySelf(String uid) {
		return getUid().equals(uid) ? true : false;
	}

	/**
	 * 获得当前时间
	 */
	public String getValue() {
		Calendar calendar = Calendar.getInstance();
		int hh = calendar.get(Calendar.HOUR);
		int nn = calendar.get(Calendar.MINUTE);
		int ss = calendar.get(Calendar.SECOND);
		int mi = calendar.get(Calendar.MILLISECOND);
		// The parts are joined without padding, and HOUR is the 12-hour value. So 3:05:07.089 pm
		// gives "35789".
		return "" + hh + nn + ss + mi;
	}
}
