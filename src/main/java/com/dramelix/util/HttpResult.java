/*
 * Holds one reply: its send time in milliseconds, its raw bytes and the request text.
 */
package com.dramelix.util;

public final class HttpResult {
	long timestamp;
	byte[] bytes;
	String text;
}
