package net.dravator.share.module.renren;

/**
 * 人人网: the access token of the bound account, kept by RenRenWebViewActivity.
 */
public class Util {
	/**
	 * One static token for the whole process; it is null until it is assigned.
	 */
	public static String access_token;
}
