/*
 * Hashes bytes with MD5 and renders the 16-byte digest as 32 lowercase hex characters; returns
 * null if the platform has no MD5.
 */
package com.evrovan.hmt.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	
	public static String md5Hex(byte[] bytes) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			return toHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(128);
		for (int i = 0; i < bytes.length; i++) {
			// The mask removes the sign bits that the shift carries in from negative bytes,
			// leaving the high nibble.
			int a = (bytes[i] >> 4) & 0x0f;
			int b = bytes[i] & 0x0f;
			// Nibbles 0–9 add 48 to reach '0'–'9' and 10–15 add 87 to reach 'a'–'f'; for example,
			// byte 0xAF becomes "af".
			a = (a > 9) ? (a + 87) : (a + 48);
			b = (b > 9) ? (b + 87) : (b + 48);
			sb.append((char) a).append((char) b);
		}
		return sb.toString();
	}

}
