package com.lanremex.util.io;

public class UnicodeFormatter {

	/**
	 * The byte as two lower-case hex digits: 10 gives "0a", -1 gives "ff".
	 */
	public static String byteToHex(byte b) {
		char[] hexDigit = "0123456789abcdef".toCharArray();
		return new String(new char[] { hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f] });
	}
}
