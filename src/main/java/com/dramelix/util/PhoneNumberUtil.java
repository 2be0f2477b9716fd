package com.dramelix.util;

/**
 * Phone number text helpers.
 */
public class PhoneNumberUtil {

	/** The number without the leading prefix, or the number unchanged when it does not start with it. */
	public static String stripPrefix(String prefix, String number) {
		if (number != null && prefix != null && number.startsWith(prefix)) {
			return number.substring(prefix.length());
		}
		return number;
	}
}
