/*
 * Stand-in for kobjects' Base64 (org.kobjects.base64), which no registry serves: the one call the
 * app makes, handed on to the JDK's encoder.
 */
package org.kobjects.base64;

public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
