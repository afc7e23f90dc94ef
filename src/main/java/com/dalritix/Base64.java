package com.dalritix;

/**
 * Base64 over an alphabet the caller gives: encode maps each 6 bits through the 64-entry table,
 * decode through its inverse indexed by character code; '=' pads the last group to 4 characters.
 */
public class Base64 {

	public static byte[] encode(byte[] table, byte[] data) {
		byte[] out = new byte[(data.length + 2) / 3 * 4];
		for (int i = 0, j = 0; i < data.length; i += 3, j += 4) {
			int n = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) {
				n |= (data[i + 1] & 0xff) << 8;
			}
			if (i + 2 < data.length) {
				n |= data[i + 2] & 0xff;
			}
			out[j] = table[n >> 18 & 63];
			out[j + 1] = table[n >> 12 & 63];
			out[j + 2] = i + 1 < data.length ? table[n >> 6 & 63] : (byte) '=';
			out[j + 3] = i + 2 < data.length ? table[n & 63] : (byte) '=';
		}
		return out;
	}

	public static byte[] decode(byte[] decodingTable, byte[] data) {
		int length = data.length;
		while (length > 0 && data[length - 1] == '=') {
			length--;
		}
		byte[] out = new byte[length * 3 / 4];
		int bits = 0, count = 0, k = 0;
		for (int i = 0; i < length; i++) {
			bits = bits << 6 | decodingTable[data[i]];
			count += 6;
			if (count >= 8) {
				count -= 8;
				out[k++] = (byte) (bits >> count);
			}
		}
		return out;
	}
}
